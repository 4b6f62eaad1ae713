package com.yahoo.mobile.client.share.account.session;

import java.util.HashMap;

/**
 * Values kept for the current sign-in session only; resetSession clears them.
 */
public class SessionCache extends HashMap<String, String> {
}
