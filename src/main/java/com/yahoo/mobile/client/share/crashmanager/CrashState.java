package com.yahoo.mobile.client.share.crashmanager;

/**
 * State of native crash reporting.
 */
enum CrashState {
    UNINITIALIZED,
    ENABLED,
    DISABLED
}
