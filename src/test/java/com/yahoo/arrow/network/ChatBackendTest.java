/*
 * Runs the app's REST client and chat socket against a fresh BackendServer per test. signUp
 * registers a user under a cookie, open builds a WebSocketManager whose Cookie header selects that
 * account, and Client collects each socket's envelopes. Chat tests send a protobuf envelope from
 * one socket, then read the ACK and the delivered copy from the two clients' queues. REST tests
 * check JSON bodies or the ApiError a failed call yields. Every wait is bounded at ten seconds, so
 * a silent server fails the test rather than hanging it.
 */
package com.yahoo.arrow.network;

import static com.yahoo.arrow.BackendTests.api;
import static com.yahoo.arrow.BackendTests.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.yahoo.arrow.ApiError;
import com.yahoo.arrow.network.api.JsonResponses;
import com.yahoo.arrow.network.api.RelationshipAction;
import com.yahoo.arrow.network.pb.Chat;
import com.yahoo.arrow.network.pb.Common;
import com.yahoo.arrow.standin.BackendServer;

import java.net.URL;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Subscriber;

/** The app's REST client and chat socket against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ChatBackendTest {
  /**
   * Replaced before each test and stopped after it, so no accounts or sockets carry over between
   * tests.
   */
  private BackendServer server;

  @Before
  public void startServer() throws Exception {
    // Port 0 lets the server take a free port; URLs read it back through getPort.
    server = new BackendServer(0);
  }

  @After
  public void stopServer() throws Exception {
    server.stop();
  }

  /**
   * Shared with ChatScreenTest and ChatSessionTest; callbacks run off the test thread, so results
   * go into holders the test thread can wait on.
   */
  static final class Client extends WebSocketListener {
    /**
     * Holds at most 16 envelopes; add throws once it is full.
     */
    final BlockingQueue<Chat.PBChatEnvelope> received = new ArrayBlockingQueue<>(16);
    final CountDownLatch connected = new CountDownLatch(1);
    /**
     * Stays 0 until a failed connection reports its status, which separates not yet from refused;
     * volatile so the polling thread sees the write.
     */
    volatile int failedStatus;

    @Override
    public void onMessage(WebSocketManager manager, WebSocketFrame frame) {
      if (frame instanceof BinaryMessage) {
        try {
          received.add(Chat.PBChatEnvelope.parseFrom(((BinaryMessage) frame).data));
        } catch (Exception e) {
          // An unparsable binary frame surfaces as an AssertionError on the callback thread
          // instead of being dropped.
          throw new AssertionError(e);
        }
      }
    }

    @Override
    public void onConnectionChanged(WebSocketManager manager, boolean ok, int statusCode, String reason) {
      if (ok) connected.countDown(); else failedStatus = statusCode;
    }
  }

  private WebSocketManager open(String cookie, Client client) throws Exception {
    WebSocketConfig config = new WebSocketConfig();
    config.url = new URL("http://127.0.0.1:" + server.getPort() + "/chat");
    // The same cookie string given to signUp, which ties the socket to that account.
    config.headers = Collections.singletonMap("Cookie", cookie);
    return new WebSocketManager(RuntimeEnvironment.getApplication(), config, client);
  }

  @Test
  public void sentTextIsAckedAndReachesTheRecipient() throws Exception {
    String alice = signUp(server, "Y=alice", "alice");
    String bob = signUp(server, "Y=bob", "bob");
    Client a = new Client();
    Client b = new Client();
    WebSocketManager sa = open("Y=alice", a);
    WebSocketManager sb = open("Y=bob", b);
    try {
      assertTrue(a.connected.await(10, TimeUnit.SECONDS));
      assertTrue(b.connected.await(10, TimeUnit.SECONDS));
      Chat.PBChatEnvelope text = Chat.PBChatEnvelope.newBuilder().setUserID(alice).setRecipientUserID(bob)
          .setType(Chat.PBChatEnvelope.EnvelopeType.MESSAGE_NEW)
          .setMessageNew(Chat.PBChatMessageNew.newBuilder().setType(Chat.PBChatMessageNew.MessageType.TEXT)
              .setText(Chat.PBChatMessageText.newBuilder().setBody("hello bob")).setTimestamp(1).setMessageID(1))
          .setQos(Common.PBQualityOfService.newBuilder().setLevel(Common.PBQualityOfService.Level.EXACTLY_ONCE)
              .setUuid(ByteString.copyFromUtf8("uuid-1")))
          .build();
      // The one-element array lets the lambda hand back its result; countDown before await orders
      // the write before the read.
      final boolean[] sent = new boolean[1];
      CountDownLatch written = new CountDownLatch(1);
      sa.sendBytes(text.toByteArray(), result -> { sent[0] = result; written.countDown(); });
      assertTrue(written.await(10, TimeUnit.SECONDS));
      assertTrue(sent[0]);

      // The ACK returns on the sender's socket and echoes the QoS uuid of the text it answers.
      Chat.PBChatEnvelope ack = a.received.poll(10, TimeUnit.SECONDS);
      assertNotNull(ack);
      assertEquals(Chat.PBChatEnvelope.EnvelopeType.ACK, ack.getType());
      assertEquals("uuid-1", ack.getAck().getUuid().toStringUtf8());

      Chat.PBChatEnvelope got = b.received.poll(10, TimeUnit.SECONDS);
      assertNotNull(got);
      assertEquals("hello bob", got.getMessageNew().getText().getBody());
      assertEquals(alice, got.getUserID());
    } finally {
      sa.close();
      sb.close();
    }
  }

  @Test
  public void reconnectBackoffStartsAtOneSecondAndIsCapped() throws Exception {
    WebSocketManager s = open("Y=nobody", new Client());
    try {
      // Seeded with 7 on each call so results repeat: attempt 0 must fall in 1000..2499 ms, and
      // attempts 2 and 4 must give exactly 2000 and 6000 ms.
      long first = s.computeBackoffDelay(0, new java.util.Random(7));
      assertTrue(first >= 1000 && first < 1000 + 1500);
      assertEquals(2000, s.computeBackoffDelay(2, new java.util.Random(7)));
      assertEquals(6000, s.computeBackoffDelay(4, new java.util.Random(7)));
    } finally {
      s.close();
    }
  }

  @Test
  public void socketWithoutAnAccountIsRefusedWith401() throws Exception {
    Client c = new Client();
    WebSocketManager s = open("Y=nobody", c);
    try {
      // The refusal arrives asynchronously, so the status is polled every 20 ms; if none comes, it
      // stays 0 and the assertion fails.
      long until = System.currentTimeMillis() + 10000;
      while (c.failedStatus == 0 && System.currentTimeMillis() < until) Thread.sleep(20);
      assertEquals(401, c.failedStatus);
    } finally {
      s.close();
    }
  }

  @Test
  public void contactsCallLandsInItsSubscriber() throws Exception {
    signUp(server, "Y=alice", "alice");
    String bob = signUp(server, "Y=bob", "bob");
    // Alice's signUp result is discarded above, so her id is read from the auth status's user
    // object.
    String alice = JsonResponses.getObject(api(server, "Y=alice").getAuthStatus().toBlocking().single(), "user")
        .get("id").getAsString();
    // Adding bob marks him invited from alice's side and gives him one pending invite.
    JsonObject asked = api(server, "Y=alice").updateRelationship(bob, RelationshipAction.ADD, null).toBlocking().single();
    assertEquals("invited", asked.getAsJsonObject("data").get("inverseRelationship").getAsString());
    assertEquals(1, JsonResponses.getArray(api(server, "Y=bob").getInvites().toBlocking().single(), "users").size());
    // The nickname given on accept is what bob's contacts list shows for alice below.
    api(server, "Y=bob").updateRelationship(alice, RelationshipAction.ACCEPT, "Al").toBlocking().single();

    final JsonObject[] reply = new JsonObject[1];
    final Throwable[] failure = new Throwable[1];
    CountDownLatch done = new CountDownLatch(1);
    // Subscribed directly rather than blocking, so the reply must reach the Subscriber; onNext and
    // onError both release the latch.
    api(server, "Y=bob").getContacts().subscribe(new Subscriber<JsonObject>() {
      @Override public void onCompleted() { }
      @Override public void onError(Throwable e) { failure[0] = e; done.countDown(); }
      @Override public void onNext(JsonObject o) { reply[0] = o; done.countDown(); }
    });
    assertTrue(done.await(10, TimeUnit.SECONDS));
    assertTrue(JsonResponses.isSuccess(reply[0]));
    JsonArray users = JsonResponses.getArray(reply[0], "users");
    assertEquals(1, users.size());
    assertEquals("alice", users.get(0).getAsJsonObject().getAsJsonObject("user").get("username").getAsString());
    assertEquals("Al", users.get(0).getAsJsonObject().get("nickname").getAsString());
  }

  @Test
  public void restErrorsCarryMetaCodeAndType() {
    signUp(server, "Y=alice", "alice");
    Throwable error = null;
    try {
      // The username alice is taken, so signing it up again fails with 400 and type unavailable.
      api(server, "Y=bob").signUp("alice").toBlocking().single();
    } catch (Throwable t) {
      error = t;
    }
    ApiError apiError = ApiError.fromThrowable(error);
    assertNotNull(apiError);
    assertTrue(apiError.matchesCodeAndType(400, "unavailable"));
    try {
      // An empty cookie names no account, which the backend answers with 401.
      api(server, "").getContacts().toBlocking().single();
    } catch (Throwable t) {
      error = t;
    }
    assertTrue(ApiError.fromThrowable(error).matchesCode(401));
  }
}
