/*
 * Row layouts for the account list: SsoAccountAdapter shows the active card at position zero and
 * the plain card elsewhere.
 */
package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.android.account.R;

public enum SsoCardType {
    USER_CARD(R.layout.account_sso_user_card),
    USER_CARD_ACTIVE(R.layout.account_sso_user_card_active);

    int layoutRes;

    SsoCardType(int layout) {
        layoutRes = layout;
    }
}
