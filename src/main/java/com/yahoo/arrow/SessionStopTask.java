/*
 * Executor task that calls startSegment on the current call session, when one exists.
 */
package com.yahoo.arrow;

final class SessionStopTask implements Runnable {
    @Override
    public void run()
    {
        if (WebRtcStatsReporter.currentSession != null) {
            WebRtcStatsReporter.currentSession.startSegment();
        }
    }
}
