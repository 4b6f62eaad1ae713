package com.yahoo.arrow.network;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.LongBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicLineParser;

/**
 * This class holds a single WebSocket (RFC-6455) client connection.
 * <p>
 * Please note: this implementation always masks the frames it sends and rejects masked frames from the server.
 */
public class WebSocket
{
  /** Web socket SHA-1 salt, defined in RFC-6455 */
  private static final String WEBSOCKET_HASH_SALT = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

  /** Recognized web socket opcodes */
  private static final List<Integer> KNOWN_OPCODES = Arrays.asList(0, 1, 2, 8, 9, 10);

  /** Web socket continuation and data opcodes */
  private static final List<Integer> DATA_OPCODES = Arrays.asList(0, 1, 2);

  /** Version used for WebSocket requests. */
  private static final String VERSION = "13";

  /** URL used for this web socket */
  private final URL url;

  /** If non-null, this is the active WebSocket proxy */
  private final Proxy proxy;

  /** Server web socket */
  private final Socket socket;

  /** Server's opened output stream */
  private final OutputStream output;

  /** Server's opened input stream */
  private final BufferedInputStream input;

  /** Whether or not to enable compressed frame handling */
  private final boolean deflateEnabled;

  /** Inflater used for compressed web socket frames or null */
  private Inflater inflater;

  /** Decompress buffer used for inflated web socket frames or null */
  private byte[] inflateBuffer;

  /** True if this socket is closed */
  private boolean closed;

  /** Message whose continuation frames are still to come when a control frame came between them, or null */
  private WebSocketFrame pendingMessage;

  /**
   * Construct but do not connect a new WebSocket
   */
  private WebSocket(URL url, Proxy proxy, Socket socket, BufferedInputStream input, OutputStream output, boolean deflateEnabled)
  {
    this.url = url;
    this.proxy = proxy;
    this.socket = socket;
    this.input = input;
    this.output = output;
    this.deflateEnabled = deflateEnabled;
  }

