package com.yahoo.uda.yi13n;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton entry point of the YI13N event tracking.
 */
public final class Yi13nTracker {
	
	protected Context context = null;
	EventSender eventStore = null;
	private Properties properties = null;
	private static Yi13nTracker instance = null;
	private DataSender flushManager = null;
	private boolean consoleLogging = false;
	private ConcurrentHashMap<String, String> cookies = null;
	private long spaceId = 0;
	private volatile long lastFlushTime = 0;  //seconds
	private StringObservable session = null;
	private boolean devMode = false;
	private volatile boolean started = false;
	protected volatile boolean initialized = false;
	protected volatile boolean initFailed = false;
	private boolean optedOut = false;
	private volatile boolean enabled = true;
	private SharedPreferences sharedPrefs = null;  // use for fv
	private ExecutorService executor = null;
	long flushDeadline = 0;
	
	private Yi13nTracker(){}

	/**
	 * Return a singleton instance of YI13N
	 */
	public static synchronized Yi13nTracker getInstance(){
		if(null == instance){
			instance = new Yi13nTracker();
		}
		return instance;
	}
	
	/**
	 * Checks to see if the tracker has been started via the start() method, and fails out with an informative message if otherwise.
	 * @return true if the tracker is able to receive calls, false otherwise
	 */
	private boolean isReady(String method) {  
		// Returns false and logs when start3 has not run. If initialization failed, it also
		// retries eventStore.start(), but this call still returns false, so the current event is
		// dropped even when the restart works.
		boolean bRet = false;
		if (!started) {
			String sErr = "YI13N Error: YI13N is not initialized, but " + method + " called.  Was shutdown() called previously?  This call to log* will not log data.";
			System.err.println(sErr);
		} 
		else if (!initialized && initFailed) { // attempt to restart the store if it failed previously.  
			eventStore.start();
			String sErr = "YI13N Error: YI13N is not initialized successfully, but " + method + " called.  Was database created successfully? This call to log* will not log data.";
			System.err.println(sErr);
		}
		else {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Determine if the flush request should happen 
	 */
	@SuppressLint("NewApi")
	private boolean shouldFlush() {
		boolean bRet = false;
		boolean logIt = isConsoleLogging();
		// If the advertising id is not set, hold up the flush for up to 5 seconds
		String adId = AdIdProvider.getAdId();
		// An empty advertising id postpones the flush. The first call arms a deadline 5 s ahead
		// and returns false. Later calls return false until that deadline passes, and after that
		// only connectivity decides. For example, a first call at 1000 ms sets the deadline to
		// 6000 ms. Nothing in this class resets flushDeadline, so once it has passed, later
		// flushes go ahead even if the id stays empty.
		if (adId.isEmpty()) {
			if (flushDeadline == 0) {
				// first time called, set for 5 seconds
				flushDeadline = System.currentTimeMillis() + 5000L;
				if (logIt) TrackerLog.log("POSTPONE FLUSH - first flush, set timeout " + flushDeadline);
			}  
			else if (System.currentTimeMillis() < flushDeadline) {  
				if (logIt) TrackerLog.log("POSTPONE FLUSH - advertiser id not set, inside timeout");
			}
			else {
				// exceeded timeout
				bRet = isNetworkConnected();
				if (logIt) TrackerLog.log("PROCEED WITH FLUSH - exceeded timeout");
			}
		}
		else {
			bRet = isNetworkConnected();
			if (logIt) TrackerLog.log("PROCEED WITH FLUSH - advertiser id set");
		}
		return bRet;
	}

	
	/**
	 * Pulls one batch from the store, with 10240 passed to sendBatch as its limit. An empty batch
	 * means no send happens, so the flushing flag is cleared here. Otherwise the batch goes to the
	 * sender, and the flush time is recorded in seconds.
	 */
	final void flushSync() {
		ArrayList<Integer> sendEvents = new ArrayList<Integer>();
		JSONArray sendEventsQueue = new JSONArray();
		eventStore.sendBatch(sendEventsQueue, sendEvents, 10240);
		if(sendEventsQueue.length() == 0) {
			DataSender.setFlushing(false);
		} 
		else {
			flushManager.send(sendEventsQueue,sendEvents);
			lastFlushTime = System.currentTimeMillis() / 1000L;
		}
	}
	
	final void refreshSession() {
		LocationTracker.getInstance().setConnected(true);
	}
	
	/**
	 * Gets properties, or returns defaults if properties can't be retrieved
	 * @param sKey
	 * @param bDefault
	 */
	protected Boolean getBooleanConfig(String sKey, boolean bDefault) {
		// Matching is case-insensitive. A missing or empty value yields the default. Any value
		// other than true/false is logged, and the default is kept.
		Boolean bRet = bDefault;
		String sVal = properties.getProperty(sKey);
		if (sVal != null && !sVal.equals("")) {
			sVal = sVal.toLowerCase();
			if (sVal.equals("true") || sVal.equals("false")){
				bRet = Boolean.valueOf(sVal);
			} else{
				Log.v("YI13N", "Bad config value for: " + sKey + ".  Value passed was: " + sVal + ".  Should be 'true' or 'false'.");
			}
		}
		return bRet;
	}
	
	public String getConfig(String key){
		return properties.getProperty(key);
	}
	
	public void logEvent(long ts, String eventName, JsonParams params){
		logBasic(EventType.EVENT, ts, eventName, LogLevel.INFO, params, null, null);
	}
	
	public void logEventWithParams(long ts, String name, JsonParams params, ParameterList extra){
		logBasic(EventType.EVENT, ts, name, LogLevel.INFO, params, extra, null);
	}
	
	public void requestUserData(ResultCallback callback) {
		// Before start3, a non-null callback gets the current bcookie with
		// ERR_YI13N_NOT_INITIALIZED. A null callback is simply ignored.
		if(!started){
			if(callback != null)
				callback.onResult(DeviceContext.getBcookie(), ErrorCode.ERR_YI13N_NOT_INITIALIZED);
		} else{
			DataSender.getInstance().fetchUserData(callback);
		}
	}
	
	public void logNamedEvent(LifecycleEvent event, JsonParams params){
		logEventDefault(event.toString(), params);
	}
	
	public void logTelemetry(TelemetryEventType eventType, String telemetryJson){
		logTelemetryIfValid(eventType, telemetryJson);
	}

	/**
	 * This method is used to log the basic event
	 * 
	 * @param type
	 *            event type
	 * @param eventName
	 *            event name
	 * @param level
	 *            log level
	 */
	protected void logBasic(EventType eventType, long ts, String eventName, LogLevel level, 
			JsonParams params, ParameterList extra, JsonPropertyMap metaParams) {  
		if (isReady("basicLog")) {
		logBasicWithExtra(eventType, ts, eventName, level, params, extra, metaParams, null);
		}
		return;
	}

	protected void logBasicWithExtra(EventType eventType, long ts, String eventName, LogLevel level, 
			JsonParams params, ParameterList extra, JsonPropertyMap metaParams, TelemetryData telemetry){  
		if (isReady("basicLog")) {
			logWithPageNameAndExtra("", eventType, ts, eventName, level, params, extra, metaParams, telemetry);
		}
		return;
	}
	
	public void logPageView(String pageName, long ts, JsonParams params){
		logWithPageName(pageName, EventType.PAGEVIEW, ts, null, LogLevel.INFO, params, null, null);
	}
	
	public void logPageViewWithParams(String pageName, long ts, JsonParams params, ParameterList extra){
		logWithPageName(pageName, EventType.PAGEVIEW, ts, null, LogLevel.INFO, params, extra, null);
	}
	
	/**
	 * Set the promoted bcookie in the device context.
	 * The listener is notified with an error if the tracker is not started.
	 */
	public void setPromotedCookie(String promotedV4BCookie, ErrorCallback listener) { 
		// Before start3, the listener, if one is given, is told ERR_YI13N_NOT_INITIALIZED and no
		// cookie is set.
		if(!started){
	 	 	if(getInstance().isConsoleLogging()){
	 	 		TrackerLog.log("YI13N MetaDta Error: not initialized. setPromotedv4BCookie() failed");
	 	 	}
	 	 	if(listener != null){
	 	 		listener.onError(ErrorCode.ERR_YI13N_NOT_INITIALIZED);
	 	 	}
		} else {
			DeviceContext.getInstance().setV4Bcookie(promotedV4BCookie, listener);
		}
	}
	
	protected void logWithPageName(String pageName, EventType type, long ts, String eventName, LogLevel level,
			JsonParams params, ParameterList extra, JsonPropertyMap metaParams) {
		logWithPageNameAndExtra(pageName, type, ts, eventName, level, params, extra, metaParams, null);
	}

	protected void logWithPageNameAndExtra(String pageName, EventType eventType, long ts, String eventName, LogLevel level,
			JsonParams params, ParameterList extra, JsonPropertyMap metaParams, TelemetryData telemetry){
		if (isReady("basicLog")) { 
			// if some params are null don't throw exception, just create the object
			if (params == null) params = new JsonParams();
			// A null params is replaced rather than rejected. A non-empty eventName is stored
			// under both "_E" and "outcm". An empty or null name adds neither key.
			EventMetadata metaData = new EventMetadata(params, extra, metaParams);
			
			if(eventName != null && eventName.length() > 0){
				metaData.params.putParam("_E", eventName);
				metaData.params.putParam("outcm", eventName);
			}
			addPageName(eventType, metaData, pageName);  
			addOnlineFlag(metaData);
			addTimezoneOffset(metaData);
			addOrientation(metaData);   //device orientation in events
	
			//add this event to the event store
			TelemetryEvent tevent = new TelemetryEvent(eventType, ts, level, metaData);
			tevent.setTelemetry(telemetry);
			eventStore.enqueue(tevent);
		}
		return;
	}
	
	/**
	 * Only PAGEVIEW events carry "_sn". All other types get no page name.
	 */
	private void addPageName(EventType type, EventMetadata metaData, String pageName) {
		switch(type){
		case PAGEVIEW:
			metaData.params.putParam("_sn", pageName);
			break;
		default:
			// doesn't have the page name
		}
	}
	
	/**
	 * This method is used to send a pageview event
	 * 
	 * @param pageName
	 * @param params
	 */
	public void logPageViewDefault(String pageName, JsonParams params) {
	 
		logWithPageName(pageName, EventType.PAGEVIEW, spaceId, null,
				LogLevel.INFO, params, null, null);
		return;
	}

	/**
	* Add custom named cookie to request when querying i13n service
	* 
	* @param name
	* @param value
	*/
	public void setCookie(String name, String value) {	
		// Ignored before start3. An empty value removes the cookie. The names "ao" and "b", in any
		// case, are refused, so they cannot be overridden here.
		if(started){
			if(Utils.isEmpty(name)){
				if(getInstance().isConsoleLogging()){
					TrackerLog.log("YI13N Error : name of the cookie is empty");
				}
			}
			else if(Utils.isEmpty(value)){
				if(getInstance().isConsoleLogging()){
					TrackerLog.log("YI13N : try to clear the cookie with name: " + name);
				}
				cookies.remove(name);
			}
			else if(name.equalsIgnoreCase("ao") || name.equalsIgnoreCase("b")){
				System.err.println("YI13N Error : try to set ao cookie or bcookie. This call to setcookie will not set cookie");
			}
			else{ //name != "ao" && name != "b"
				cookies.put(name, value);
			}
		}
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException{
		// Cloning is refused so that the instance returned by getInstance stays the only one.
		throw new CloneNotSupportedException();
	}
	
	public synchronized boolean isStarted(){
		return started;
	}
	
	// The context is passed in manually.
	public synchronized boolean start3(StorageType bt, Properties props, Context passedContext) throws Yi13nException {
		if(started){
			throw new Yi13nException("The YI13N instance already had the start() method called on it.");
		}
		if (passedContext == null) {
			throw new IllegalArgumentException("Context cannot be null!");
		}
		// A null props becomes an empty Properties, so getConfig needs no null checks. In that
		// case appspid is missing and the check below throws, so props is non-null wherever it is
		// read directly further down.
		properties = props == null? new Properties() : props;
		context = passedContext.getApplicationContext();
		cookies = new ConcurrentHashMap<String, String>();
		session = new StringObservable();
		consoleLogging = getBooleanConfig("enable_console_logging", false);
		String appSpid = getConfig("appspid");
		if(appSpid == null || appSpid.length() <= 0) { 
			throw new Yi13nException("Invalid spaceid passed in YI13N.APP_LEVEL_SPACEID " + appSpid);
		}
		// A non-numeric appspid is reported as a Yi13nException here, before the isNumeric check
		// below is reached.
		try {
			spaceId = Long.parseLong(appSpid);
		} catch (NumberFormatException e) {
			throw new Yi13nException("YI13N requires a valid spaceid.  Set this using APP_LEVEL_SPACEID.");
		}
		String appName = getConfig("appname");
		if(appName == null || appName.length() <= 0){
			throw new Yi13nException("Application name must be set (YI13N.APP_NAME)");
		}
		
		if (!Utils.isNumeric(props.getProperty("appspid"))) {
			throw new Yi13nException("YI13N requires a valid spaceid.  Set this using APP_LEVEL_SPACEID.");
		}
		
		flushManager = DataSender.getInstance();
		String devMode = getConfig("devmode");

		// if config is not set or set to an empty string, default to prod mode
		this.devMode = devMode == null || devMode.equals("") || devMode.equals(Environment.PROD.toString()) ? false : true;

		if (StorageType.SQLITE != bt) {
			throw new Yi13nException("YI13N requires the buffer type to be set to be SQLITE");
		}
		started = true;
		eventStore = new SqliteEventBuffer();
		int maxSize = Utils.getIntProperty("flush_max_evs", props, 100);
		SqliteEventBuffer.updateMaxBatchSize(maxSize);
		// A single-thread executor runs SessionHolder, FlushRunnable and DirectEventTask one at a
		// time, in the order they were submitted. SessionHolder is submitted first, so it runs
		// before any flush or direct-event task.
		executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("YI13NMainClass-"));
		
		// the rest of the initialization runs on the executor thread
		try {
			executor.execute(new SessionHolder(this, props));
	 	} catch(RejectedExecutionException rejectedEx) {
	 		if(getInstance().isConsoleLogging()){
	 			TrackerLog.log("YI13N : RejectedExecutionException in start method : " + rejectedEx.getMessage());
	 		}
	 		initFailed = true;
	 	}
		
		return true;
	}

	/**
	* Add the traffic source attributes to request, they should be set in the initialization step
	* 
	* @param trafficSrcTag
	*/
	public void setTrafficSource(String trafficSrcTag) {			
		DataSender.setValue("tsrc", trafficSrcTag);
	}

	/**
	 * this method is used to notify the activity onStart
	 * 
	 * @param activityName
	 * @param ts
	 * @param params
	 */
	public void logActivityStart(String activityName, long ts, JsonParams params){
		if (isReady("activityOnStart")) { 
			logPageView(activityName, ts, params);
		}
	}
	
	  
	/**
	 * This method is used to send an event
	 *	
	 * User call this method to lot basic events, The space id will use the application level default space id
	 * 
	 * @param eventName
	 *            User define event name, like tap, swipe, scroll ...
	 * @params customParams
	 * 			User defined parameters
	 */
	public void logEventDefault(String eventName, JsonParams customParams){
		logBasic(EventType.EVENT, spaceId, eventName, LogLevel.INFO, customParams, null, null ); 
		return;
	}
	
	 /**
	 * This method is used to send an exception event
	 *	
	 * @param exception_name
	 *            exception name 
	 * @param stacktrace
	 *            stack trace for the exception
	 */

	public void logException(String exception_name,String stacktrace) { 
		JsonParams params = new JsonParams();
	    params.putParam("_o", isNetworkConnected() ? "1" : "0");
	    params.putParam("_E", "exception");
	    params.putParam("outcm", "exception");
	     
		EventMetadata metaData = new EventMetadata(params, null, null);
		addOrientation(metaData); //add orientation while logging exception
		
		
		if(stacktrace == null){
			stacktrace = "";
		}
		
		// get the spaceid from the configuration
		long exception_spaceid = Long.parseLong(properties.getProperty("appspid"));
				
		TelemetryEvent event = new TelemetryEvent(EventType.EXCEPTION, exception_spaceid,
				LogLevel.ERROR, metaData);
	
		if(exception_name == null){
			exception_name = "";
		}
		
		
		// A null name or stack trace has already been turned into "". The exception name goes into
		// "_err_rs", while "_err_nm" is always empty.
		metaData.params.putParam("_err_st", stacktrace);
		metaData.params.putParam("_err_nm", "");
		metaData.params.putParam("_err_rs", exception_name);
	 

		JSONArray yi13nEventJson= new JSONArray();
		yi13nEventJson.put(event.getParams());
		
		SendEventsThread sendeventthread = new SendEventsThread(this,yi13nEventJson);
		sendeventthread.start(); //spawn a thread to send the event
	} 

	 public void logOrientationChange() {
		logBasic(EventType.ORIENTATION_CHANGE,  spaceId, null, LogLevel.INFO, null, null, null ); 
		return;
	}

	
	/**
	 * Return the bcookie value
	 */
	public String getBCookieValue() {
		// Returns "" before start3, so callers can use Utils.isEmpty to test for it.
		if(!started){
			return "";
		}
		return DeviceContext.getBcookie();
		
	}
	
	
	/**
	 * Return the B cookie
	 * @return B cookie stored in device context
	 */
	public Cookie getBCookie() {
		// Returns null both before start3 and when the bcookie is empty.
		if(!started){
			return null;
		}
		BasicClientCookie c = null;
		String bcookie = getBCookieValue();
		if (!Utils.isEmpty(bcookie)) {
    	    c = new BasicClientCookie("B", bcookie); //$NON-NLS-1$
            c.setDomain(".tracker.example"); //$NON-NLS-1$
            c.setPath("/"); //$NON-NLS-1$
            c.setExpiryDate(new Date(2127585600000L));
		}
        return c;		
	}

	/**
	 * Return the cookies
	 */
	protected ConcurrentHashMap<String, String> getCookies(){
		return cookies;
	}

	/**
	 * Return the session
	 */
	protected StringObservable getSession() {
		return session;
	}
	
	public void onStop() {}
	
	
	/**
	 * Return the session id
	 */
	public String getSessionId() {
		// Returns "" before start3. After that, it returns the effective ao cookie.
		return !started ? "" : DeviceContext.getInstance().getEffectiveAoCookie();
	}
	
	public boolean isDeviceFlagSet() {
		return !started ? false : DeviceContext.getInstance().getEffectiveAdsOptout2();
	}
	
	/**
	 * Return the space id
	 */
	public long getSpaceId() {
		return this.spaceId;
	}
	
	/**
	 * Return the first visit
	 */
	public int getFirstVisit() {
		// Returns -1 when no "fv" has been stored, or before start3 has set the context. The
		// SharedPreferences handle is cached after the first call.
		int result = -1;
		if(sharedPrefs == null && context != null) {
			sharedPrefs = context.getSharedPreferences("yi13n_ywa_session_data", Context.MODE_PRIVATE);
		}
		if(sharedPrefs != null) {
			result = sharedPrefs.getInt("fv", -1);
		}
		return result;
	}
	
	/**
	 * Return the flush frequency
	 */
	protected int getFlushInterval() {
		// set the default to be 20 seconds
		int uploadTimeoutInSeconds = Utils.getIntProperty("upload_timeout_upper_bound", properties, 45);
		// Values below 20 are raised to 20, and values of 20 or more are capped at
		// upload_timeout_upper_bound (default 45). For example, 10 gives 20, 30 gives 30, and 60
		// gives 45. If the bound is configured below 20, say 15, then a flushfreq of 25 gives 15.
		int flushSeconds = Utils.getIntProperty("flushfreq", properties, 20);
		if(flushSeconds >= 20)
			flushSeconds = (flushSeconds > uploadTimeoutInSeconds)? uploadTimeoutInSeconds: flushSeconds;
		else{
			flushSeconds = 20;
		}
		return flushSeconds;
	}
	
	/**
	 * This method is used to set a custom request parameter
	 * @param key
	 * @param val
	 */
	public void setCustomParam(String key, String val) {
		DataSender.setValue(key, val);
	}
	
	/**
	 * Return the last flushing time
	 */
	protected long getLastFlushTime() {
		return lastFlushTime;
	}
	

	
	public synchronized void flush(){
		if(isReady("flush")) {  
			if(shouldFlush()){
				if (DataSender.isFlushing()) {
					if(getInstance().isConsoleLogging()){
						TrackerLog.log("YI13N WARNNING : Flush is triggered when another flush is ongoing ");
					}
				}
				else {
					// On the main looper the work goes to the executor. The flushing flag is set
					// first, so a second flush() sees isFlushing() and is skipped. If the executor
					// rejects the task, the flag is cleared again so that later flushes are not
					// blocked for good. Off the main looper, the flush runs on the calling thread
					// while this method's lock is held.
					if(Looper.myLooper() == Looper.getMainLooper()){
					   try {
 							DataSender.setFlushing(true);  //ready to start the flush, reset the flag
							executor.execute( new FlushRunnable(this) );
						}
						catch(RejectedExecutionException rejectedEx) {	
							if(getInstance().isConsoleLogging()){
								TrackerLog.log("YI13N Error: Flush is rejected because of RejectedExecutionException " + rejectedEx.getMessage());
							}
							DataSender.setFlushing(false);
						}
					}
					else {  //not on main thread so do it sync
						flushSync();
					}
				}
			}
		}
	}
	
	public void setDeviceTracker(String deviceTracker) {
		DataSender.setValue("_dtr", (Object) deviceTracker);
	}

	public void setPartner(String partner) {
		DataSender.setValue("_pnr", (Object) partner);
	}

	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setActivityName(String parent){
		if(started){
			DeviceContext.getInstance().saveAoCookie(parent);
		}
	}
	
	/**
	 * Returns false when there is no ConnectivityManager or no active network.
	 */
	protected boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo network = cm.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
	
	protected boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean wifiConnected = false;

		if (cm != null) {
			NetworkInfo network = cm.getActiveNetworkInfo();
			// Returns true only when the active network is Wi-Fi and is connected.
			if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
				wifiConnected = network.isConnected();
			}
		}
		return wifiConnected;
	}



