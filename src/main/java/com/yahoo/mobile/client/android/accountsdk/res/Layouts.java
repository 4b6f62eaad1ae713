package com.yahoo.mobile.client.android.accountsdk.res;

import com.yahoo.mobile.client.android.accountsdk.R;

/** The account SDK's layout resource ids, handed on from the SDK's R. */
public final class Layouts {
    public static final int manage_accounts_activity = R.layout.manage_accounts_activity;
}
