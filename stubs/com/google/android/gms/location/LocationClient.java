package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * Stand-in for Google Play services' location client (Play services is not served). It connects
 * at once and hands on to the platform's LocationManager for the last known fix.
 */
public class LocationClient implements GooglePlayServicesClient {
    private final Context context;
    private final ConnectionCallbacks callbacks;
    private boolean connected;

    public LocationClient(Context context, ConnectionCallbacks callbacks,
            OnConnectionFailedListener failedListener) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public void connect() {
        connected = true;
        callbacks.onConnected(null);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The newest last-known fix of the platform's providers, or null.
     */
    public Location getLastLocation() {
        if (!connected) {
            throw new IllegalStateException("Not connected");
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // provider not permitted
            }
        }
        return best;
    }
}
