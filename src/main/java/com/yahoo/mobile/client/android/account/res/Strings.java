/*
 * Publishes the account SDK's string resource ids as constants in this package, so code here can
 * name them without importing R; each field holds the id of the R.string entry with the same name.
 */
package com.yahoo.mobile.client.android.account.res;

import com.yahoo.mobile.client.android.account.R;

/** The account SDK's string resource ids, handed on from the SDK's R. */
public final class Strings {
    /**
     * Field names match the R.string names one to one, so a string added to R can be reached
     * through this class only once a field for it is added here.
     */
    public static final int account_android_settings = R.string.account_android_settings;
    public static final int account_back_to_sign_in_warning = R.string.account_back_to_sign_in_warning;
    public static final int account_error_check_date_time = R.string.account_error_check_date_time;
    public static final int account_login_airplane_mode = R.string.account_login_airplane_mode;
    public static final int account_login_airplane_title = R.string.account_login_airplane_title;
    public static final int account_no_internet_connection = R.string.account_no_internet_connection;
    public static final int account_ok = R.string.account_ok;
    public static final int account_server_down = R.string.account_server_down;
    public static final int account_token_handoff_error = R.string.account_token_handoff_error;
    public static final int cancel = R.string.cancel;
    public static final int loading = R.string.loading;
    public static final int no = R.string.no;
    public static final int ok = R.string.ok;
    public static final int yes = R.string.yes;
}
