/*
 * A message keyed by uuid that can be sent repeatedly with callbacks.
 */
package com.yahoo.arrow.network;

interface RetryableMessage {
  String getUuid();

  void send(RetryCallbacks callbacks);
}
