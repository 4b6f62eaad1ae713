package com.yahoo.arrow;

import com.yahoo.arrow.network.pb.Webrtc;

/**
 * Starts the connection with the relay settings, answering the peer's offer when one came with
 * them. The same settings again, without an offer, leave a running connection alone.
 */
class ApplyPeerConfigTask implements Runnable {
    final RtcClient owner;
    final RelayInfo config;
    final Webrtc.PBWebRTCOffer offer;
    final RelayInfo source;

    ApplyPeerConfigTask(RtcClient owner, RelayInfo config, Webrtc.PBWebRTCOffer offer, RelayInfo source) {
        this.owner = owner;
        this.config = config;
        this.offer = offer;
        this.source = source;
    }

    @Override
    public void run() {
        if (offer == null && owner.peerConnection != null && config.equals(owner.config)) {
            return;
        }
        owner.config = config;
        WebRtcStatsReporter.reportRelayInfo(config);
        if (offer != null) {
            owner.remotePeerInfo = offer.getPeerInfo();
            WebRtcStatsReporter.reportPeerInfo(owner.remotePeerInfo);
            owner.startStreaming(offer.getSdp(), offer.getEpoch());
        } else {
            owner.startStreaming(null, 0);
        }
    }
}
