package com.yahoo.arrow.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import java.net.URL;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Resilient web socket management: handles connects and transparent reconnects.
 * Thread-safe. Optionally notifies the optional listener.
 *
 * @see {@link WebSocket}
 */
public class WebSocketManager {

    /**
     * Application context, so the manager never keeps an Activity alive; the receivers registered
     * on it can outlive any single screen.
     */
    private final Context context;

    /* read-only settings */
    final URL url;
    final Map<String, String> headers;
    /**
     * A successful send later than lastPongTime plus this many milliseconds makes the watchdog
     * close the socket.
     */
    final int pongTimeoutMs;
    private final int maxJitterMs;
    private final int maxBackoffMs;
    private final int watchdogDelayMs;
    private NetworkChangeReceiver networkReceiver;
    private ProxyChangeReceiver proxyReceiver;

    // optional listener for callbacks.
    final WebSocketListener listener;

    // mutables: these are handled/protected by a lock
    WebSocket socket;
    /**
     * lastPongTime and lastSendTime both come from SystemClock.elapsedRealtime, so wall-clock
     * changes never affect the liveness check.
     */
    long lastPongTime;

    long lastSendTime;
    /**
     * Set only by CloseTask and never cleared; once true, the connection loop exits and shuts the
     * other threads down.
     */
    boolean closed;

    // paused web sockets make no connect attempts.
    boolean paused;

    final ConnectivityManager connectivityManager;

    /* dedicated event threads */
    private final Thread loopThread;
    private final HandlerThread writerThread;
    private final Handler writerHandler;
    private final HandlerThread watchdogThread;
    private final Handler watchdogHandler;

    /**
     * Create a new, auto-connecting web socket.
     * Please remember to close it at the end.
     * @param listener Optional, is notified of web socket connect events.
     */
    public WebSocketManager(Context context, WebSocketConfig config, WebSocketListener listener) {
        // Checked first, so a missing config fails before any thread is started.
        if (config == null) {
            throw new IllegalArgumentException("missing config");
        }
        // context must be non-null; it is dereferenced without a check.
        this.context = context.getApplicationContext();

        // socket settings
        this.url = config.url;
        this.headers = config.headers;
        this.maxJitterMs = config.maxJitterMs;
        this.maxBackoffMs = config.maxBackoffMs;
        this.watchdogDelayMs = config.watchdogDelayMs;
        this.pongTimeoutMs = config.pongTimeoutMs;
        this.listener = listener;

        // used to check network connectivity
        this.connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // a thread to run the reconnection logic.
        this.loopThread = new Thread(new ConnectionLoop(this));

        // a thread to send socket data
        this.writerThread = new HandlerThread("WebSocketWriter");
        this.writerThread.start();
        this.writerHandler = new Handler(this.writerThread.getLooper());

        // a thread for monitoring liveness.
        this.watchdogThread = new HandlerThread("WebSocketWatchdog");
        this.watchdogThread.start();
        this.watchdogHandler = new Handler(this.watchdogThread.getLooper());
        // Receivers are registered on the watchdog thread, the same thread that unregisters them
        // in WatchdogShutdownTask.
        this.watchdogHandler.post(new ReceiverRegistrar(this));
        // Started last: the loop uses the writer and watchdog handlers as soon as it connects.
        this.loopThread.start();
    }

    /**
     * Pause the web socket, and the internal reconnect loop.
     */
    public void pause() {
        synchronized (this) {
            // Only stops new connect attempts; a socket that is already open keeps reading until
            // it fails.
            this.paused = true;
        }
    }

    /**
     * Resume operation of the web socket, and the internal reconnect loop.
     */
    public void resume() {
        synchronized (this) {
            this.paused = false;
            // Wakes the connection loop from its pause wait or its backoff wait, so a connect is
            // attempted at once.
            this.notifyAll();
        }
    }

    /**
     * Send a text message (frame) over the web-socket.
     * @param text the message to send.
     */
    public boolean sendText(final String text) {
        // true means queued, not sent; Handler.post returns false once the writer looper has quit.
        return this.writerHandler.post(new SendTextTask(this, text));
    }

    /**
     * Send raw text over the web socket.
     * @param text Raw text to send.
     */
    public boolean sendRawText(final String text) {
        return this.writerHandler.post(new SendRawTextTask(this, text));
    }

    /**
     * Send an arbitrary binary message (frame) over the web-socket.
     * @param message raw bytes.
     * @param callback optional, to get the send result.
     */
    public boolean sendBytes(final byte[] message, final SendResultCallback callback) {
        // The callback receives false when no socket is connected at the moment the task runs.
        return this.writerHandler.post(new SendBytesTask(this, message, callback));
    }

