/*
 * Holds no account data in fields: each getter finds the android Account by name at that moment
 * and reads one user-data key through AccountStore, so nothing is cached here. signIn chains
 * requestToken, login, fetchProfile and addAppId, then tells AccountSessionManager which account
 * is active. Every failure passes through loginError, which turns it into a LoginError carrying an
 * account error code and message. Equality and hash use only the name, so two instances for one
 * name are interchangeable.
 */
package com.yahoo.mobile.client.share.account;

import android.accounts.Account;
import android.net.Uri;
import android.util.Log;

import com.yahoo.mobile.client.share.account.response.CookieResponse;
import com.yahoo.mobile.client.share.account.response.ProfileResponse;
import com.yahoo.mobile.client.share.account.response.ResponseException;
import com.yahoo.mobile.client.share.accountmanager.AccountConstants;
import com.yahoo.mobile.client.share.accountmanager.AccountErrors;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.http.HttpStatusException;
import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An account stored in android.accounts. It signs in through AccountNetwork: a password or a
 * legacy credential is traded for a login token (legacytoken), an slcc for one (token), and the
 * login token for the Y/T/SSL cookies (login), which are kept in the account's user data with
 * the profile read after sign-in.
 */
public class AccountImpl implements IAccount {
    /**
     * User-data keys for the values stored per account; KEY_RESULT holds the enum name of the last
     * SignInResult.
     */
    static final String KEY_YID = "yid";
    static final String KEY_USERNAME = "username";
    static final String KEY_GUID = "guid";
    static final String KEY_EMAIL = "email";
    static final String KEY_FIRST_NAME = "first_name";
    static final String KEY_LAST_NAME = "last_name";
    static final String KEY_IMAGE_URL = "image_url";
    static final String KEY_TOKEN = "token";
    static final String KEY_LEGACY = "legacy_credential";
    static final String KEY_SLCC = "slcc";
    static final String KEY_SCRUMB = "scrumb";
    static final String KEY_RESULT = "last_result";

    private final AccountSessionManager manager;
    private final AccountStore store;
    /**
     * The account name given at creation; it drives every lookup, equality and hashing, and stands
     * in for the device account's name when no such account is found.
     */
    private final String name;

    AccountImpl(AccountSessionManager manager, String name) {
        this.manager = manager;
        this.store = new AccountStore(manager.accountManager);
        this.name = name;
    }

    /**
     * Looked up anew on each call; callers check for null, as the account may not yet be on the
     * device, or may no longer be there.
     */
    private Account account() {
        return AccountUtils.findAccount(manager.context, name);
    }

    private String data(String key) {
        return store.get(account(), key);
    }

    @Override
    public String getUserName() {
        // Falls back to the account name when no user name is stored; signIn stores one only when
        // it is passed a non-empty userName.
        String userName = data(KEY_USERNAME);
        return CommonUtils.isEmpty(userName) ? getAccountName() : userName;
    }

    @Override
    public String getAccountName() {
        Account account = account();
        // Before the account is added to the device, or after it is removed, the name given at
        // creation is returned.
        return account == null ? name : account.name;
    }

    @Override
    public String getYid() {
        // requestToken stores the yid from the token answer, defaulting it to the name; before any
        // sign-in this falls back to the account name.
        String yid = data(KEY_YID);
        return CommonUtils.isEmpty(yid) ? getAccountName() : yid;
    }

    @Override
    public String getGuid() {
        return data(KEY_GUID);
    }

    @Override
    public String getEmail() {
        return data(KEY_EMAIL);
    }

    @Override
    public String getFirstName() {
        return data(KEY_FIRST_NAME);
    }

    @Override
    public String getLastName() {
        return data(KEY_LAST_NAME);
    }

    @Override
    public String getImageUrl() {
        return data(KEY_IMAGE_URL);
    }

    @Override
    public Account getProfile() {
        return account();
    }

