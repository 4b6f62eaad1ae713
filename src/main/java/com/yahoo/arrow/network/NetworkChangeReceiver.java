/*
 * Listens for connectivity broadcasts on the watchdog thread, where WebSocketManager registers it.
 * When the active network is connected, it calls notifyAll on the manager. This cuts short the
 * connection loop's backoff wait so it retries at once. A paused loop re-checks paused after
 * waking and keeps waiting.
 */
package com.yahoo.arrow.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

class NetworkChangeReceiver extends BroadcastReceiver {
    final WebSocketManager manager;

    NetworkChangeReceiver(WebSocketManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = this.manager.connectivityManager.getActiveNetworkInfo();
        // A lost network does nothing here, and failed connects keep backing off on their own.
        if (networkInfo != null && networkInfo.isConnected()) {
            Log.d("WebSocketManager", "Network acquired; waking web socket.");
            synchronized (this.manager) {
                this.manager.notifyAll();
            }
        } else {
            Log.d("WebSocketManager", "Network lost.");
        }
    }
}