    /**
     * Close the web socket and dispose of all threads.
     * Returns immediately.
     */
    public void close() {
        // Runs on the watchdog thread, after any watchdog checks and broadcasts already queued
        // there.
        this.watchdogHandler.post(new CloseTask(this));
    }

    /**
     * Regulate the time we wait between subsequent reconnect attempts.
     *
     * @param attempt the current reconnect attempt, starting at 0.
     * @return the time elapsed before a new reconnect attempt is made.
     */
    long computeBackoffDelay(final int attempt, final Random random) {
        // Attempts above 31 skip the shift and wait the full maxBackoffMs, so the int shift is
        // never given a count that wraps.
        long delay = this.maxBackoffMs;
        if (attempt <= 31) {
            long jitterMs = 0;
            // nextInt needs a positive bound, hence the > 0 check; only the first attempt is
            // jittered.
            if (attempt == 0 && this.maxJitterMs > 0) {
                // jitter by up to maxJitterMs.
                jitterMs = random.nextInt(this.maxJitterMs);
            }
            // in seconds: 1, 2, 4, 8, 16...
            delay = jitterMs + TimeUnit.SECONDS.toMillis(1 << Math.max(attempt - 1, 0));
            // Example with defaults: attempt 3 gives 1 << 2 = 4 s = 4000 ms, kept; attempt 4 gives
            // 8000 ms, capped to 6000.
            if (delay > this.maxBackoffMs) {
                delay = this.maxBackoffMs;
            }
        }
        return delay;
    }

    /**
     * Read messages until exception.
     *
     * @param socket currently active socket.
     */
    void readMessages(final WebSocket socket) {
        try {
            // Ends when the socket closes or, through the catch, on any read error; either way the
            // caller treats the socket as lost.
            while (socket.isConnected()) {
                WebSocketFrame frame = socket.readMessage();
                if (frame != null) {

                    if (frame instanceof TextFrame) {
                        // repeat all message received frames
                        String message = ((TextFrame) frame).text;
                        this.sendRawText(message);

                    } else if (frame instanceof PongFrame) {
                        // record pongs.
                        synchronized (this) {
                            // Refreshes the liveness timestamp that WatchdogTask compares against
                            // lastSendTime.
                            this.lastPongTime = SystemClock.elapsedRealtime();
                        }
                    }

                    // forward the frame to the listener.
                    if (this.listener != null) {
                        // Runs on the connection loop thread; a slow listener delays further reads
                        // and the next reconnect.
                        this.listener.onMessage(this, frame);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("WebSocketManager", "WebSocket exception.", e);
        }
    }

    /**
     * Each check is preceded by a send, so lastSendTime advances even when the app sends nothing,
     * and a silent server eventually exceeds pongTimeoutMs.
     */
    void scheduleWatchdog(final WebSocket socket) {
        // immediately register a send for high res feedback.
        this.sendText("hi");

        // schedule the liveness check.
        this.watchdogHandler.postDelayed(new WatchdogTask(this, socket), this.watchdogDelayMs);
    }

    final void shutdownThreads() {
        // Each quit task runs on the looper it stops, after the sends and checks already queued
        // there.
        this.writerHandler.post(new WriterLooperQuitter(this));
        this.watchdogHandler.post(new WatchdogShutdownTask(this));
    }

    final void registerProxyReceiver() {
        // Guarded, so a repeated call registers only one receiver.
        if (this.proxyReceiver == null) {
            this.proxyReceiver = new ProxyChangeReceiver(this);
            // Passing watchdogHandler delivers onReceive on the watchdog thread, not the main
            // thread.
            context.registerReceiver(proxyReceiver, new IntentFilter(Proxy.PROXY_CHANGE_ACTION), null, this.watchdogHandler);
        }
    }

    final void unregisterProxyReceiver() {
        if (this.proxyReceiver != null) {
            context.unregisterReceiver(this.proxyReceiver);
            this.proxyReceiver = null;
        }

    }

    final void registerNetworkReceiver() {
        this.networkReceiver = new NetworkChangeReceiver(this);
        // Broadcasts arrive on the watchdog thread, where they wake the connection loop.
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, this.watchdogHandler);
    }

    final void unregisterNetworkReceiver() {
        if (this.networkReceiver != null) {
            context.unregisterReceiver(this.networkReceiver);
            this.networkReceiver = null;
        }
    }
}
