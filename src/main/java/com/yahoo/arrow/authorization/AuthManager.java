package com.yahoo.arrow.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AccountSessionManager;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.subjects.ReplaySubject;

/**
 * Drives the sign-in SDK for the app: the session manager is published once analytics has
 * started, and the signed-in account's cookies become the app's session cookie.
 */
@Singleton
public class AuthManager {
    final Context context;

    @Inject
    AppPreferences settings;

    @Inject
    DbCache dbCache;

    /**
     * Hears the result of a zero-tap sign-in.
     */
    AccountListener listener;

    /**
     * The only account on the device, found by selectSingleAccount.
     */
    IAccount selectedAccount;

    final ReplaySubject<AccountSessionManager> accountSubject = ReplaySubject.createWithSize(1);

    @Inject
    public AuthManager(Context context, Analytics analytics) {
        this.context = context;
        analytics.getSnoopyObservable().subscribe(new SignInCallback(this));
    }

    /**
     * Waits for the session manager; null when the SDK could not start.
     */
    private AccountSessionManager getSessionManager() {
        return accountSubject.toBlocking().first();
    }

    private static String cookiePair(String cookie) {
        int end = cookie.indexOf(';');
        return end < 0 ? cookie : cookie.substring(0, end);
    }

    /**
     * Stores the signed-in account's Y and T cookies as the app's session cookie. False when no
     * account is signed in.
     */
    public boolean syncCookies(Context context) {
        IAccount account = getCurrentAccountV();
        if (account == null || !account.isSignedIn()) {
            return false;
        }
        settings.setCookie(cookiePair(account.getYCookie()) + "; " + cookiePair(account.getTCookie()));
        return true;
    }

    /**
     * True when the device holds exactly one account and it may sign in without a prompt.
     */
    public boolean selectSingleAccount() {
        AccountSessionManager manager = getSessionManager();
        Set<IAccount> accounts = manager == null ? null : manager.getAccountSet();
        selectedAccount = null;
        if (accounts != null && accounts.size() == 1) {
            IAccount account = accounts.iterator().next();
            if (manager.isZeroTapAllowed(account.getAccountName())) {
                selectedAccount = account;
            }
        }
        return selectedAccount != null;
    }

    /**
     * Signs the selected account in; the result goes to the listener.
     */
    void signInZeroTap(AccountListener accountListener) {
        listener = accountListener;
        AccountSessionManager manager = getSessionManager();
        if (manager != null) {
            manager.signInZeroTap(new AccountListenerForwarder(this));
        }
    }

    /**
     * Opens the SDK's account picker or web sign-in; the activity sees the result on resume.
     */
    public void signIn(Activity activity) {
        AccountSessionManager manager = getSessionManager();
        if (manager != null) {
            manager.startSignIn(activity, null);
        }
    }

    /**
     * Ends the session: the account is signed out, the app's session and contacts are cleared and
     * the launcher starts again.
     */
    public void completeSignIn(Context context) {
        AccountSessionManager manager = getSessionManager();
        String username = manager == null ? null : manager.getCurrentUsername();
        if (username != null) {
            manager.signOut(username, manager.getAppId(), 1);
        }
        settings.clearSession();
        dbCache.clearCache();
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    void postFailure() {
        new Handler(Looper.getMainLooper()).post(new SecurityErrorRunnable(this));
    }

    public IAccount getCurrentAccountV() {
        AccountSessionManager manager = getSessionManager();
        String username = manager == null ? null : manager.getCurrentUsername();
        return username == null ? null : manager.getAccount2(username);
    }

    public String getAccountEmail() {
        return getSessionManager().getSdkName();
    }

    public String getAccountName() {
        return getSessionManager().getAppId();
    }

    public String getAccountImage() {
        return getSessionManager().getAppVersion();
    }

    public String getAccountStatus() {
        return getSessionManager().getSdkVersion();
    }

    /**
     * The SDK has no such cookie until its services hand one out; the web view then gets none.
     */
    private static String cookieOrEmpty(String cookie) {
        return cookie == null ? "" : cookie;
    }

    public String getAccountId() {
        return cookieOrEmpty(getSessionManager().getBCookie());
    }

    public String getAccountToken() {
        return cookieOrEmpty(getSessionManager().getFcCookie());
    }

    public String getAccountSecret() {
        return cookieOrEmpty(getSessionManager().getFscCookie());
    }
}
