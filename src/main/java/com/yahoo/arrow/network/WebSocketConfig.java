package com.yahoo.arrow.network;

import java.net.URL;
import java.util.Map;

/**
 * Java Bean (sort of) that configures a web socket instances settings.
 */
public class WebSocketConfig {
    /**
     * Copied when WebSocketManager is constructed; reassigning these fields afterwards has no
     * effect on that manager.
     */
    public URL url;
    public Map<String, String> headers;

    // jitter upper bound: used to smear TCP connection requests.
    // Applied to the first reconnect attempt only.
    public int maxJitterMs = 1500;

    // reconnect backoff function max values: 6 seconds.
    public int maxBackoffMs = 6000;

    // watchdog schedule delay: time between watchdog checks.
    public int watchdogDelayMs = 2500;

    // if periodic watchdog checks show no server reply after 6 seconds, then reconnect.
    public int pongTimeoutMs = 6000;
}