  /**
   * Open a WebSocket connection to the given URL.
   * 
   * @param url the URL to connect to
   * @param headers the headers to send to server with WebSocket upgrade message
   * @return a new, connected WebSocket socket
   * 
   * @throws HttpConnectException the server did not correctly respond to the HTTP upgrade request
   * @throws HandshakeException the WebSocket handshake was invalid
   * @throws UnsupportedProxyException the system proxy for the URL is not supported
   * @throws IOException fatal I/O error
   */
  public static WebSocket connect(URL url, Map<String, String> headers)
      throws HttpConnectException, HandshakeException, UnsupportedProxyException, IOException
  {
    try
    {
      OutputStream osock = null;
      BufferedInputStream isock = null;
      Socket sock = null;

      if (url == null)
        throw new IllegalArgumentException("missing URL");

      boolean https = "https".equalsIgnoreCase(url.getProtocol());
      if (!("http".equalsIgnoreCase(url.getProtocol()) || https))
      {
        // Only http and https are currently supported
        throw new IllegalArgumentException("not an HTTP connection");
      }

      // Detect and use the appropriate proxy settings for the URL
      String host = url.getHost();
      final int targetPort = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
      int port = targetPort;
      Proxy proxy = selectProxy(url);
      if (proxy != null)
      {
        InetSocketAddress addr = (InetSocketAddress) proxy.address();
        host = addr.getHostName();
        port = addr.getPort();
      }

      // Open web socket to server based on protocol
      if (https && proxy == null)
        sock = SSLSocketFactory.getDefault().createSocket(host, port);
      else
        sock = new Socket(host, port);

      // Open socket streams
      try
      {
        isock = new BufferedInputStream(sock.getInputStream());
        osock = sock.getOutputStream();

        // If connecting through a HTTP proxy, establish a dedicated HTTP tunnel to the web socket server.
        if (proxy != null)
        {
          osock.write(toUtf8("CONNECT " + url.getHost() + ":" + targetPort + " HTTP/1.1\r\n"));
          osock.write(toUtf8("Host: " + url.getHost() + ":" + targetPort + "\r\n\r\n"));
          osock.flush();

          StatusLine tunnel = null;
          try
          {
            tunnel = BasicLineParser.parseStatusLine(readLine(isock), new BasicLineParser());
          }
          catch (ParseException e)
          {
            // Not a valid status line
          }
          if (tunnel == null || tunnel.getStatusCode() / 100 != 2)
            throw new HttpConnectException(url, tunnel != null ? tunnel.getStatusCode() : 0);

          // Skip the proxy's response headers
          while (!readLine(isock).isEmpty())
            continue;

          if (https)
          {
            sock = ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(sock, url.getHost(), targetPort, true);
            isock = new BufferedInputStream(sock.getInputStream());
            osock = sock.getOutputStream();
          }
        }

        // On https sockets, verify the certificate
        if (https)
        {
          HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
          SSLSession session = ((SSLSocket) sock).getSession();
          if (!hostnameVerifier.verify(url.getHost(), session))
            throw new SSLHandshakeException("Hostname mismatch: expected " + url.getHost() + " but found " + session.getPeerPrincipal());
        }
      }
      catch (Exception e)
      {
        closeQuietly(sock, isock, osock);
        throw e;
      }

      // Send WebSocket upgrade request
      try
      {
        byte[] uuid = uuidToBytes(UUID.randomUUID());
        String key = Base64.encodeToString(uuid, Base64.NO_WRAP);

        osock.write(toUtf8("GET " + (url.getFile().isEmpty() ? "/" : url.getFile()) + " HTTP/1.1\r\n"));

        osock.write(toUtf8("Host: " + url.getHost() + ":" + targetPort + "\r\n"));
        osock.write(toUtf8("Pragma: no-cache\r\n"));
        osock.write(toUtf8("Cache-Control: no-cache\r\n"));
        osock.write(toUtf8("Sec-WebSocket-Version: " + VERSION + "\r\n"));
        osock.write(toUtf8("Sec-WebSocket-Key: " + key + "\r\n"));
        osock.write(toUtf8("Sec-WebSocket-Extensions: x-webkit-deflate-frame\r\n"));
        osock.write(toUtf8("Connection: Upgrade\r\n"));
        osock.write(toUtf8("Upgrade: websocket\r\n"));

        if (headers != null)
        {
          for (Map.Entry<String, String> entry : headers.entrySet())
            osock.write(toUtf8(entry.getKey() + ": " + entry.getValue() + "\r\n"));
        }

        osock.write(toUtf8("\r\n"));

        // Read the server's HTTP web socket handshake response lines
        BasicLineParser parser = new BasicLineParser();

        // Parse first line as an HTTP status line
        StatusLine status = null;
        String wsok = null;

        String line = readLine(isock);
        if (line == null)
        {
          // Server returned nothing. Invalid HTTP.
          throw new HttpConnectException(url, 0);
        }

        try
        {
          status = BasicLineParser.parseStatusLine(line, parser);
        }
        catch (ParseException e)
        {
          // Not a valid status line
        }

        // Parse additional lines as HTTP headers
        Map<String, String> headerMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (;;)
        {
          line = readLine(isock);
          if (line.isEmpty())
            break;

          try
          {
            Header header = BasicLineParser.parseHeader(line, parser);
            if (header != null)
              headerMap.put(header.getName(), header.getValue());
          }
          catch (ParseException e)
          {
            continue;
          }
        }

        // Verify this is a valid HTTP web socket response
        if (status != null && status.getStatusCode() == 101)
        {
          if (!validateHandshake(headerMap, key))
            throw new HandshakeException(url);

          wsok = headerMap.get("Sec-WebSocket-Extensions");
        }
        else
        {
          // Not a valid HTTP websocket upgrade response
          throw new HttpConnectException(url, status != null ? status.getStatusCode() : 0);
        }

        // Determine what type of compression the server is asking for
        boolean deflateEnabled = false;
        if (wsok != null && wsok.equals("x-webkit-deflate-frame"))
          deflateEnabled = true;

        return new WebSocket(url, proxy, sock, isock, osock, deflateEnabled);
      }
      catch (Exception e)
      {
        // On other kinds of exceptions, close the socket
        closeQuietly(sock, isock, osock);
        throw e;
      }
    }
    catch (Throwable t)
    {
      // Exceptions are passed on to the caller unchanged
      throw WebSocket.<RuntimeException>sneakyThrow(t);
    }
  }

