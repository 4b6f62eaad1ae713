package com.yahoo.mobile.client.share.app;

import android.app.Application;
import android.content.pm.PackageManager;

import com.yahoo.mobile.client.AppConfig;
import com.yahoo.mobile.client.share.util.UserAgentProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * Application base class of the SDKs: holds the app's configuration map (AppConfig.config unless
 * the app sets another with setDefaultConfig) and gives the app's version and User-Agent.
 */
public class AppUserAgentProvider extends Application {

    private static Map<String, Object> config = AppConfig.config;

    public static void setDefaultConfig(Map<String, Object> defaults) {
        config = defaults;
    }

    public static Set<String> getKeys() {
        return config.keySet();
    }

    /** The setting as text, or null when it is not set. */
    public static String getString(String key) {
        Object value = config.get(key);
        return value == null ? null : value.toString();
    }

    public static String getConfigValue(String key) {
        return getString(key);
    }

    public static String getValue(String key) {
        return getString(key);
    }

    public static String getProperty(String key) {
        return getString(key);
    }

    /** True only for a setting stored as Boolean true (or the text "true"). */
    public static boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public static boolean getFlag(String key) {
        return getBoolean(key);
    }

    public static boolean isEnabled(String key) {
        return getBoolean(key);
    }

    public static boolean isConfigEnabled(String key) {
        return getBoolean(key);
    }

    public static boolean isFeatureEnabled(String key) {
        return getBoolean(key);
    }

    /** A number setting; 0 when it is not set. */
    public static double getDouble(String key) {
        Object value = config.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    /** The versionName of the app's package, or "" when it can't be read. */
    public String getAppVersion() {
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @param urlEncoded encodes the agent for use in a URL query
     */
    public String getUserAgent(boolean urlEncoded) {
        String agent = new UserAgentProvider(this).getUserAgent();
        if (urlEncoded) {
            try {
                agent = URLEncoder.encode(agent, "UTF-8");
            } catch (UnsupportedEncodingException ignore) {
            }
        }
        return agent;
    }
}
