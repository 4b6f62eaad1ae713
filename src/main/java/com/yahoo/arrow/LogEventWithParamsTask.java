/*
 * Logs a named event with a parameter map once Snoopy arrives, always with network resolution on.
 */
package com.yahoo.arrow;

import com.yahoo.mobile.client.android.snoopy.Snoopy;

import java.util.Map;

class LogEventWithParamsTask extends SnoopyCallbackSubscriber<Snoopy> {

  final Analytics analytics;
  final String eventName;
  /**
   * A raw Map, so the Map<String, Object> from logEventWithParams passes through without type
   * checks.
   */
  final Map parameters;

  LogEventWithParamsTask(Analytics aAnalytics, String aEventName, Map aParameters) {
    analytics = aAnalytics;
    eventName = aEventName;
    parameters = aParameters;
  }

  @Override
  public void onNext(Snoopy snoopy) {
    snoopy.logSimpleEventWithParams(eventName, true, parameters, 3);
  }
}
