package com.yahoo.mobile.client.share.account;

/**
 * One native sign-in: the account, its password (null for a token or one-tap sign-in), and where
 * in the app the sign-in was asked for.
 */
public class AuthRequest {
    final String yahooId;
    final String password;
    final String username;
    final boolean noPassword;
    final boolean retryAllowed;
    final String srcAction;
    final AccountInfo accountInfo;

    public AuthRequest(String yahooId, String password, String username, boolean noPassword,
            boolean retryAllowed, String srcAction, AccountInfo accountInfo) {
        this.yahooId = yahooId;
        this.password = password;
        this.username = username;
        this.noPassword = noPassword;
        this.retryAllowed = retryAllowed;
        this.srcAction = srcAction;
        this.accountInfo = accountInfo;
    }

    /** The device account the sign-in is for: the yid, else the name typed in. */
    String getAccountName() {
        return yahooId == null || yahooId.length() == 0 ? username : yahooId;
    }
}
