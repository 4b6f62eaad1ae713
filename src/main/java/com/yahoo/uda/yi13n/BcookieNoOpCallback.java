package com.yahoo.uda.yi13n;

/**
 * A callback with an empty body, passed to requestUserData
 */
class BcookieNoOpCallback implements ResultCallback {
  final SessionHolder target;
  
  /**
   * Both the result and the error are ignored, so any outcome of the request, including failure,
   * is silent.
   */
  BcookieNoOpCallback(SessionHolder target) {
    this.target = target;
  }

  @Override
  public void onResult(String bcookie, ErrorCode err) {
    // do nothing
  }
}
