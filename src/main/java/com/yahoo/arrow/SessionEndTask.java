/*
 * Executor task that closes out the shared current call session. It stops the session, reports it
 * with the given user and context, and then clears WebRtcStatsReporter.currentSession. It does
 * nothing when no session is current.
 */
package com.yahoo.arrow;

import android.content.Context;

import com.yahoo.arrow.friendui.AppPreferences;

final class SessionEndTask implements Runnable {

    final AppPreferences user;
    final Context context;

    SessionEndTask(final AppPreferences user, final Context context)
    {
        this.user = user;
        this.context = context;
    }

    @Override
    public void run()
    {
        if (WebRtcStatsReporter.currentSession != null) {
            WebRtcStatsReporter.currentSession.stop();
            WebRtcStatsReporter.reportSession(WebRtcStatsReporter.currentSession,
                                              this.user, this.context);
            // Cleared only after reporting, because reportSession's helpers read currentSession
            // for the session timestamp and the peer API version.
            WebRtcStatsReporter.currentSession = null;
        }
    }
}
