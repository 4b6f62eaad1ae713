package com.yahoo.uda.yi13n;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Class DeviceContext 
 * 
 * It is a singleton and is responsible for fetching and caching the delivery
 * context information, which includes the following: device manufacturer
 * device model screen size app name app version app id app_type carrier name
 * carrier code connectivity type
 *
 */
public class DeviceContext {
  
  /**
   * Cached values are static but filled by the instance constructor, so getters return defaults
   * until getInstance() has run once.
   */
  private static DeviceContext instance = null;
  private static String appName = ""; 
  
  private static String appVersion = ""; 
  private static String appId = ""; 
  private static String appType = "prod";
  private static String advertiserHash = "";
  
  private static String manufacturer = "";
  private static String model = "";
  private static String screenSize = "";
  
  private static TelephonyManager telephonyManager = null;
  private static ConnectivityManager connectivityManager = null;

  private static int sampling = -1;
  private static Random random = new Random();
  
  /**
   * Every init step reads Yi13nTracker.getInstance().context, so the tracker must already have its
   * context before the first getInstance() call.
   */
  public DeviceContext() {
    initTelephony();
    initConnectivity();
    initScreenSize();
    initAppInfo();
    initDeviceInfo();
    initAdvertiserId();
  }
  
  /**
   * Always returns the same instance of the DeviceContext object
   * @return
   * 
   * @hide
   */
  public static synchronized DeviceContext getInstance() {
    if (instance == null) {
      instance = new DeviceContext();
    }
    return instance;
  }
  
  /**
   * Cache bcookie string into file
   * 
   * @param bc bcookie string to save
   * 
   * @hide
   */
  protected static synchronized void saveBcookie(String bc) { 
    writeFile("bcookie", bc); 
  }
  
   /**
   * Persist the hash of the advertising id and the bcookie
   * 
   * @param advertiserId Advertising ID to save
   * @param bc bcookie string to save
   * 
   * @hide
   */
  protected static synchronized void saveBcookieAndAid(String advertiserId, String bc) {
  
    // Stores the SHA-1 of the advertiser id, or "" when there is none, so a later getAid()
    // comparison in BcookieFetchCallback sees "" for "no id". The aid is written before the
    // bcookie.
    saveAid(advertiserId != null && !advertiserId.equals("")? DataSender.sha1(advertiserId): "");
    saveBcookie(bc);
  }
  
  /**
   * Cache aid string into file. (SHA-1 hash of the advertising id)
   * 
   * @param aid SHA-1 hash string to be saved to cache. 
   * 
   * @hide
   */
  protected static synchronized void saveAid(String aid) { 
    writeFile("aid", aid); 
  }

  /**
   * Failures are swallowed, so a failed write leaves the previous file content, or no file,
   * without notice.
   */
  private static void writeFile(String fileName, String data) {
    FileOutputStream fOut = null;
    try {
      fOut = Yi13nTracker.getInstance().context.openFileOutput(fileName, Context.MODE_PRIVATE);
      fOut.write(data.getBytes("UTF-8"));
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
    } finally {
      if (fOut != null) {
        try { fOut.close(); } catch (IOException e) {}
      }
    }
  }

  /**
   * Never returns null: a missing file, an I/O error, or a tracker not started yet (no context)
   * yields "", which callers treat as "not cached".
   */
  private static String readFile(String fileName) {

    String bcFromFile = "";
    if (Yi13nTracker.getInstance().context == null) {
      return bcFromFile;
    }
    FileInputStream fin = null;
    try {
      fin = Yi13nTracker.getInstance().context.openFileInput(fileName);
      byte[] inputBuffer = new byte[fin.available()];
      fin.read(inputBuffer, 0, inputBuffer.length); // read fills buffer from the beginning
      bcFromFile = new String(inputBuffer, "UTF-8");
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
    } finally {
      if (fin != null) {
        try { fin.close(); } catch (IOException e) {}
      }
    }
    return bcFromFile;
  }
  
  /**
   * Return the bcookie
   * @return bcookie String 
   * 
   * @hide
   */
  public static synchronized String getBcookie() {
    return readFile("bcookie");
  }
 
  /**
   * 
   * Returns the sampling integer value for the developer
   * @return int sampling value
   * 
   * @hide
   */
  public static synchronized int getSampling() {
    // The value is drawn once per install in the range 0..99 and persisted under "sampling", so
    // the same device keeps the same bucket across restarts.
    if (sampling < 0) {
      String samplingCached = readFile("sampling");
      if (samplingCached == null || samplingCached.length() == 0) {
        // never sampled before
        samplingCached = Integer.toString(random.nextInt(100));
        writeFile("sampling", samplingCached);
      }

      // An unparsable cached value is replaced by a fresh random draw rather than failing.
      try {
        sampling = Integer.parseInt(samplingCached);
      } catch (NumberFormatException e) {
        resetSampling();
      }
    }
    return sampling;
  }
  
