// Stand-in for WebRTC's org.webrtc.StatsObserver: receives the reports of one stats request.
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
