package com.yahoo.uda.yi13n;

/**
 * Callback for operations that only report an error; a null code means success.
 */
public interface ErrorCallback {
  public void onError(ErrorCode err);
}