    @Override
    public String getYCookie() {
        return data(AccountConstants.cookieKey);
    }

    @Override
    public String getTCookie() {
        return data(AccountConstants.tcKey);
    }

    @Override
    public String getSslCookie() {
        return data(AccountConstants.sslKey);
    }

    @Override
    public String getSlccCookie() {
        return data(KEY_SLCC);
    }

    @Override
    public long getCookieExpiryTime() {
        String expiry = data(AccountConstants.tceKey);
        // No stored expiry gives 0, which refresh treats as already expired.
        return CommonUtils.isEmpty(expiry) ? 0 : Long.parseLong(expiry);
    }

    @Override
    public String getLoginToken() {
        return data(KEY_TOKEN);
    }

    @Override
    public String getCredential() {
        // Same stored value as getLoginToken: the login token is the credential that signIn and
        // refreshCookies reuse.
        return data(KEY_TOKEN);
    }

    @Override
    public String getLegacyCredential() {
        return data(KEY_LEGACY);
    }

    @Override
    public String getLoginId() {
        return getUserName();
    }

    @Override
    public String getScrumb() {
        return data(KEY_SCRUMB);
    }

    @Override
    public SignInResult getLastSignInResult() {
        String result = data(KEY_RESULT);
        // Reads back the name signIn stored with result.name(); an empty value means no sign-in
        // result has been recorded yet.
        return CommonUtils.isEmpty(result) ? null : SignInResult.valueOf(result);
    }

    @Override
    public boolean isSignedIn() {
        // Needs both the Y and T cookies, which login stores and signOut clears when asked to
        // clear cookies.
        return !CommonUtils.isEmpty(getYCookie()) && !CommonUtils.isEmpty(getTCookie());
    }

    @Override
    public boolean isActive() {
        // Active when this account's name equals the manager's current user name.
        return getAccountName().equals(manager.getCurrentUsername());
    }

    /**
     * Signs in with the password when one is given, else with the stored login token, else with
     * the stored slcc. On success the account is stored, made the active one and its appId
     * recorded; a failure reports its code and message to the callback.
     */
    @Override
    public SignInResult signIn(String userName, String appId, String password, SignInCallback callback) {
        SignInResult result;
        try {
            // Starts from the stored login token; a password always replaces it with a fresh one,
            // and the slcc is tried only when no token is stored.
            String token = getCredential();
            if (!CommonUtils.isEmpty(password)) {
                // A password sign-in uses the given userName, or this account's name when none is
                // given; requestToken throws LoginError for a non-zero result.
                token = requestToken(manager.accountNetwork.requestLegacyToken(
                        CommonUtils.isEmpty(userName) ? name : userName, password, appId).getString("response"));
            } else if (CommonUtils.isEmpty(token) && !CommonUtils.isEmpty(getSlccCookie())) {
                token = requestToken(manager.accountNetwork.requestTokenWithSlcc(getSlccCookie()).getString("response"));
            }
            // With no password, no stored token and no slcc, or an empty token in the answer,
            // sign-in ends here with error 1212.
            if (CommonUtils.isEmpty(token)) {
                throw new LoginError(1212, AccountErrors.getMessage(manager.context, 1212));
            }
            // getOrAdd puts the account on the device first if it is missing, so the user data
            // below has an account to be written to.
            Account account = store.getOrAdd(name);
            store.set(account, KEY_TOKEN, token);
            if (!CommonUtils.isEmpty(userName)) {
                store.set(account, KEY_USERNAME, userName);
            }
            result = login(account, token);
            // SCRUMB_FETCH also counts as signed in. Because login returns only SUCCESS or
            // SECOND_CHALLENGE, a challenge is what leads to error 1219 below.
            if (result == SignInResult.SUCCESS || result == SignInResult.SCRUMB_FETCH) {
                fetchProfile(account);
                addAppId(account, appId);
                manager.setActiveAccount(name);
                manager.updateZeroTapAccounts(name, true);
            } else if (callback != null) {
                callback.onError(1219, AccountErrors.getMessage(manager.context, 1219));
            }
        } catch (Exception e) {
            // loginError rethrows runtime faults other than HttpStatusException, and those leave
            // signIn without a result being stored.
            LoginError error = loginError(e);
            result = SignInResult.FAILURE;
            if (callback != null) {
                callback.onError(error.code, error.getMessage());
            }
        }
        // Looked up again because the attempt may have added the account; a failure before any
        // getOrAdd on a new name stores no result.
        Account account = account();
        if (account != null) {
            // Stored as the enum name so getLastSignInResult can read it back with valueOf.
            store.set(account, KEY_RESULT, result.name());
        }
        return result;
    }

