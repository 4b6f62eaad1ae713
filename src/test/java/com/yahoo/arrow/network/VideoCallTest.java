package com.yahoo.arrow.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;

import com.yahoo.arrow.CallStateMachine;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.ConnectionState;
import com.yahoo.arrow.ConnectivityOverlay;
import com.yahoo.arrow.PeerState;
import com.yahoo.arrow.PresenceManager;
import com.yahoo.arrow.PresenceSender;
import com.yahoo.arrow.PresenceSenderMembersInjector;
import com.yahoo.arrow.PresenceManagerMembersInjector;
import com.yahoo.arrow.RtcClient;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.network.pb.Chat;
import com.yahoo.mobile.client.AppConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.webrtc.PeerConnection;

import rx.Observable;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Two signed-in users with the chat open on each other, their chat managers wired back to back:
 * each envelope one sends reaches the other's envelope router, as the chat socket delivers it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    static class Side extends WebRtcChatManager {
        final List<Chat.PBChatEnvelope.EnvelopeType> sent = new CopyOnWriteArrayList<>();
        final PresenceSender presence2 = new PresenceSender();
        Side peer;

        Side(Context context, AppPreferences prefs, PresenceManager presence, EnvelopeRouter router, Clock clock) {
            super(context, prefs, presence, router, null, clock, null, null, new ConnectivityOverlay(), null,
                    Executors.newSingleThreadScheduledExecutor());
        }

        @Override
        void sendEnvelope(Chat.PBChatEnvelope envelope) {
            sent.add(envelope.getType());
            final byte[] bytes = envelope.toByteArray();
            peer.mainHandler.post(() -> {
                try {
                    peer.envelopeRouter.dispatch(Chat.PBChatEnvelope.parseFrom(bytes));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        }
    }

    /** A user's own preferences within the one test application. */
    private static Context userContext(String user) {
        Context app = RuntimeEnvironment.getApplication();
        return new ContextWrapper(app) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                return app.getSharedPreferences(user + "_" + name, mode);
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
    }

    /** One signed-in user with the chat screen open on the peer. */
    private static Side side(String id, String peerId) {
        Context context = userContext(id);
        Clock clock = new Clock();
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(context);
        stored.edit().putString("id", id).putString("username", id).commit();
        AppPreferences prefs = new AppPreferences(context, clock) {
            // Envelopes go back to back, not through a socket: the socket follows no sign-in, so
            // the sign-ins of later tests in this JVM find no manager of this test listening.
            @Override
            public Observable<Boolean> getLoggedInState() {
                return Observable.empty();
            }
        };
        prefs.setTurnConfig("stun:relay.example", "turn:relay.example", "user", "secret", 0);
        EnvelopeRouter router = new EnvelopeRouter();
        CallStateMachine calls = new CallStateMachine();
        DbCache friends = new DbCache(null, null, command -> { }) {
            @Override
            public synchronized boolean hasContact(String contactId) {
                return contactId.equals(peerId);
            }

            @Override
            public synchronized boolean isBlocked(String userId) {
                return false;
            }

            @Override
            public synchronized void setFlagged(String contactId, boolean isFlagged, long lastCallTs) {
            }

            @Override
            public synchronized void setLastReadTs(String userId, long lastReadTs) {
            }
        };
        PresenceManager presence = new PresenceManager(clock, friends, router, calls,
                Executors.newSingleThreadScheduledExecutor(), prefs);
        ConnectivityOverlay overlay = new ConnectivityOverlay();
        PresenceManagerMembersInjector.create(() -> overlay).injectMembers(presence);
        Side side = new Side(context, prefs, presence, router, clock);
        side.callStateMachine = calls;
        PresenceSenderMembersInjector.create(() -> side, () -> router, () -> clock, () -> calls)
                .injectMembers(side.presence2);
        ChatNetworkManager network = new ChatNetworkManager();
        network.router = router;
        network.chatState = side;
        network.clock = clock;
        network.presenceSender = side.presence2;
        network.conversationStore = friends;
        network.callStateMachine = calls;
        network.context = context;
        network.appPreferences = prefs;
        network.presenceManager = presence;
        network.start();
        // Signed in.
        stored.edit().putString("cookie", "Y=" + id).commit();
        side.webRtcConfigReady = true;
        side.setSurfaceView(context, new GLSurfaceView(context));
        // What the surface holder reports once the view is laid out.
        side.onSurfaceSizeChanged(1080, 1920);
        return side;
    }

    /** What the chat screen does when it opens on the peer. */
    private static void openChat(Side side, String id, String peerId) {
        side.enterRoom(peerId);
        side.setVideoViewVisible(true);
        side.presence2.start(id, peerId);
    }

    /** What the chat screen does when it closes. */
    private static void closeChat(Side side, String id, String peerId) {
        side.leaveRoom(id, peerId);
        side.setVideoViewVisible(false);
        side.presence2.resetSession(peerId, null);
    }

    /** Whether the side sends its presence while the main looper runs on 10 s (PresenceManager's window). */
    private static boolean sendsPresenceWithin10s(Side side) {
        side.sent.clear();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        return side.sent.contains(Chat.PBChatEnvelope.EnvelopeType.PRESENCE);
    }

    /** The state the side's call client reports, as the chat screen's debug view asks for it. */
    private static PeerState peerState(Side side) throws InterruptedException {
        BlockingQueue<PeerState> states = new LinkedBlockingQueue<>();
        side.addStateListener(states::add);
        PeerState state = null;
        for (int i = 0; i < 500 && state == null; i++) {
            ShadowLooper.idleMainLooper();
            state = states.poll(20, TimeUnit.MILLISECONDS);
        }
        return state;
    }

    private static void awaitState(Side side, ConnectionState state) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (side.callStateMachine.getState() != state && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(state, side.callStateMachine.getState());
    }

    /** The release build's analytics ids, numeric test ones here, as the start command gives them. */
    @BeforeClass
    public static void analyticsIds() {
        AppConfig.config.put("ANALYTICS_ACCOUNT_ID", "1000");
        AppConfig.config.put("ANALYTICS_SERVICE_ID", "2000");
    }

    @Before
    public void setUp() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        RtcClient.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void callConnectsStaysHeardAndEndsWithThePeerLeaving() throws Exception {
        Side alice = side("alice", "bob");
        Side bob = side("bob", "alice");
        alice.peer = bob;
        bob.peer = alice;
        openChat(alice, "alice", "bob");
        openChat(bob, "bob", "alice");

        awaitState(alice, ConnectionState.CONNECTED);
        awaitState(bob, ConnectionState.CONNECTED);
        assertTrue(alice.sent.contains(Chat.PBChatEnvelope.EnvelopeType.WEBRTC));
        assertTrue(bob.sent.contains(Chat.PBChatEnvelope.EnvelopeType.WEBRTC));

        // Each side keeps telling the other it is there, so neither drops the call.
        assertTrue(sendsPresenceWithin10s(alice));
        assertTrue(sendsPresenceWithin10s(bob));

        // Bob closes the chat: alice's client leaves the call too, and bob goes quiet.
        closeChat(bob, "bob", "alice");
        awaitState(alice, ConnectionState.LEFT_THE_ROOM);
        PeerState state = peerState(alice);
        assertFalse(state.inRoom);
        assertNotEquals(PeerConnection.IceConnectionState.CONNECTED, state.iceConnectionState);
        assertFalse(sendsPresenceWithin10s(bob));
        closeChat(alice, "alice", "bob");
        ShadowLooper.idleMainLooper();
    }
}
