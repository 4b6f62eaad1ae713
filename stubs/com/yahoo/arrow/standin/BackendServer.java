/*
 * Serves each accepted socket on a daemon thread of its own, reading HTTP/1.1 requests in a loop
 * until an empty or missing request line. Each request goes to the synchronized handle method, so
 * every in-memory map is read and changed under the server's own monitor. A GET of /chat carrying
 * "Upgrade: websocket" leaves that loop for the frame reader; only binary messages, once their
 * final fragment arrives, are parsed as chat envelopes and routed. The server listens as soon as
 * it is constructed. setPhone needs a user id that sign-up has already created, while addPhone
 * takes a login at any time. stop closes the listener and every tracked socket.
 */
package com.yahoo.arrow.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.yahoo.arrow.network.pb.Chat;
import com.yahoo.mobile.client.share.account.server.SignInServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the app's backend, a server that can't be had: the REST API of
 * {@code network.api.UserService} and the {@code /chat} WebSocket. Listens on 127.0.0.1 only; the
 * app reaches it through AppPreferences' API host, port and SSL settings.
 * <p>
 * State is kept in memory: accounts (by the signed-in login that the Cookie header's Y cookie
 * carries, or by the whole header when it carries none), phones validated by login, users with
 * usernames and profile pictures, friend requests and friendships with nicknames, devices. The
 * socket routes envelopes by recipientUserID, ACKs every MESSAGE_NEW that carries a QoS uuid,
 * answers pings, and holds MESSAGE_NEW envelopes for offline users until they connect (delivered
 * as one MESSAGE_BATCH).
 * Replies use the shape {"meta":{"code":200},"data":{...}}, errors {"meta":{"code":N,"error":{"type","param"}}}.
 */
public class BackendServer {
  private static final String WS_SALT = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

  static final class User {
    final String id;
    final String login;
    String username;
    byte[] picture;
    User(String id, String login, String username) { this.id = id; this.login = login; this.username = username; }
  }

  private final ServerSocket server;
  private final Map<String, User> usersByLogin = new HashMap<>();
  private final Map<String, String> phones = new HashMap<>();
  private final Map<String, User> usersById = new HashMap<>();
  /** adds.get(a) holds b when a asked b to be friends (or accepted b); both ways make a friendship. */
  private final Map<String, Set<String>> adds = new HashMap<>();
  private final Map<String, Set<String>> ignored = new HashMap<>();
  private final Map<String, Long> since = new HashMap<>();
  private final Map<String, String> nicknames = new HashMap<>();
  private final Map<String, String> devices = new HashMap<>();
  private final Map<String, List<Connection>> online = new HashMap<>();
  private final Map<String, List<Chat.PBChatEnvelope>> held = new HashMap<>();
  private int nextId = 1;
  /** Every open connection, HTTP keep-alive ones too, so that stop() ends them all. */
  private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();

  public BackendServer(int port) throws IOException {
    server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    Thread t = new Thread(this::acceptLoop, "BackendServer");
    t.setDaemon(true);
    t.start();
  }

  public int getPort() {
    return server.getLocalPort();
  }

  public void stop() throws IOException {
    server.close();
    for (Socket s : sockets) s.close();
  }

  public static void main(String[] args) throws Exception {
    BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    System.out.println("backend stand-in on 127.0.0.1:" + s.getPort());
    Thread.currentThread().join();
  }

  private void acceptLoop() {
    while (!server.isClosed()) {
      try {
        Socket s = server.accept();
        sockets.add(s);
        // A connection accepted while stop() runs is ended here, if stop() has already passed it.
        if (server.isClosed()) s.close();
        Thread t = new Thread(() -> serve(s), "BackendConnection");
        t.setDaemon(true);
        t.start();
      } catch (IOException e) {
        return;
      }
    }
  }

  // ---- HTTP ----

