/*
 * Event that measures time from its construction. getElapsedTime recomputes the milliseconds since
 * startTime on each call, and SnoopyEventSender reads it at TIMED_END.
 */
package com.yahoo.mobile.client.android.snoopy;

public class TimedEvent extends TelemetryEvent {

    private boolean finished;

    private long startTime;

    protected TimedEvent() {
        // The zero timestamp makes SnoopyEventSender use its default log calls for this event.
        super(null, null, 0L, null, null, false);
        startTime = System.currentTimeMillis();
    }

    public boolean isFinished() {
        return finished;
    }

    public long getElapsedTime() {
        long endTime = System.currentTimeMillis();

        return endTime - startTime;
    }
}
