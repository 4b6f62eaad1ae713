package com.yahoo.mobile.client.share.account.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for the sign-in service (a server that is not rebuilt), on 127.0.0.1 over plain
 * HTTP. It answers what the account SDK sends: the /m sign-in page (GET; its form POSTs back and
 * is redirected to the page's ".done" address carrying a new slcc), POST /auth/1.0/legacytoken
 * (login and password or legacy credential for a login token), POST /auth/1.0/token (the
 * X-Yahoo-SLCC header for a login token) and POST /auth/1.0/login (a login token for the B, Y, T,
 * AO, F, FS and SSL cookies), GET /v1/console/yql (the profile query: the profile of the user
 * whose Y cookie comes with it), /avatar/NAME.png (a plain coloured square as the user's
 * picture) and the /progreg/commchannel phone page (its form POSTs a phone number for the user of
 * the Y cookie, which goes to the phone listener, and is redirected to the page's ".done"). It
 * knows only the users it is given; a wrong password gets result
 * 1212 and an unknown user 1235, an unknown token or slcc 1242. The SDK reaches it through the
 * "local" LOGIN_ENVIRONMENT and the LOGIN_HOST setting (host:port).
 */
public class SignInServer implements HttpHandler {
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, JSONObject> profiles = new HashMap<String, JSONObject>();
    private final Map<String, String> slccs = new HashMap<String, String>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private BiConsumer<String, String> phoneListener;
    private HttpServer server;

    /**
     * Adds a user who signs in with this password (or legacy credential), with the profile the
     * profile query gives for them.
     */
    public synchronized void addUser(String login, String password, String givenName, String familyName,
            String email) throws JSONException {
        passwords.put(login, password);
        profiles.put(login, new JSONObject().put("guid", guid(login)).put("givenName", givenName)
                .put("familyName", familyName)
                .put("emails", new JSONObject().put("primary", true).put("handle", email)));
    }

    private String host() {
        return server == null ? "127.0.0.1" : "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Gives a known user an slcc, as another app would hold it, and returns it. */
    public synchronized String addSlcc(String login) {
        String slcc = "slcc-" + UUID.randomUUID();
        slccs.put(slcc, login);
        return slcc;
    }

    /** Hears (login, phone) for each phone number added on the phone page. */
    public synchronized void setPhoneListener(BiConsumer<String, String> listener) {
        phoneListener = listener;
    }

    /** Starts on a free port and returns the login host, "127.0.0.1:port". */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        return host();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json";
        String body;
        try {
            if ("/m".equals(path) && "POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = parseForm(read(exchange));
                String login = form.get("username");
                String done = form.get(".done");
                if (done != null && legacyToken(login, form.get("passwd")).getInt("result") == 0) {
                    String separator = done.contains("?") ? "&" : "?";
                    String target = done.replaceAll("([?&])slcc=[^&]*&?", "$1");
                    if (target.endsWith("?") || target.endsWith("&")) {
                        separator = "";
                    }
                    redirect(exchange, target + separator + "slcc=" + URLEncoder.encode(addSlcc(login), "UTF-8"));
                    return;
                }
                type = "text/html; charset=utf-8";
                body = page(path, done, "Invalid ID or password.", SIGN_IN_FIELDS);
            } else if ("/m".equals(path)) {
                type = "text/html; charset=utf-8";
                body = page(path, query(exchange).get(".done"), "", SIGN_IN_FIELDS);
            } else if ("/progreg/commchannel".equals(path)) {
                boolean post = "POST".equals(exchange.getRequestMethod());
                Map<String, String> form = post ? parseForm(read(exchange)) : query(exchange);
                String login = loginOf(exchange.getRequestHeaders().getFirst("Cookie"));
                String phone = form.containsKey("phone") ? form.get("phone").replaceAll("[^0-9+]", "") : "";
                if (post && !phone.isEmpty() && form.get(".done") != null && addPhone(login, phone)) {
                    redirect(exchange, form.get(".done"));
                    return;
                }
                type = "text/html; charset=utf-8";
                body = page(path, form.get(".done"), post ? "Enter the phone number of a signed-in account." : "",
                        "<input name=\"phone\" type=\"tel\"/>");
            } else if ("/auth/1.0/legacytoken".equals(path)) {
                JSONObject request = new JSONObject(read(exchange));
                body = legacyToken(request.optString("login"), request.optString("token")).toString();
            } else if ("/auth/1.0/token".equals(path)) {
                body = slccToken(exchange.getRequestHeaders().getFirst("X-Yahoo-SLCC")).toString();
            } else if ("/v1/console/yql".equals(path)) {
                body = profile(exchange.getRequestHeaders().getFirst("Cookie")).toString();
            } else if (path.startsWith("/avatar/")) {
                type = "image/png";
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                Graphics graphics = image.getGraphics();
                graphics.setColor(new Color(path.hashCode() | 0x404040));
                graphics.fillRect(0, 0, 48, 48);
                ImageIO.write(image, "png", png);
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, png.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    png.writeTo(out);
                }
                return;
            } else if ("/auth/1.0/login".equals(path)) {
                body = login(new JSONObject(read(exchange)).optString("token")).toString();
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final String SIGN_IN_FIELDS = "<input name=\"username\"/><input name=\"passwd\" type=\"password\"/>";

    private static String page(String action, String done, String message, String fields) {
        return "<html><body><p>" + message + "</p><form method=\"post\" action=\"" + action + "\">"
                + "<input type=\"hidden\" name=\".done\" value=\"" + (done == null ? "" : done.replace("\"", "&quot;"))
                + "\"/>" + fields + "<input type=\"submit\"/></form></body></html>";
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        return parseForm(query == null ? "" : query);
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /** Hands a known user's new phone number to the listener; false for an unknown user. */
    private synchronized boolean addPhone(String login, String phone) {
        if (login == null || !passwords.containsKey(login)) {
            return false;
        }
        if (phoneListener != null) {
            phoneListener.accept(login, phone);
        }
        return true;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString("UTF-8");
    }

    private synchronized JSONObject legacyToken(String login, String password) throws JSONException {
        if (!passwords.containsKey(login)) {
            return error(1235);
        }
        if (!passwords.get(login).equals(password)) {
            return error(1212);
        }
        return token(login);
    }

    private synchronized JSONObject slccToken(String slcc) throws JSONException {
        String login = slcc == null ? null : slccs.get(slcc);
        return login == null ? error(1242) : token(login);
    }

    /** The login that a Cookie header's Y cookie carries (its "l" field), or null. */
    public static String loginOf(String cookies) {
        String login = null;
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            cookie = cookie.trim();
            if (cookie.startsWith("Y=")) {
                for (String field : cookie.substring(2).split("&")) {
                    if (field.startsWith("l=")) {
                        login = field.substring(2);
                    }
                }
            }
        }
        return login;
    }

    /** The profile of the user whose Y cookie came with the query. */
    private synchronized JSONObject profile(String cookies) throws JSONException {
        String login = loginOf(cookies);
        JSONObject profile = login == null ? null : profiles.get(login);
        if (profile == null) {
            return error(1242);
        }
        profile.put("image", new JSONObject().put("imageUrl", "http://" + host() + "/avatar/" + login + ".png"));
        return new JSONObject().put("query", new JSONObject().put("results", new JSONObject().put("profile", profile)));
    }

    private static String guid(String login) {
        return "G" + Integer.toHexString(login.hashCode()).toUpperCase();
    }

    private JSONObject token(String login) throws JSONException {
        String token = "AT-" + UUID.randomUUID();
        tokens.put(token, login);
        return new JSONObject().put("result", 0).put("token", token).put("login", login)
                .put("yid", login).put("guid", guid(login));
    }

    private synchronized JSONObject login(String token) throws JSONException {
        String login = tokens.get(token);
        if (login == null) {
            return error(1242);
        }
        String session = Long.toHexString(UUID.randomUUID().getMostSignificantBits());
        JSONObject cookies = new JSONObject()
                .put("B", "b" + session + "&b=3&s=1")
                .put("Y", "v=1&n=" + session + "&l=" + login + "&p=0")
                .put("T", "z=" + session + "&a=QAE&sk=" + session + "&d=" + login)
                .put("AO", "o=1&s=1")
                .put("F", "a=" + session)
                .put("FS", "a=" + session)
                .put("SSL", "v=1&s=" + session + "&kv=0");
        return new JSONObject().put("result", 0).put("cookies", cookies)
                .put("tcookieexp", System.currentTimeMillis() / 1000 + 86400)
                .put("crumb", "c" + session).put("scrumb", "s" + session);
    }

    private static JSONObject error(int code) throws JSONException {
        return new JSONObject().put("result", code);
    }
}
