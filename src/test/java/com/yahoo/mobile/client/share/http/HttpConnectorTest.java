/*
 * Runs HttpConnector with the default network layer against a local HttpServer with three routes:
 * an echo that returns a gzipped summary of the request, a route that always answers 503 and
 * counts its hits, and one that claims gzip but sends plain text. The tests check that GET and
 * POST reach the server and come back unpacked, that an error status is tried twice before an
 * HttpStatusException, and that failed attempts do not hold on to pool connections. A new server
 * on a free port and a new connector are built before each test, and the server is stopped after
 * it.
 */
package com.yahoo.mobile.client.share.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

/**
 * HttpConnector with the default NetworkApi against an HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectorTest {

    private HttpServer server;
    private String base;
    /**
     * Counts hits on /fail so the number of attempts can be checked.
     */
    private final AtomicInteger failures = new AtomicInteger();
    private HttpConnector connector;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port; base is built from the real port after start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Answers gzipped: method, X-Test header, content type and body of the request.
                String text = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Test") + " "
                        + ex.getRequestHeaders().getFirst("Content-Type") + " " + read(ex.getRequestBody());
                // The summary is compressed and labelled gzip, so the connector has to unpack it
                // before the test can read it.
                ByteArrayOutputStream gz = new ByteArrayOutputStream();
                GZIPOutputStream out = new GZIPOutputStream(gz);
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.close();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
                reply(ex, 200, gz.toByteArray());
            }
        });
        server.createContext("/fail", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                failures.incrementAndGet();
                reply(ex, 503, "busy".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/mislabelled", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Says gzip but sends plain text.
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
                reply(ex, 200, "plain text, not gzip".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Context context = RuntimeEnvironment.getApplication();
        connector = new HttpConnector(context, new DefaultNetworkApi(context));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getAndPostReachTheServerAndGzipIsUnpacked() throws IOException {
        // Headers are passed as a flat name, value array; a GET sends no content type or body, so
        // the echo ends in "null" and an empty body.
        assertEquals("GET 1 null ", read(connector.get(base + "/echo", new String[] {"X-Test", "1"})));
        assertEquals("POST 2 text/plain hello", read(connector.post(base + "/echo",
                new String[] {"X-Test", "2"}, "text/plain", "hello".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void errorStatusWithLogBodyIsRetriedOnceThenThrown() {
        // Body logging is turned on to check that the failing reply is still retried in this mode.
        connector.setLogBody(true);
        try {
            connector.get(base + "/fail", null);
            fail("a 503 reply must throw");
        } catch (Exception e) {
            assertEquals(HttpStatusException.class, e.getClass());
            assertEquals(503, ((HttpStatusException) e).getStatus());
        }
        // Two hits: the first request and one retry.
        assertEquals(2, failures.get());
    }

    @Test
    public void failedAttemptsReleaseTheirConnections() throws IOException {
        try {
            // The gzip label on a plain body makes unpacking fail with an IOException.
            connector.get(base + "/mislabelled", null);
            fail("a body that is not gzip must throw");
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
        }
        // The pool holds two connections per host, one for each failed attempt unless released.
        assertEquals("GET 3 null ", read(connector.get(base + "/echo", new String[] {"X-Test", "3"})));
    }

    /**
     * Sends a reply of known length, then closes the body stream, which ends the exchange.
     */
    private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Reads until the stream reports no more bytes, closes it, and decodes what was read as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
