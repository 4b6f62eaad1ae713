/*
 * Connects two RtcClient instances in one JVM. Each one's outgoing offer, answer and candidates
 * pass through a Wire straight into the other's receive methods. Before each test a front camera
 * is registered with ShadowCamera and the shared RtcClient context is set. The test starts a as
 * initiator and b as non-initiator, waits for both Events lists to hold "remote acquired" and
 * checks a's peer state. It then disconnects b and stops both clients. Events records one fixed
 * label per listener method, and the assertions compare those labels.
 */
package com.yahoo.arrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.yahoo.arrow.network.pb.Webrtc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.webrtc.PeerConnection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Two clients wired back to back: each one's offer, answer and candidates go straight to the other.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcClientTest {

    /** Hands what one client sends to its peer, as the chat envelopes would. */
    static class Wire implements AnalyticsSink {
        /**
         * Must point at the other client before either one sends, since every call below goes
         * straight to it.
         */
        RtcClient peer;

        @Override
        public void logEvent(String sdp, int epoch) {
            peer.onOfferReceived(Webrtc.PBWebRTCOffer.newBuilder().setSdp(sdp).setEpoch(epoch).build());
        }

        @Override
        public void logError(String sdp, int epoch) {
            peer.onAnswerReceived(Webrtc.PBWebRTCAnswer.newBuilder().setSdp(sdp).setEpoch(epoch).build());
        }

        @Override
        public void logTimedEvent(String sdp, String mid, int lineIndex, int epoch) {
            peer.onCandidateReceived(Webrtc.PBWebRTCCandidate.newBuilder().setSdp(sdp).setMid(mid)
                    .setLineIndex(lineIndex).setEpoch(epoch).build());
        }

        @Override
        public void flush() {
        }
    }

    /** Records the events by what CallStateObserver makes of them. */
    static class Events implements ConnectionEventListener {
        /**
         * A concurrent list, so labels added by listener callbacks and reads by the polling test
         * need no locking.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        /**
         * Each callback appends its own fixed label. For example, onClosed adds "remote acquired"
         * and onPeerConnected adds "local stopped".
         */
        public void onSessionStarted(RtcClient c) { seen.add("session"); }
        public void onRenegotiated(RtcClient c, boolean front) { seen.add("local video front=" + front); }
        public void onConnecting(RtcClient c) { seen.add("remote lost"); }
        public void onIceGathering(RtcClient c) { seen.add("local audio"); }
        public void onIceConnected(RtcClient c) { seen.add("local started"); }
        public void onPeerConnected(RtcClient c) { seen.add("local stopped"); }
        public void onPeerDisconnected(RtcClient c) { seen.add("remote audio"); }
        public void onClosed(RtcClient c) { seen.add("remote acquired"); }
        public void onError(RtcClient c) { seen.add("remote video"); }
    }

    @Before
    public void setUp() {
        // One camera at index 0 facing front. The test later expects the label "local video
        // front=true".
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        RtcClient.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Both sides get the same relay settings except initiator: true for a, false for b.
     */
    private static RelayInfo relay(boolean initiator) {
        RelayInfo info = new RelayInfo();
        info.ipAddress = "turn:relay.example";
        info.username = "user";
        info.credential = "secret";
        info.initiator = initiator;
        return info;
    }

    /**
     * Polls every 20 ms for up to 10 s. If the label is still missing, the assertion message lists
     * every label seen.
     */
    private static void await(Events events, String event) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!events.seen.contains(event) && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        assertTrue(events.seen + " lacks " + event, events.seen.contains(event));
    }

    /**
     * requestPeerState answers through a callback, and the one-element array lets the lambda store
     * the result. Returns null if nothing arrives within 5 s.
     */
    private static PeerState stateOf(RtcClient client) throws InterruptedException {
        PeerState[] state = new PeerState[1];
        client.requestPeerState(s -> state[0] = s);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (state[0] == null && System.nanoTime() < end) {
            Thread.sleep(10);
        }
        return state[0];
    }

    @Test
    public void offerAnswerAndCandidatesConnectBothSidesUntilThePeerLeaves() throws Exception {
        Wire toB = new Wire();
        Wire toA = new Wire();
        Events eventsA = new Events();
        Events eventsB = new Events();
        RtcClient a = new RtcClient(toB, eventsA, null);
        RtcClient b = new RtcClient(toA, eventsB, null);
        toB.peer = b;
        toA.peer = a;

        // Both clients get null media options before signalling starts.
        for (RtcClient client : new RtcClient[] {a, b}) {
            client.setMediaOptions(null);
        }
        a.handleOfferWithConfig(relay(true), null);
        b.handleOfferWithConfig(relay(false), null);
        a.release();
        b.release();

        // Both sides must record "remote acquired", the label added by onClosed, within 10 s.
        await(eventsA, "remote acquired");
        await(eventsB, "remote acquired");
        assertTrue(eventsA.seen.containsAll(List.of("local video front=true", "local started",
                "local audio", "remote video", "remote audio")));
        PeerState stateA = stateOf(a);
        assertEquals(ConnectionPhase.CONNECTED, stateA.signalingState);
        assertEquals(PeerConnection.IceConnectionState.CONNECTED, stateA.iceConnectionState);
        // a must report exactly one ICE candidate.
        assertEquals(1, stateA.iceCandidateCount);

        // After b disconnects, b must record "remote lost" (added by onConnecting) and report
        // inRoom false.
        b.disconnect();
        await(eventsB, "remote lost");
        assertEquals(false, stateOf(b).inRoom);

        // Both clients are stopped, and each must then record "local stopped", added by
        // onPeerConnected.
        a.stop();
        b.stop();
        await(eventsA, "local stopped");
        await(eventsB, "local stopped");
    }
}
