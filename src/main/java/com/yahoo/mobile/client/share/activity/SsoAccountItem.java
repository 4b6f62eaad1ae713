package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.share.account.IAccount;

/**
 * Single-Sign-On account item that will be used instead of a base IAccount object
 * in order to provide UI logic for whether or not a particular item is
 * selected.
 */
public class SsoAccountItem {
    /**
     * Two items wrapping the same account are still separate entries in the selection set.
     */
    IAccount account;

    SsoAccountItem(IAccount internalAccount) {
        account = internalAccount;
    }
}