  /**
   * Reads the next frame from the server.
   * 
   * @param continuation true if the caller is expecting a continuation packet (opcode = 0)
   * @return the next frame from the server, or null if the socket is closed, the stream ended or the frame was invalid
   */
  private Frame readFrame(boolean continuation)
  {
    BufferedInputStream isock = null;

    // grab a reference to the input stream
    synchronized (this)
    {
      if (closed)
        return null;

      isock = this.input;
    }

    // Read and decode web socket frame header
    byte[] header = new byte[2];
    if (!readFully(isock, header, 2))
    {
      // End of stream
      close();
      return null;
    }

    boolean rsv1 = ((header[0] & 0x40) == 0x40);
    boolean rsv2 = ((header[0] & 0x20) == 0x20);
    boolean rsv3 = ((header[0] & 0x10) == 0x10);
    boolean isMask = ((header[1] & 0x80) == 0x80);
    boolean isFinal = ((header[0] & 0x80) == 0x80);
    int op = header[0] & 0x0F;
    long length = header[1] & 0x7F;

    // RFC-6455 reserves rsv1-3 for extensions.
    // Any inbound packet with these reserved bits will be considered invalid,
    // except rsv1 when compression support is enabled.
    if ((!deflateEnabled && rsv1) || rsv2 || rsv3)
    {
      // Fatal protocol error: invalid reserve bits
      Log.e("WebSocket", "Web socket returned unsupported reserve fields.");
      close();
      return null;
    }

    // Any inbound frame from the server with mask == 1 (masked) is a protocol error
    if (isMask)
    {
      Log.e("WebSocket", "Web socket returned a masked frame.");
      close();
      return null;
    }

    // Only a set of well-known opcode values is recognized
    if (!KNOWN_OPCODES.contains(op))
    {
      // Fatal protocol error: unknown opcode
      Log.e("WebSocket", "Web socket returned unknown opcode: " + op);
      close();
      return null;
    }

    // Fragmentation rules apply only to data opcodes
    if (!DATA_OPCODES.contains(op) && !isFinal)
    {
      // Fatal protocol error: control frames cannot have fin=0
      Log.e("WebSocket", "Web socket returned unexpected non-final opcode: " + op);
      close();
      return null;
    }

    // If we're expecting a continuation frame
    if (continuation && op != 0 && DATA_OPCODES.contains(op))
    {
      // Fatal protocol error: missing continuation
      Log.e("WebSocket", "Expected a continuation, but web socket returned opcode: " + op);
      close();
      return null;
    }

    // If we're not expecting a continuation frame
    if (!continuation && op == 0)
    {
      // Fatal protocol error: unexpected continuation
      Log.e("WebSocket", "Unexpected continuation from web socket.");
      close();
      return null;
    }

    // For frames > 125 length, read additional frame length from extension bytes
    if (length >= 126)
    {
      int extLength = (length == 126 ? 2 : 8);
      byte[] lengthBytes = new byte[extLength];

      if (!readFully(isock, lengthBytes, extLength))
      {
        // End of stream
        close();
        return null;
      }

      length = readUnsigned(lengthBytes, 0, extLength);

      // Avoid allocating absurd arrays
      if (length < 0 || length > Integer.MAX_VALUE)
      {
        Log.e("WebSocket", "Web socket returned excessive record size: " + length);
        close();
        return null;
      }
    }

    // Read frame payload
    byte[] payload = new byte[(int) length];
    if (!readFully(isock, payload, payload.length))
    {
      // End of stream
      close();
      return null;
    }

    // If deflate support is active and the frame is compressed (RSV1), inflate the payload content
    if (this.deflateEnabled && rsv1)
    {
      try
      {
        payload = inflate(payload);
      }
      catch (DataFormatException e)
      {
        Log.e("WebSocket", "Web socket inflation failure.", e);
        close();
        return null;
      }
    }

    // Return the following frame
    return new Frame(isFinal, op, payload);
  }

