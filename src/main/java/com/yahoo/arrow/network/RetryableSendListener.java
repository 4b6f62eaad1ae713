/*
 * Callbacks for the first send of a retryable message.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.Logger;

class RetryableSendListener implements RetryCallbacks {
  final WebRtcChatManager chatManager;
  final RetryableMessage message;

  RetryableSendListener(WebRtcChatManager m, RetryableMessage rm) {
    chatManager = m;
    message = rm;
  }

  @Override
  public void onSent() {
    // Both timestamps start at the same elapsed-realtime value, and the state is stored under the
    // uuid; a uuid already tracked has its earlier state replaced.
    RetryState state = new RetryState(chatManager, message);
    long now = chatManager.clock.elapsedRealtime();
    state.lastSentAt = now;
    state.firstSentAt = now;
    chatManager.retryables.put(message.getUuid(), state);
    Logger.debugLines(WebRtcChatManager.LOG_TAG, new String[]{
        "Initial send for retryable: " + message.getUuid()
    });
  }

  @Override
  public void onRetry() {
    // A retry result schedules the manager's retry pass instead of acting on this message alone.
    chatManager.scheduleRetryables();
  }
}
