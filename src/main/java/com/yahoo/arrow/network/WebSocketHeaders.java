/*
 * Builds a new mutable map of three request headers. These are the cookie from the app component's
 * server config, the device's Settings.Secure ANDROID_ID under X-Arrow-Device, and a user agent
 * string.
 */
package com.yahoo.arrow.network;

import android.content.Context;
import android.provider.Settings;

import com.yahoo.arrow.di.AppComponentHolder;
import com.yahoo.mobile.client.share.util.UserAgentProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the headers used to authenticate the web socket connection.
 */
public class WebSocketHeaders {

    /**
     * HashMap accepts null values, so a missing cookie, ID or agent is stored as a null entry
     * rather than raising an error.
     */
    public static Map<String, String> buildHeaders(final Context context) {
        Map<String, String> headers = new HashMap<>();

        String cookie = AppComponentHolder.getComponent(context).getServerConfig().getCookie();
        headers.put("Cookie", cookie);

        String deviceToken = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        headers.put("X-Arrow-Device", deviceToken);

        String userAgent = (new UserAgentProvider(context)).getUserAgent();
        headers.put("User-Agent", userAgent);

        return headers;
    }
}
