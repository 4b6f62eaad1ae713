/*
 * Adapts the tracker's ErrorCallback to an ErrorListener, translating the code through
 * CookieHelper.toErrorCode. A null code reaches the listener as null and then pushes the current
 * cookies to the sinks through Snoopy.syncCookies().
 */
package com.yahoo.mobile.client.android.snoopy;

import com.yahoo.uda.yi13n.ErrorCallback;
import com.yahoo.uda.yi13n.ErrorCode;

final class ErrorCallbackAdapter implements ErrorCallback {

	final ErrorListener listener;

	ErrorCallbackAdapter(final ErrorListener _listener) {
		this.listener = _listener;
	}

	@Override
	public void onError(final ErrorCode errorCode) {
		SnoopyError trueCode = CookieHelper.toErrorCode(errorCode);
		this.listener.onError(trueCode);

		if (errorCode == null) {
			// no error: push the current cookie values to the sinks
			Snoopy.getInstance().syncCookies();
		}
	}

}
