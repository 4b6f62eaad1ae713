// Stand-in for WebRTC's org.webrtc.VideoSource: wraps a capturer (no frames are produced).
package org.webrtc;

public class VideoSource {
    final VideoCapturerAndroid capturer;

    VideoSource(VideoCapturerAndroid capturer) {
        this.capturer = capturer;
    }

    public void dispose() {
        capturer.dispose();
    }
}
