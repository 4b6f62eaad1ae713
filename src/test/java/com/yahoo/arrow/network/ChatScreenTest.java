/*
 * Drives alice's ChatFragment, opened on bob in a bare Activity, while bob is a plain
 * WebSocketManager whose ChatBackendTest.Client queues what reaches him. One BackendServer serves
 * the class: startBackend signs both up, makes them friends and gives the app alice's settings
 * before it starts. Work the app posts to the main looper runs only when the test idles it, so
 * await and next idle it while waiting. The single test checks the send button, delivery and
 * retries, receipts, incoming texts and the status bar, each step relying on the state the one
 * before left.
 */
package com.yahoo.arrow.network;

import static com.yahoo.arrow.BackendTests.api;
import static com.yahoo.arrow.BackendTests.settings;
import static com.yahoo.arrow.BackendTests.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.yahoo.arrow.CallStateMachine;
import com.yahoo.arrow.ChatMessageAdapter;
import com.yahoo.arrow.ConnectionState;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.TestMainApplication;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friend.FriendSummary;
import com.yahoo.arrow.homegrid.ChatFragment;
import com.yahoo.arrow.network.api.RelationshipAction;
import com.yahoo.arrow.network.pb.Chat;
import com.yahoo.arrow.network.pb.Common;
import com.yahoo.arrow.standin.BackendServer;

import java.net.URL;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chat screen (homegrid.ChatFragment) of a signed-in user, alice, with her friend bob, both on
 * the backend stand-in; bob is a bare chat socket. Its own sandbox (a package of its own to
 * instrument), as the signed-in state the app follows is static.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.yahoo.arrow.network.chatscreen")
