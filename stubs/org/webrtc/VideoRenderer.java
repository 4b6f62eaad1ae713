// Stand-in for WebRTC's org.webrtc.VideoRenderer: a renderer over callbacks (no frames flow).
package org.webrtc;

public class VideoRenderer {
    /** Where frames would be drawn; VideoRendererGui hands these out. */
    public interface Callbacks {
    }

    final Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }
}
