/*
 * Callback that receives a PeerStats built from one WebRTC stats report.
 */
package com.yahoo.arrow;

public interface StatsListener {
    void onStats(PeerStats report);
}
