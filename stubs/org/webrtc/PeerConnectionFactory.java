// Stand-in for WebRTC's org.webrtc.PeerConnectionFactory: makes the stand-in connections, streams,
// sources and tracks.
package org.webrtc;

import java.util.List;

public class PeerConnectionFactory {
    private static boolean initialized;

    /**
     * Nothing is loaded or set up here, and the audio, video and EGL arguments are ignored; the
     * result only says whether a context was passed.
     */
    public static synchronized boolean initializeAndroidGlobals(Object context, boolean initializeAudio,
            boolean initializeVideo, boolean videoHwAcceleration, Object renderEGLContext) {
        initialized = context != null;
        return initialized;
    }

    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers,
            MediaConstraints constraints, PeerConnection.Observer observer) {
        return new PeerConnection(iceServers, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public VideoSource createVideoSource(VideoCapturerAndroid capturer, MediaConstraints constraints) {
        return capturer == null ? null : new VideoSource(capturer);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    /** Like the native engine, which reads the source's handle, a null source throws. */
    public AudioTrack createAudioTrack(String id, AudioSource source) {
        java.util.Objects.requireNonNull(source, "source");
        return new AudioTrack(id);
    }
}
