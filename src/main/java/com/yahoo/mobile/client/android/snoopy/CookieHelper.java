package com.yahoo.mobile.client.android.snoopy;

import com.yahoo.uda.yi13n.ErrorCallback;
import com.yahoo.uda.yi13n.ErrorCode;
import com.yahoo.uda.yi13n.ResultCallback;
import com.yahoo.uda.yi13n.Yi13nTracker;

import org.apache.http.cookie.Cookie;

/**
 * <h1>Cookie Helper</h1>
 * Class that holds various helper methods to manage
 * cookies including getting the cookie values and modifying them
 * <p>
 */
public class CookieHelper {

	/**
	 * Public and mutable, so any caller can change it for every user of this class.
	 */
	public static String bcookieName = "bcookie";

	/**
	 * Adopt-Out status
	 * @return bool
	 */
	public static boolean isAdoptOut() {
		return Yi13nTracker.getInstance().isOptedOut();
	}

	/**
	 * Gets the bcookie value, which is used to identify a user.
	 * @return String
	 */
	public static String getBcookie() {
		return Yi13nTracker.getInstance().getBCookieValue();
	}

	/**
	 * Gets the bcookie as a cookie object
	 * @return Cookie
	 */
	public static Cookie getCookie() {
		return Yi13nTracker.getInstance().getBCookie();
	}

	/**
	 * Gets the AO cookie value.
	 * @return String
	 */
	public static String getAoCookie() {
		return Yi13nTracker.getInstance().getSessionId();
	}

	/**
	 * Requests the bcookie value from the tracker; the listener receives it
	 * together with the error, if any.
	 * @param listener
	 */
	public static void setCookieListener(final CookieResultListener listener) {
		// A null listener passes a null callback, so the request is still made but its result goes
		// nowhere.
		ResultCallback callback = null;

		if (listener != null) {
			callback = new CookieCallbackAdapter(listener);
		}

		Yi13nTracker.getInstance().requestUserData(callback);
	}

	/**
	 * Hands the key and value to the tracker
	 *
	 * @param key
	 * @param value
	 */
	public static void setGlobalParam(final String key, final String value) {
		Yi13nTracker.getInstance().setCookie(key, value);
	}

	/**
	 * Passes the key to the tracker and syncs the cookies of all sinks afterwards
	 *
	 * @param key
	 */
	public static void removeGlobalParam(final String key) {
		Yi13nTracker.getInstance().setActivityName(key);
		// push the current cookie values to the sinks
		Snoopy.getInstance().syncCookies();
	}

	/**
	 * Registers a listener for the given key which is told about the tracker's errors
	 * @param key
	 * @param listener
	 */
	public static void setErrorListener(final String key, final ErrorListener listener) {
		ErrorCallback errorListener = null;

		if (listener != null) {
			errorListener = new ErrorCallbackAdapter(listener);
		}

		Yi13nTracker.getInstance().setPromotedCookie(key, errorListener);
	}

	/**
	 * Maps tracker error codes to SnoopyError. A null code means no error and stays null. Any code
	 * not listed becomes SNOOPY_ERR_UNKNOWN_YI13N_ERROR, so new tracker codes never reach callers
	 * raw.
	 */
	static SnoopyError toErrorCode(final ErrorCode errorCode) {
		SnoopyError trueCode = null;

		if (errorCode != null) {
			switch (errorCode) {
				case ERR_BC_INVALID_FORMAT:
					trueCode = SnoopyError.SNOOPY_ERR_BC_INVALID_FORMAT;
					break;

				case ERR_BC_MATCH_NOTFOUND:
					trueCode = SnoopyError.SNOOPY_ERR_BC_MATCH_NOTFOUND;
					break;

				case ERR_BC_NOT_AVAILABLE:
					trueCode = SnoopyError.SNOOPY_ERR_BC_NOT_AVAILABLE;
					break;

				case ERR_NETWORK:
					trueCode = SnoopyError.SNOOPY_ERR_NETWORK;
					break;

				case ERR_UNKNOWN:
					trueCode = SnoopyError.SNOOPY_ERR_UNKNOWN;
					break;

				case ERR_YI13N_NOT_INITIALIZED:
					trueCode = SnoopyError.SNOOPY_ERR_YI13N_NOT_INITIALIZED;
					break;

				default:
					trueCode = SnoopyError.SNOOPY_ERR_UNKNOWN_YI13N_ERROR;
					break;
			}
		}

		return trueCode;
	}
}
