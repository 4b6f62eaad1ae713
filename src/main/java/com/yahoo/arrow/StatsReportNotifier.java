/*
 * Worker-thread task that turns raw WebRTC stats reports into a PeerStats. It uses the observer's
 * peer info, the connection's session helper and the app context, and hands the result to the
 * observer's listener.
 */
package com.yahoo.arrow;

import org.webrtc.StatsReport;

class StatsReportNotifier implements Runnable {
    final StatsReportObserver observer;
    final StatsReport[] reports;

    StatsReportNotifier(StatsReportObserver observer, StatsReport[] reports)
    {
        this.observer = observer;
        this.reports = reports;
    }

    @Override
    public void run()
    {
        PeerStats stats = new PeerStats(reports, observer.peerInfo,
                                        observer.connection.sessionHelper, RtcClient.appContext);
        observer.listener.onStats(stats);
    }
}
