package com.yahoo.config.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the remote config (experiments and features) server, on 127.0.0.1. It answers the
 * client's JSON POST from a catalog of the form
 * {"experiments": {name: {"variants": {variant: {domain: {key: value}}}}},
 *  "feature": {domain: {key: value}}}:
 * features of the app (appId) and of the SDKs named in the request, and every experiment with
 * the variant assigned to this device (from its B cookie, else its appId), only that variant
 * unless responseType is "all". The app reaches it through the TRAFFIC_SPLITTER_ENV / _URL_ setting.
 */
public class ConfigServer implements HttpHandler {

    private final JSONObject catalog;
    private HttpServer server;

    public ConfigServer(String catalogJson) throws JSONException {
        catalog = new JSONObject(catalogJson);
    }

    /** Starts on a free port and returns the URL to post to. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/getConfig";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                body = new byte[0];
            } else {
                JSONObject request = new JSONObject(read(exchange.getRequestBody()));
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                body = answer(request, cookie).toString().getBytes("UTF-8");
            }
        } catch (JSONException e) {
            status = 400;
            body = e.toString().getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    JSONObject answer(JSONObject request, String cookie) throws JSONException {
        String appId = request.optString("appId");
        JSONObject sdks = request.optJSONObject("sdks");
        JSONObject features = new JSONObject();
        JSONObject allFeatures = catalog.optJSONObject("feature");
        if (allFeatures != null) {
            for (String domain : keys(allFeatures)) {
                if (domain.equals(appId) || (sdks != null && sdks.has(domain))) {
                    features.put(domain, allFeatures.get(domain));
                }
            }
        }
        String device = cookie != null ? cookie : appId;
        boolean all = "all".equals(request.optString("responseType"));
        JSONObject experiments = new JSONObject();
        JSONObject allExperiments = catalog.optJSONObject("experiments");
        if (allExperiments != null) {
            for (String name : keys(allExperiments)) {
                JSONObject variants = allExperiments.getJSONObject(name).getJSONObject("variants");
                List<String> names = keys(variants);
                if (names.isEmpty()) {
                    continue;
                }
                String assigned = names.get(Math.abs((name + "/" + device).hashCode() % names.size()));
                JSONObject sent = new JSONObject();
                for (String variant : names) {
                    if (all || variant.equals(assigned)) {
                        sent.put(variant, variants.get(variant));
                    }
                }
                experiments.put(name, new JSONObject().put("assigned", assigned).put("variants", sent));
            }
        }
        return new JSONObject().put("experiments", experiments).put("feature", features);
    }

    /** Sorted, so a device gets the same variant whatever the catalog's key order. */
    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<String>();
        for (Iterator<String> it = object.keys(); it.hasNext();) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        return keys;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
