/*
 * Collects event parameters in a HashMap through chained put calls, then logs them with an event
 * once Snoopy is available.
 */
package com.yahoo.arrow;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {

  Map<String, Object> params;

  public EventBuilder() {
    params = new HashMap<String, Object>();
  }

  /**
   * Returns this for chaining; a repeated key replaces the earlier value.
   */
  public EventBuilder put(String key, Object value) {
    params.put(key, value);
    return this;
  }

  public void log(final AnalyticsEvent event, final boolean resolveWithNetwork) {
    Logger.debugLines(Analytics.TAG, "logEvent: " + event.getEventName());

    Analytics.getSharedSnoopyObservable().subscribe(new EventBuilderLogTask(this, event, resolveWithNetwork));
  }

}
