/*
 * Receives the result of a bcookie lookup and logs it through the owning Snoopy as a non-custom
 * "bcookie" event with flags 3, storing the cookie, or null, under "bcookie".
 */
package com.yahoo.mobile.client.android.snoopy;

import java.util.HashMap;
import java.util.Map;

class BcookieRefreshListener implements CookieResultListener {
	
	final Snoopy owner;
	
	BcookieRefreshListener(final Snoopy snoopy) {
		this.owner = snoopy;
	}

	@Override
	public void onCookieResult(final String cookie, final SnoopyError error) {
		Map<String,Object> params = new HashMap<String,Object>();
		if (cookie != null) {
			params.put("bcookie", cookie);	
		} else {
			params.put("bcookie", null);	
		}
		
		this.owner.logSimpleEventWithParams("bcookie", false, params, 3);
		
	}

}
