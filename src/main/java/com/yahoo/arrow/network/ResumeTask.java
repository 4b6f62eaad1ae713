/*
 * Runnable that makes the chat manager process its pending retryable messages.
 */
package com.yahoo.arrow.network;

class ResumeTask implements Runnable {
  final WebRtcChatManager chatManager;

  ResumeTask(WebRtcChatManager chatManager) {
    this.chatManager = chatManager;
  }

  @Override
  public void run() {
    chatManager.processRetryables();
  }
}
