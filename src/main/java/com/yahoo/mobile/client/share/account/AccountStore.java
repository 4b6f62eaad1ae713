package com.yahoo.mobile.client.share.account;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.yahoo.mobile.client.share.accountmanager.AccountConstants;

/**
 * The device store of the SDK's accounts: android.accounts entries of ACCOUNT_TYPE and their user
 * data.
 */
public class AccountStore {
    private final AccountManager accountManager;

    public AccountStore(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /** The stored account of that name, added when missing. */
    Account getOrAdd(String name) {
        for (Account account : accountManager.getAccountsByType(AccountConstants.ACCOUNT_TYPE)) {
            if (account.name.equals(name)) {
                return account;
            }
        }
        Account account = new Account(name, AccountConstants.ACCOUNT_TYPE);
        accountManager.addAccountExplicitly(account, null, null);
        return account;
    }

    String get(Account account, String key) {
        return account == null ? null : accountManager.getUserData(account, key);
    }

    void set(Account account, String key, String value) {
        accountManager.setUserData(account, key, value);
    }

    void remove(Account account) {
        accountManager.removeAccountExplicitly(account);
    }
}
