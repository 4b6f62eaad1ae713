package com.yahoo.arrow.network;

import static com.yahoo.arrow.BackendTests.api;
import static com.yahoo.arrow.BackendTests.settings;
import static com.yahoo.arrow.BackendTests.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.protobuf.ByteString;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.TestMainApplication;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.di.AppComponent;
import com.yahoo.arrow.network.api.RelationshipAction;
import com.yahoo.arrow.network.pb.Chat;
import com.yahoo.arrow.network.pb.Common;
import com.yahoo.arrow.standin.BackendServer;

import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A signed-in user, alice, as the app starts her on the backend stand-in, with her friend bob on a
 * bare chat socket. Its own sandbox: the logged-in state that the chat manager follows is static, so
 * a manager of another test would follow this test's sign-in and sign-out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.yahoo.arrow.standin")
public class ChatSessionTest {
    private static BackendServer backend;
    private static String alice;
    private static String bob;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        alice = signUp(backend, "Y=alice", "alice");
        bob = signUp(backend, "Y=bob", "bob");
        api(backend, "Y=alice").updateRelationship(bob, RelationshipAction.ADD, null).toBlocking().single();
        api(backend, "Y=bob").updateRelationship(alice, RelationshipAction.ACCEPT, null).toBlocking().single();
        TestMainApplication.beforeStart = settings(backend, "cookie", "Y=alice", "id", alice, "username", "alice");
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        TestMainApplication.beforeStart = null;
        backend.stop();
    }

    /** Runs the app's main looper until the condition holds, for at most ten seconds. */
    private static boolean await(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return condition.call();
    }

    /** Whether bob's socket got a text from the sender, alone or in a batch of held texts. */
    private static boolean received(ChatBackendTest.Client peer, String sender, String body) {
        return peer.received.stream().anyMatch(e -> e.getUserID().equals(sender) && e.toString().contains(body)
                || e.getMessageBatch().getEnvelopesList().stream().anyMatch(m -> m.toString().contains(body)));
    }

    @Test
    public void textsGoBothWaysAreResentAndA401SignsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppComponent component = MainApplication.getAppComponent(app);
        final WebRtcChatManager chat = component.getSocketClient();
        final DbCache cache = component.getTaskUtility();
        // The contacts call at sign-in lands in ContactsCallback, which fills the cache.
        assertTrue(await(() -> cache.hasContact(bob)));

        ChatBackendTest.Client peer = new ChatBackendTest.Client();
        WebSocketConfig config = new WebSocketConfig();
        config.url = new URL("http://127.0.0.1:" + backend.getPort() + "/chat");
        config.headers = Collections.singletonMap("Cookie", "Y=bob");
        WebSocketManager bobSocket = new WebSocketManager(app, config, peer);
        try {
            // Alice's socket, opened by the logged-in state (once open, the app fetches its TURN config),
            // carries her text to bob; its ACK ends the retries.
            assertTrue(await(() -> component.getServerConfig().getTurnConfig() != null && peer.connected.getCount() == 0));
            chat.sendText(alice, bob, 7, "hello bob", 1);
            assertTrue(await(() -> received(peer, alice, "hello bob")));
            assertTrue(await(chat.retryables::isEmpty));

            // Bob's text reaches alice's ChatNetworkManager, which stores it and ACKs it.
            Chat.PBChatEnvelope text = Chat.PBChatEnvelope.newBuilder().setUserID(bob).setRecipientUserID(alice)
                    .setType(Chat.PBChatEnvelope.EnvelopeType.MESSAGE_NEW)
                    .setMessageNew(Chat.PBChatMessageNew.newBuilder().setType(Chat.PBChatMessageNew.MessageType.TEXT)
                            .setText(Chat.PBChatMessageText.newBuilder().setBody("hi alice")).setTimestamp(8).setMessageID(1))
                    .setQos(Common.PBQualityOfService.newBuilder().setLevel(Common.PBQualityOfService.Level.EXACTLY_ONCE)
                            .setUuid(ByteString.copyFromUtf8("uuid-b1")))
                    .build();
            bobSocket.sendBytes(text.toByteArray(), null);
            assertTrue(await(() -> cache.getMessages(DbCache.identity(bob)).size() == 1));
            assertEquals("hi alice", cache.getMessages(DbCache.identity(bob)).get(0).getId());

            // A text sent while the backend is down (the app paused till it is back with its accounts) is
            // resent once two seconds have passed.
            int port = backend.getPort();
            backend.stop();
            assertTrue(await(() -> !chat.connectivityOverlay.isConnected()));
            chat.pause();
            chat.sendText(alice, bob, 9, "still there?", 2);
            backend = new BackendServer(port);
            assertEquals(alice, signUp(backend, "Y=alice", "alice"));
            assertEquals(bob, signUp(backend, "Y=bob", "bob"));
            chat.resume();
            assertTrue(await(() -> chat.connectivityOverlay.isConnected()));
            peer.received.clear();
            ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
            assertTrue(await(() -> received(peer, alice, "still there?")));
            assertTrue(await(chat.retryables::isEmpty));
        } finally {
            bobSocket.close();
        }

        // A cookie the backend does not know: the socket gets 401 and the app goes back to sign-in.
        chat.disconnect();
        component.getServerConfig().setCookie("Y=stale");
        chat.connect();
        assertTrue(await(() -> !component.getServerConfig().isLoggedIn()));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                next.getComponent());
    }
}
