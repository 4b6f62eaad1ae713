/*
 * Manages a single process-wide account manager that connects device accounts, cached account
 * objects, stored cookies and an analytics cookie jar. It is built once through getInstance, which
 * loads settings, wipes cookie data on first launch, renews the current user's cookies if they
 * have expired, and prefetches the sign-in page when no one is signed in. Sign-in paths (password,
 * SLCC, web or SSO activity, zero-tap) and sign-out paths all update the cookie jar through
 * updateCookieJar, using the type codes 0, 1 and 2. The active account name, the "username"
 * preference and the Y/T cookie jar values are kept in step by setActiveAccount and
 * getCurrentUsername. Shared preferences hold the fc/fsc cookies and the zero-tap opt-out list
 * ("zt").
 */
package com.yahoo.mobile.client.share.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.util.Log;

import com.yahoo.mobile.client.android.accountsdk.R;
import com.yahoo.mobile.client.android.snoopy.CookieHelper;
import com.yahoo.mobile.client.android.snoopy.SnoopyParams;
import com.yahoo.mobile.client.android.snoopy.SessionFlusher;
import com.yahoo.mobile.client.android.snoopy.Snoopy;
import com.yahoo.mobile.client.share.account.session.SessionCache;
import com.yahoo.mobile.client.share.accountmanager.AccountConstants;
import com.yahoo.mobile.client.share.accountmanager.AccountNetwork;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.SsoAccountFilter;
import com.yahoo.mobile.client.share.accountmanager.TelemetrySession;
import com.yahoo.mobile.client.share.accountmanager.TextRequest;
import com.yahoo.mobile.client.share.accountmanager.VolleyQueue;
import com.yahoo.mobile.client.share.accountmanager.SiteLocale;
import com.yahoo.mobile.client.share.activity.SSOActivity;
import com.yahoo.mobile.client.share.activity.SignInWebActivity;
import com.yahoo.mobile.client.share.activity.SlccLoginTask;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.http.DefaultNetworkApi;
import com.yahoo.mobile.client.share.http.NetworkApi;
import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.util.CommonUtils;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.net.HttpCookie;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.cookie.Cookie;

/**
 * Process-wide singleton; the constructor is private and getInstance is the only way to obtain
 * one.
 */
public final class AccountSessionManager implements AccountSource {
    /**
     * Static, so it is shared by every caller and outlives any one sign-in; startSignIn passes it
     * into each new SignInState.
     */
    private static AccountListener listener;
    private static AccountSessionManager mManager;
    /**
     * Static fields initialise in textual order, so this must stay above loginHost; otherwise
     * getLoginHost would read null and fall back to the default host.
     */
    public static final String loginEnvironment = AppUserAgentProvider.getString("LOGIN_ENVIRONMENT");
    public static final String loginHost = getLoginHost();
    /** The local environment's stand-in speaks plain HTTP; every other login host HTTPS. */
    public static final String loginScheme = "local".equals(loginEnvironment) ? "http" : "https";
    /**
     * Like loginEnvironment, this must be declared before fallbackHost, which is computed from it.
     */
    public static final String fallbackEnvironment = AppUserAgentProvider.getString("FALLBACK_ENVIRONMENT");
    public static final String fallbackHost = getFallbackHost();
    static final Object lock = new Object();
    private static boolean initialized = false;
    /**
     * In-memory name of the account whose Y/T cookies are in the cookie jar; null when the jar has
     * been reset.
     */
    private String activeAccountName;
    private AccountStore accountStore;
    String pendingAccount;
    private SignInState signInState;
    private SignInTask signInTask;
    private AccountInfo accountInfo;
    String activeChallenge;
    private NetworkApi networkApi = null;
    String[] knownAppSchemes = {"ymsgr", "yandrdoidemail", "yandroidfantasy", "yiosemail"};
    Context context;
    String appId;
    private final String appVersion;
    private final String sdkName;
    private final String sdkVersion;
    private boolean mandatorySignInEnabled;
    AccountManager accountManager;
    AccountCache accountCache;
    /**
     * Pending zero-tap requests keyed by username; removeAccount drops entries from it.
     */
    private Map<String, ZeroTapRequest> zeroTapRequests;
    private SessionCache sessionCache;
    AccountNetwork accountNetwork;
    /**
     * Gate for the fc cookie, created open; broadcastCookie closes it when it announces an empty
     * fc value.
     */
    ConditionVariable fcReady;
    /**
     * Gate for the fsc cookie, also created open; it is closed in the same way as fcReady.
     */
    ConditionVariable fscReady;

