package com.yahoo.arrow.network;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * Body of loopThread: connect, read until failure, back off, repeat until closed or the arguments
 * are invalid, then stop the other threads.
 */
class ConnectionLoop implements Runnable {
    final WebSocketManager manager;

    ConnectionLoop(WebSocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        // the randomizer keeps multiple, simultaneous reconnect attempts to random intervals.
        Random random = new Random();

        // number of reconnect attempts.
        int connectAttempts = 0;

        while (true) {

            synchronized (this.manager) {
                // don't connect when paused.
                while (this.manager.paused && !this.manager.closed) {
                    Log.d("WebSocketManager", "Web socket is paused.");
                    try { this.manager.wait(); } catch (InterruptedException e) {}
                }
            }
            // Checked after the pause wait, so close() also ends a paused loop.
            if (this.manager.closed) {
                // break when closed
                Log.d("WebSocketManager", "Closing web socket.");
                break;
            }

            // try a networked connect
            WebSocket socket = null;
            int statusCode = 0;
            String reasonCode = null;
            try {
                Log.d("WebSocketManager", "Trying to open a web socket to: " + this.manager.url);
                socket = WebSocket.connect(this.manager.url, this.manager.headers);

            } catch (IllegalArgumentException e) {
                // break skips all retries but still reaches shutdownThreads below.
                Log.e("WebSocketManager", "Invalid web-socket arguments.");
                // do not reattempt connects after such a fail
                break;

            } catch (HttpConnectException e) {
                // read HTTP status
                Log.e("WebSocketManager", "WebSocket HTTP connect failure to url: " + e.url + ", http response: " + e.statusCode);
                // Only HTTP failures give the listener a status and reason; every other failure
                // reports 0 and null.
                statusCode = e.statusCode;
                reasonCode = e.message;
            } catch (HandshakeException e) {
                Log.e("WebSocketManager", "WebSocket handshake failure.");

            } catch (UnsupportedProxyException e) {
                Log.e("WebSocketManager", "WebSocket connect failure: unsupported proxy: " + e.proxy);

            } catch (UnknownHostException e) {
                Log.e("WebSocketManager", "WebSocket connect failure: unknown host.", e);

            } catch (IOException e) {
                Log.e("WebSocketManager", "WebSocket connect failure.", e);

            } catch (Exception e) {
                Log.e("WebSocketManager", "WebSocket connect exception.", e);
            }

            // track socket lifecycle, and notify listener.
            if (socket != null) {

                // notify the socket has connected, and reset attempts.
                Log.d("WebSocketManager", "WebSocket connected.");
                // A successful connect restarts the backoff sequence at attempt 0.
                connectAttempts = 0;

                synchronized (this.manager) {
                    // expose socket
                    this.manager.socket = socket;

                    // reset liveness tracking
                    this.manager.lastPongTime = SystemClock.elapsedRealtime();
                    // With lastSendTime 0, checks pass until the first successful send after this
                    // connect.
                    this.manager.lastSendTime = 0;
                }
                // let external listeners know.
                if (this.manager.listener != null) {
                    this.manager.listener.onConnectionChanged(this.manager, true, 0, null);
                }

                // monitor (and maintain) connection liveness.
                this.manager.scheduleWatchdog(socket);

                // read until the socket fails.
                this.manager.readMessages(socket);

                synchronized (this.manager) {
                    // remove local ref to disconnected socket.
                    this.manager.socket = null;
                }

                Log.d("WebSocketManager", "WebSocket lost connection.");
                // A connection that did open is retried at once, without backoff.
                continue;

            } else {
                // let the listener know about the fail reasons
                if (this.manager.listener != null) {
                    this.manager.listener.onConnectionChanged(this.manager, false, statusCode, reasonCode);
                }

                // compute backoff for reconnect
                long delay = this.manager.computeBackoffDelay(connectAttempts++, random);
                // Object.wait(0) blocks until notified, so a zero delay must skip the wait.
                if (delay > 0) {
                    // wait for correctly backed off time.
                    synchronized (this.manager) {
                        try {
                            // resume, close and network broadcasts all notify this monitor and cut
                            // the wait short.
                            this.manager.wait(delay);
                        } catch (InterruptedException e) {}
                    }
                }
            }
        }

        // shutdown background threads
        this.manager.shutdownThreads();
    }
}
