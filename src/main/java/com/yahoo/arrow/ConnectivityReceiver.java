package com.yahoo.arrow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hands every connectivity change to the ConnectivityOverlay, which updates the call state, the
 * connectivity observers and the overlay.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    final ConnectivityOverlay overlay;

    public ConnectivityReceiver(ConnectivityOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        overlay.setConnected(networkInfo != null && networkInfo.isConnected());
    }
}
