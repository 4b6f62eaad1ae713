package com.kochava.android.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Kochava attribution tracker's install-referrer receiver (an outside
 * ad-attribution service): it keeps the referrer in the tracker's preferences, where
 * {@link Feature} reads it at start, and logs it; nothing is sent.
 */
public class ReferrerReceiver extends BroadcastReceiver {
    static final String PREFERENCES = "kochava";
    static final String REFERRER = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra(REFERRER);
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(REFERRER, referrer).apply();
        Log.i("Kochava", "install referrer kept: " + referrer);
    }
}
