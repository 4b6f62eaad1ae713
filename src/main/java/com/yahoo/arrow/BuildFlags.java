/*
 * Answers build and environment questions by comparing ServerConfig's static apiEnvironment and
 * environment values; isLegacyEnabled returns false whatever the config holds.
 */
package com.yahoo.arrow;

public class BuildFlags {
    public static boolean isDev() {
        return ServerConfig.apiEnvironment == BuildType.DEV;
    }

    public static boolean isDogfood() {
        return ServerConfig.apiEnvironment == BuildType.DOGFOOD;
    }

    public static boolean isProduction() {
        return ServerConfig.apiEnvironment == BuildType.PRODUCTION;
    }

    public static boolean isDebug() {
        return ServerConfig.environment == LogLevel.DEBUG;
    }

    public static boolean isLegacyEnabled() {
        return false;
    }

}
