/*
 * Executor task that calls endSegment on the current call session, when one exists.
 */
package com.yahoo.arrow;

final class SessionSnapshotTask implements Runnable {

    @Override
    public void run()
    {
        if (WebRtcStatsReporter.currentSession != null) {
            WebRtcStatsReporter.currentSession.endSegment();
        }
    }
}
