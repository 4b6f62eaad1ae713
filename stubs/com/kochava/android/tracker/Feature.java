package com.kochava.android.tracker;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the Kochava attribution tracker (an outside ad-attribution service): it logs the
 * app id and identity link it is started with, and the install referrer that
 * {@link ReferrerReceiver} kept; nothing is sent.
 */
public class Feature {
    public Feature(Context context, HashMap<String, Object> settings) {
        Log.i("Kochava", "tracker started for " + settings.get("kochava_app_id")
                + " with identity link " + settings.get("identity_link") + ", install referrer "
                + context.getSharedPreferences(ReferrerReceiver.PREFERENCES, Context.MODE_PRIVATE)
                        .getString(ReferrerReceiver.REFERRER, null));
    }
}
