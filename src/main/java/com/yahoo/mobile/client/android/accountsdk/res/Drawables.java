package com.yahoo.mobile.client.android.accountsdk.res;

import com.yahoo.mobile.client.android.accountsdk.R;

/** The account SDK's drawable resource ids, handed on from the SDK's R. */
public final class Drawables {
    public static final int account_odp_notif_push_icon = R.drawable.account_odp_notif_push_icon;
}
