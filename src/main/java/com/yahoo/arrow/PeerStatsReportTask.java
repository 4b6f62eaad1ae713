/*
 * Publishes one stats snapshot. When run, it stores the current snapshot on the active session and
 * derives send and receive bit rates by comparing it with the previous snapshot. It then gathers
 * local info, connection stats, relay and remote peer info and every counter into a string map,
 * which it sends as a "webrtc-status" event. Both snapshots must be non-null.
 */
package com.yahoo.arrow;

import android.content.Context;

import com.yahoo.arrow.friendui.AppPreferences;

import java.util.HashMap;

final class PeerStatsReportTask implements Runnable
{
    final PeerStats currentStats;
    final PeerStats previousStats;
    final AppPreferences settings;
    final Context context;

    PeerStatsReportTask(final PeerStats currentStats, final PeerStats previousStats, final AppPreferences settings, final Context context)
    {
        this.currentStats = currentStats;
        this.previousStats = previousStats;
        this.settings = settings;
        this.context = context;
    }

    @Override
    public void run()
    {
        // With no session, the snapshot is not stored, but the event is still sent without relay
        // or remote info.
        if (WebRtcStatsReporter.currentSession != null) { WebRtcStatsReporter.currentSession.stats = currentStats; }

        final double timeDiff = currentStats.timestamp - previousStats.timestamp;
        final int recvDiff = currentStats.bytesRecv - previousStats.bytesRecv;
        final int sentDiff = currentStats.bytesSent - previousStats.bytesSent;
        // Bytes per timestamp unit times 8000 gives bits per second for millisecond timestamps,
        // which WebRTC uses. For example, 125000 more bytes over 1000 ms gives 125 × 8000 =
        // 1000000 bps. A zero or negative span, as with two snapshots sharing a timestamp, gives
        // 0.
        final long bpsRecv = (timeDiff > 0) ? (long)(((double)recvDiff / timeDiff) * 8000) : 0;
        final long bpsSent = (timeDiff > 0) ? (long)(((double)sentDiff / timeDiff) * 8000) : 0;

        final HashMap<String, String> arrowContext = new HashMap<String, String>();
        WebRtcStatsReporter.putLocalInfo(arrowContext, settings, context);
        WebRtcStatsReporter.putConnectionStats(arrowContext, currentStats);

        if (WebRtcStatsReporter.currentSession != null)
        {
            if (WebRtcStatsReporter.currentSession.connection != null) { WebRtcStatsReporter.putRelayInfo(arrowContext, WebRtcStatsReporter.currentSession.connection); }
            if (WebRtcStatsReporter.currentSession.peerInfo != null) { WebRtcStatsReporter.putRemoteInfo(arrowContext, WebRtcStatsReporter.currentSession.peerInfo); }
        }

        arrowContext.put("stream-num-in", WebRtcStatsReporter.intToString(currentStats.streamNumIn));
        arrowContext.put("stream-num-out", WebRtcStatsReporter.intToString(currentStats.streamNumOut));
        arrowContext.put("bps-recv", WebRtcStatsReporter.longToString(bpsRecv));
        arrowContext.put("bps-sent", WebRtcStatsReporter.longToString(bpsSent));
        arrowContext.put("bytes-recv", WebRtcStatsReporter.intToString(currentStats.bytesRecv));
        arrowContext.put("bytes-sent", WebRtcStatsReporter.intToString(currentStats.bytesSent));
        arrowContext.put("packets-recv", WebRtcStatsReporter.intToString(currentStats.packetsRecv));
        arrowContext.put("packets-recv-lost", WebRtcStatsReporter.intToString(currentStats.packetsRecvLost));
        arrowContext.put("packets-sent", WebRtcStatsReporter.intToString(currentStats.packetsSent));
        arrowContext.put("packets-sent-lost", WebRtcStatsReporter.intToString(currentStats.packetsSentLost));
        // The timing averages go through formatFloat, while the other counters use intToString.
        arrowContext.put("encode-ms-avg", WebRtcStatsReporter.formatFloat(currentStats.encodeMsAvg));
        arrowContext.put("decode-ms-avg", WebRtcStatsReporter.formatFloat(currentStats.decodeMsAvg));
        arrowContext.put("decode-ms-max", WebRtcStatsReporter.formatFloat(currentStats.decodeMsMax));
        arrowContext.put("frame-height-recv", WebRtcStatsReporter.intToString(currentStats.frameHeightRecv));
        arrowContext.put("frame-height-sent", WebRtcStatsReporter.intToString(currentStats.frameHeightSent));
        arrowContext.put("frame-width-recv", WebRtcStatsReporter.intToString(currentStats.frameWidthRecv));
        arrowContext.put("frame-width-sent", WebRtcStatsReporter.intToString(currentStats.frameWidthSent));
        arrowContext.put("frame-rate-decoded", WebRtcStatsReporter.intToString(currentStats.frameRateDecoded));
        arrowContext.put("frame-rate-received", WebRtcStatsReporter.intToString(currentStats.frameRateRecv));
        arrowContext.put("frame-rate-sent", WebRtcStatsReporter.intToString(currentStats.frameRateSent));
        // The codec is null when the snapshot read no send report.
        arrowContext.put("codec", currentStats.codec);

        WebRtcStatsReporter.sendEvent("webrtc-status", arrowContext);
    }
}
