package com.yahoo.uda.yi13n.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the analytics event collector, on 127.0.0.1. It takes the tracker's POSTed
 * batches (gzipped JSON, "events" holding the events) and keeps them in arrival order for
 * whoever started it. The app reaches it through the tracker's setting "collector_url" (shared
 * preferences "yi13n_settings").
 */
public class CollectorServer implements HttpHandler {

    private final LinkedBlockingQueue<JSONObject> batches = new LinkedBlockingQueue<JSONObject>();
    private HttpServer server;

    /** Starts on a free port and returns the URL to post to. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/events";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The next batch received, waiting up to the timeout; null if none came. */
    public JSONObject takeBatch(long timeoutMillis) throws InterruptedException {
        return batches.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
            } else {
                InputStream in = exchange.getRequestBody();
                if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                    in = new GZIPInputStream(in);
                }
                JSONObject batch = new JSONObject(read(in));
                if (batch.optJSONArray("events") == null) {
                    status = 400;
                } else {
                    batch.put("cookie", exchange.getRequestHeaders().getFirst("Cookie"));
                    batches.add(batch);
                }
            }
        } catch (JSONException | IOException e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
