/*
 * Receives WebRTC stats callbacks. It passes the raw reports, together with the connection,
 * listener and peer info it was built with, to RtcClient's worker handler. As a result, the
 * PeerStats conversion and the listener call run on that handler's thread instead of the
 * callback's thread.
 */
package com.yahoo.arrow;

import android.os.Handler;

import com.yahoo.arrow.network.pb.Webrtc.PBWebRTCPeerInfo;

import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;

class StatsReportObserver implements StatsObserver {
    final RtcClient connection;
    final StatsListener listener;
    final PBWebRTCPeerInfo peerInfo;

    public StatsReportObserver(RtcClient connection, StatsListener listener, PBWebRTCPeerInfo peerInfo)
    {
        this.connection = connection;
        this.listener = listener;
        this.peerInfo = peerInfo;
    }

    @Override
    public void onComplete(final StatsReport[] reports)
    {
        // Hand the reports over to the client's handler.
        Handler h = RtcClient.getWorkerHandler();
        h.post(new StatsReportNotifier(this, reports));
    }
}
