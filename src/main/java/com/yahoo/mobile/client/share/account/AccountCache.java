package com.yahoo.mobile.client.share.account;

import java.util.HashMap;
import java.util.Map;

/**
 * The session manager's cache of accounts by user name; callers lock on it.
 */
class AccountCache {
    private final Map<String, IAccount> accounts = new HashMap<String, IAccount>();

    IAccount get(String userName) {
        return accounts.get(userName);
    }

    void put(String userName, IAccount account) {
        accounts.put(userName, account);
    }

    boolean contains(String userName) {
        return accounts.containsKey(userName);
    }

    void remove(String userName) {
        accounts.remove(userName);
    }
}
