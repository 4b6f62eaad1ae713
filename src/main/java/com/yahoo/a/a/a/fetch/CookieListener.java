/*
 * Callback that stores the cookie string it receives in slot 0 of the array shared with
 * HttpFetcher.openStream(); the error argument is ignored.
 */
package com.yahoo.a.a.a.fetch;

import com.yahoo.mobile.client.android.snoopy.CookieResultListener;
import com.yahoo.mobile.client.android.snoopy.SnoopyError;

class CookieListener implements CookieResultListener {
    final HttpFetcher fetcher;
    final String[] cookie_holder;

    CookieListener(HttpFetcher owner, String[] cookie_holder) {
        this.fetcher = owner;
        this.cookie_holder = cookie_holder;
    }

    @Override
    public void onCookieResult(String s, SnoopyError snoopyError) {
        cookie_holder[0] = s;
    }
}
