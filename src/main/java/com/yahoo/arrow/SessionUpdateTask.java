/*
 * Executor task that marks the current call session as connected, when one exists.
 */
package com.yahoo.arrow;

final class SessionUpdateTask implements Runnable {

    @Override
    public void run()
    {
        if (WebRtcStatsReporter.currentSession != null) {
            WebRtcStatsReporter.currentSession.markConnected();
        }
    }
}
