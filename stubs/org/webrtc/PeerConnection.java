// Stand-in for WebRTC's org.webrtc.PeerConnection (its native engine does not load on a JVM).
// It keeps the signaling state machine of the offer/answer exchange, writes a plain SDP text that
// names the local tracks, hands the remote tracks named in the peer's SDP up as a stream, gathers
// one host candidate once the local description is set, and reports the ICE connection connected
// once both descriptions and one candidate each way are applied. No media flows. Observer calls
// are made on the calling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PeerConnection {
    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);
    }

    private static int nextPort = 50000;

    /**
     * The servers are only stored and are never contacted, whereas the real engine uses them to
     * gather STUN and TURN candidates.
     */
    final List<IceServer> iceServers;
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final long sessionId = Math.abs(new Random().nextLong());
    private int sdpVersion;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private MediaStream remoteStream;
    private IceCandidate localCandidate;
    private IceCandidate remoteCandidate;

    PeerConnection(List<IceServer> iceServers, Observer observer) {
        this.iceServers = iceServers;
        this.observer = observer;
    }

    public SignalingState signalingState() {
        return signalingState;
    }

    public IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState == SignalingState.CLOSED) {
            sdpObserver.onCreateFailure("The connection is closed.");
            return;
        }
        boolean audio = "true".equals(constraints.get("OfferToReceiveAudio"));
        boolean video = "true".equals(constraints.get("OfferToReceiveVideo"));
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, writeSdp(audio, video)));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
            sdpObserver.onCreateFailure("CreateAnswer called in wrong state: " + signalingState);
            return;
        }
        String offer = remoteDescription.description;
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER,
                writeSdp(offer.contains("\r\nm=audio"), offer.contains("\r\nm=video"))));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SignalingState next = nextState(sdp.type, SignalingState.HAVE_LOCAL_OFFER, SignalingState.HAVE_REMOTE_OFFER);
        // Only the leading "v=0" is checked, whereas the real engine parses the whole description
        // and rejects malformed or unsupported lines.
        if (next == null || !sdp.description.startsWith("v=0")) {
            sdpObserver.onSetFailure("Failed to set local " + sdp.type + " in state " + signalingState);
            return;
        }
        localDescription = sdp;
        changeSignalingState(next);
        sdpObserver.onSetSuccess();
        if (localCandidate == null) {
            gatherCandidate();
        }
        maybeConnect();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SignalingState next = nextState(sdp.type, SignalingState.HAVE_REMOTE_OFFER, SignalingState.HAVE_LOCAL_OFFER);
        if (next == null || !sdp.description.startsWith("v=0")) {
            sdpObserver.onSetFailure("Failed to set remote " + sdp.type + " in state " + signalingState);
            return;
        }
        remoteDescription = sdp;
        changeSignalingState(next);
        readRemoteStream(sdp.description);
        sdpObserver.onSetSuccess();
        maybeConnect();
    }

    /** False until a remote description is set, and for text that is no candidate line. */
    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null || signalingState == SignalingState.CLOSED
                || candidate.sdp == null || !candidate.sdp.startsWith("candidate:")) {
            return false;
        }
        remoteCandidate = candidate;
        maybeConnect();
        return true;
    }

    /** Reports the active candidate pair once connected; no media means no stream reports. */
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        List<StatsReport> reports = new ArrayList<>();
        if (iceConnectionState == IceConnectionState.CONNECTED) {
            String[] local = localCandidate.sdp.split(" ");
            String[] remote = remoteCandidate.sdp.split(" ");
            reports.add(new StatsReport("Conn-audio-1-0", "googCandidatePair", System.currentTimeMillis(),
                    new StatsReport.Value[] {
                            new StatsReport.Value("googActiveConnection", "true"),
                            new StatsReport.Value("googTransportType", remote[2].toLowerCase()),
                            new StatsReport.Value("googRemoteAddress", remote[4] + ":" + remote[5]),
                            new StatsReport.Value("googLocalCandidateType", candidateType(local[7])),
                            new StatsReport.Value("googRemoteCandidateType", candidateType(remote[7])) }));
        }
        statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        return true;
    }

    public void close() {
        if (signalingState != SignalingState.CLOSED) {
            changeSignalingState(SignalingState.CLOSED);
            changeIceConnectionState(IceConnectionState.CLOSED);
        }
    }

    /**
     * The real dispose also disposes each local stream and frees the native connection; this one
     * only closes and forgets the streams, so their tracks stay enabled.
     */
    public void dispose() {
        close();
        localStreams.clear();
    }

    /** Offers move STABLE to the offer state; answers move the matching offer state to STABLE. */
    private SignalingState nextState(SessionDescription.Type type, SignalingState offerState,
                                     SignalingState answerFrom) {
        if (type == SessionDescription.Type.OFFER
                && (signalingState == SignalingState.STABLE || signalingState == offerState)) {
            return offerState;
        }
        if (type == SessionDescription.Type.ANSWER && signalingState == answerFrom) {
            return SignalingState.STABLE;
        }
        return null;
    }

    /**
     * The text holds only origin, media, connection, mid, direction and msid lines, without the
     * ICE credentials, fingerprint and codec lines that a real engine writes and needs.
     */
    private String writeSdp(boolean receiveAudio, boolean receiveVideo) {
        StringBuilder audio = new StringBuilder();
        StringBuilder video = new StringBuilder();
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) {
                audio.append("a=msid:").append(stream.label()).append(' ').append(track.id()).append("\r\n");
            }
            for (VideoTrack track : stream.videoTracks) {
                video.append("a=msid:").append(stream.label()).append(' ').append(track.id()).append("\r\n");
            }
        }
        sdpVersion++;
        return "v=0\r\no=- " + sessionId + " " + sdpVersion + " IN IP4 0.0.0.0\r\ns=-\r\nt=0 0\r\n"
                + section("audio", receiveAudio, audio) + section("video", receiveVideo, video);
    }

    private static String section(String kind, boolean receive, StringBuilder tracks) {
        if (!receive && tracks.length() == 0) {
            return "";
        }
        String direction = tracks.length() == 0 ? "recvonly" : receive ? "sendrecv" : "sendonly";
        return "m=" + kind + " 9 UDP/TLS/RTP/SAVPF 0\r\nc=IN IP4 0.0.0.0\r\na=mid:" + kind + "\r\na="
                + direction + "\r\n" + tracks;
    }

    /** Each "a=msid:label track" line under an m= section names a remote track of that kind. */
    private void readRemoteStream(String sdp) {
        // All msid lines go into one stream named by the first label, so tracks of a second remote
        // stream are merged into it, while the real engine makes one stream per label.
        MediaStream stream = null;
        String kind = null;
        for (String line : sdp.split("\r\n")) {
            if (line.startsWith("m=")) {
                kind = line.substring(2, line.indexOf(' '));
            } else if (line.startsWith("a=msid:")) {
                String[] ids = line.substring(7).split(" ");
                if (stream == null) {
                    stream = new MediaStream(ids[0]);
                }
                if ("video".equals(kind)) {
                    stream.addTrack(new VideoTrack(ids[1]));
                } else {
                    stream.addTrack(new AudioTrack(ids[1]));
                }
            }
        }
        if (remoteStream != null && (stream == null || !stream.label().equals(remoteStream.label()))) {
            observer.onRemoveStream(remoteStream);
            remoteStream = null;
        }
        if (stream != null && remoteStream == null) {
            remoteStream = stream;
            observer.onAddStream(stream);
        }
    }

    /**
     * Real gathering uses the device's interfaces, but this makes a single loopback host candidate
     * with a fixed priority and a port counted up from 50000 across all connections.
     */
    private void gatherCandidate() {
        int port;
        synchronized (PeerConnection.class) {
            port = nextPort++;
        }
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        String mid = localDescription.description.contains("\r\nm=audio") ? "audio" : "video";
        localCandidate = new IceCandidate(mid, 0,
                "candidate:1 1 udp 2122260223 127.0.0.1 " + port + " typ host generation 0");
        observer.onIceCandidate(localCandidate);
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void maybeConnect() {
        if ((iceConnectionState == IceConnectionState.NEW || iceConnectionState == IceConnectionState.CHECKING)
                && signalingState == SignalingState.STABLE && localDescription != null
                && remoteDescription != null && localCandidate != null && remoteCandidate != null) {
            changeIceConnectionState(IceConnectionState.CHECKING);
            changeIceConnectionState(IceConnectionState.CONNECTED);
        }
    }

    private static String candidateType(String typ) {
        return "host".equals(typ) ? "local" : "srflx".equals(typ) ? "stun" : typ;
    }

    private void changeSignalingState(SignalingState state) {
        signalingState = state;
        observer.onSignalingChange(state);
    }

    private void changeIceConnectionState(IceConnectionState state) {
        iceConnectionState = state;
        observer.onIceConnectionChange(state);
    }
}
