/*
 * Logs an event with no parameters, by name, once Snoopy is delivered, passing on the caller's
 * network-resolution flag.
 */
package com.yahoo.arrow;

import com.yahoo.mobile.client.android.snoopy.Snoopy;

final class LogEventTask extends SnoopyCallbackSubscriber<Snoopy> {

  /**
   * Final, so the deferred task logs exactly what was passed when logEvent was called.
   */
  final AnalyticsEvent event;
  final boolean resolveWithNetwork;

  LogEventTask(AnalyticsEvent theEvent, boolean resolveNetwork) {
    event = theEvent;
    resolveWithNetwork = resolveNetwork;
  }

  @Override
  public void onNext(Snoopy snoopy) {
    snoopy.logSimpleEvent(event.getEventName(), resolveWithNetwork, 3);
  }
}