	/**
	 * Internal method to log system event. 
	 * @param param
	 * @param value
	 */
	protected void logSystemEvent(String param, String value) {  
		JsonParams params = new JsonParams();
		params.putParam("_err_mtd", param);
		params.putParam("_err_st", value);
		
		logSystemEvent(EventType.EXCEPTION.toString(), params);
	}
	
	public boolean isOptingOut() {
		return optedOut;
	}
	
	public boolean isOptedOut() {
		return optedOut;
	}

	/**
	 * Flag for logging status
	 * Set this to true only during development/debug, so as to not overload
	 * the logger.
	 * 
	 * @return true if logging to console, false (default) otherwise.
	 */
	public boolean isConsoleLogging() {
		return consoleLogging;
	}
	
	protected EventSender getEventStore() {
		return eventStore;
	}
	
	private void logTelemetryIfValid(TelemetryEventType eventType, String telemetryStr) {
		boolean isValid = false;
		try {
			// The string is parsed only to validate it. Invalid JSON prints a stack trace and the
			// event is dropped. The stored telemetry is the original text, not the parsed object.
			JSONObject telemetryObj = new JSONObject(telemetryStr);
			//don't save it, throws exception if not valid
			isValid = true;
		} catch (JSONException e) {
			isValid = false;
			e.printStackTrace();
		}
		//If valid, log it
		if(isValid) {
			TelemetryData telemetry = new TelemetryData(eventType, telemetryStr);
			logBasicWithExtra(EventType.TELEMETRY, spaceId, "", LogLevel.INFO, null, null, null, telemetry);
		}
		return;
	}
	
