/*
 * Logs the event together with the builder's parameter map once Snoopy is delivered.
 */
package com.yahoo.arrow;

import com.yahoo.mobile.client.android.snoopy.Snoopy;

class EventBuilderLogTask extends SnoopyCallbackSubscriber<Snoopy> {

  final EventBuilder builder;
  final AnalyticsEvent event;
  final boolean resolveWithNetwork;

  EventBuilderLogTask(EventBuilder aEventBuilder, AnalyticsEvent theEvent, boolean resolveNetwork) {
    builder = aEventBuilder;
    event = theEvent;
    resolveWithNetwork = resolveNetwork;
  }
  
  @Override
  public void onNext(Snoopy snoopy) {
    // builder.params is read at delivery time, so puts made after log() but before Snoopy arrives
    // are included.
    snoopy.logSimpleEventWithParams(event.getEventName(), resolveWithNetwork, builder.params, 3);
  }

}