  /**
   * Read the next line of characters, trimming newline characters
   * 
   * @param input the input stream to read from
   * @return the next line of input characters, excluding newline characters
   * 
   * @throws IOException unrecoverable error reading from input stream
   */
  private static String readLine(BufferedInputStream input) throws IOException
  {
    StringBuilder sb = new StringBuilder();
    loop: for (;;)
    {
      String ch = readByteAsString(input);
      if (ch == null)
        break;
      if (ch.isEmpty())
        continue;

      switch (ch.charAt(0))
      {
      case '\r':
        // A carriage return ends the line only when followed by a newline; a lone \r is skipped
        input.mark(1);
        ch = readByteAsString(input);
        if (ch == null)
          continue;

        if (ch.charAt(0) != '\n')
        {
          input.reset();
          continue;
        }

        // fall through
      case '\n':
        break loop;
      default:
        sb.append(ch.charAt(0));
        break;
      }
    }

    return sb.toString();
  }

  /**
   * Determine the active system proxy to use for the given URL or null if none should be used
   * 
   * @param url the URL that requires a proxy
   * @return the active system proxy or null if none should be used
   * @throws UnsupportedProxyException a proxy is selected for the URL but the proxy type or state is not supported
   */
  private static Proxy selectProxy(URL url) throws UnsupportedProxyException
  {
    URI uri = null;
    Proxy proxy = null;

    try
    {
      uri = url.toURI();
    }
    catch (URISyntaxException e)
    {
      throw new IllegalArgumentException("malformed URI");
    }

    // Look for a proxy based on current system proxy settings.
    List<Proxy> proxies = ProxySelector.getDefault().select(uri);
    if (!proxies.isEmpty() && !proxies.contains(Proxy.NO_PROXY))
    {
      // Use the first proxy returned
      proxy = proxies.get(0);

      // Do not use proxies with unknown address data
      if (!(proxy.address() instanceof InetSocketAddress))
        throw new UnsupportedProxyException(url, proxy);

      InetSocketAddress isa = (InetSocketAddress) proxy.address();

      // Only HTTP proxies are supported
      switch (proxy.type())
      {
      case HTTP:
        break;

      default:
        throw new UnsupportedProxyException(url, proxy);
      }
    }

    if (proxy != null)
    {
      Log.d("WebSocket", "System's active proxy: " + proxy);
    }
    return proxy;
  }

  /**
   * Quietly close a socket and its streams
   * 
   * @param socket the socket to close quietly
   * @param isock the socket's input stream
   * @param osock the socket's output stream
   */
  private static void closeQuietly(Socket socket, InputStream isock, OutputStream osock)
  {
    if (isock != null)
    {
      try
      {
        isock.close();
      }
      catch (IOException e)
      {
        Log.e("WebSocket", "Error closing web socket.", e);
      }
    }
    if (osock != null)
    {
      try
      {
        osock.close();
      }
      catch (IOException e)
      {
        Log.e("WebSocket", "Error closing web socket.", e);
      }
    }
    if (socket != null)
    {
      try
      {
        socket.close();
      }
      catch (IOException e)
      {
        Log.e("WebSocket", "Error closing web socket.", e);
      }
    }
  }

  /**
   * Reads a specified number of bytes from the given input stream
   * 
   * @param in the input stream to read bytes from
   * @param data the buffer to write bytes to
   * @param len the number of bytes to read
   * @return true if len bytes were read
   */
  private static boolean readFully(BufferedInputStream in, byte[] data, int len)
  {
    int off = 0;
    int bytesRead = 0;
    while (off < len)
    {
      try
      {
        bytesRead = in.read(data, off, len - off);
        if (bytesRead < 0)
          return false;

        off += bytesRead;
      }
      catch (IOException e)
      {
        return false;
      }
    }

    return true;
  }

  /**
   * Completes validation of the web socket handshake, as described in RFC-6455.
   * 
   * @param response the web socket handshake server response as a dictionary
   * @param wskey the value of the Sec-WebSocket-Key header that was sent in the original http request
   * @return true if the server response is valid
   */
  private static boolean validateHandshake(Map<String, String> response, String wskey)
  {
    if (!"websocket".equalsIgnoreCase(response.get("Upgrade")))
    {
      Log.e("WebSocket", "No websocket upgrade.");
      return false;
    }

    String hash = response.get("Sec-WebSocket-Accept");
    if (hash == null)
    {
      Log.e("WebSocket", "No websocket-accept header.");
      return false;
    }

    if (!hash.equalsIgnoreCase(sha1Base64(wskey + WEBSOCKET_HASH_SALT).trim()))
    {
      Log.e("WebSocket", "Web socket key mismatch.");
      return false;
    }

    return true;
  }

