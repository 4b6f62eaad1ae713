package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.share.account.IAccount;

import java.util.Comparator;

/**
 * Orders the account picker: the active account first, then by user name, ignoring case.
 */
class SsoAccountComparator implements Comparator<IAccount> {
    final SSOActivity activity;

    SsoAccountComparator(SSOActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(IAccount first, IAccount second) {
        if (first.isActive() != second.isActive()) {
            return first.isActive() ? -1 : 1;
        }
        return String.CASE_INSENSITIVE_ORDER.compare(first.getUserName(), second.getUserName());
    }
}
