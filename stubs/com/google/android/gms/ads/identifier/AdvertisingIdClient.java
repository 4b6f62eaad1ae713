package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising id client (Play services is not served). The
 * device's advertising id is a random UUID kept in this app's preferences; ad tracking is not
 * limited.
 */
public class AdvertisingIdClient {

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }

    /**
     * Like the real client, this may not be called on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException,
            GooglePlayServicesRepairableException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        SharedPreferences prefs = context.getSharedPreferences("gms_advertising_id", Context.MODE_PRIVATE);
        synchronized (AdvertisingIdClient.class) {
            String id = prefs.getString("adid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("adid", id).commit();
            }
            return new Info(id, prefs.getBoolean("limit_ad_tracking", false));
        }
    }
}
