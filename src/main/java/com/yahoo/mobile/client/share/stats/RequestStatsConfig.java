package com.yahoo.mobile.client.share.stats;

import android.content.Context;

import com.yahoo.mobile.client.share.app.AppUserAgentProvider;

/**
 * What RequestStats reports: on when the ENABLE_TELEMETRY setting is, tagged with the app's
 * package.
 */
public class RequestStatsConfig {

    final boolean enabled;
    final String appId;

    RequestStatsConfig(boolean enabled, String appId) {
        this.enabled = enabled;
        this.appId = appId;
    }

    public static RequestStatsConfig create(Context context) {
        return new RequestStatsConfig(AppUserAgentProvider.getBoolean("ENABLE_TELEMETRY"),
                context.getPackageName());
    }
}
