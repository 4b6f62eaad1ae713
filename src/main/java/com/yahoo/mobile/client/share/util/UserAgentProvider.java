package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.yahoo.mobile.client.share.app.AppUserAgentProvider;

import java.util.Locale;

/**
 * Builds the app's User-Agent from the UA_TEMPLATE setting: app version, OS release, then maker,
 * model, locale and screen width/height in pixels.
 */
public class UserAgentProvider {

    private final Context context;

    public UserAgentProvider(Context context) {
        this.context = context;
    }

    public String getUserAgent() {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return String.format(Locale.US, AppUserAgentProvider.getString("UA_TEMPLATE"), version,
                Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL, Locale.getDefault(),
                dm.widthPixels, dm.heightPixels);
    }
}
