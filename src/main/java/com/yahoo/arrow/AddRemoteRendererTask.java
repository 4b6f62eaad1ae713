package com.yahoo.arrow;

import org.webrtc.VideoRenderer;

/**
 * Moves the remote video from the renderer set before to this one (null: to none). A remote
 * track that arrives later gets it too.
 */
class AddRemoteRendererTask implements Runnable {
    final RtcClient owner;
    final VideoRenderer renderer;

    AddRemoteRendererTask(RtcClient owner, VideoRenderer renderer) {
        this.owner = owner;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (owner.remoteVideoTrack != null) {
            if (owner.remoteRenderer != null) {
                owner.remoteVideoTrack.removeRenderer(owner.remoteRenderer);
            }
            if (renderer != null) {
                owner.remoteVideoTrack.addRenderer(renderer);
            }
        }
        owner.remoteRenderer = renderer;
    }
}
