package com.yahoo.arrow;

/**
 * Opens the local camera (the front one when there is one) and microphone as asked, once per
 * client, and adds them to a connection that already exists.
 */
class StartLocalMediaTask implements Runnable {
    final RtcClient owner;
    final boolean relayOnly;
    final boolean audioEnabled;
    final boolean videoEnabled;

    StartLocalMediaTask(RtcClient owner, boolean relayOnly, boolean audioEnabled, boolean videoEnabled) {
        this.owner = owner;
        this.relayOnly = relayOnly;
        this.audioEnabled = audioEnabled;
        this.videoEnabled = videoEnabled;
    }

    @Override
    public void run() {
        owner.wantAudio = audioEnabled;
        owner.wantVideo = videoEnabled;
        if (owner.localStream == null) {
            if (owner.observer != null) {
                owner.observer.onSessionStarted(owner);
            }
            owner.addLocalTracks(audioEnabled, videoEnabled, true);
            if (owner.localVideoTrack != null
                    && owner.connectionState.signalingState == ConnectionPhase.STOPPED) {
                owner.connectionState.signalingState = ConnectionPhase.HAVE_CAMERA;
            }
            if (owner.peerConnection != null && owner.localStream != null) {
                owner.peerConnection.addStream(owner.localStream);
            }
        }
        owner.scheduleStateLog();
    }
}