  /**
   * 
   * Reset the sampling value to a random value from [0..99]
   * Used when the cached "sampling" value cannot be parsed
   * 
   */
  public static void resetSampling() { 
    int newSample = random.nextInt(100);
    writeFile("sampling", Integer.toString(newSample));
    sampling = newSample;
  }
  
  /**
   * Return the cached sha 1 hash of the advertiser ID
   * @return sha 1 hash of advertiser ID
   * 
   * @hide
   */
  protected static synchronized String getAid() { 
    return readFile("aid");
  }
  
  private static void initTelephony() {
    Yi13nTracker instance = Yi13nTracker.getInstance();
    telephonyManager = (TelephonyManager) instance.context.getSystemService(
        Context.TELEPHONY_SERVICE);
  }
  
  private static void initConnectivity() {
    Yi13nTracker instance = Yi13nTracker.getInstance();
    connectivityManager = (ConnectivityManager) instance.context.getSystemService(
        Context.CONNECTIVITY_SERVICE);
  }
  
  private void initAdvertiserId() {
    advertiserHash = DataSender.getDeviceIdHash(Yi13nTracker.getInstance());
  }
  
  private void initDeviceInfo() {
    String manufacturerStr = Build.MANUFACTURER;
    if (manufacturerStr == null) {
      manufacturerStr = "";
    }
    
    manufacturer = manufacturerStr;
    
    model = Build.MODEL;
  }
  
  private void initAppInfo() {
    Yi13nTracker i13ninstance = Yi13nTracker.getInstance();
    Context context = i13ninstance.context;
    
    //appVersion
    String appvers = i13ninstance.getConfig("appvers");
    // A configured "appvers" takes precedence over the package version name. "appname" defaults to
    // "not set" and "apptype" defaults to "prod".
    appVersion = appvers == null? Utils.getVersionName(context): appvers;
    
    //appId
    appId = Utils.getVersionCode(context);
    
    //appName
    String appName = i13ninstance.getConfig("appname");
    DeviceContext.appName = appName == null? "not set": appName;
    
    //appType
    String appType = i13ninstance.getConfig("apptype");
    DeviceContext.appType = appType == null? "prod": appType;
  }
  