  private void serve(Socket s) {
    try {
      BufferedInputStream in = new BufferedInputStream(s.getInputStream());
      OutputStream out = s.getOutputStream();
      while (true) {
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) break;
        String[] parts = requestLine.split(" ");
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
          int colon = line.indexOf(':');
          if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
        byte[] body = in.readNBytes(length);
        String path = parts[1];
        String query = "";
        int q = path.indexOf('?');
        if (q >= 0) { query = path.substring(q + 1); path = path.substring(0, q); }
        if (path.equals("/chat") && "websocket".equalsIgnoreCase(headers.get("upgrade"))) {
          upgrade(s, in, out, headers);
          return;
        }
        JsonObject reply;
        try {
          reply = handle(parts[0], path, query, headers, body);
        } catch (ApiException e) {
          reply = error(e.code, e.type, e.param);
        }
        if (reply == null) {
          respond(out, 404, "application/json", error(404, "notFound", null).toString().getBytes(StandardCharsets.UTF_8));
        } else if (reply.has("raw")) {
          respond(out, 200, "image/jpeg", Base64.getDecoder().decode(reply.get("raw").getAsString()));
        } else {
          int code = reply.getAsJsonObject("meta").get("code").getAsInt();
          respond(out, code, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
      }
    } catch (IOException ignored) {
    } finally {
      sockets.remove(s);
      try { s.close(); } catch (IOException ignored) { }
    }
  }

  private static void respond(OutputStream out, int code, String type, byte[] body) throws IOException {
    String head = "HTTP/1.1 " + code + " " + (code == 200 ? "OK" : "Error") + "\r\nContent-Type: " + type
        + "\r\nContent-Length: " + body.length + "\r\n\r\n";
    out.write(head.getBytes(StandardCharsets.ISO_8859_1));
    out.write(body);
    out.flush();
  }

  static final class ApiException extends Exception {
    final int code;
    final String type;
    final String param;
    ApiException(int code, String type, String param) { this.code = code; this.type = type; this.param = param; }
  }

  private static JsonObject ok(JsonObject data) {
    JsonObject meta = new JsonObject();
    meta.addProperty("code", 200);
    JsonObject root = new JsonObject();
    root.add("meta", meta);
    root.add("data", data);
    return root;
  }

  private static JsonObject error(int code, String type, String param) {
    JsonObject err = new JsonObject();
    err.addProperty("type", type);
    if (param != null) err.addProperty("param", param);
    JsonObject meta = new JsonObject();
    meta.addProperty("code", code);
    meta.add("error", err);
    JsonObject root = new JsonObject();
    root.add("meta", meta);
    return root;
  }

  private synchronized JsonObject handle(String method, String path, String query, Map<String, String> headers, byte[] body)
      throws ApiException {
    String[] seg = path.split("/");
    if (method.equals("GET") && seg.length == 4 && seg[1].equals("pics")) {
      User u = usersById.get(seg[2]);
      if (u == null || u.picture == null) return null;
      JsonObject raw = new JsonObject();
      raw.addProperty("raw", Base64.getEncoder().encodeToString(u.picture));
      return raw;
    }
    String cookie = headers.get("cookie");
    if (cookie == null || cookie.isEmpty() || cookie.equals("null")) throw new ApiException(401, "unauthorized", null);
    String login = login(cookie);
    User me = usersByLogin.get(login);
    String host = headers.containsKey("host") ? headers.get("host") : "127.0.0.1:" + getPort();
    Map<String, String> form = form(headers, body, query);
    JsonObject data = new JsonObject();
    if (method.equals("GET") && path.equals("/v1/user/validated")) {
      // Asked before sign-up too: the phone belongs to the login.
      data.addProperty("hasValidatedPhone", phones.containsKey(login));
      return ok(data);
    }
    if (method.equals("GET") && path.equals("/v1/user/auth")) {
      // A cookie with no account yet is told so with 403, which sends the app to sign-up.
      if (me == null) throw new ApiException(403, "noAccount", null);
      data.add("user", userJson(me, host));
      data.add("profilePic", me.picture == null ? JsonNull.INSTANCE : picJson(me, host));
      return ok(data);
    }
    if (method.equals("POST") && path.equals("/v1/user/signup")) {
      String name = form.get("username");
      if (name == null || !name.matches("[A-Za-z0-9_.]{1,32}")) throw new ApiException(400, "invalidParam", "username");
      User taken = byUsername(name);
      if (taken != null && taken != me) throw new ApiException(400, "unavailable", "username");
      if (me == null) {
        me = new User(String.valueOf(nextId++), login, name);
        usersByLogin.put(login, me);
        usersById.put(me.id, me);
      }
      me.username = name;
      data.add("user", userJson(me, host));
      data.add("profilePic", me.picture == null ? JsonNull.INSTANCE : picJson(me, host));
      return ok(data);
    }
    if (me == null) throw new ApiException(403, "noAccount", null);
    if (method.equals("POST") && path.equals("/v1/user/device")) {
      devices.put(me.id, form.get("pushToken"));
      return ok(data);
    }
    if (method.equals("GET") && path.equals("/v1/webrtc/server")) {
      data.addProperty("stunURL", "stun:127.0.0.1:3478");
      data.addProperty("turnURL", "turn:127.0.0.1:3478");
      data.addProperty("turnUsername", me.id);
      data.addProperty("turnCredential", UUID.randomUUID().toString());
      data.addProperty("expiresIn", 86400);
      return ok(data);
    }
    if (method.equals("POST") && path.equals("/v1/user/profilePic")) {
      me.picture = part(headers, body, "profilePic");
      if (me.picture == null) throw new ApiException(400, "missingParam", "profilePic");
      data.add("user", userJson(me, host));
      data.add("profilePic", picJson(me, host));
      return ok(data);
    }
    if (method.equals("GET") && path.equals("/v1/users/search")) {
      User found = byUsername(form.get("username"));
      data.add("user", found == null || found == me ? JsonNull.INSTANCE : userJson(found, host));
      return ok(data);
    }
    if (method.equals("GET") && path.equals("/v1/users/me/contacts")) {
      JsonArray users = new JsonArray();
      for (User other : usersById.values()) {
        if (other != me && added(me.id, other.id) && added(other.id, me.id)) users.add(contactJson(me, other, host));
      }
      data.add("users", users);
      return ok(data);
    }
    if (method.equals("GET") && path.equals("/v1/users/me/invites")) {
      JsonArray users = new JsonArray();
      for (User other : usersById.values()) {
        if (other != me && added(other.id, me.id) && !added(me.id, other.id)
            && !ignored.getOrDefault(me.id, new HashSet<>()).contains(other.id)) {
          users.add(contactJson(me, other, host));
        }
      }
      data.add("users", users);
      return ok(data);
    }
    if (method.equals("POST") && path.equals("/v1/users/match")) {
      JsonObject contacts = new JsonObject();
      JsonObject users = new JsonObject();
      JsonObject request = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
      for (JsonElement number : request.getAsJsonArray("phoneNumbers")) {
        String digits = number.getAsString().replaceAll("[^0-9+]", "");
        for (User other : usersById.values()) {
          if (other != me && digits.equals(phones.get(other.login))) {
            users.add(number.getAsString(), userJson(other, host));
            contacts.addProperty(number.getAsString(), status(me, other));
          }
        }
      }
      data.add("contacts", contacts);
      data.add("users", users);
      return ok(data);
    }
    if (seg.length >= 4 && seg[1].equals("v1") && seg[2].equals("users")) {
      User other = usersById.get(seg[seg.length == 6 ? 5 : 3]);
      if (method.equals("PUT") && seg.length == 6 && seg[3].equals("me") && seg[4].equals("contacts")) {
        if (other == null) throw new ApiException(404, "notFound", "id");
        nicknames.put(me.id + "/" + other.id, form.get("nickname"));
        return ok(data);
      }
      if (other == null || other == me) throw new ApiException(404, "notFound", "id");
      if (method.equals("GET") && seg.length == 4) {
        data.add("user", userJson(other, host));
        data.addProperty("inverseRelationship", status(me, other));
        return ok(data);
      }
      if (method.equals("POST") && seg.length == 5 && seg[4].equals("relationship")) {
        String action = String.valueOf(form.get("action"));
        switch (action) {
          case "add":
          case "accept":
            adds.computeIfAbsent(me.id, k -> new HashSet<>()).add(other.id);
            if (form.get("nickname") != null) nicknames.put(me.id + "/" + other.id, form.get("nickname"));
            if (added(other.id, me.id)) since.put(pairKey(me.id, other.id), System.currentTimeMillis());
            break;
          case "ignore":
            ignored.computeIfAbsent(me.id, k -> new HashSet<>()).add(other.id);
            break;
          case "remove":
            adds.getOrDefault(me.id, new HashSet<>()).remove(other.id);
            adds.getOrDefault(other.id, new HashSet<>()).remove(me.id);
            since.remove(pairKey(me.id, other.id));
            break;
          default:
            throw new ApiException(400, "invalidParam", "action");
        }
        data.add("user", userJson(other, host));
        data.addProperty("inverseRelationship", status(me, other));
        return ok(data);
      }
    }
    return null;
  }

  private boolean added(String from, String to) {
    return adds.getOrDefault(from, new HashSet<>()).contains(to);
  }

  private static String pairKey(String a, String b) {
    return a.compareTo(b) < 0 ? a + "/" + b : b + "/" + a;
  }

  /** "contact" for friends, "invited" when I asked and wait for the other, else "none". */
  private String status(User me, User other) {
    if (added(me.id, other.id) && added(other.id, me.id)) return "contact";
    return added(me.id, other.id) ? "invited" : "none";
  }

  private User byUsername(String name) {
    for (User u : usersById.values()) {
      if (u.username.equalsIgnoreCase(String.valueOf(name))) return u;
    }
    return null;
  }

  private JsonObject userJson(User u, String host) {
    JsonObject o = new JsonObject();
    o.addProperty("id", u.id);
    o.addProperty("username", u.username);
    if (u.picture != null) o.add("profilePic", picJson(u, host));
    return o;
  }

  private static JsonObject picJson(User u, String host) {
    JsonObject pic = new JsonObject();
    pic.addProperty("small", "http://" + host + "/pics/" + u.id + "/small");
    pic.addProperty("large", "http://" + host + "/pics/" + u.id + "/large");
    return pic;
  }

  private JsonObject contactJson(User me, User other, String host) {
    JsonObject o = new JsonObject();
    o.add("user", userJson(other, host));
    String nick = nicknames.get(me.id + "/" + other.id);
    if (nick != null) o.addProperty("nickname", nick);
    Long at = since.get(pairKey(me.id, other.id));
    if (at != null) o.addProperty("timestamp", at);
    return o;
  }

  private static Map<String, String> form(Map<String, String> headers, byte[] body, String query) {
    Map<String, String> form = new LinkedHashMap<>();
    String text = query;
    if (String.valueOf(headers.get("content-type")).startsWith("application/x-www-form-urlencoded")) {
      text = text + "&" + new String(body, StandardCharsets.UTF_8);
    }
    for (String pair : text.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return form;
  }

  /** The bytes of one multipart/form-data part. */
  private static byte[] part(Map<String, String> headers, byte[] body, String name) {
    String type = String.valueOf(headers.get("content-type"));
    int b = type.indexOf("boundary=");
    if (b < 0) return null;
    byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
    String all = new String(body, StandardCharsets.ISO_8859_1);
    String sep = new String(boundary, StandardCharsets.ISO_8859_1);
    for (String p : all.split(java.util.regex.Pattern.quote(sep))) {
      int headEnd = p.indexOf("\r\n\r\n");
      if (headEnd < 0 || !p.substring(0, headEnd).contains("name=\"" + name + "\"")) continue;
      String content = p.substring(headEnd + 4);
      if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
      return content.getBytes(StandardCharsets.ISO_8859_1);
    }
    return null;
  }

  private static String readLine(InputStream in) throws IOException {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    int c;
    while ((c = in.read()) != -1) {
      if (c == '\n') break;
      if (c != '\r') line.write(c);
    }
    if (c == -1 && line.size() == 0) return null;
    return line.toString(StandardCharsets.UTF_8);
  }

  // ---- /chat WebSocket ----

  final class Connection {
    final User user;
    final Socket socket;
    final OutputStream out;
    Connection(User user, Socket socket, OutputStream out) { this.user = user; this.socket = socket; this.out = out; }

    synchronized void send(int opcode, byte[] payload) {
      try {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x80 | opcode);
        if (payload.length < 126) {
          f.write(payload.length);
        } else if (payload.length < 65536) {
          f.write(126); f.write(payload.length >> 8); f.write(payload.length & 0xFF);
        } else {
          f.write(127);
          for (int i = 7; i >= 0; i--) f.write((int) (((long) payload.length >> (8 * i)) & 0xFF));
        }
        f.write(payload);
        out.write(f.toByteArray());
        out.flush();
      } catch (IOException e) {
        close();
      }
    }

    void close() {
      try { socket.close(); } catch (IOException ignored) { }
    }
  }

  private void upgrade(Socket s, InputStream in, OutputStream out, Map<String, String> headers) throws IOException {
    User user;
    synchronized (this) {
      user = usersByLogin.get(login(String.valueOf(headers.get("cookie"))));
    }
    if (user == null) {
      respond(out, 401, "application/json", error(401, "unauthorized", null).toString().getBytes(StandardCharsets.UTF_8));
      return;
    }
    String accept;
    try {
      MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
      accept = Base64.getEncoder().encodeToString(
          sha1.digest((headers.get("sec-websocket-key") + WS_SALT).getBytes(StandardCharsets.ISO_8859_1)));
    } catch (Exception e) {
      throw new IOException(e);
    }
    out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
        + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
    out.flush();
    Connection conn = new Connection(user, s, out);
    List<Chat.PBChatEnvelope> waiting;
    synchronized (this) {
      online.computeIfAbsent(user.id, k -> new CopyOnWriteArrayList<>()).add(conn);
      waiting = held.remove(user.id);
    }
    if (waiting != null) {
      conn.send(2, Chat.PBChatEnvelope.newBuilder().setType(Chat.PBChatEnvelope.EnvelopeType.MESSAGE_BATCH)
          .setRecipientUserID(user.id)
          .setMessageBatch(Chat.PBChatMessageBatch.newBuilder().addAllEnvelopes(waiting)).build().toByteArray());
    }
    try {
      readFrames(conn, in);
    } finally {
      synchronized (this) {
        online.get(user.id).remove(conn);
      }
    }
  }

  private void readFrames(Connection conn, InputStream in) throws IOException {
    ByteArrayOutputStream message = new ByteArrayOutputStream();
    int messageOpcode = 0;
    while (true) {
      int b0 = in.read();
      int b1 = in.read();
      if (b0 < 0 || b1 < 0) return;
      int opcode = b0 & 0x0F;
      long len = b1 & 0x7F;
      if (len == 126) len = (in.read() << 8) | in.read();
      else if (len == 127) { len = 0; for (int i = 0; i < 8; i++) len = (len << 8) | in.read(); }
      byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
      byte[] payload = in.readNBytes((int) len);
      if (payload.length < len) return;
      for (int i = 0; mask != null && i < payload.length; i++) payload[i] ^= mask[i % 4];
      if (opcode == 8) {
        conn.send(8, payload);
        conn.close();
        return;
      } else if (opcode == 9) {
        conn.send(10, payload);
      } else if (opcode == 1 || opcode == 2 || opcode == 0) {
        if (opcode != 0) messageOpcode = opcode;
        message.write(payload);
        if ((b0 & 0x80) != 0) {
          if (messageOpcode == 2) route(conn, message.toByteArray());
          message.reset();
        }
      }
    }
  }

  private void route(Connection from, byte[] bytes) {
    Chat.PBChatEnvelope envelope;
    try {
      envelope = Chat.PBChatEnvelope.parseFrom(bytes);
    } catch (InvalidProtocolBufferException e) {
      return;
    }
    // The sender is who the socket signed in as, whatever the envelope says.
    envelope = envelope.toBuilder().setUserID(from.user.id).build();
    if (envelope.getType() == Chat.PBChatEnvelope.EnvelopeType.ACK) return;
    if (envelope.getType() == Chat.PBChatEnvelope.EnvelopeType.MESSAGE_NEW && envelope.hasQos()) {
      from.send(2, Chat.PBChatEnvelope.newBuilder().setType(Chat.PBChatEnvelope.EnvelopeType.ACK)
          .setRecipientUserID(from.user.id)
          .setAck(Chat.PBChatACK.newBuilder().setUuid(envelope.getQos().getUuid())).build().toByteArray());
    }
    List<Connection> targets;
    synchronized (this) {
      if (!usersById.containsKey(envelope.getRecipientUserID())) return;
      targets = new ArrayList<>(online.getOrDefault(envelope.getRecipientUserID(), new ArrayList<>()));
      if (targets.isEmpty() && envelope.getType() == Chat.PBChatEnvelope.EnvelopeType.MESSAGE_NEW) {
        held.computeIfAbsent(envelope.getRecipientUserID(), k -> new ArrayList<>()).add(envelope);
      }
    }
    byte[] out = envelope.toByteArray();
    for (Connection c : targets) c.send(2, out);
  }

  /** Sets the phone number that contact matching finds a user by (phones are verified outside this backend). */
  public synchronized void setPhone(String userId, String phone) {
    addPhone(usersById.get(userId).login, phone);
  }

  /** Takes a phone number validated for a login (by the sign-in service), before or after sign-up. */
  public synchronized void addPhone(String login, String phone) {
    phones.put(login, phone);
  }

  /** The signed-in login of a Cookie header, or the header itself when its Y cookie names none. */
  private static String login(String cookie) {
    String login = SignInServer.loginOf(cookie);
    return login == null ? cookie : login;
  }
}
