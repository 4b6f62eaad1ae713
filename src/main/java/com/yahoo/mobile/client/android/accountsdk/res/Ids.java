package com.yahoo.mobile.client.android.accountsdk.res;

import com.yahoo.mobile.client.android.accountsdk.R;

/** The account SDK's id resource ids, handed on from the SDK's R. */
public final class Ids {
    public static final int account_add_account = R.id.account_add_account;
    public static final int account_pager = R.id.account_pager;
}