  /**
   * Encodes a new control opcode frame with the specified opcode and string payload
   * 
   * @param opcode the opcode to write
   * @param text the content to write
   * @param closeReason optional; used to specify the reason for a close frame
   * @return an encoded control frame payload for calling {@link #send(byte[])}, or null if the text could not be encoded
   */
  private static byte[] encodeFrame(int opcode, String text, int closeReason)
  {
    byte[] data = text != null ? toUtf8(text) : new byte[0];
    if (text != null && data == null)
      return null;

    return buildFrame(opcode, data, closeReason, 0, data.length);
  }

  /**
   * Builds a new control or data frame with the specified string as a payload
   * 
   * @param opcode the opcode to send; generally 1 for text data and 2 for binary data
   * @param data the data to send
   * @param closeReason optional; used to specify the reason for a closing the web socket or 0 for none
   * @param start start index inclusive of the payload
   * @param end end index exclusive of the payload
   * 
   * @return an encoded frame for calling {@link #send(byte[]) }
   */
  private static byte[] buildFrame(int opcode, byte[] data, int closeReason, int start, int end)
  {
    int plen = (closeReason > 0 ? 2 : 0) + end - start;
    int hlen = 2 + (plen <= 125 ? 0 : plen <= 65535 ? 2 : 8);
    byte[] frame = new byte[hlen + 4 + plen];

    // Regardless of packet length, we'll always mask the content

    // Write frame type
    frame[0] = (byte) ((1 << 7) | (byte) opcode);

    // Write frame length
    if (plen <= 125)
    {
      frame[1] = (byte) (1 << 7 | plen);
    }
    else if (plen <= 65535)
    {
      frame[1] = (byte) (1 << 7 | 126);
      frame[2] = (byte) (plen / 256);
      frame[3] = (byte) (plen & 0xFF);
    }
    else
    {
      frame[1] = (byte) (1 << 7 | 127);
      frame[2] = (byte) ((plen / 72057594037927936l) & 0xFF);
      frame[3] = (byte) ((plen / 281474976710656l) & 0xFF);
      frame[4] = (byte) ((plen / 1099511627776l) & 0xFF);
      frame[5] = (byte) ((plen / 4294967296l) & 0xFF);
      frame[6] = (byte) ((plen / 16777216l) & 0xFF);
      frame[7] = (byte) ((plen / 65536l) & 0xFF);
      frame[8] = (byte) ((plen / 256) & 0xFF);
      frame[9] = (byte) (plen & 0xFF);
    }

    // Write the close reason, if any, as the first two payload bytes (after the 4-byte mask)
    if (closeReason > 0)
    {
      frame[hlen + 4] = (byte) ((closeReason / 256) & 0xFF);
      frame[hlen + 5] = (byte) (closeReason & 0xFF);
    }

    // Always copy the payload to the frame content
    System.arraycopy(data, start, frame, hlen + 4 + (closeReason > 0 ? 2 : 0), end - start);

    // Write a random mask
    byte[] mask = new byte[] { (byte) Math.floor(Math.random() * 256), (byte) Math.floor(Math.random() * 256), (byte) Math.floor(Math.random() * 256),
        (byte) Math.floor(Math.random() * 256) };
    System.arraycopy(mask, 0, frame, hlen, mask.length);

    // Always mask the payload contents (only server to client does not use masks)
    maskPayload(frame, mask, hlen + 4);

    return frame;
  }

  /**
   * Converts a java UUID object into a byte array.
   * 
   * @param uuid the UUID to convert
   * @return the resulting byte array
   */
  private static byte[] uuidToBytes(UUID uuid)
  {
    byte[] bytes = new byte[16];
    ByteBuffer buffer = ByteBuffer.wrap(bytes);
    LongBuffer longBuffer = buffer.asLongBuffer();
    longBuffer.put(new long[] {uuid.getMostSignificantBits(), uuid.getLeastSignificantBits()});
    return bytes;
  }

