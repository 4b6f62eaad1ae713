/*
 * Cookie listener registered by KochavaTracker.startTracking. On each cookie result it moves work
 * to the main thread, where an AttributionPostRunnable initializes the Kochava tracker with the
 * stored context, app id and params.
 */
package com.yahoo.mobile.client.android.kochava;

import android.content.Context;

import com.yahoo.mobile.client.android.snoopy.CookieResultListener;
import com.yahoo.mobile.client.android.snoopy.SnoopyError;

import java.util.Map;

final class SnoopyAttributionCallback implements CookieResultListener {

    final Context context;
    final String appId;
    final Map params;

    SnoopyAttributionCallback(Context c, String id, Map map) {
        context = c;
        appId = id;
        params = map;
    }

    @Override
    public void onCookieResult(String bCookie, SnoopyError err) {
        // err is not checked, so the bCookie value is posted as given even when an error is
        // reported.
        KochavaTracker.mainHandler.post(new AttributionPostRunnable(this, bCookie));
    }
}
