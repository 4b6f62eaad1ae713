/*
 * A TextRequest that adds a Cookie header, whose value the AccountSessionManager builds each time
 * Volley asks for headers.
 */
package com.yahoo.mobile.client.share.account;

import com.android.volley.Response;
import com.yahoo.mobile.client.share.accountmanager.TextRequest;
import java.util.HashMap;
import java.util.Map;

class CookieRequest extends TextRequest {

    final AccountSessionManager accountManager;

    CookieRequest(AccountSessionManager accountManager,
                  int method,
                  String url,
                  Response.Listener<String> listener,
                  Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.accountManager = accountManager;
    }

    @Override
	public Map<String, String> getHeaders() {
        // The map is built on each call and not cached at construction, so the header value
        // reflects the manager's state at that moment.
        return buildCookieHeaders();
    }

    /**
     * The map holds only the Cookie entry, so any headers the superclass would supply are replaced
     * rather than merged.
     */
    public HashMap<String, String> buildCookieHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", accountManager.buildCookieHeader());
        return headers;
    }

}
