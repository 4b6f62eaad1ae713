package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.share.account.Account2;

import java.util.Comparator;

/**
 * Orders the account picker: the active account first, then by user name, ignoring case.
 */
class SsoAccountComparator implements Comparator<Account2> {
    final SSOActivity activity;

    SsoAccountComparator(SSOActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Account2 first, Account2 second) {
        if (first.isActive() != second.isActive()) {
            return first.isActive() ? -1 : 1;
        }
        return String.CASE_INSENSITIVE_ORDER.compare(first.getUserName(), second.getUserName());
    }
}
