package com.yahoo.mobile.client.share.crashmanager.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the crash report server, on 127.0.0.1. It takes the crash manager's multipart
 * POST to /api/v1/crashes/&lt;appId&gt;, checks that the "report" part matches its "sha1" part,
 * keeps the report and answers 201; a malformed upload gets 400. The app reaches it through the
 * CRASH_MANAGER_BASE_URL setting (AppConfig), set to the URL that start() returns.
 */
public class CrashServer implements HttpHandler {

    /** One upload: the app id from the path and the form parts by name. */
    public static final class Report {
        public final String appId;
        public final Map<String, byte[]> parts;

        Report(String appId, Map<String, byte[]> parts) {
            this.appId = appId;
            this.parts = parts;
        }

        public String text(String part) {
            return parts.containsKey(part) ? new String(parts.get(part), StandardCharsets.UTF_8) : null;
        }

        /** The "report" part, gunzipped. */
        public String body() throws IOException {
            return new String(readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(parts.get("report")))),
                    StandardCharsets.UTF_8);
        }
    }

    private static final Pattern PATH = Pattern.compile("^/api/v1/crashes/([^/]+)$");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=([^;\\s]+)");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final BlockingQueue<Report> reports = new LinkedBlockingQueue<Report>();
    private HttpServer server;

    /** Starts on a free port and returns the base URL, ending in "/". */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The next report received, waiting up to the timeout; null if none came. */
    public Report takeReport(long timeoutMs) throws InterruptedException {
        return reports.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status;
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        String type = exchange.getRequestHeaders().getFirst("Content-type");
        Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
        byte[] body = readAll(exchange.getRequestBody());
        if (!"POST".equals(exchange.getRequestMethod()) || !path.matches()) {
            status = 404;
        } else if (!boundary.find()) {
            status = 400;
        } else {
            Map<String, byte[]> parts = parse(body, boundary.group(1));
            if (parts.get("report") == null || !sha1Hex(parts.get("report")).equals(
                    new String(parts.get("sha1") == null ? new byte[0] : parts.get("sha1"), StandardCharsets.UTF_8))) {
                status = 400;
            } else {
                reports.add(new Report(path.group(1), parts));
                status = 201;
            }
        }
        byte[] reply = ("{\"status\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    /** Splits a multipart/form-data body into its parts by name. */
    static Map<String, byte[]> parse(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        // ISO-8859-1 maps each byte to one char and back, so binary parts survive.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String[] pieces = text.split("--" + Pattern.quote(boundary));
        for (String piece : pieces) {
            int headerEnd = piece.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            Matcher name = NAME.matcher(piece.substring(0, headerEnd));
            if (!name.find()) continue;
            String content = piece.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    static String sha1Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
