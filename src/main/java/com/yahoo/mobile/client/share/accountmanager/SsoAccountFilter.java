/*
 * Holds a set of account names and removes matching accounts from a collection. The set travels
 * between components in an extra named "ssoAccountFilter". writeToIntent and fromBundle form a
 * round trip. An empty set is not written at all, and a missing extra or null bundle reads back as
 * an empty filter.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Intent;
import android.os.Bundle;

import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SsoAccountFilter {

    /**
     * A HashSet, so duplicate names collapse and iteration order is unspecified.
     */
    private final Set<String> accountNames = new HashSet<String>();

    public SsoAccountFilter(final Collection<String> accountNames) {
        if (accountNames != null) {
            this.accountNames.addAll(accountNames);
        }
    }

    public static final SsoAccountFilter fromBundle(final Bundle bundle) {
        ArrayList<String> names = null;

        if (bundle != null) {
            names = bundle.getStringArrayList("ssoAccountFilter");
        }

        return new SsoAccountFilter(names);
    }

    public void writeToIntent(final Intent intent) {
        if (!CommonUtils.isEmpty(accountNames)) {
            intent.putStringArrayListExtra("ssoAccountFilter", new ArrayList<String>(accountNames));
        }
    }

    /**
     * Removes, in place, each account whose user name or guid equals any listed name, so the
     * collection's iterator must support remove. An empty filter leaves the collection unchanged.
     */
    public void filter(final Collection<IAccount> accounts) {
        if (!CommonUtils.isEmpty(accountNames)) {
            Iterator<IAccount> it = accounts.iterator();

            while (it.hasNext()) {
                IAccount account = it.next();

                for (String accountName : accountNames) {
                    if (accountName.equals(account.getUserName()) ||
                            accountName.equals(account.getGuid())) {
                        it.remove();
                        break;
                    }
                }
            }
        }
    }
}
