/*
 * Per-message retry record, kept in the chat manager's retryables map under its uuid until an ACK
 * for that uuid removes it.
 */
package com.yahoo.arrow.network;

class RetryState {
  final WebRtcChatManager chatManager;
  public long lastSentAt;
  public long firstSentAt;
  public final RetryableMessage message;
  public boolean retryPending;

  public RetryState(WebRtcChatManager chatManager, RetryableMessage message) {
    this.chatManager = chatManager;
    this.message = message;
  }
}
