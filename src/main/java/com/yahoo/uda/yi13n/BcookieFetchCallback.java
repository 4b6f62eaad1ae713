/*
 * Decides which bcookie to use once an advertiser id arrives. It compares the SHA-1 of that id
 * with the hash cached by DeviceContext, and reuses the cached bcookie when the two match and it
 * is non-empty. Otherwise it derives a new bcookie, stores it in the static DataSender.bcookie,
 * hands it to the callback and persists it together with the id hash.
 */
package com.yahoo.uda.yi13n;

/**
 * Callback for an active Bcookie fetch operation
 */
class BcookieFetchCallback implements AdvertiserIdListener {
  
  final DataSender sender;
  final ResultCallback callback;
  
  BcookieFetchCallback(DataSender sender, ResultCallback callback) {
    this.sender = sender;
    this.callback = callback;
  }

  @Override
  public void onAdIdReceived(String advertiserId) {
    final String currentAid = DeviceContext.getAid();
    // A null or empty id maps to "", which equals the "" that getAid returns when no hash is
    // cached.
    String newAid = (!Utils.isEmpty(advertiserId)? DataSender.sha1(advertiserId): "");
    
    if (newAid.equals(currentAid)) {
      final String cachedBcookie = DeviceContext.getBcookie(); 
      
      if (cachedBcookie != null && cachedBcookie.length() > 0) {
        if (Yi13nTracker.getInstance().isConsoleLogging()) {
          TrackerLog.w("YQLProxy: getbcookie with callback called. Found cached bcookie " + cachedBcookie); 
        }
        if (callback != null) {
          callback.onResult(cachedBcookie, null);
        }
        return;
      }   
    }
    
    if (Yi13nTracker.getInstance().isConsoleLogging()) {
      TrackerLog.w("YQLProxy: getbcookie with callback called. Advertiser id has changed");
    }
    
    // With no usable id hash the bcookie comes from the device id hash; otherwise the id hash
    // itself is converted to base 32.
    if (Utils.isEmpty(newAid) || "no_sha_1".equals(newAid)) {
      DataSender.bcookie = Utils.hexToBase32(DataSender.getDeviceIdHash(Yi13nTracker.getInstance()));
    } else {
      DataSender.bcookie = Utils.hexToBase32(newAid);
    }
   
    if (callback != null) {
      callback.onResult(DataSender.bcookie, null);
    }
    
    // The callback has already been answered, but only a bcookie of 13 or more characters is
    // written to file.
    if (Utils.isThirteenOrLonger(DataSender.bcookie)) {
      if (Yi13nTracker.getInstance().isConsoleLogging()) {
        TrackerLog.w("YQLProxy: bcookie cached in file at the end of getBcookie call. Bcookie : "+DataSender.bcookie+" Advertiser ID : "+advertiserId);
      }
      DeviceContext.saveBcookieAndAid(advertiserId,DataSender.bcookie);
    }
  }
}