	private void addOrientation(EventMetadata metaData) {
		String orientation = "9";   //unknown to start
		// "1" means landscape and "0" means portrait. Any other configuration value, including
		// undefined, stays "9".
		switch(context.getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			orientation = "1";
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			orientation = "0";
			break;
		}
		
		metaData.params.putParam("_do", orientation);
	}
	
	private void addOnlineFlag(EventMetadata metaData) {
		metaData.params.putParam("_o", isNetworkConnected() ? "1" : "0");
		return;
	}
	private void addTimezoneOffset(EventMetadata metaData) {
		// The offset is taken at the current instant, so it includes daylight saving. Locale.US
		// keeps '.' as the decimal separator, and exactly two fraction digits are written. For
		// example, UTC+5:30 gives "5.50" and UTC-8 gives "-8.00".
		float hrOffset = TimeZone.getDefault().getOffset((new Date()).getTime()) / 3600000f;  //milliseconds per hour
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		String fmt = nf.format(hrOffset);
		metaData.params.putParam("_tzoff", fmt);
	}
	
	protected void logSystemEvent(String eventName, JsonParams extra) {
		// System events are logged only when devMode is set.
		if (devMode) {
			logDirect(1197767039L, eventName, extra, 100);
		}
	}
	
	private void logDirect(long ts, String eventName, JsonParams params, int batchSize) {	
		
		//send the event directly to cloud
		
		if (!isNetworkConnected()) {
	 		
			if (consoleLogging) {
				TrackerLog.log("logDirectEvent : no connection");
			}
			
		} else {
			
			if(null == params){
				params = new JsonParams();
			}
			
			EventMetadata metaData = new EventMetadata(params,null, null);
	
			if(eventName != null && eventName.length() > 0){
				metaData.params.putParam("_E", eventName);
				metaData.params.putParam("outcm", eventName);
			}
			
			addOnlineFlag(metaData);
			addTimezoneOffset(metaData);
			addOrientation(metaData);  
					
				        
	        try{
	        	executor.execute( new DirectEventTask(this,ts, metaData,  batchSize) );
	        	
	     	}
	        catch(RejectedExecutionException ex){
	     		if (this.getInstance().isConsoleLogging()){
	     			TrackerLog.log("YI13N Error: logDirect is rejected because of RejectedExecutionException "+ex.getMessage());
	     		}
	     	}
		}
	}
	

}