  /**
   * Masks or decodes frame data.
   * 
   * @param data the data to decode
   * @param mask a 4-byte mask
   * @param offset the offset at which web socket payload content begins
   * @return the decoded data
   */
  private static byte[] maskPayload(byte[] data, byte[] mask, int offset)
  {
    if (mask.length == 0)
      return data;

    for (int i = 0; i < data.length - offset; ++i)
      data[offset + i] ^= mask[i % 4];
        
    return data;
  }

  /**
   * Converts a sequence of bytes in big endian to a long value
   * 
   * @param b the byte buffer to read from
   * @param off the offset at which to begin reading
   * @param len the number of bytes to read
   * @return a long value read from the byte buffer
   */
  private static long readUnsigned(byte[] b, int off, int len)
  {
    if (b.length < len)
      throw new IllegalArgumentException("length must be less than or equal to b.length");

    long value = 0;
    for (int i = 0; i < len; i++)
    {
      int shift = (len - 1 - i) * 8;
      value += (long) (b[i + off] & 0x000000FF) << shift;
    }
    return value;
  }

  /**
   * Read a single byte from an input stream and return it as a UTF-8 string
   * 
   * @param in the input stream to read from
   * @return the byte read from input as a UTF-8 string, or null at end of stream
   * @throws IOException
   */
  private static String readByteAsString(BufferedInputStream in) throws IOException
  {
    byte[] bytes = new byte[1];
    return in.read(bytes, 0, 1) == 1 ? decodeUtf8(bytes) : null;
  }

  /**
   * Inflates a compressed frame payload, lazily creating the inflater (raw deflate, no zlib header) and its buffer.
   */
  private byte[] inflate(byte[] data) throws DataFormatException
  {
    if (inflater == null)
    {
      inflater = new Inflater(true);
      inflateBuffer = new byte[4096];
    }

    ByteArrayOutputStream totalOut = new ByteArrayOutputStream();
    int count;

    // Set the input data, which is the compressed frame.
    inflater.setInput(data);

    // Save the first chunk to the stream.
    while (!inflater.needsInput())
    {
      // Inflate data
      count = inflater.inflate(inflateBuffer);
      totalOut.write(inflateBuffer, 0, count);
    }

    // Append the empty stored block trailer to flush the remaining output
    inflater.setInput(new byte[] { 0x00, 0x00, (byte) 0xFF, (byte) 0xFF });

    while (!inflater.needsInput())
    {
      // Inflate data
      count = inflater.inflate(inflateBuffer);
      totalOut.write(inflateBuffer, 0, count);
    }

    return totalOut.toByteArray();
  }

  /**
   * Drops a prefix from a byte array and returns the remaining data as another byte array
   * 
   * @param data the complete byte array
   * @param prefixLength the number of bytes to remove
   * 
   * @return the data minus the removed prefix
   */
  static byte[] dropPrefix(byte[] data, int prefixLength)
  {
    byte[] prefix = new byte[data.length - prefixLength];
    System.arraycopy(data, prefixLength, prefix, 0, data.length - prefixLength);
    return prefix;
  }

  /**
   * Send the given data over this socket in a single frame. This does not perform frame fragmentation and should only be used for short, ie: control
   * messages.
   * 
   * @param data the data to send across the wire
   * 
   * @return true if the data was sent; false on error
   */
  private boolean send(byte[] data)
  {
    OutputStream osock = null;

    // Grab a reference to the output stream
    synchronized (this)
    {
      if (closed)
        return false;

      osock = this.output;
    }

    // Send the data
    try
    {
      osock.write(data, 0, data.length);
      osock.flush();
    }
    catch (IOException e)
    {
      close();
      return false;
    }

    return true;
  }

  /**
   * Convert an arbitrary short string into a UTF-8 byte array for writing to a web socket
   * 
   * @param string the string to convert
   * @return a byte array encoded for UTF-8 format
   */
  private static byte[] toUtf8(String string)
  {
    byte[] data = null;

    try
    {
      data = string.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      Log.e("WebSocket", "Unsupported string encoding.", e);
    }

    return data;
  }

  /**
   * Generate a SHA-1 hash, base64 encoded, for the web socket security
   * 
   * @param in the input string to hash
   * @return the hash value as a base-64 encoded string, or null on error
   */
  private static String sha1Base64(String in)
  {
    String out = null;

    try
    {
      MessageDigest md = MessageDigest.getInstance("SHA-1");

      // Hash the iso-8859-1 encoding of the input
      md.update(in.getBytes("iso-8859-1"), 0, in.length());

      // Encode base-64 as NO_WRAP so no line breaks are inserted
      out = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
    }
    catch (Exception e)
    {
      // fall through
    }

    return out;
  }

