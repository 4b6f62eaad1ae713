package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;

import com.yahoo.mobile.client.share.app.AppUserAgentProvider;

/**
 * Account Authenticator constants for use with Account Manager within the
 * applications.
 */
public class AccountConstants {
    /**
     * Account type id
     */
    public static final String ACCOUNT_TYPE = AppUserAgentProvider.getString("ACCOUNT_TYPE_FOR_AUTHENTICATOR");

    /**
     * Character used to separate appIds when appending to the String appIds account attribute
     */
    public static final Character SEPARATOR = ';';

    // Set by initKeys in order to scope AccountManager keys to the
    // application package.
    public static String cookieKey;
    public static String tcKey;
    public static String tceKey;
    public static String sslKey;
    public static String acKey;
    public static String appIdsKey;

    public static final String AMONG_APP_PERMISSION = AppUserAgentProvider.getString("AMONG_YAHOO_APP_PERMISSION");
    /**
     * Initializes the keys depending on the context
     *
     * @param context the context whose package name scopes the keys
     */
    public final static void initKeys(final Context context) {
        // All keys stay null until this runs. They are built from the package name, so each app
        // gets its own AccountManager entries.
        String packageName = context.getPackageName();
        // For package "a.b" this gives "v2a.b_appids" but "v2_a.b_yc" below. Changing either
        // prefix changes the key, and data stored under the old key is no longer found.
        appIdsKey = "v2" + packageName + "_appids";

        cookieKey = "v2_" + packageName + "_yc";
        tcKey = "v2_" + packageName + "_tc";
        tceKey = "v2_" + packageName + "_tce";
        sslKey = "v2_" + packageName + "_sslc";
        acKey = "v2_" + packageName + "_ac";
    }
}
