/*
 * Runs a one-connection fake WebSocket server on a background thread. The server reads the
 * client's upgrade request, answers 101 with the deflate-frame extension, and writes two binary
 * frames, one plain and one raw-deflated with RSV1 set. The test thread connects and reads both
 * messages in order, expecting each to match its source bytes.
 */
package com.yahoo.arrow.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.Deflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With x-webkit-deflate-frame agreed, only frames flagged RSV1 are inflated; plain frames pass as they are. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketDeflateTest {
  @Test
  public void plainAndCompressedFramesBothRead() throws Exception {
    // Both payloads stay under 126 bytes, so each frame's length fits in the single length byte
    // written below.
    byte[] plain = "plain text".getBytes(StandardCharsets.UTF_8);
    byte[] packed = "packed text".getBytes(StandardCharsets.UTF_8);
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
      Thread peer = new Thread(() -> {
        try (Socket s = server.accept()) {
          InputStream in = s.getInputStream();
          String key = null;
          StringBuilder line = new StringBuilder();
          // Reads the request head byte by byte, dropping CR, until the empty line; only the key
          // header is kept, taking its value after the 18-character "Sec-WebSocket-Key:" prefix.
          for (int c; (c = in.read()) != -1; ) {
            if (c != '\n') { if (c != '\r') line.append((char) c); continue; }
            if (line.length() == 0) break;
            if (line.toString().startsWith("Sec-WebSocket-Key:")) key = line.substring(18).trim();
            line.setLength(0);
          }
          // The accept value follows the WebSocket standard: Base64 of the SHA-1 of the key with
          // the standard's fixed GUID appended.
          String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
              .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
          OutputStream out = s.getOutputStream();
          out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
              + "Sec-WebSocket-Accept: " + accept + "\r\nSec-WebSocket-Extensions: x-webkit-deflate-frame\r\n\r\n")
              .getBytes(StandardCharsets.ISO_8859_1));
          // 0x82 is FIN plus the binary opcode, and the second byte has its mask bit clear because
          // server frames are unmasked.
          out.write(new byte[] {(byte) 0x82, (byte) plain.length});
          out.write(plain);
          // nowrap set to true yields raw deflate output with no zlib header or checksum.
          Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
          deflater.setInput(packed);
          byte[] buf = new byte[256];
          int n = deflater.deflate(buf, 0, buf.length, Deflater.SYNC_FLUSH);
          // A sync flush ends with the empty stored block 00 00 FF FF, and the frame body leaves
          // those four bytes out.
          byte[] body = Arrays.copyOf(buf, n - 4);
          // 0xC2 is 0x82 with RSV1 added, which flags this frame as compressed.
          out.write(new byte[] {(byte) 0xC2, (byte) body.length});
          out.write(body);
          out.flush();
          // Blocks until the client sends or closes, so the server end stays open while the client
          // reads the frames.
          in.read();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
      peer.start();
      WebSocket socket = WebSocket.connect(new URL("http://127.0.0.1:" + server.getLocalPort() + "/chat"), null);
      try {
        assertArrayEquals(plain, ((BinaryMessage) socket.readMessage()).data);
        assertArrayEquals(packed, ((BinaryMessage) socket.readMessage()).data);
      } finally {
        socket.close();
      }
    }
  }
}
