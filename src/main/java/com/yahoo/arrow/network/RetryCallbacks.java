/*
 * Two notifications given while a retryable message is being sent.
 */
package com.yahoo.arrow.network;

interface RetryCallbacks {
  void onSent();

  void onRetry();
}