  /**
   * UTF-8 decode an array of bytes back into a string
   * 
   * @param data the encoded data
   * @return a Java UTF-8 string
   */
  static String decodeUtf8(byte[] data)
  {
    String text = null;

    try
    {
      text = new String(data, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      Log.e("WebSocket", "Unsupported string encoding.", e);
    }

    return text;
  }

  /**
   * Closes this web socket
   */
  public void close()
  {
    synchronized (this)
    {
      closeQuietly(socket, input, output);
      closed = true;
    }
  }

  /**
   * Send a ping message with the specified string
   * 
   * @param message the ping message to send
   * @return true if the ping message was sent
   */
  
  public boolean sendPing(String message)
  {
    byte[] frame = encodeFrame(0x09, message, 0);
    return frame != null && send(frame);
  }

  /**
   * Send binary data from the specified buffer
   * 
   * @param data the buffer to send
   * @param offset the offset at which to start sending
   * @param end the index (exclusive) at which to stop sending
   * @return true if the buffer was sent; false on error
   */
  
  public boolean sendBinary(byte[] data, int offset, int end)
  {
    byte[] frame = buildFrame(0x02, data, 0, offset, end);
    return frame != null && send(frame);
  }

  /**
   * Returns true if this WebSocket is using the same proxy as the desired WebSocket URL. This does not verify the proxy end-to-end is working; it
   * only compares the proxy currently selected by the system with the one this WebSocket was connected through.
   * 
   * @return true if the same system proxy is being used for re-connecting on this WebSocket
   */
  
  public boolean isSameProxy()
  {
    Proxy currentProxy = null;

    // Load the current system's proxy
    try
    {
      currentProxy = selectProxy(url);
    }
    catch (Exception e)
    {
      Log.e("WebSocket", "Error detecting active proxy.");
    }

    // If there is no proxy now and there wasn't before, then this connection is still valid.
    // If there is a new proxy now but there wasn't before, then this connection is no longer valid.
    if (currentProxy == null && this.proxy == null)
      return true;

    if (currentProxy != null && this.proxy != null)
      return currentProxy.equals(this.proxy);

    return false;
  }

  public boolean sendPong(String message)
  {
    byte[] frame = encodeFrame(0x0A, message, 0);
    return frame != null && send(frame);
  }

  
  public boolean isConnected()
  {
    synchronized (this)
    {
      return !closed;
    }
  }

  /**
   * Reads the next message from the stream, joining continuation frames. Control frames (close, ping, pong) are returned as their own
   * messages. Use of this method is incompatible with reading frames at a time with {@link #readFrame(boolean)}.
   * 
   * @return the next web socket message, the message read so far if no further frame could be read, or null if no frame was read
   */
  public WebSocketFrame readMessage()
  {
    WebSocketFrame message = pendingMessage;
    pendingMessage = null;
    Frame frame = null;
    boolean finalFrame = false;
    boolean continuing = false;

    do
    {
      continuing = message != null;
      frame = readFrame(continuing);
      if (frame == null)
        return message;

      finalFrame = frame.fin;

      // A control frame is returned at once; the message it interrupted goes on at the next call
      if (frame.opcode >= 8)
        pendingMessage = message;

      // Build the message from the frame's opcode
      switch (frame.opcode)
      {
      case 1:
        // Start of a text message
        message = new TextMessage(null, frame);
        break;
      case 2:
        // Start of a binary message
        message = new BinaryMessage(null, frame);
        break;
      case 8:
        return new CloseMessage(frame);
      case 9:
        return new TextFrame(frame);
      case 10:
        return new PongFrame(frame);
      case 0:
        if (message instanceof TextMessage)
          message = new TextMessage((TextMessage) message, frame);
        else
          message = new BinaryMessage((BinaryMessage) message, frame);
        break;
      }
    }
    while (!finalFrame);

    return message;
  }

  /**
   * Rethrows any throwable, including checked exceptions, without declaring it
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
