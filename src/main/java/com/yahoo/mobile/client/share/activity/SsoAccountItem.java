package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.share.account.Account2;

/**
 * Single-Sign-On account item that will be used instead of a base Account2 object
 * in order to provide UI logic for whether or not a particular item is
 * selected.
 */
public class SsoAccountItem {
    /**
     * Two items wrapping the same account are still separate entries in the selection set.
     */
    Account2 account;

    SsoAccountItem(Account2 internalAccount) {
        account = internalAccount;
    }
}