    private AccountSessionManager(Context context, NetworkApi networkApi) {
        // The setup is timed with telemetry and reported as either "logged_in" or "logged_out"
        // from the two exit paths below.
        TelemetrySession telemetrySession = TelemetrySession.getInstance(context);
        telemetrySession.start("asdk_cold_startup");
        telemetrySession.startTimer("asdk_setup_ms");
        // Keys are initialised before AccountStore and the rest are built, because
        // clearStaleCookies and the account objects use the AccountConstants keys.
        AccountConstants.initKeys(context);
        this.networkApi = networkApi;
        this.context = context;
        this.appId = AppUserAgentProvider.getString("APP_ID_LOGIN");
        this.appVersion = AppUserAgentProvider.getString("APP_VERSION_LOGIN");
        this.sdkName = AppUserAgentProvider.getString("ACCOUNT_SDK_NAME");
        this.sdkVersion = AppUserAgentProvider.getString("ACCOUNT_SDK_VERSION");
        this.mandatorySignInEnabled = AppUserAgentProvider.getBoolean("ENABLE_MANDATORY_SIGNIN");
        this.accountManager = AccountManager.get(context);
        this.accountStore = new AccountStore(this.accountManager);
        this.accountInfo = new AccountInfo(this.appId, this.appVersion, this.sdkName, this.sdkVersion);
        this.accountCache = new AccountCache();
        this.zeroTapRequests = new HashMap<>();
        this.sessionCache = new SessionCache();
        this.accountNetwork = new AccountNetwork(this.context, this.sdkName, this.sdkVersion, this.appId, this.appVersion);
        this.accountNetwork.init();
        this.fcReady = new ConditionVariable(true);
        this.fscReady = new ConditionVariable(true);
        // Runs before the current user is checked, so on first launch any stored per-account
        // cookies are wiped before an expiry check could reuse them.
        clearStaleCookies();
        // These are set before the sign-in check below, so any call to getInstance made from those
        // steps returns this object instead of building a second one.
        mManager = this;
        initialized = true;
        telemetrySession.stopTimer("asdk_setup_ms");
        // May have side effects: if the stored username no longer matches a device account,
        // getCurrentUsername clears the active account.
        String currentUsername = getCurrentUsername();
        if (!CommonUtils.isEmpty(currentUsername)) {
            IAccount account2 = getAccount2(currentUsername);
            // Expired cookies are renewed synchronously from the store; an expiry time of 0 or
            // earlier always triggers a refresh.
            if (System.currentTimeMillis() >= account2.getCookieExpiryTime()) {
                account2.refreshCookies(this.accountStore);
            }
            telemetrySession.addParam("asdk_state", "logged_in");
            telemetrySession.stop();
            return;
        }
        boolean forceSigninPrefetch = AppUserAgentProvider.getBoolean("FORCE_SIGNIN_PREFETCH");
        // With no signed-in user, the sign-in page is fetched ahead of time only when mandatory
        // sign-in or FORCE_SIGNIN_PREFETCH is enabled.
        if (this.mandatorySignInEnabled || forceSigninPrefetch) {
            prefetchSignIn();
        }
        telemetrySession.addParam("asdk_state", "logged_out");
        telemetrySession.stop();
    }

    private void prefetchSignIn() {
        SiteLocale fromLocale = SiteLocale.fromLocale(Locale.getDefault());
        // Builds the sign-in URL with the handoff URL as ".done", the locale tag, embed flags, app
        // and SDK identity, and the analytics session id, so the prefetched page matches what the
        // web sign-in would load.
        Uri.Builder appendQueryParameter = Uri.parse(getSignInUrl()).buildUpon().appendQueryParameter(".done", AppUserAgentProvider.getString("HANDOFF_URL")).appendQueryParameter("lang", fromLocale.getLocaleTag()).appendQueryParameter("aembed", "1").appendQueryParameter(".asdk_embedded", "1").appendQueryParameter("appsrc", getAppId()).appendQueryParameter("appsrcv", getAppVersion()).appendQueryParameter("src", getSdkName()).appendQueryParameter("srcv", getSdkVersion()).appendQueryParameter("ywa_id", Snoopy.getInstance().getSessionId());
        String partner = AppUserAgentProvider.getString("ACCOUNT_SIGNIN_PARTNER");
        // The partner parameter is added only when it is configured and not empty.
        if (!CommonUtils.isEmpty(partner)) {
            appendQueryParameter.appendQueryParameter(".partner", partner);
        }
        // Results go to the prefetch listeners, not to any caller; the request is not cached and
        // is marked silent before it is queued under the "AccountManager" tag.
        TextRequest request = new CookieRequest(this, 0, appendQueryParameter.toString(), new PrefetchSuccessListener(this), new PrefetchErrorListener(this));
        request.setShouldCache(Boolean.valueOf(false));
        request.setSilent(true);
        VolleyQueue.getInstance(this.context).addToQueue(request, "AccountManager");
    }

    private String getActiveAccountName() {
        return this.activeAccountName;
    }

    private void resetCookieJar() {
        // Clearing both global Y and T values empties the analytics cookie jar; the active account
        // name is reset separately by callers.
        CookieHelper.setGlobalParam("Y", (String) null);
        CookieHelper.setGlobalParam("T", (String) null);
        if (Logger.logLevel <= Log.DEBUG) {
            Logger.debug("AccountManager", "Reset Cookie Jar");
        }
    }

    private Account[] getAndroidAccounts() {
        return this.accountManager.getAccountsByType(AccountConstants.ACCOUNT_TYPE);
    }

