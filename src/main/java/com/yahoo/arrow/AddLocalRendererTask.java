package com.yahoo.arrow;

import org.webrtc.VideoRenderer;

/**
 * Moves the local camera preview from the renderer set before to this one (null: to none).
 */
class AddLocalRendererTask implements Runnable {
    final RtcClient owner;
    final VideoRenderer renderer;

    AddLocalRendererTask(RtcClient owner, VideoRenderer renderer) {
        this.owner = owner;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (owner.localVideoTrack != null) {
            if (owner.localRenderer != null) {
                owner.localVideoTrack.removeRenderer(owner.localRenderer);
            }
            if (renderer != null) {
                owner.localVideoTrack.addRenderer(renderer);
            }
        }
        owner.localRenderer = renderer;
    }
}
