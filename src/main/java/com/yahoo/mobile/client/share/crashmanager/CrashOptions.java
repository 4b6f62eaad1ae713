package com.yahoo.mobile.client.share.crashmanager;

import com.yahoo.mobile.client.AppConfig;

/**
 * Options of the crash manager. The report server comes from the CRASH_MANAGER_BASE_URL setting.
 */
public class CrashOptions {

    private String baseUrl = (String) AppConfig.config.get("CRASH_MANAGER_BASE_URL");
    private boolean nativeCrashReportingEnabled = true;
    private boolean verboseLogging = false;

    /** The server's base URL, ending in "/". */
    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean isNativeCrashReportingEnabled() {
        return nativeCrashReportingEnabled;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
