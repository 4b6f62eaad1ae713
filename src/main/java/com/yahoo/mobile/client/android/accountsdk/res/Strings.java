package com.yahoo.mobile.client.android.accountsdk.res;

import com.yahoo.mobile.client.android.accountsdk.R;

/** The account SDK's string resource ids, handed on from the SDK's R. */
public final class Strings {
    public static final int account_logging_into_yahoo = R.string.account_logging_into_yahoo;
    public static final int account_no_internet_connection = R.string.account_no_internet_connection;
    public static final int account_ok = R.string.account_ok;
    public static final int account_session_expired = R.string.account_session_expired;
    public static final int cancel = R.string.cancel;
}
