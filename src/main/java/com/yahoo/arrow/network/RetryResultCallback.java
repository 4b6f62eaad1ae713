/*
 * Turns every send result, success or failure alike, into an onRetry call.
 */
package com.yahoo.arrow.network;

class RetryResultCallback implements SendResultCallback {
  final WebRtcChatManager chatManager;
  final RetryCallbacks callbacks;

  RetryResultCallback(WebRtcChatManager m, RetryCallbacks c) {
    chatManager = m;
    callbacks = c;
  }

  @Override
  public void onResult(boolean success) {
    // With null callbacks the result is dropped.
    if (callbacks != null) {
      callbacks.onRetry();
    }
  }
}
