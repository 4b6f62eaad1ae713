package com.yahoo.uda.yi13n;

/**
 * Receives the advertising id once a fetch is done; "" when none is known.
 */
interface AdvertiserIdListener {
  void onAdIdReceived(String advertiserId);
}