public class ChatScreenTest {
    /**
     * Set once in startBackend and shared by the class's only test.
     */
    private static BackendServer backend;
    private static String alice;
    private static String bob;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        alice = signUp(backend, "Y=alice", "alice");
        bob = signUp(backend, "Y=bob", "bob");
        // Add then accept makes each the other's contact before the app starts.
        api(backend, "Y=alice").updateRelationship(bob, RelationshipAction.ADD, null).toBlocking().single();
        api(backend, "Y=bob").updateRelationship(alice, RelationshipAction.ACCEPT, null).toBlocking().single();
        // Must be set before the app starts, so it comes up signed in as alice with her cookie, id
        // and username.
        TestMainApplication.beforeStart = settings(backend, "cookie", "Y=alice", "id", alice, "username", "alice");
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        // Cleared so apps started later in this JVM do not sign in as alice.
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
        // Re-evaluated so a condition that turns true on the last pass still passes.
        return condition.call();
    }

    /** The next envelope on bob's socket that matches, skipping others, while the app runs. */
    private static Chat.PBChatEnvelope next(ChatBackendTest.Client peer, Predicate<Chat.PBChatEnvelope> wanted)
            throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < until) {
            // Idled each pass so the app keeps working while bob's queue is read.
            ShadowLooper.idleMainLooper();
            Chat.PBChatEnvelope envelope = peer.received.poll(50, TimeUnit.MILLISECONDS);
            // Non-matching envelopes are removed and lost to later calls; null means none matched
            // within ten seconds.
            if (envelope != null && wanted.test(envelope)) {
                return envelope;
            }
        }
        return null;
    }

    private static Chat.PBChatMessageNew.Builder bobText(String body, int id) {
        // The id serves as both timestamp and message id, so bobText("four", 2) has message id 2.
        return Chat.PBChatMessageNew.newBuilder().setType(Chat.PBChatMessageNew.MessageType.TEXT)
                .setText(Chat.PBChatMessageText.newBuilder().setBody(body)).setTimestamp(id).setMessageID(id);
    }

    /**
     * The caller gives each envelope its own QoS uuid.
     */
    private static Chat.PBChatEnvelope fromBob(Chat.PBChatMessageNew.Builder message, String uuid) {
        return Chat.PBChatEnvelope.newBuilder().setUserID(bob).setRecipientUserID(alice)
                .setType(Chat.PBChatEnvelope.EnvelopeType.MESSAGE_NEW).setMessageNew(message)
                .setQos(Common.PBQualityOfService.newBuilder().setLevel(Common.PBQualityOfService.Level.EXACTLY_ONCE)
                        .setUuid(ByteString.copyFromUtf8(uuid)))
                .build();
    }

    @Test
    public void chatsWithAFriendOverTheBackend() throws Exception {
        ChatBackendTest.Client peer = new ChatBackendTest.Client();
        WebSocketConfig config = new WebSocketConfig();
        config.url = new URL("http://127.0.0.1:" + backend.getPort() + "/chat");
        config.headers = Collections.singletonMap("Cookie", "Y=bob");
        WebSocketManager bobSocket = new WebSocketManager(RuntimeEnvironment.getApplication(), config, peer);
        try {
            // Bob's socket must be up before alice acts, since the presence and texts below are
            // read from its queue.
            assertTrue(peer.connected.await(10, TimeUnit.SECONDS));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            activity.getFragmentManager().beginTransaction()
                    .add(android.R.id.content, ChatFragment.newInstance(bob, true)).commitNow();
            ShadowLooper.idleMainLooper();
            // The root view is taken so lookups cover the whole screen.
            View screen = activity.findViewById(R.id.chatRecycler).getRootView();
            EditText input = (EditText) screen.findViewById(R.id.chat_input);
            View send = screen.findViewById(R.id.button_send);
            RecyclerView list = (RecyclerView) screen.findViewById(R.id.chatRecycler);

            // Blank text cannot be sent.
            assertFalse(send.isEnabled());
            // Whitespace-only text counts as blank.
            input.setText("   ");
            assertFalse(send.isEnabled());

            // Non-blank text both enables the button and sends bob a TYPING presence.
            input.setText("one");
            Chat.PBChatEnvelope typing = next(peer, e -> e.getType() == Chat.PBChatEnvelope.EnvelopeType.PRESENCE
                    && e.getPresence().getType() == Chat.PBChatPresence.PresenceType.TYPING);
            assertNotNull(typing);
            assertEquals(alice, typing.getUserID());
            assertTrue(send.isEnabled());
            send.performClick();
            input.setText("two");
            send.performClick();
            assertFalse(send.isEnabled());

            // Shown at once and stored; bob gets both in order, and their ACKs end the retries.
            final ChatMessageAdapter shown = (ChatMessageAdapter) list.getAdapter();
            // The adapter lists newest first, so index 0 is "two"; getId yields the body here.
            assertTrue(await(() -> shown.getItemCount() == 2));
            assertEquals("two", shown.getMessage(0).getId());
            assertEquals("one", shown.getMessage(1).getId());
            DbCache cache = MainApplication.getAppComponent(activity).getTaskUtility();
            assertEquals(2, cache.getMessages(bob).size());
            Predicate<Chat.PBChatEnvelope> text = e -> e.getType() == Chat.PBChatEnvelope.EnvelopeType.MESSAGE_NEW;
            Chat.PBChatEnvelope first = next(peer, text);
            Chat.PBChatEnvelope second = next(peer, text);
            assertEquals("one", first.getMessageNew().getText().getBody());
            assertEquals("two", second.getMessageNew().getText().getBody());
            // Consecutive sends get consecutive message ids; bob's receipt below reads up to the
            // second.
            assertEquals(first.getMessageNew().getMessageID() + 1, second.getMessageNew().getMessageID());
            WebRtcChatManager chat = MainApplication.getAppComponent(activity).getSocketClient();
            // A sent text stays in retryables until its ACK arrives, so empty means both were
            // acknowledged.
            assertTrue(await(chat.retryables::isEmpty));

            // Bob's receipt marks alice's texts read; his texts show in order, and her receipt answers.
            bobSocket.sendBytes(fromBob(Chat.PBChatMessageNew.newBuilder().setType(Chat.PBChatMessageNew.MessageType.RECEIPT)
                    .setReceipt(Chat.PBChatMessageReceipt.newBuilder().setReadMessageID(second.getMessageNew().getMessageID())),
                    "r1").toByteArray(), null);
            // Bob's texts carry message ids 1 and 2 with distinct uuids; no callback, since
            // nothing waits on the write.
            bobSocket.sendBytes(fromBob(bobText("three", 1), "t1").toByteArray(), null);
            bobSocket.sendBytes(fromBob(bobText("four", 2), "t2").toByteArray(), null);
            // readMessageID 2 is the id of bob's "four", the later of his two texts.
            Chat.PBChatEnvelope receipt = next(peer, e -> e.getType() == Chat.PBChatEnvelope.EnvelopeType.MESSAGE_NEW
                    && e.getMessageNew().getType() == Chat.PBChatMessageNew.MessageType.RECEIPT
                    && e.getMessageNew().getReceipt().getReadMessageID() == 2);
            assertNotNull(receipt);
            assertEquals(bob, receipt.getRecipientUserID());
            // Counted after next returns, since next idled the looper while alice handled bob's
            // texts.
            assertEquals(4, shown.getItemCount());
            assertEquals("four", shown.getMessage(0).getId());
            assertEquals("three", shown.getMessage(1).getId());
            // Alice's two by bob's receipt, bob's two as she has seen them.
            for (FriendSummary message : cache.getMessages(bob)) {
                // The message id is the failure message, naming any text left unflagged.
                assertTrue(message.getId(), message.isFlagged());
            }

            // The status bar follows the call state.
            CallStateMachine calls = MainApplication.getAppComponent(activity).callStateMachineInitializer();
            final TextView status = (TextView) screen.findViewById(R.id.tvUserNameStatus);
            final String problem = activity.getString(R.string.call_status_problem_connecting);
            // PROBLEM_CONNECTING must show the bar with the problem text; CONNECTED hides it
            // again.
            calls.setState(ConnectionState.PROBLEM_CONNECTING);
            assertTrue(await(() -> status.getVisibility() == View.VISIBLE && problem.equals(status.getText().toString())));
            calls.setState(ConnectionState.CONNECTED);
            assertTrue(await(() -> status.getVisibility() == View.GONE));
        } finally {
            bobSocket.close();
            // Signing out closes alice's socket, which would otherwise keep trying the stopped server.
            MainApplication.getAppComponent(RuntimeEnvironment.getApplication()).getServerConfig().clearSession();
            // Idling runs the sign-out's posted work before stopBackend stops the server.
            ShadowLooper.idleMainLooper();
        }
    }
}
