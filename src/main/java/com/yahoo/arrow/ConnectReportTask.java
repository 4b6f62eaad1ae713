/*
 * Background job that builds one flat string map for a connection and sends it as a
 * "webrtc-connect" event. The map holds local user and device info and the connection's transport
 * stats. When a call session is current, it also holds that session's relay and remote peer info.
 * reportConnect queues it on WebRtcStatsReporter's single-thread executor, the same thread where
 * the other session tasks replace currentSession.
 */
package com.yahoo.arrow;

import android.content.Context;

import com.yahoo.arrow.friendui.AppPreferences;

import java.util.HashMap;

final class ConnectReportTask implements Runnable {
    final AppPreferences user;
    final Context context;
    final PeerStats stats;

    ConnectReportTask(final AppPreferences user, final Context context,
                      final PeerStats stats)
    {
        this.user = user;
        this.context = context;
        this.stats = stats;
    }

    @Override
    public void run()
    {
        HashMap<String,String> params = new HashMap<String, String>();
        WebRtcStatsReporter.putLocalInfo(params, this.user, this.context);
        WebRtcStatsReporter.putConnectionStats(params, this.stats);
        // Relay and peer details are optional. Each one is added only when the current session has
        // already recorded it.
        if (WebRtcStatsReporter.currentSession != null) {
            if (WebRtcStatsReporter.currentSession.connection != null) {
                WebRtcStatsReporter.putRelayInfo(params, WebRtcStatsReporter.currentSession.connection);
            }
            if (WebRtcStatsReporter.currentSession.peerInfo != null) {
                WebRtcStatsReporter.putRemoteInfo(params, WebRtcStatsReporter.currentSession.peerInfo);
            }
        }
        WebRtcStatsReporter.sendEvent("webrtc-connect", params);
    }
}
