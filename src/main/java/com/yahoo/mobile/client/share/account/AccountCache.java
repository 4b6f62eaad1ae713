package com.yahoo.mobile.client.share.account;

import java.util.HashMap;
import java.util.Map;

/**
 * The session manager's cache of accounts by user name; callers lock on it.
 */
class AccountCache {
    private final Map<String, Account2> accounts = new HashMap<String, Account2>();

    Account2 get(String userName) {
        return accounts.get(userName);
    }

    void put(String userName, Account2 account) {
        accounts.put(userName, account);
    }

    boolean contains(String userName) {
        return accounts.containsKey(userName);
    }

    void remove(String userName) {
        accounts.remove(userName);
    }
}
