package com.yahoo.mobile.client.share.account;

import com.a.a.u;
import com.a.a.v;
import com.yahoo.mobile.client.share.accountmanager.TextRequest;
import java.util.HashMap;
import java.util.Map;

class CookieRequest extends TextRequest {

    final AccountSessionManager accountManager;

    CookieRequest(AccountSessionManager accountManager,
                  int method,
                  String url,
                  v listener,
                  u errorListener) {
        super(method, url, listener, errorListener);
        this.accountManager = accountManager;
    }

    @Override
	public Map i() {
        return buildCookieHeaders();
    }

    /**
     * Builds a new map with just the Cookie header on each call, so cookie changes after
     * construction are still sent.
     */
    public HashMap<String, String> buildCookieHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", accountManager.buildCookieHeader());
        return headers;
    }

}