    /**
     * Returns true only on the first call after the preference is created, and writes false at
     * once, so later calls, including those in later launches, return false.
     */
    private boolean isFirstLaunch() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(CommonUtils.getPrefsName(), Context.MODE_PRIVATE);
        boolean z = sharedPreferences.getBoolean("first_launch", true);
        if (z) {
            sharedPreferences.edit().putBoolean("first_launch", false).commit();
        }
        return z;
    }

    /**
     * The Context must not be null. Only the first call builds the manager, and it uses the
     * application context, so an Activity passed here is not retained.
     */
    public static synchronized AccountSessionManager getInstance(Context context) {
        AccountSessionManager accountSessionManager;
        synchronized (AccountSessionManager.class) {
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null");
            }
            if (mManager == null) {
                Context applicationContext = context.getApplicationContext();
                mManager = new AccountSessionManager(applicationContext, new DefaultNetworkApi(applicationContext));
            }
            accountSessionManager = mManager;
        }
        return accountSessionManager;
    }

    /**
     * The ACCOUNT_WEBLOGIN_URL setting is a format string whose placeholder receives loginHost.
     */
    public static String getSignInUrl() {
        return String.format(AppUserAgentProvider.getString("ACCOUNT_WEBLOGIN_URL"), loginHost);
    }

    // type 0: new cookies, 1: renewed cookies, 2: signed out
    private void updateCookieJar(int type, String yahooId, IAccount account) {
        // A null account makes the call a no-op for every type, including sign-out (type 2).
        if (account == null) {
            if (Logger.logLevel <= Log.ERROR) {
                Logger.error("AccountManager", "Unable to set YI13N cookie jar: the IAccount object is null.");
            }
            return;
        }
        String yCookie = account.getYCookie();
        String tCookie = account.getTCookie();
        // Only new or renewed cookies must be present; for type 2 both are set to null, so the
        // checks are skipped and nothing from the account is written.
        if (type != 2) {
            if (CommonUtils.isEmpty(yCookie)) {
                if (Logger.logLevel <= Log.ERROR) {
                    Logger.error("AccountManager", "Unable to set YI13N cookie jar: the Y cookie is either null or empty.");
                }
                return;
            }
            if (CommonUtils.isEmpty(tCookie)) {
                if (Logger.logLevel <= Log.ERROR) {
                    Logger.error("AccountManager", "Unable to set YI13N cookie jar: the T cookie is either null or empty.");
                }
                return;
            }
        } else {
            tCookie = null;
            yCookie = null;
        }
        if (CommonUtils.isEmpty(yahooId)) {
            if (Logger.logLevel <= Log.ERROR) {
                Logger.error("AccountManager", "Unable to set YI13N cookie jar: the yahooId is either null or empty.");
            }
            return;
        }
        String activeAccountName2 = getActiveAccountName();
        switch (type) {
            case 0:
                if (!CommonUtils.isEmpty(yCookie) && !CommonUtils.isEmpty(tCookie)) {
                    setActiveAccountName(yahooId);
                    writeCookieJar(yCookie, tCookie, "NEW COOKIE");
                }
                break;
            case 1:
                if (yahooId.equals(activeAccountName2) && !CommonUtils.isEmpty(yCookie) && !CommonUtils.isEmpty(tCookie)) {
                    writeCookieJar(yCookie, tCookie, "RENEW COOKIE");
                }
                break;
            case 2:
                if (yahooId.equals(activeAccountName2)) {
                    setActiveAccountName(null);
                    resetCookieJar();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static bridge that lets other classes in the package reach the private instance method.
     */
    static void updateCookieJar(AccountSessionManager manager, int type, String yahooId, IAccount account) {
        manager.updateCookieJar(type, yahooId, account);
    }

    /**
     * If this account is the current user, the active account and session are cleared first; in
     * that case the active name is then null, so the type-2 update at the end leaves the jar as
     * setActiveAccount reset it.
     */
    private void finishSignOut(String username, String appId, IAccount account) {
        if (CommonUtils.areEqual(getCurrentUsername(), account.getUserName())) {
            setActiveAccount("");
            resetSession();
        }
        account.signOut(true, appId);
        // Passing false adds the account to the "zt" list, so zero-tap sign-in is not offered for
        // it again until it is removed from the list.
        updateZeroTapAccounts(account.getAccountName(), false);
        updateCookieJar(2, username, account);
    }

    /**
     * A null or any other result counts as usable; only FAILURE and SECOND_CHALLENGE rule out
     * zero-tap.
     */
    private boolean hasUsableSignInResult(IAccount account) {
        SignInResult result = account.getLastSignInResult();
        return result != SignInResult.FAILURE && result != SignInResult.SECOND_CHALLENGE;
    }

    /**
     * Each non-empty cookie is expected in "name=value" form, and only the part after the first
     * '=' is stored, so "Y=a=b" becomes "a=b". A non-empty string with no '=' would make the [1]
     * index throw.
     */
    private void writeCookieJar(String str, String str2, String str3) {
        if (!CommonUtils.isEmpty(str)) {
            str = str.split("=", 2)[1];
        }
        if (!CommonUtils.isEmpty(str2)) {
            str2 = str2.split("=", 2)[1];
        }
        CookieHelper.setGlobalParam("Y", str);
        CookieHelper.setGlobalParam("T", str2);
        if (Logger.logLevel <= Log.DEBUG) {
            Logger.debug("AccountManager", "Updated Cookie Jar for type [ " + str3 + "] for account [" + getActiveAccountName() + "].");
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * An empty name makes the call a no-op. An empty value for "fc" or "fsc" closes the matching
     * gate, and the broadcast still goes out without a "cv" extra so other receivers learn that
     * the cookie is gone.
     */
    private void broadcastCookie(String cookieName, String cookieValue) {
        if (!CommonUtils.isEmpty(cookieName)) {
            if (CommonUtils.isEmpty(cookieValue)) {
                if ("fc".equals(cookieName)) {
                    this.fcReady.close();
                } else if ("fsc".equals(cookieName)) {
                    this.fscReady.close();
                }
            }
            BroadcastResultReceiver broadcastResultReceiver = new BroadcastResultReceiver(this, cookieValue, cookieName);
            Bundle bundle = new Bundle();
            bundle.putString("cn", cookieName);
            if (!CommonUtils.isEmpty(cookieValue)) {
                bundle.putString("cv", cookieValue);
            }
            Intent intent = new Intent("com.yahoo.android.account.cookie");
            // Ordered broadcast limited to holders of the shared permission, with initial code -1
            // and the bundle as initial extras; broadcastResultReceiver gets the final result
            // after every receiver has run.
            this.context.sendOrderedBroadcast(intent, AccountConstants.AMONG_APP_PERMISSION, broadcastResultReceiver, null, -1, null, bundle);
        }
    }

    /**
     * The messages tell null apart from empty; for example, username "" gives "Username cannot be
     * empty".
     */
    private void checkCredentials(String str, String str2) {
        if (CommonUtils.isEmpty(str)) {
            String str3 = str == null ? "Username cannot be null" : "Username cannot be empty";
            throw new IllegalArgumentException(str3);
        } else if (CommonUtils.isEmpty(str2)) {
            String str4 = str2 == null ? "APP ID cannot be null" : "APP ID cannot be empty";
            throw new IllegalArgumentException(str4);
        }
    }

    /**
     * Writes only under a non-empty key, and only when the value is empty or passes isCookieValid;
     * an empty value is stored as is and a null value removes the key, so either can clear a
     * cookie.
     */
    final void saveCookie(String str, String str2) {
        if (!CommonUtils.isEmpty(str) && (CommonUtils.isEmpty(str2) || AccountUtils.isCookieValid(str2))) {
            SharedPreferences.Editor edit = this.context.getSharedPreferences(CommonUtils.getPrefsName(), Context.MODE_PRIVATE).edit();
            edit.putString(str, str2);
            edit.commit();
        }
    }

    /**
     * Despite its name, this finishes a sign-out for the account named str using app id str2; it
     * returns false, with no side effects, only when checkCredentials rejects an empty name or app
     * id.
     */
    private boolean tryLoadAccount(String str, String str2) {
        IAccount account;
        try {
            account = getOrCreateAccount2(str, str2);
        } catch (IllegalArgumentException e) {
            return false;
        }
        finishSignOut(str, str2, account);
        return true;
    }

    /**
     * Queues a silent, non-cached request to the given URL; its outcome is handled only by the
     * redirect listeners.
     */
    final void fetchAccount(String str) {
        TextRequest request = new TextRequest(0, str, new PrefetchRedirectListener(this), new PrefetchRedirectErrorListener(this));
        request.setShouldCache(Boolean.valueOf(false));
        request.setSilent(true);
        VolleyQueue.getInstance(this.context).addToQueue(request, "AccountManager");
    }

    private void setActiveAccountName(String str) {
        this.activeAccountName = str;
    }

    final void loadActiveCookie(String yId) {
        // Removes the global param named by the value part (after the first '=') of an "AO" cookie
        // built for yId.
        CookieHelper.removeGlobalParam(AccountUtils.createCookie("AO", yId).getValue().split("=", 2)[1]);
    }

    public static AccountListener getListener() {
        return listener;
    }

    /** Registers the app's listener, which hears how each sign-in from startSignIn ends. */
    public static void setAccountListener(AccountListener accountListener) {
        listener = accountListener;
    }

    /**
     * Maps each known environment to a login host; the "local" environment reads its host from the
     * LOGIN_HOST setting.
     */
    private static String getLoginHost() {
        // Empty or unrecognised environments map to the default host. The "local" environment
        // takes its host (host:port) from the LOGIN_HOST setting, so it can point at a local
        // stand-in.
        return CommonUtils.isEmpty(loginEnvironment) ? "signin.example" : "local".equals(loginEnvironment) ? AppUserAgentProvider.getString("LOGIN_HOST") : "alpha".equals(loginEnvironment) ? "env1.signin.example" : "bvt".equals(loginEnvironment) ? "env2.signin.example" : "beta".equals(loginEnvironment) ? "env3.signin.example" : "gamma".equals(loginEnvironment) ? "env4.signin.example" : "test".equals(loginEnvironment) ? "testhost.example" : "signin.example";
    }

    /**
     * Same mapping as getLoginHost for the fallback host, except that it has no "local" or "alpha"
     * entry; those values, empty input and unknown values all get the default.
     */
    private static String getFallbackHost() {
        return CommonUtils.isEmpty(fallbackEnvironment) ? "fallback.example" : "bvt".equals(fallbackEnvironment) ? "env2.fallback.example" : "beta".equals(fallbackEnvironment) ? "env3.fallback.example" : "gamma".equals(fallbackEnvironment) ? "env4.fallback.example" : "test".equals(fallbackEnvironment) ? "testhost.example" : "fallback.example";
    }

    private void clearStaleCookies() {
        // A missing or invalid stored cookie is broadcast as empty, which also closes its ready
        // gate.
        if (CommonUtils.isEmpty(getFcCookie())) {
            broadcastCookie("fc", null);
        }
        if (CommonUtils.isEmpty(getFscCookie())) {
            broadcastCookie("fsc", null);
        }
        // Only on the app's first launch are the cookie, tc, ssl, tce and ac user-data entries
        // wiped from every device account of this type.
        if (isFirstLaunch()) {
            Account[] androidAccounts = getAndroidAccounts();
            if (!CommonUtils.isEmpty(androidAccounts)) {
                for (Account account : androidAccounts) {
                    this.accountManager.setUserData(account, AccountConstants.cookieKey, null);
                    this.accountManager.setUserData(account, AccountConstants.tcKey, null);
                    this.accountManager.setUserData(account, AccountConstants.sslKey, null);
                    this.accountManager.setUserData(account, AccountConstants.tceKey, null);
                    this.accountManager.setUserData(account, AccountConstants.acKey, null);
                }
            }
        }
    }

    public SignInResult signIn(String userName, String appId, String password, boolean removeBackupAccount, SignInCallback signInCallback) {
        IAccount account = getAccount2(userName);
        String credential = account.getCredential();
        String legacyCredential = account.getLegacyCredential();
        // Legacy-only credentials are migrated before signing in; a MigrationException is only
        // logged, and sign-in still goes ahead.
        if (CommonUtils.isEmpty(credential) && !CommonUtils.isEmpty(legacyCredential)) {
            try {
                account.migrateCredentials(account.getLoginId());
            } catch (MigrationException e) {
                if (Logger.logLevel <= Log.WARN) {
                    Logger.warn("AccountManager", "Migration failed. account=" + account.getUserName() + ", errorCode=" + e.getErrorCode() + ", errorMessag=" + e.getErrorMessage());
                }
            }
        }
        SignInResult result;
        // A callback that is already cancelled short-circuits to FAILURE without a network attempt
        // or a cookie-jar change.
        if (signInCallback != null && signInCallback.isCancelled()) {
            result = SignInResult.FAILURE;
        } else {
            IAccount signInAccount = getAccount2(userName);
            // An empty app id is accepted only when removeBackupAccount is true; otherwise the
            // result is FAILURE.
            if (CommonUtils.isEmpty(appId) && !removeBackupAccount) {
                result = SignInResult.FAILURE;
            } else {
                result = signInAccount.signIn(userName, appId, password, signInCallback);
                // SUCCESS and SCRUMB_FETCH install new cookies (type 0) and make this account
                // active. Any other result clears the jar (type 2), but only if this account was
                // the active one.
                if (result != SignInResult.SUCCESS && result != SignInResult.SCRUMB_FETCH) {
                    updateCookieJar(2, signInAccount.getAccountName(), signInAccount);
                } else {
                    updateCookieJar(0, signInAccount.getAccountName(), signInAccount);
                }
            }
        }
        return result;
    }

    public IAccount getAccount(String str) {
        // Looks only in the cache and never creates an account; returns null for a name not cached
        // yet.
        return this.accountCache.contains(str) ? this.accountCache.get(str) : null;
    }

    /**
     * The cache lock makes lookup and insert atomic, so two threads asking for the same name get
     * the same object; the cookie-jar update runs outside the lock.
     */
    public IAccount getOrCreateAccount(String username, String appId) {
        checkCredentials(username, appId);
        IAccount account;
        synchronized (this.accountCache) {
            account = this.accountCache.get(username);
            if (account != null) {
                return account;
            }
            account = new AccountImpl(this, username);
            this.accountCache.put(username, account);
        }
        // A newly created account that is not signed in sends a type-2 update, which clears the
        // jar only if this name is the active account.
        if (!account.isSignedIn()) {
            updateCookieJar(2, username, account);
        }
        return account;
    }

    /**
     * Returns the signed-in account name, or null if the task was cancelled or sign-in ended in
     * anything but SUCCESS or SCRUMB_FETCH.
     */
    public String loginWithSlcc(String str, SlccLoginTask taskForSlccLogin) {
        String str2 = null;
        if (CommonUtils.isEmpty(str)) {
            throw new IllegalArgumentException("slcc can not be empty");
        }
        if (taskForSlccLogin == null) {
            throw new IllegalArgumentException("slccLoginTask can not be null");
        }
        if (!taskForSlccLogin.isCancelled()) {
            IAccount account = getAccount2(str);
            AccountImpl slccAccount = account.createFromSlcc(str);
            // Cancellation is checked again after each blocking step; an account created before a
            // cancel is signed out from the device so nothing is left half signed in.
            if (taskForSlccLogin.isCancelled()) {
                if (slccAccount != null) {
                    signOutAccount(slccAccount.getAccountName());
                }
            } else if (slccAccount != null) {
                SignInResult signIn = slccAccount.signIn(null, null, null, null);
                if (taskForSlccLogin.isCancelled()) {
                    signOutAccount(slccAccount.getAccountName());
                } else if (SignInResult.SUCCESS.equals(signIn) || SignInResult.SCRUMB_FETCH.equals(signIn)) {
                    str2 = slccAccount.getAccountName();
                }
            }
        }
        return str2;
    }

    /**
     * Same as the three-argument form with no account filter.
     */
    public void startSignIn(Activity activity, String username) {
        startSignIn(activity, username, null);
    }

    /**
     * Picks the SSO activity when no username is given and at least one filtered device account
     * remains, or when the named account has only a legacy credential; otherwise it opens the web
     * sign-in with the current B, fc and fsc cookies. Both paths use request code 921.
     */
    public void startSignIn(Activity activity, String username, Collection<String> collection) {
        boolean useSso = false;
        // A fresh SignInState captures the static listener at the time of the call; setting a
        // listener later does not affect this sign-in.
        this.signInState = new SignInState(listener);
        Set<IAccount> accounts = getInstance(this.context).getAccountSet();
        SsoAccountFilter accountFilter = new SsoAccountFilter(collection);
        accountFilter.filter(accounts);
        if (CommonUtils.isEmpty(username)) {
            if (!CommonUtils.isEmpty(accounts)) {
                useSso = true;
            }
        } else {
            IAccount account = getAccount2(username);
            if (CommonUtils.isEmpty(account.getCredential()) && !CommonUtils.isEmpty(account.getLegacyCredential())) {
                useSso = true;
            }
        }
        if (useSso) {
            Intent intent = new Intent(activity, SSOActivity.class);
            intent.putExtra("account_yid", username);
            intent.putExtra("notify_listener", true);
            if (accountFilter != null) {
                accountFilter.writeToIntent(intent);
            }
            activity.startActivityForResult(intent, 921);
        } else {
            Intent intent = new Intent(this.context, SignInWebActivity.class);
            intent.putExtra("intent_para_bcookie", getBCookie());
            intent.putExtra("intent_para_fscookie", getFscCookie());
            intent.putExtra("intent_para_fcookie", getFcCookie());
            intent.putExtra("signin_uri", getSignInUrl());
            intent.putExtra("signin_method", "signin");
            intent.putExtra("notify_listener", true);
            activity.startActivityForResult(intent, 921);
        }
    }

    /**
     * Result codes: 4 for airplane mode and 3 for no network (both with a message), and 1 when
     * zero-tap does not apply. With a null callback, nothing is done at all.
     */
    public void signInZeroTap(AccountCallback accountCallback) {
        boolean z = false;
        IAccount account = null;
        if (accountCallback != null) {
            if (this.networkApi.getNetworkType(this.context, false) == -1) {
                if (this.networkApi.isAirplaneModeOn(this.context)) {
                    accountCallback.onResult(4, this.context.getResources().getString(R.string.account_login_airplane_mode));
                    return;
                }
                accountCallback.onResult(3, this.context.getResources().getString(R.string.account_no_internet_connection));
                return;
            }
            Set<IAccount> accounts = getInstance(this.context).getAccountSet();
            String currentUsername = getCurrentUsername();
            // Zero-tap applies only with exactly one device account that is not in the "zt" list,
            // no current user, and a usable last sign-in result; two accounts, for example, give
            // code 1.
            if (accounts != null && accounts.size() == 1) {
                account = accounts.iterator().next();
                z = isZeroTapAllowed(account.getAccountName()) && CommonUtils.isEmpty(currentUsername) && hasUsableSignInResult(account);
            }
        }
        if (z) {
            new ZeroTapRequest(this.context).start(new AuthRequest(account.getLoginId(), (String) null, (String) null, true, true, "signin_zerotap", this.accountInfo), new CallbackForwarder(this, accountCallback), new BlockingWaitTask(this));
        } else if (accountCallback != null) {
            accountCallback.onResult(1, (String) null);
        }
    }

    /**
     * The sign-out event is logged as successful only for errorCode 1; any other code, such as
     * 100, is logged as unsuccessful.
     */
    public void signOut(String preSetAppId, String userName, int errorCode) {
        if (tryLoadAccount(preSetAppId, CommonUtils.isEmpty(userName) ? this.appId : userName)) {
            SnoopyParams eventParams = new SnoopyParams();
            eventParams.put("a_method", "signout_app");
            eventParams.put("a_err", errorCode);
            if (errorCode == 1) {
                AccountUtils.logEvent("asdk_signout", true, eventParams);
            } else {
                AccountUtils.logEvent("asdk_signout", false, eventParams);
            }
        }
    }

    /**
     * loadBCookie runs first. fc and fsc are saved and broadcast only when they are non-empty, so
     * an empty argument leaves the stored value untouched.
     */
    public void updateCookies(String account, String fcCookieValue, String fscCookieValue) {
        loadBCookie(account);
        if (!CommonUtils.isEmpty(fcCookieValue)) {
            saveCookie("fc", fcCookieValue);
            broadcastCookie("fc", fcCookieValue);
        }
        if (!CommonUtils.isEmpty(fscCookieValue)) {
            saveCookie("fsc", fscCookieValue);
            broadcastCookie("fsc", fscCookieValue);
        }
    }

    /**
     * shouldLogout picks error code 1, logged as successful, or 100, logged as unsuccessful, for
     * the sign-out event.
     */
    public void signInWithPrompt(String cpAppId, String username, boolean shouldLogout) {
        if (tryLoadAccount(cpAppId, username)) {
            if (shouldLogout) {
                signOut(cpAppId, username, 1);
            } else {
                signOut(cpAppId, username, 100);
            }
        }
    }

    public void signInForApp(String username, boolean shouldLogout) {
        signInWithPrompt(username, appId, shouldLogout);
    }

    @Override
    public IAccount getAccount2(String userName) {
        return getOrCreateAccount2(userName, appId);
    }

    /**
     * Same get-or-create logic as getOrCreateAccount: an atomic cache lookup and insert, then a
     * type-2 cookie-jar update outside the lock for accounts that are not signed in.
     */
    public IAccount getOrCreateAccount2(String userName, String appId) {
        checkCredentials(userName, appId);
        IAccount account;
        synchronized (this.accountCache) {
            account = this.accountCache.get(userName);
            if (account != null) {
                return account;
            }
            account = new AccountImpl(this, userName);
            this.accountCache.put(userName, account);
        }
        if (!account.isSignedIn()) {
            updateCookieJar(2, userName, account);
        }
        return account;
    }

    /**
     * Keeps "zt" as a semicolon-joined set of names: false adds the name, true removes it.
     * Preferences are written only when the set changes, and an empty name is ignored. Set order
     * is not kept, so "a;b" may be saved back as "b;a".
     */
    public void updateZeroTapAccounts(String username, boolean isRemoved) {
        boolean changed = true;
        if (!CommonUtils.isEmpty(username)) {
            Set<String> accounts = new HashSet<>();
            String string;
            try {
                string = this.context.getSharedPreferences(CommonUtils.getPrefsName(), Context.MODE_PRIVATE).getString("zt", null);
            } catch (ClassCastException e) {
                this.context.getSharedPreferences(CommonUtils.getPrefsName(), Context.MODE_PRIVATE).edit().remove("zt").commit();
                return;
            }
            if (!CommonUtils.isEmpty(string)) {
                accounts = new HashSet<>(Arrays.asList(StringUtils.split(string, ';')));
            }
            if (!isRemoved) {
                if (!accounts.contains(username)) {
                    accounts.add(username);
                } else {
                    changed = false;
                }
            } else if (accounts.contains(username)) {
                accounts.remove(username);
            } else {
                changed = false;
            }
            if (changed) {
                this.context.getSharedPreferences(CommonUtils.getPrefsName(), Context.MODE_PRIVATE).edit().putString("zt", CommonUtils.join(new ArrayList<>(accounts), ';')).commit();
            }
        }
    }

    public String getAppId() {
        return this.appId;
    }

    /**
     * An empty yId does nothing; otherwise the value part of a "B" cookie built for yId is passed
     * to CookieHelper together with a CookieSetListener.
     */
    public void loadBCookie(String yId) {
        if (!CommonUtils.isEmpty(yId)) {
            CookieHelper.setErrorListener(AccountUtils.createCookie("B", yId).getValue().split("=", 2)[1], new CookieSetListener(this));
        }
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setFcCookie(String fcCookie) {
        saveCookie("fc", fcCookie);
    }

    public String getSdkName() {
        return this.sdkName;
    }

    public void setFscCookie(String fscCookie) {
        saveCookie("fsc", fscCookie);
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    /**
     * An account is allowed unless its name is in the "zt" list; an empty name is always allowed.
     * A value of the wrong type is deleted and the call returns false.
     */
    public boolean isZeroTapAllowed(String account) {
        if (CommonUtils.isEmpty(account)) {
            return true;
        }
        List<String> arrayList = new ArrayList<>();
        String string;
        try {
            string = this.context.getSharedPreferences(CommonUtils.getPrefsName(), Context.MODE_PRIVATE).getString("zt", null);
        } catch (ClassCastException e) {
            this.context.getSharedPreferences(CommonUtils.getPrefsName(), Context.MODE_PRIVATE).edit().remove("zt").commit();
            return false;
        }
        if (!CommonUtils.isEmpty(string)) {
            arrayList = new ArrayList<>(Arrays.asList(StringUtils.split(string, ';')));
        }
        return !arrayList.contains(account);
    }

    public SignInState getSignInState() {
        return this.signInState;
    }

    public void setActiveAccount(String account) {
        String str = null;
        // Pending analytics events are flushed first so they are sent under the previous account
        // before the cookie jar changes.
        SessionFlusher.flushEvents();
        if (!CommonUtils.isEmpty(account)) {
            setActiveAccountName(account);
            IAccount account2 = getAccount2(account);
            if (Logger.logLevel <= Log.DEBUG) {
                Logger.debug("AccountManager", "Update YI13N cookie jar: the active account had changed.");
            }
            // Cookies come straight from the account object, so the same "name=value" expectation
            // as writeCookieJar applies.
            writeCookieJar(account2.getYCookie(), account2.getTCookie(), "ACTIVE ACCOUNT CHANGE");
        } else {
            setActiveAccountName(null);
            resetCookieJar();
        }
        // Persists the matching device account's name; if there is no match, null is written,
        // which removes the "username" preference.
        Account account3 = AccountUtils.findAccount(this.context, account);
        if (account3 != null) {
            str = account3.name;
        }
        this.context.getSharedPreferences(CommonUtils.getPrefsName(), Context.MODE_PRIVATE).edit().putString("username", str).commit();
    }

    public void clearSignInState() {
        this.signInState = null;
    }

    public void signOutAccount(String username) {
        // Resolves, or creates, the account through getAccount2, so an empty username throws
        // IllegalArgumentException.
        getAccount2(username).signOutFromDevice();
    }

    public SignInTask getSignInTask() {
        return this.signInTask;
    }

    /**
     * The device sign-out and its event happen only if tryLoadAccount, which already finished the
     * app sign-out, accepted the username and app id.
     */
    public void signOutDevice(String username) {
        if (tryLoadAccount(username, this.appId)) {
            signOutAccount(username);
            SnoopyParams eventParams = new SnoopyParams();
            eventParams.put("a_method", "signout_device");
            eventParams.put("a_err", 1);
            AccountUtils.logEvent("asdk_signout", true, eventParams);
        }
    }

    /**
     * Each stored cookie is parsed and only its first name/value pair is kept, followed by the
     * separator. Example: a B cookie with expires, path and domain gives "B=value" plus the
     * separator; empty or unparseable cookies are left out, so the result may be "".
     */
    public String buildCookieHeader() {
        String bCookie = getBCookie();
        String fcCookie = getFcCookie();
        String fscCookie = getFscCookie();
        StringBuilder sb = new StringBuilder();
        if (!CommonUtils.isEmpty(bCookie)) {
            List<HttpCookie> parse = HttpCookie.parse(bCookie);
            if (!parse.isEmpty()) {
                sb.append(parse.get(0));
                sb.append(AccountConstants.SEPARATOR);
            }
        }
        if (!CommonUtils.isEmpty(fcCookie)) {
            List<HttpCookie> parse2 = HttpCookie.parse(fcCookie);
            if (!parse2.isEmpty()) {
                sb.append(parse2.get(0));
                sb.append(AccountConstants.SEPARATOR);
            }
        }
        if (!CommonUtils.isEmpty(fscCookie)) {
            List<HttpCookie> parse3 = HttpCookie.parse(fscCookie);
            if (!parse3.isEmpty()) {
                sb.append(parse3.get(0));
                sb.append(AccountConstants.SEPARATOR);
            }
        }
        return sb.toString();
    }

    public void removeAccount(String username) {
        // Only forgets a pending zero-tap request; the device account and cached account object
        // are left as they are.
        this.zeroTapRequests.remove(username);
    }

    @Override
    public String getBCookie() {
        // With no cookie from CookieHelper, this logs an unsuccessful event and returns null.
        // Otherwise it builds a Set-Cookie-style string with an expiry formatted in the US locale,
        // which keeps month and day names in English on any device.
        String bCookie = null;
        Cookie cookie = CookieHelper.getCookie();
        if (cookie == null) {
            AccountUtils.logEvent("asdk_ywa_null_bcookie", false, null);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            bCookie = "B=" + cookie.getValue() + AccountConstants.SEPARATOR + "expires=" + format.format(cookie.getExpiryDate()) + AccountConstants.SEPARATOR + "path=" + cookie.getPath() + AccountConstants.SEPARATOR + "domain=" + cookie.getDomain();
            if (Logger.logLevel <= Log.DEBUG) {
                Logger.debug("AccountManager", "BCookie received from YI13N");
            }
        }
        return bCookie;
    }

    @Override
    public String getFcCookie() {
        // The default "" and any value failing isCookieValid both give null, so callers never get
        // an invalid cookie.
        String string = this.context.getSharedPreferences(CommonUtils.getPrefsName(), Context.MODE_PRIVATE).getString("fc", "");
        return !AccountUtils.isCookieValid(string) ? null : string;
    }

    @Override
    public String getFscCookie() {
        String string = this.context.getSharedPreferences(CommonUtils.getPrefsName(), Context.MODE_PRIVATE).getString("fsc", "");
        return !AccountUtils.isCookieValid(string) ? null : string;
    }

    /**
     * Returns null instead of an empty set when no device accounts exist; each device account is
     * resolved through getAccount2 and so is created and cached if needed.
     */
    public Set<IAccount> getAccountSet() {
        Account[] androidAccounts = getAndroidAccounts();
        if (CommonUtils.isEmpty(androidAccounts)) {
            return null;
        }
        Set<IAccount> hashSet = new HashSet<IAccount>();
        for (Account account : androidAccounts) {
            hashSet.add(getAccount2(account.name));
        }
        if (hashSet.size() <= 0) {
            hashSet = null;
        }
        return hashSet;
    }

    public int getAccountCount() {
        Account[] androidAccounts = getAndroidAccounts();
        return androidAccounts != null ? androidAccounts.length : 0;
    }

    /**
     * Returns null when there are no accounts, so callers must check for null before iterating.
     */
    public Set<String> getAccountNames() {
        Set<IAccount> accountSet = getAccountSet();
        if (CommonUtils.isEmpty(accountSet)) {
            return null;
        }
        Set<String> hashSet = new HashSet<String>();
        for (IAccount account : accountSet) {
            hashSet.add(account.getUserName());
        }
        return hashSet;
    }

    /**
     * Checks the stored name against the device accounts; a stale name triggers
     * setActiveAccount(""), which resets the jar and clears the preference, so this getter has
     * side effects.
     */
    public String getCurrentUsername() {
        String username = null;
        String string = this.context.getSharedPreferences(CommonUtils.getPrefsName(), Context.MODE_PRIVATE).getString("username", "");
        if (!CommonUtils.isEmpty(string)) {
            Account findAccount = AccountUtils.findAccount(this.context, string);
            if (findAccount == null) {
                setActiveAccount("");
            } else {
                setActiveAccountName(findAccount.name);
                username = findAccount.name;
            }
        }
        return username;
    }

    public void clearSignInTask() {
        this.signInTask = null;
    }

    public SessionCache getSessionCache() {
        return this.sessionCache;
    }

    /**
     * Clears cached session data and the pending challenge, so the next sign-in starts without
     * either.
     */
    public void resetSession() {
        this.sessionCache.clear();
        this.activeChallenge = null;
    }

    public AccountInfo getAccountInfo() {
        return this.accountInfo;
    }
}