  /**
   * Produces "widthxheight" in pixels, for example 1080 wide and 1920 high gives "1080x1920".
   */
  private void initScreenSize() {
    
    DisplayMetrics metrics = new DisplayMetrics();
    ((WindowManager)Yi13nTracker.getInstance().context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getMetrics(metrics);
    
    int height = metrics.heightPixels;
    int width  = metrics.widthPixels;
  
    StringBuffer buf = new StringBuffer();
    buf.append(width).append('x').append(height);
    screenSize = buf.toString();
  }

  /**
   * Sets the v4 bcookie retrieved from the browser.
   * 
   * @param v4Bcookie The v4 bcookie value retrieved from browser.
   * 
   * @param listener The listener object to be invoked after set operation completes
   * 
   */
  protected void setV4Bcookie(String v4Bcookie, ErrorCallback listener) {
    
    // The format check runs first, so an invalid value never triggers a bcookie fetch.
    if (!Utils.isValidUrl(v4Bcookie)) {
      if (Yi13nTracker.getInstance().isConsoleLogging()) {
        TrackerLog.w("YI13N: The v4 bcookie passed in is invalid. Refuse to set v4 bcookie. Bcookie :"+v4Bcookie);
      }
      
      if (listener != null) {
        listener.onError(ErrorCode.ERR_BC_INVALID_FORMAT);
      }
      
      return;
    }
    final String curBcookie = getBcookie();
    
    // With no cached bcookie, the decision is deferred to BcookieSetCallback, which applies the
    // same 13-character prefix rule to the fetched value.
    if (curBcookie == null || curBcookie.length() == 0) {
      if (Yi13nTracker.getInstance().isConsoleLogging()) {
        TrackerLog.w("YI13N: cached bcookie is empty. Try to contact YQL to get a new one");
      }
     
      Yi13nTracker.getInstance().requestUserData(new BcookieSetCallback(
        this, listener, v4Bcookie
      ));
    } else if (v4Bcookie.startsWith(curBcookie.substring(0, 13))) {
      saveBcookie(v4Bcookie); 
      if (Yi13nTracker.getInstance().isConsoleLogging()) {
        TrackerLog.w("YI13N: The v4 bcookie passed in has been successfully set");
      }
      
      if (listener != null) {
        listener.onError(null);
      }
    } else {
      if (Yi13nTracker.getInstance().isConsoleLogging()) {
        TrackerLog.w("YI13N: The v4 bcookie passed in doesn't match the cookie we have cached. Cached bcookie :"+curBcookie+". Passed in bcookie :"+v4Bcookie);
      }
      
      if (listener != null) {
        listener.onError(ErrorCode.ERR_BC_MATCH_NOTFOUND);
      }
    }
  }
  
  /**
   * Returns the device manufacturer
   * 
   * @return manufacturer of the device
   * 
   * @hide
   */
  public String getManufacturer() {
    return manufacturer;
  }

  /**
   * Returns device model
   * 
   * @return device model
   * 
   * @hide
   */
  public String getModel() {
    return model;
  }
  
  /**
   * Saves the ad optout cookie to file; null or empty clears it
   * @hide
   */
  protected synchronized void saveAoCookie(String aoCookie) {
    // Both branches overwrite the file. An empty file reads back as "no ao cookie" in the getters
    // below.
    if (aoCookie != null && !aoCookie.equals("")) {//always overwrite
      writeFile("aocookie", aoCookie);
    } else {
      writeFile("aocookie", "");
    }
  }

  /**
   * @return the application name
   * 
   * @hide
   */
  public String getAppName() {
    return appName;
  }

  /**
   * @return the application version
   * 
   * @hide
   */
  public String getAppVersion() {
    return appVersion;
  }

  /**
   * @return the application ID
   * 
   * @hide
   */
  public String getAppId() {
    return appId;
  }

  /**
   * Returns the application type
   * @return the application type
   * 
   * @hide
   */
  public String getAppType() {
    return appType;
  }

  /**
   * Return the observed screen size
   * @return screen size
   * 
   * @hide
   */
  public String getScreenSize() {
    return screenSize;
  }
  
  /**
   * @return the carrier name
   * 
   * @hide
   */
  public String getCarrierName() {
    // Returns "" when there is no telephony service or no operator name.
    String carrierName = "";
    if (telephonyManager != null) {
      carrierName = telephonyManager.getNetworkOperatorName();
      if (carrierName == null) {
        carrierName = "";
      }
    }
    return carrierName;
  }

  /**
   * Returns the carrier code of the current connection
   * @return the carrier code
   * 
   * @hide
   */
  public String getCarrierCode() {
    String carrCode = "";
    if (telephonyManager != null) {
      try {
        carrCode = telephonyManager.getNetworkOperator();
        if (carrCode == null) {
          carrCode = "";
        }
      } catch (IllegalArgumentException e) {
      }
    }
    return carrCode;
  }
  
  /**
   * Returns the network type corresponding to the current connection
   * @return the network type
   * 
   * @hide
   */
  public String getNetworkType() {
    // Several radio types collapse into one label each. Anything unlisted, or no telephony
    // service, reports "UNKNOWN".
    String netType = "UNKNOWN";
    if (telephonyManager != null) {
      switch (telephonyManager.getNetworkType()) {
      case TelephonyManager.NETWORK_TYPE_UMTS:
      case TelephonyManager.NETWORK_TYPE_CDMA:
        netType = "CDMA";
        break;
      case TelephonyManager.NETWORK_TYPE_GPRS:
        netType = "GPRS";
        break;
      case TelephonyManager.NETWORK_TYPE_EDGE:
        netType = "EDGE";
        break;
      case TelephonyManager.NETWORK_TYPE_EHRPD:
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        netType = "EVDO";
        break;
      case TelephonyManager.NETWORK_TYPE_HSPA:
      case TelephonyManager.NETWORK_TYPE_HSDPA:
      case TelephonyManager.NETWORK_TYPE_HSPAP:
      case TelephonyManager.NETWORK_TYPE_HSUPA:
        netType = "HSPA";
        break;
      case TelephonyManager.NETWORK_TYPE_IDEN:
        netType = "IDEN";
        break;
      case TelephonyManager.NETWORK_TYPE_LTE:
        netType = "LTE";
        break;
      case TelephonyManager.NETWORK_TYPE_1xRTT:
        netType = "OTHER";
        break;
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        netType = "UNKNOWN";
        break;
      default:
        netType = "UNKNOWN";
        break;
      }
    }
    return netType;
  }
  
  /**
   * Returns the current type of the connection
   * @return the connection type
   * 
   * @hide
   */
  public String getConnectionType() {
    String connType = "MOBILE";

    if (connectivityManager != null) {
      NetworkInfo info = connectivityManager.getActiveNetworkInfo();
      // ConnectivityManager.TYPE_MOBILE is 0, so with no active network this reports "MOBILE".
      int type = info != null? info.getType(): 0;
      switch (type) {
        case ConnectivityManager.TYPE_MOBILE:
          connType = "MOBILE";
          break;
        case ConnectivityManager.TYPE_WIFI:
          connType = "WIFI";
          break;
        case ConnectivityManager.TYPE_WIMAX:
          connType = "MOBILE";
          break;
        case ConnectivityManager.TYPE_BLUETOOTH:
          connType = "BLUETOOTH";
          break;
        case ConnectivityManager.TYPE_DUMMY:
          connType = "OTHER";
          break;
        case ConnectivityManager.TYPE_ETHERNET:
          connType = "ETHERNET";
          break;
        case ConnectivityManager.TYPE_MOBILE_DUN:
          connType = "MOBILE";
          break;
        case ConnectivityManager.TYPE_MOBILE_HIPRI:
          connType = "MOBILE";
          break;
        case ConnectivityManager.TYPE_MOBILE_MMS:
          connType = "MOBILE";
          break;
        case ConnectivityManager.TYPE_MOBILE_SUPL:
          connType = "MOBILE";
          break;
        default:
          connType = "UNKNOWN";
          break;
        }
    }
    return connType;
  }
  
  /**
   * getEffectiveAoCookie() will get the effective ao cookie
   * @return the ao cookie, or an empty string
   * @hide
   */
  protected String getEffectiveAoCookie() {  
    // Empty cookie and not opted out gives "". Empty cookie and opted out gives "o=1&pm=1". A
    // stored cookie without "o=1" while opted out is also replaced by "o=1&pm=1". Otherwise the
    // stored cookie is returned as is.
    String effectiveAO = "";
    if (Yi13nTracker.getInstance() == null || !Yi13nTracker.getInstance().isStarted()) {
      if (Yi13nTracker.getInstance().isConsoleLogging()) {
        TrackerLog.w("YI13N MetaDta Error: not initialized. getEffectiveAOCookie() return an empty string");
      }
      return "";
    }
    
    boolean inAppOo = this.isOptedOut();
    String ird = readFile("aocookie");
    if (Utils.isEmpty(ird)) {
    // if the cookie is not present and the user has opted out
      if (inAppOo) { 
          effectiveAO = "o=1&pm=1";
        }
          
    } else {
      // when ird exists
      if (!ird.contains("o=1") && inAppOo) { //the cookie has no optout but the user has opted out
        effectiveAO = "o=1&pm=1";
      } else {
        effectiveAO = ird; 
      }   
    }
    return effectiveAO;
  }
  
  /**
   * getAoCookieValue() will get the ao cookie value
   * @return 0/1
   * @hide
   */
  protected String getAoCookieValue() {
    // Returns the single character after the first "o=" only when the cookie lacks "pm=1". For
    // example, "o=1" gives "1", "o=1&pm=1" gives "0", and no file gives "0".
    String ird = readFile("aocookie");
    String oValue = "0";

    if (Utils.isEmpty(ird)) {
      return oValue;
    } else {
      // when cookie exists
      String temp = ird;
      String oNum = "";
      
      int indexO = temp.indexOf("o=");
 
      // The length check guarantees at least one character after "o=", so the substring below
      // stays in bounds.
      if (indexO != -1 && ird.indexOf("pm=1") == -1 && (ird.length() - indexO) >= 3) {//if no pm=1, take the digit after "o="
        oNum = temp.substring(indexO + "o=".length(), indexO + "o=".length() + 1);
          oValue = oNum;
      }   
      return oValue;
    } 
  }
  
  /**
   * getEffectiveAdsOptout2() returns whether the effective ao cookie contains an opt out
   * @return true or false
   * @hide
   */
  protected boolean getEffectiveAdsOptout2() {
    boolean optOutFlag = false;
    if (Yi13nTracker.getInstance() != null && Yi13nTracker.getInstance().isStarted()) {
      String temp = getEffectiveAoCookie();
      if (!Utils.isEmpty(temp) && temp.contains("o=1")) {
        optOutFlag =  true;
      }
    } else {
    // when not initialized
      if (Yi13nTracker.getInstance().isConsoleLogging()) {
        TrackerLog.w("YI13N MetaData Error: not initialized. getEffectiveAdsOptout() return default value false");
      }
      return false;     
    }
    return optOutFlag;
  }
  
  /**
   * isOptedOut() will return either the user has opted out from the in app setting or the user has opted out from the device level of opt out from Google AD ID
   * @return true if opted out
   * @hide
   */
  protected boolean isOptedOut() {
    // Opt-out holds if either the in-app "optout_on" config (default false) or the device's
    // limit-ad-tracking setting is on.
    boolean inAppOo = Yi13nTracker.getInstance().getBooleanConfig("optout_on", false);
    boolean googleOo = AdIdProvider.isLimitAdTrackingEnabled();
    if (inAppOo || googleOo) {
      return true;
    } else {
      return false;
    }      
  }

}
