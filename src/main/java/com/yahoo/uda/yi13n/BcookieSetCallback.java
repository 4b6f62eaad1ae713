/*
 * Finishes a v4 bcookie set that had to wait for a bcookie request. The freshly obtained bcookie
 * decides whether the passed-in one is saved, and the listener receives null on success or an
 * error code otherwise.
 */
package com.yahoo.uda.yi13n;

class BcookieSetCallback implements ResultCallback  {
  final DeviceContext device;
  final ErrorCallback callback;
  final String bcookie;
  
  BcookieSetCallback(DeviceContext device, ErrorCallback callback, String bcookie) {
    this.device = device;
    this.callback = callback;
    this.bcookie = bcookie;
  }

  @Override
  public void onResult(String curBcookie, ErrorCode err) {
    // With no current bcookie there is nothing to compare against, so the set fails with
    // ERR_BC_NOT_AVAILABLE.
    if (Utils.isEmpty(curBcookie)) {
      if (Yi13nTracker.getInstance().isConsoleLogging()) {
        TrackerLog.w("YI13N Error : bcookie not able to be retrieved. setPromotedV4Bcooie failed"); 
      }

      if (callback != null) {
        callback.onError(ErrorCode.ERR_BC_NOT_AVAILABLE);
      }
      
    } else if (bcookie.startsWith(curBcookie.substring(0, 13))) {
      // Reached only when the passed-in bcookie starts with the first 13 characters of the current
      // one, the same rule DeviceContext.setV4Bcookie applies to a cached value.
      DeviceContext.saveBcookie(bcookie);
      
      if (Yi13nTracker.getInstance().isConsoleLogging()) {
        TrackerLog.w("YI13N: The v4 bcookie passed in has been successfully set");
      }
      
      if (callback != null) {
        // A null error code tells the listener that the set succeeded.
        callback.onError(null);
      }
    
    } else {
      if (Yi13nTracker.getInstance().isConsoleLogging()) {
        TrackerLog.w("YI13N: The v4 bcookie passed in doesn't match the cookie we have cached. Cached bcookie :"+curBcookie+". Passed in bcookie :"+bcookie);
      }
      
      if (callback != null) {
        callback.onError(ErrorCode.ERR_BC_MATCH_NOTFOUND);
      }
    }
  }
}
