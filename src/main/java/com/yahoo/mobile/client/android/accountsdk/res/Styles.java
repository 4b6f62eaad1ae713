package com.yahoo.mobile.client.android.accountsdk.res;

import com.yahoo.mobile.client.android.accountsdk.R;

/** The account SDK's style resource ids, handed on from the SDK's R. */
public final class Styles {
    public static final int Theme_Account_Dialog = R.style.Theme_Account_Dialog;
}
