/*
 * Tests the client's handshake and frame reading against a fake server thread that serves one
 * connection. The server reads the request head, answers a proxy CONNECT with 200 if one comes
 * first, replies 101 with header names spelled as each test chooses, and then writes raw frames.
 * Every request line the server reads is logged in the shared requests buffer, which the proxy
 * test checks after reading.
 */
package com.yahoo.arrow.network;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A server on 127.0.0.1 that answers the upgrade (after a proxy's CONNECT, if one comes first) and then sends frames. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketTest {
  /**
   * The server thread fills this buffer and the test thread reads it after a message arrives;
   * JUnit makes a new instance for each test, so it starts empty every time.
   */
  private final StringBuilder requests = new StringBuilder();

  /**
   * Reads one request head up to its empty line and appends each line, minus CR and plus a
   * newline, to into; returns the Sec-WebSocket-Key value, or null when the head has none.
   */
  private static String readHead(InputStream in, StringBuilder into) throws IOException {
    String key = null;
    StringBuilder line = new StringBuilder();
    for (int c; (c = in.read()) != -1; ) {
      if (c != '\n') { if (c != '\r') line.append((char) c); continue; }
      if (line.length() == 0) break;
      into.append(line).append('\n');
      if (line.toString().startsWith("Sec-WebSocket-Key:")) key = line.substring(18).trim();
      line.setLength(0);
    }
    return key;
  }

  /** Serves one connection on the server socket; returns the socket connected to it. */
  private WebSocket connect(ServerSocket server, URL url, String upgrade, String accept, byte[] frames) throws Exception {
    new Thread(() -> {
      try (Socket s = server.accept()) {
        InputStream in = s.getInputStream();
        OutputStream out = s.getOutputStream();
        String key = readHead(in, requests);
        // A proxied client sends CONNECT first; after the 200 the same socket carries the
        // tunnelled upgrade request, so a second head is read to get the key.
        if (requests.toString().startsWith("CONNECT ")) {
          out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
          out.flush();
          key = readHead(in, requests);
        }
        String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
            .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        // upgrade and accept are header names passed in by each test, so tests can vary their
        // case.
        out.write(("HTTP/1.1 101 Switching Protocols\r\n" + upgrade + ": websocket\r\nConnection: Upgrade\r\n"
            + accept + ": " + hash + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(frames);
        out.flush();
        in.read();
      } catch (Exception e) {
        // Runnable cannot throw checked exceptions, and a failure here ends only the server
        // thread.
        throw new RuntimeException(e);
      }
    }).start();
    return WebSocket.connect(url, null);
  }

  private static URL local(ServerSocket server) throws Exception {
    return new URL("http://127.0.0.1:" + server.getLocalPort() + "/chat");
  }

  private static ServerSocket server() throws Exception {
    // Port 0 lets the system pick a free port, and backlog 1 on a loopback-only socket serves the
    // single local client.
    return new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
  }

  @Test
  public void lowerCaseHandshakeHeadersAreAccepted() throws Exception {
    try (ServerSocket server = server()) {
      WebSocket socket = connect(server, local(server), "upgrade", "sec-websocket-accept",
          new byte[] {(byte) 0x81, 2, 'h', 'i'});
      try {
        assertEquals("hi", ((TextMessage) socket.readMessage()).text);
      } finally {
        socket.close();
      }
    }
  }

  @Test
  public void pingBetweenFragmentsKeepsTheMessage() throws Exception {
    try (ServerSocket server = server()) {
      WebSocket socket = connect(server, local(server), "Upgrade", "Sec-WebSocket-Accept",
          new byte[] {0x01, 3, 'h', 'e', 'l', (byte) 0x89, 1, 'p', (byte) 0x80, 2, 'l', 'o'});
      try {
        // The ping's payload comes back first as a TextFrame, and the fragmented text is still
        // joined into "hello" after it.
        assertEquals("p", ((TextFrame) socket.readMessage()).text);
        assertEquals("hello", ((TextMessage) socket.readMessage()).text);
      } finally {
        socket.close();
      }
    }
  }

  @Test
  public void connectsThroughTheSystemProxy() throws Exception {
    ProxySelector system = ProxySelector.getDefault();
    try (ServerSocket proxy = server()) {
      // Every URI maps to an HTTP proxy at the fake server, so the client must tunnel through it.
      ProxySelector.setDefault(new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
          return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", proxy.getLocalPort())));
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        }
      });
      // The target host appears only in the CONNECT line; the TCP connection goes to the proxy
      // socket.
      WebSocket socket = connect(proxy, new URL("http://chat.example:8080/chat"), "Upgrade", "Sec-WebSocket-Accept",
          new byte[] {(byte) 0x81, 2, 'h', 'i'});
      try {
        assertEquals("hi", ((TextMessage) socket.readMessage()).text);
        assertEquals("CONNECT chat.example:8080 HTTP/1.1", requests.toString().split("\n")[0]);
      } finally {
        socket.close();
      }
    } finally {
      // Restores the process-wide default even when the test fails, so later tests connect
      // directly.
      ProxySelector.setDefault(system);
    }
  }
}
