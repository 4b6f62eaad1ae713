package com.yahoo.arrow;

/**
 * The item that will create a session.
 */
final class SessionCreator implements Runnable {
    @Override
    public void run() {
        // Replaces whatever session was current, so later updaters write to this new one.
        WebRtcStatsReporter.currentSession = CallSession.create();
    }
}
