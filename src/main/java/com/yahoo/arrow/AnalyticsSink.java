/*
 * Contract for an analytics destination that records timed events, simple events and error codes,
 * plus a flush call.
 */
package com.yahoo.arrow;

public interface AnalyticsSink {
    void logTimedEvent(String category, String action, int label, int duration);
    void logEvent(String category, int action);
    void logError(String location, int errorCode);
    void flush();
}
