/*
 * Shows an API callback's error message as a short toast and logs it at debug level with the
 * throwable; ApiCallback runs it on the UI thread.
 */
package com.yahoo.arrow.network;

import android.widget.Toast;

import com.yahoo.arrow.Logger;

class ErrorToastTask implements Runnable {
  final ApiCallback apiCallback;
  final String message;
  final Throwable throwable;

  ErrorToastTask(ApiCallback ac, String msg, Throwable t) {
    apiCallback = ac;
    message = msg;
    throwable = t;
  }

  @Override
  public void run() {
    Logger.debug(ApiCallback.TAG, "Displaying toast: " + message, throwable);
    Toast.makeText(apiCallback.context, message, Toast.LENGTH_SHORT).show();
  }
}