    /** Trades the login token for cookies and stores them. */
    private SignInResult login(Account account, String token) throws LoginError {
        CookieResponse response;
        try {
            response = new CookieResponse(manager.accountNetwork.requestLogin(token, false));
        } catch (Exception e) {
            // Any failure, including an unreadable answer, becomes a LoginError here, except for
            // runtime faults, which loginError rethrows.
            throw loginError(e);
        }
        // A challenge returns before anything is stored, so the earlier cookies stay in place.
        if (response.getChallengeResponse() != null) {
            return SignInResult.SECOND_CHALLENGE;
        }
        store.set(account, AccountConstants.cookieKey, response.getYCookie());
        store.set(account, AccountConstants.tcKey, response.getTCookie());
        store.set(account, AccountConstants.sslKey, response.getSslCookie());
        // The expiry is stored as text; getCookieExpiryTime parses it as a long, and refresh
        // compares it with System.currentTimeMillis().
        store.set(account, AccountConstants.tceKey, response.getCookieExpiry());
        store.set(account, AccountConstants.acKey, response.getAoCookie());
        store.set(account, KEY_SCRUMB, response.getScrumb());
        // The F and FS cookies go to the manager rather than to the account, and only when the
        // answer carries them, so empty values never overwrite earlier ones.
        if (!CommonUtils.isEmpty(response.getFCookie())) {
            manager.setFcCookie(response.getFCookie());
        }
        if (!CommonUtils.isEmpty(response.getFsCookie())) {
            manager.setFscCookie(response.getFsCookie());
        }
        return SignInResult.SUCCESS;
    }

    /**
     * Reads the account's names, email and picture from the profile service (PROFILE_URL) with
     * its new cookies; without an answer they stay as they were.
     */
    private void fetchProfile(Account account) {
        // The encoded query and format=json are filled into the PROFILE_URL format string.
        String url = String.format(AppUserAgentProvider.getString("PROFILE_URL"),
                "q=" + Uri.encode("select * from social.profile where guid=me") + "&format=json");
        ProfileResponse profile;
        try {
            // Sends the Y and T cookies that login has just stored, joined by "; " in a single
            // Cookie header.
            profile = new ProfileResponse(manager.accountNetwork.get(url,
                    new String[] {"Cookie", getYCookie() + "; " + getTCookie()}));
        } catch (Exception e) {
            // Logged only when the logger's level is WARN or more detailed.
            if (Logger.logLevel <= Log.WARN) {
                Logger.warn("AccountImpl", "No profile for " + name + ": " + e);
            }
            return;
        }
        store.set(account, KEY_GUID, profile.getGuid());
        store.set(account, KEY_EMAIL, profile.getEmail());
        store.set(account, KEY_FIRST_NAME, profile.getGivenName());
        store.set(account, KEY_LAST_NAME, profile.getFamilyName());
        store.set(account, KEY_IMAGE_URL, profile.getImageUrl());
    }

