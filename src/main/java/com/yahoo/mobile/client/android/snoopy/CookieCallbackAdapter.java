/*
 * Adapts the tracker's ResultCallback to a CookieResultListener. The error code is translated by
 * CookieHelper.toErrorCode, where a null code stays null, and the cookie value is passed on
 * unchanged.
 */
package com.yahoo.mobile.client.android.snoopy;

import com.yahoo.uda.yi13n.ErrorCode;
import com.yahoo.uda.yi13n.ResultCallback;

final class CookieCallbackAdapter implements ResultCallback {

	final CookieResultListener listener;

	CookieCallbackAdapter(final CookieResultListener _listener) {
		this.listener = _listener;
	}

	@Override
	public void onResult(final String cookieValue, final ErrorCode errorCode) {
		SnoopyError trueCode = CookieHelper.toErrorCode(errorCode);
		this.listener.onCookieResult(cookieValue, trueCode);
	}

}
