/*
 * Fixed build settings: release log level, port 443, and production API and snoopy environments.
 */
package com.yahoo.arrow;

import com.yahoo.mobile.client.android.snoopy.Environment;

public final class ServerConfig {

	public static final LogLevel environment = LogLevel.RELEASE;

    // API
    public static final Integer port = 443;

    public static final BuildType apiEnvironment = BuildType.PRODUCTION;

    public static final Environment snoopyEnvironment = Environment.PRODUCTION;
}
