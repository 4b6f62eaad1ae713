package com.yahoo.sdk.experiment;

import com.yahoo.mobile.client.share.app.AppUserAgentProvider;

/**
 * The config client's environment setting: TRAFFIC_SPLITTER_ENV names the environment (for
 * example PRODUCTION), and TRAFFIC_SPLITTER_URL_ plus that name holds the config server's URL.
 */
public class ConfigProvider {

    public String getEnvironmentName() {
        return AppUserAgentProvider.getString("TRAFFIC_SPLITTER_ENV");
    }

    /** Null or empty when the environment has no URL; the client then reads the bundled asset. */
    public String getUrl() {
        return AppUserAgentProvider.getString("TRAFFIC_SPLITTER_URL_" + getEnvironmentName());
    }
}
