package com.yahoo.mobile.client.share.account;

import android.accounts.Account;

/**
 * A signed-in or stored account of the sign-in SDK, as the session manager and its screens see
 * it. The user data lives in android.accounts under AccountConstants.ACCOUNT_TYPE.
 */
public interface IAccount {
    String getUserName();
    String getAccountName();
    String getYid();
    String getGuid();
    String getEmail();
    String getFirstName();
    String getLastName();
    String getImageUrl();
    /** The device account that holds this account's data, or null when it is not stored. */
    Account getProfile();
    String getYCookie();
    String getTCookie();
    String getSslCookie();
    String getSlccCookie();
    /** Expiry of the Y/T cookies in milliseconds, 0 when none are stored. */
    long getCookieExpiryTime();
    String getLoginToken();
    String getCredential();
    String getLegacyCredential();
    String getLoginId();
    String getScrumb();
    SignInResult getLastSignInResult();
    boolean isSignedIn();
    boolean isActive();
    SignInResult signIn(String userName, String appId, String password, SignInCallback callback);
    void signOut(boolean clearCookies, String appId);
    void signOutFromDevice();
    void refresh(boolean force, String appId);
    void refreshCookies(AccountStore store);
    void migrateCredentials(String loginId) throws MigrationException;
    AccountImpl createFromSlcc(String slcc);
}
