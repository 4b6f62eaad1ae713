package com.yahoo.mobile.client.share.account;

/**
 * What the sign-in screens need from the session manager: accounts and the shared browser
 * cookies.
 */
public interface AccountSource {
    IAccount getAccount2(String userName);
    String getBCookie();
    String getFcCookie();
    String getFscCookie();
}
