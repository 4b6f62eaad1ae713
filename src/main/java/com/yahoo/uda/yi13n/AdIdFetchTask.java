package com.yahoo.uda.yi13n;

/**
 * Fetches the advertising id off the main thread and hands it to the listener.
 */
class AdIdFetchTask implements Runnable {
  final AdvertiserIdListener listener;

  AdIdFetchTask(AdvertiserIdListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    String id = AdIdProvider.fetchAdIdBlocking();
    if (listener != null) {
      listener.onAdIdReceived(id);
    }
  }
}
