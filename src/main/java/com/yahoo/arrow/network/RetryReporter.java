/*
 * Callbacks for resending a message that already has a RetryState.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.Logger;

class RetryReporter implements RetryCallbacks {
  final WebRtcChatManager chatManager;
  final RetryState retryState;

  RetryReporter(WebRtcChatManager m, RetryState s) {
    chatManager = m;
    retryState = s;
  }

  @Override
  public void onSent() {
    // Only lastSentAt moves; firstSentAt keeps the time of the initial send.
    retryState.lastSentAt = chatManager.clock.elapsedRealtime();
  }

  @Override
  public void onRetry() {
    // Marks this message's retry as no longer pending once the resend result comes back.
    retryState.retryPending = false;
    Logger.debugLines(WebRtcChatManager.LOG_TAG, new String[]{
        "Retried Retryable: " + retryState.message.getUuid()
    });
  }
}
