package com.yahoo.cookies;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * {@link CookieStore} kept in the "yconfig_cookie_store" shared preferences.
 */
public class SharedPreferencesCookieStore implements CookieStore{
    SharedPreferences prefs;

    /**
     * MODE_PRIVATE keeps the "yconfig_cookie_store" file readable only by this app.
     */
    public SharedPreferencesCookieStore(Context context) {
        prefs = context.getSharedPreferences("yconfig_cookie_store", Context.MODE_PRIVATE);
    }
}
