// Stand-in for WebRTC's org.webrtc.AudioTrack (no audio is captured or played).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
