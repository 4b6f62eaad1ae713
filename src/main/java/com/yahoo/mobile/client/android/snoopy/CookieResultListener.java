/*
 * Callback for a cookie lookup that receives the cookie value and the translated SnoopyError.
 */
package com.yahoo.mobile.client.android.snoopy;

public interface CookieResultListener {

    void onCookieResult(String cookie, SnoopyError error);

}