    /**
     * Reads the token out of a token or legacytoken answer, and the ids that come with it.
     */
    private String requestToken(String response) throws LoginError {
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("result");
            // A non-zero result is the service's own error code, turned into a message for the
            // caller.
            if (code != 0) {
                throw new LoginError(code, AccountErrors.getMessage(manager.context, code));
            }
            Account account = store.getOrAdd(name);
            // When the answer lacks them, yid defaults to the account name and guid to null.
            store.set(account, KEY_YID, json.optString("yid", name));
            store.set(account, KEY_GUID, json.optString("guid", null));
            // A missing token field throws JSONException, which is reported as 2200 like any other
            // unreadable answer.
            return json.getString("token");
        } catch (JSONException e) {
            throw new LoginError(2200, AccountErrors.getMessage(manager.context, 2200));
        }
    }

    private void addAppId(Account account, String appId) {
        if (CommonUtils.isEmpty(appId)) {
            return;
        }
        // The app ids are kept as one string joined by AccountConstants.SEPARATOR.
        String appIds = store.get(account, AccountConstants.appIdsKey);
        if (CommonUtils.isEmpty(appIds)) {
            store.set(account, AccountConstants.appIdsKey, appId);
        } else if (!(AccountConstants.SEPARATOR + appIds + AccountConstants.SEPARATOR)
                .contains(AccountConstants.SEPARATOR + appId + AccountConstants.SEPARATOR)) {
            // Reached only when the id is not yet a whole entry: with ',' as separator and the
            // list "ab,c", the check looks for ",a," in ",ab,c," and so adds "a", while "c" is
            // found and skipped.
            store.set(account, AccountConstants.appIdsKey, appIds + AccountConstants.SEPARATOR + appId);
        }
    }

    /** Drops the app from the account and, when asked, the account's cookies. */
    @Override
    public void signOut(boolean clearCookies, String appId) {
        Account account = account();
        if (account == null) {
            return;
        }
        String appIds = store.get(account, AccountConstants.appIdsKey);
        // Nothing is removed unless both the stored list and appId are non-empty.
        if (!CommonUtils.isEmpty(appIds) && !CommonUtils.isEmpty(appId)) {
            StringBuilder kept = new StringBuilder();
            for (String id : appIds.split(String.valueOf(AccountConstants.SEPARATOR))) {
                // Drops every entry equal to appId, and any empty entry, then joins the rest
                // again: with ',' as separator, "a,b,a" without "a" becomes "b".
                if (!id.equals(appId) && id.length() > 0) {
                    kept.append(kept.length() > 0 ? String.valueOf(AccountConstants.SEPARATOR) : "").append(id);
                }
            }
            store.set(account, AccountConstants.appIdsKey, kept.toString());
        }
        if (clearCookies) {
            // Only the cookies are cleared; the login token stays, so refresh, or signIn without a
            // password, can fetch new ones.
            store.set(account, AccountConstants.cookieKey, null);
            store.set(account, AccountConstants.tcKey, null);
            store.set(account, AccountConstants.sslKey, null);
            store.set(account, AccountConstants.tceKey, null);
            store.set(account, AccountConstants.acKey, null);
        }
    }

    /** Removes the account and everything stored for it from the device. */
    @Override
    public void signOutFromDevice() {
        // Clears the active account first when it is this one, so the manager is not left pointing
        // at a removed account.
        if (isActive()) {
            manager.setActiveAccount("");
        }
        Account account = account();
        if (account != null) {
            store.remove(account);
        }
        manager.removeAccount(name);
    }

    @Override
    public void refresh(boolean force, String appId) {
        // Refreshes when forced or once the expiry has passed; an expiry of 0, meaning none is
        // stored, always leads to a refresh.
        if (force || System.currentTimeMillis() >= getCookieExpiryTime()) {
            refreshCookies(new AccountStore(manager.accountManager));
        }
    }

    /** Fetches fresh cookies with the stored login token; without one nothing changes. */
    @Override
    public void refreshCookies(AccountStore accountStore) {
        Account account = account();
        String token = getCredential();
        // Without a device account or a stored login token nothing happens.
        if (account == null || CommonUtils.isEmpty(token)) {
            return;
        }
        try {
            // A fresh instance for the same name does the exchange and stores through its own
            // AccountStore on the same account manager; a challenge answer returns normally and
            // leaves the cookies as they were.
            new AccountImpl(manager, name).login(account, token);
        } catch (Exception e) {
            // Any failure, including a runtime fault that loginError rethrows, goes to
            // updateCookieJar instead of to the caller.
            AccountSessionManager.updateCookieJar(manager, 2, name, this);
        }
    }

    /** Trades the legacy credential for a login token and drops the legacy credential. */
    @Override
    public void migrateCredentials(String loginId) throws MigrationException {
        try {
            // Sends the legacy credential in place of a password, together with the manager's app
            // id.
            String token = requestToken(manager.accountNetwork.requestLegacyToken(
                    loginId, getLegacyCredential(), manager.getAppId()).getString("response"));
            Account account = store.getOrAdd(name);
            store.set(account, KEY_TOKEN, token);
            // The legacy credential is cleared only after the token is stored; on failure both the
            // token and the legacy credential keep their old values.
            store.set(account, KEY_LEGACY, null);
        } catch (Exception e) {
            LoginError error = loginError(e);
            // Every failure leaves as a MigrationException carrying the LoginError code and
            // message, except runtime faults, which loginError rethrows as they are.
            throw new MigrationException(error.code, error.getMessage());
        }
    }

    /**
     * Trades the slcc for a login token and returns the account it belongs to, holding the
     * token and the slcc; null when the slcc is refused.
     */
    @Override
    public AccountImpl createFromSlcc(String slcc) {
        try {
            JSONObject json = new JSONObject(manager.accountNetwork.requestTokenWithSlcc(slcc).getString("response"));
            // The result is checked here as well, so a refusal returns null instead of throwing.
            if (json.getInt("result") != 0) {
                return null;
            }
            // The new account is named after the login carried in the answer, not after this
            // instance; this instance is used only for its manager.
            AccountImpl account = new AccountImpl(manager, json.getString("login"));
            // The whole answer goes back through requestToken, which stores yid and guid on the
            // new account and returns its token.
            String token = account.requestToken(json.toString());
            Account stored = account.store.getOrAdd(account.name);
            account.store.set(stored, KEY_TOKEN, token);
            account.store.set(stored, KEY_SLCC, slcc);
            return account;
        } catch (Exception e) {
            // Called only for its rethrow of runtime faults; any other failure returns null.
            loginError(e);
            return null;
        }
    }

    /**
     * The account error for a failed step: network failures map through AccountErrors, an
     * unreadable answer is a transport error (2200). Other runtime faults are rethrown.
     */
    private LoginError loginError(Exception e) {
        if (e instanceof LoginError) {
            return (LoginError) e;
        }
        // 2200 stays for JSONException and ResponseException; any other checked exception, such as
        // an I/O failure, becomes 2300.
        int code = 2200;
        if (e instanceof HttpStatusException) {
            HttpStatusException statusException = (HttpStatusException) e;
            // HTTP failures map from both the status and the service's error code.
            code = AccountErrors.mapErrorCode(statusException.getStatus(), statusException.getErrorCode());
        } else if (e instanceof RuntimeException) {
            throw (RuntimeException) e;
        } else if (!(e instanceof JSONException) && !(e instanceof ResponseException)) {
            code = 2300;
        }
        return new LoginError(code, AccountErrors.getMessage(manager.context, code));
    }

    @Override
    public int hashCode() {
        // Matches equals: both use only the name.
        return name.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AccountImpl && ((AccountImpl) o).name.equals(name);
    }

    /** A refused sign-in step, with the account error code and its message. */
    private static final class LoginError extends Exception {
        /**
         * The account error code, passed on to callbacks and to MigrationException.
         */
        final int code;

        LoginError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
