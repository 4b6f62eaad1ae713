/*
 * Runs the web sign-in flow on top of BaseWebViewActivity. onCreate restores the sign-in URI,
 * account id and flags from saved state or the intent before the base class runs. buildUrl adds
 * the done URL, locale, login and partner parameters to that URI for loadPage. startRequest queues
 * a Volley request; its error path, handleSignInError, retries server errors, follows 301/302
 * responses itself, and otherwise passes to handleLoginFailure to pick a dialog. onBackPressed
 * decides whether to finish, return to SSOActivity or warn the user, based on whether the web
 * view's URL still starts with the sign-in URI.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import com.yahoo.mobile.client.android.account.res.Strings;
import com.yahoo.mobile.client.android.account.res.Styles;
import com.yahoo.mobile.client.share.account.AccountLoginListener;
import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.DialogUtils;
import com.yahoo.mobile.client.share.accountmanager.TextRequest;
import com.yahoo.mobile.client.share.accountmanager.VolleyQueue;
import com.yahoo.mobile.client.share.accountmanager.WalledGardenChecker;
import com.yahoo.mobile.client.share.accountmanager.SiteLocale;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.util.CommonUtils;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Locale;
import java.util.Set;

/**
 * Web sign-in screen. It is restored from the intent or saved state, follows 301/302 responses
 * itself, retries responses whose status is 500 or more, and reports results to the static
 * accountListener.
 */
public class SignInWebActivity extends BaseWebViewActivity {
    /**
     * Base sign-in address. It is restored in onCreate and saved in onSaveInstanceState, and it is
     * overwritten with the Location header when a 301/302 is followed, so later prefix checks in
     * onBackPressed compare against the latest redirect target.
     */
    String signInUri;
    private String signInMethod;
    private String accountYid;
    /**
     * When true, the screen was opened to fetch a scrumb for accountYid. onResume then finishes
     * with code 1 if that account has left the device, and back presses finish with code 2.
     */
    private boolean fetchScrumb = false;
    private ProgressDialog progressDialog;
    /**
     * Remaining retries for responses with status 500 or above, shared by every request of this
     * activity. It is set to 3 only in onCreate and is not saved, so a recreated activity starts
     * again at 3.
     */
    private int retryCount;
    private boolean mandatorySignIn;

    /**
     * Static, so it is shared by all instances and outlives any single activity; finishWithCode
     * notifies only when it is non-null.
     */
    static AccountLoginListener accountListener;
    /**
     * Assigned in onCreate and read by onBackPressed to check the account set and sign-in state.
     */
    private AccountSessionManager accountManager;

    /**
     * Indicates that the current user account sign in request is initiated by SSO Account Management.
     */
    private boolean launchedBySso;

    ///////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////

    private Throwable findRootCause(Throwable th) {
        // Follows getCause to the last non-null link; a chain A -> B -> C returns C, and a null
        // input skips the loop and returns null.
        Throwable root = null;
        for (Throwable next = th; next != null; next = next.getCause()) {
            root = next;
        }
        return root;
    }

    /**
     * new Handler() binds to the calling thread's looper, so the listener runs on a later pass of
     * that loop rather than inside the current call.
     */
    private void notifyResult(final int type, final String message) {
        Handler handler = new Handler();
        handler.post(new NotifyListenerRunnable(this, type, message));
    }

    private void showNoInternetDialog(final boolean showServerError) {
        // The dialog cannot be dismissed by back or an outside tap, so the only way out is the OK
        // button handled by NoInternetDialogListener, which also receives showServerError.
        Dialog dialog = new Dialog(SignInWebActivity.this);
        DialogUtils.setupSingleButtonDialog(dialog, getString(Strings.account_no_internet_connection),
                getString(Strings.account_ok),
                new NoInternetDialogListener(this, dialog, showServerError));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    private void finishSignIn(final int resultCode) {
        final AccountSessionManager accountSessionManager =
                AccountSessionManager.getInstance(getApplicationContext());
        // A null account set is treated as a first login. Only then, and only with an active
        // session, is the pending sign-in state reported with state 0 and cleared after finishing.
        // Both branches finish with the same result code.
        boolean isFirstLogin = accountSessionManager.getAccountSet() == null;
        if (isFirstLogin && hasActiveSession()) {
            finishWithCode(resultCode);
            accountSessionManager.getSignInState().onStateChanged(0, null);
            accountSessionManager.clearSignInState();
        } else {
            finishWithCode(resultCode);
        }
    }

    private void showAirplaneModeDialog(final boolean showServerError) {
        // Settings goes to AirplaneModeSettingsListener and Cancel to AirplaneModeCancelListener;
        // both are given showServerError, and back or an outside tap does not close the dialog.
        Dialog dialog = new Dialog(SignInWebActivity.this);
        DialogUtils.setupTwoButtonDialogWithTitle(dialog, getString(Strings.account_login_airplane_title),
                        getString(Strings.account_login_airplane_mode),
                        getString(Strings.account_android_settings),
                        new AirplaneModeSettingsListener(this, dialog, showServerError),
                        getString(Strings.cancel),
                        new AirplaneModeCancelListener(this, dialog, showServerError));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows an error dialog.
     *
     * @param message Error message to be displayed
     */
    final void showErrorDialog(String message) {
        // The dialog is non-cancelable, so the user must press OK, which runs ErrorDialogListener.
        Dialog dialog = new Dialog(SignInWebActivity.this);
        DialogUtils.setupSingleButtonDialog(dialog, message, getString(Strings.ok),
                new ErrorDialogListener(this, dialog));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Posts a runnable that handles the given scrumb.
     *
     * @param scrumb scrumb value
     */
    private void handleScrumb(String scrumb) {
        // Posts the scrumb to SignInWebLoadRunnable on the current thread's looper instead of
        // handling it inline in prepareScrumb.
        Handler handler = new Handler();
        handler.post(new SignInWebLoadRunnable(this, scrumb));
    }

    final void dismissProgressSafely() {
        // Catches the IllegalArgumentException that dismissing can throw once the dialog's window
        // is no longer attached, and only logs it, so the error dialog that follows still appears.
        try {
            dismissProgressDialog();
        } catch (IllegalArgumentException e) {
            Log.e("SingInWebActivity", "IllegalArgumentException" + " while dismissing Progress Dialog");
        }
    }

    private void dismissProgressDialog() {
        // Skips dismiss when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void finishWithCode(final int resultCode) {
        // Result code 1 notifies event 2 and code 2 notifies event 5. Any other code, such as 4
        // from the back path, notifies nothing, and nothing is sent when no listener is
        // registered.
        if (accountListener != null) {
            switch (resultCode) {
                case 1:
                    notifyResult(2, "Account Removed from device");
                    break;
                case 2:
                    notifyResult(5, "Operation Cancelled");
                    break;
                default:
                    break;
            }
        }

        // The progress dialog is closed before finish so it is not left showing for a finished
        // activity.
        dismissProgressDialog();
        finish();
    }

    @Override
    protected void loadPage(final WebView webview) {
        String signInUrl = buildUrl();
        webview.loadUrl(signInUrl);
    }

    protected void handleSignInError(VolleyError error, String signInUri) {
        boolean showServerError = false;
        // Server errors are handled first, so a retry returns before redirect handling. With
        // retryCount at 3, four 503 responses in a row give three retries, and the fourth sets
        // showServerError and falls through to the dialog.
        if (error != null && error.networkResponse != null && error.networkResponse.statusCode >= 500) {
            // Server issues / 5xx errors.
            if (retryCount > 0) {
                retryCount--;
                // The retry reuses the URI passed in, not the field, so it repeats exactly the
                // request that failed.
                startRequest(signInUri);
                return;
            } else {
                showServerError = true;
            }
        }

        // Follow redirects by starting a new request to the given location.
        if (error != null && error.networkResponse != null &&
                (error.networkResponse.statusCode == 302 || error.networkResponse.statusCode == 301)) {
            // Redirects neither consume retries nor show a dialog. The Location header becomes the
            // new signInUri, so onBackPressed's prefix test follows the redirect.
            this.signInUri = error.networkResponse.headers.get("location");
            startRequest(this.signInUri);
        } else {
            // The progress dialog is closed before any error dialog or walled-garden check, so the
            // two never show at once.
            dismissProgressSafely();
            handleLoginFailure(error, signInUri, showServerError);
        }
    }

    protected void handleLoginFailure(final VolleyError error, final String signInUri, final boolean showingServerError) {
        // A NoConnectionError whose message contains "not verified" goes to the
        // walled-garden check and shows no dialog.
        if (error != null && error instanceof NoConnectionError
                && error.getMessage().contains("not verified")) {
            WalledGardenChecker.getInstance().checkForWalledGarden2(new WalledGardenCallback(this));
        } else {
            if (showingServerError) {
                showErrorDialog(getString(Strings.account_server_down));
            } else {
                // A null error gives a null root cause, which leads to the no-internet message.
                Throwable rootCause = findRootCause(error);
                String dialogMessage = getString(Strings.account_no_internet_connection);
                // A certificate that is expired or not yet valid usually means a wrong device
                // clock, so the user is asked to check the date and time instead.
                if (rootCause != null
                        && (rootCause instanceof CertificateNotYetValidException
                        || rootCause instanceof CertificateExpiredException)) {
                    dialogMessage = getString(Strings.account_error_check_date_time);
                }
                showErrorDialog(dialogMessage);
            }
        }
    }


    @Override
    protected void startRequest(final String signInUri) {
        // Method 0 is a GET in Volley. Both listeners receive the URI so retries and redirects
        // know what was requested.
        TextRequest request = new SignInWebRequest(this, 0,
                signInUri, new SignInResponseListener(this, signInUri),
                new SignInErrorListener(this, signInUri));
        // Caching is turned off so that each retry and redirect reaches the server again.
        request.setShouldCache(false);
        request.setSilent(true);
        VolleyQueue.getInstance(getApplicationContext()).addToQueue(request, "SingInWebActivity");
        // The loading dialog is shown again for every queued request, including retries and
        // redirects. Back can cancel it, but a tap outside cannot.
        if (progressDialog != null) {
            progressDialog.setTitle("");
            progressDialog.setMessage(getString(Strings.loading));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    protected String getBackWarningMessage(){
        // Returns an empty warning when the web view has no URL yet.
        String currentUrl = webView.getUrl();
        if (!CommonUtils.isEmpty(currentUrl)) {
            return getString(Strings.account_back_to_sign_in_warning);
        }

        return "";
    }

    @Override
    protected void reportCancel() {
        com.yahoo.mobile.client.android.snoopy.EventParams extras = new com.yahoo.mobile.client.android.snoopy.EventParams();
        extras.put("a_method", "cancel_signin");
        AccountUtils.logEvent("asdk_cancel", true, extras);
    }


    @Override
    protected void prepareScrumb(){
        // The scrumb is read from the stored account for accountYid. An empty scrumb reports
        // result 6 and stops without posting anything.
        AccountSessionManager asm =
                AccountSessionManager.getInstance(this);
        String scrumb = asm.getAccount(accountYid).getScrumb();
        if(CommonUtils.isEmpty(scrumb)){
            notifyResult(6, "App is not configured for requesting scrumb");
            return;
        }
        handleScrumb(scrumb);
    }

    protected void reportCancelEvent(String url) {
        // Prefixes are tested in order and the first match sets the method. A URL that matches
        // none logs no cancel event, and neither does an empty URL. The 3PA URL is compared by
        // only its first 41 characters.
        if (!CommonUtils.isEmpty(url)) {
            String method = null;
            if (url.startsWith(
                    AppUserAgentProvider.getConfigValue("ACCOUNT_SECOND_LC_CORE_URL"))) {
                method = "2lc";
            } else if (url.startsWith(AppUserAgentProvider
                    .getConfigValue("ACCOUNT_SIGNUP_CORE_URL"))) {
                method = "signup";
            } else if (url.startsWith(AppUserAgentProvider
                    .getConfigValue("ACCOUNT_RECOVERY_CORE_URL"))) {
                method = "recovery";
            } else if (url.startsWith(AppUserAgentProvider.getConfigValue(
                    "ACCOUNT_FACEBOOK_SIGNIN_CORE_URL"))
                    || url.startsWith(AppUserAgentProvider.getConfigValue(
                    "ACCOUNT_3PA_URL_1").substring(0, 41))) {
                method = "fb";
            } else if (url.startsWith(AppUserAgentProvider.getConfigValue(
                    "ACCOUNT_GOOGLE_SIGNIN_CORE_URL"))) {
                method = "google";
            }

            if (method != null) {
                com.yahoo.mobile.client.android.snoopy.EventParams extras =
                        new com.yahoo.mobile.client.android.snoopy.EventParams();
                extras.put("a_method", "cancel_" + method);

                AccountUtils.logEvent("asdk_cancel", true, extras);
            }
        }
    }

    @Override
    protected String buildUrl(){
        String signInUrl;
        // With no sign-in URI, the done URL itself is loaded. Otherwise the result looks like
        // signInUri?.done=…&lang=…&aembed=1&.asdk_embedded=1, followed by login and .partner when
        // those values are non-empty.
        if (CommonUtils.isEmpty(signInUri)) {
            signInUrl = doneUrl;
        } else {
            SiteLocale yahooLocale = SiteLocale.fromLocale(Locale.getDefault());
            Uri.Builder signInUrlBuilder = Uri.parse(signInUri)
                    .buildUpon()
                    .appendQueryParameter(".done", doneUrl)
                    .appendQueryParameter("lang", yahooLocale.getLocaleTag())
                    .appendQueryParameter("aembed", "1")
                    .appendQueryParameter(".asdk_embedded", "1");
            if (!CommonUtils.isEmpty(accountYid)) {
                signInUrlBuilder.appendQueryParameter("login", accountYid);
            }

            // If a signin partner was specified, use it
            String signInPartner = AppUserAgentProvider.getConfigValue("ACCOUNT_SIGNIN_PARTNER");
            if(!CommonUtils.isEmpty(signInPartner)) {
                signInUrlBuilder.appendQueryParameter(".partner", signInPartner);
            }
            signInUrl = signInUrlBuilder.toString();
        }
        return signInUrl;
    }

    @Override
    protected String getDateErrorMessage() {
        return getString(Strings.account_error_check_date_time);
    }

    @Override
    protected String getHandoffName() {
        return "signin_handoff_web";
    }

    @Override
    public void onBackPressed() {
        // The URL that the web view currently shows decides which of the three back-press paths
        // runs.
        String currentUrl = webView.getUrl();

        if (CommonUtils.isEmpty(currentUrl)) {
            // No page loaded yet: finish with 2 when fetching a scrumb, which notifies event 5, or
            // else with 4, which notifies nothing.
            finishSignIn(fetchScrumb ? 2 : 4);
        } else if (signInUri != null && currentUrl.startsWith(signInUri)) {
            reportCancel();

            // Returns to the account picker only for a normal sign-in (not from settings, not a
            // scrumb fetch) whose intent asked for listener notification and when accounts already
            // exist, or when SSO started this screen.
            boolean isAccountsAvailable = !launchFromSettings && !fetchScrumb
                    && getIntent().getBooleanExtra("notify_listener", false)
                    && (accountManager.getAccountSet() != null);

            if (isAccountsAvailable || launchedBySso) {
                Intent intent = new Intent(this, SSOActivity.class);
                intent.putExtra("notify_listener", true);
                // Opens SSOActivity with request code 921 and then finishes with 4, which sends no
                // listener result.
                startActivityForResult(intent, 921);
                finishWithCode(4);
            } else {
                // Leaving without a picker ends any active sign-in state, so that it does not
                // remain pending.
                if (hasActiveSession()) {
                    accountManager.getSignInState().onStateChanged(0, null);
                    accountManager.clearSignInState();
                }

                if (fetchScrumb) {
                    finishWithCode(2);
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            // The user has navigated past the sign-in page. The loading dialog is shown, the back
            // warning is raised, and the loading dialog is then closed, which leaves only the
            // warning on screen.
            if (progressDialog != null) {
                progressDialog.setTitle("");
                progressDialog.setMessage(getString(Strings.loading));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            showBackWarningDialog();
            dismissProgressDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state is preferred over the intent, so a recreated activity keeps a signInUri that
        // was changed by a redirect.
        if(savedInstanceState != null) {
            signInUri = savedInstanceState.getString("signin_uri");
            signInMethod = savedInstanceState.getString("signin_method");
            accountYid = savedInstanceState.getString("account_yid");
            fetchScrumb = savedInstanceState.getBoolean("fetch_scrumb", false);
            launchedBySso = savedInstanceState.getBoolean("launched_by_sso", false);
            launchFromSettings = savedInstanceState.getBoolean("account_launch_from_setting", false);
        } else {
            signInUri = getIntent().getStringExtra("signin_uri");
            signInMethod = getIntent().getStringExtra("signin_method");
            accountYid = getIntent().getStringExtra("account_yid");
            fetchScrumb = getIntent().getBooleanExtra("fetch_scrumb", false);
            launchedBySso = getIntent().getBooleanExtra("launched_by_sso", false);
            launchFromSettings = getIntent().getBooleanExtra("account_launch_from_setting", false);
        }

        // All fields are set before super.onCreate, so anything the base class calls while it is
        // being created sees them.
        progressDialog = new ProgressDialog(this, Styles.Theme_Account_Dialog);
        retryCount = 3;
        mandatorySignIn = AppUserAgentProvider.isConfigEnabled("ENABLE_MANDATORY_SIGNIN");
        accountManager = AccountSessionManager.getInstance(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A scrumb fetch for an account no longer on the device finishes with code 1, which
        // notifies event 2.
        if (fetchScrumb) {
            AccountSessionManager asm = AccountSessionManager.getInstance(getApplicationContext());
            Set<String> acctSet = asm.getAccountNames();
            if (acctSet == null || !acctSet.contains(accountYid)) {
                finishWithCode(1);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys must match those read in onCreate. retryCount and mandatorySignIn are not saved
        // and are set again in onCreate.
        outState.putString("signin_uri", signInUri);
        outState.putString("signin_method", signInMethod);
        outState.putString("account_yid", accountYid);
        outState.putBoolean("fetch_scrumb", fetchScrumb);
        outState.putBoolean("launched_by_sso", launchedBySso);
        outState.putBoolean("account_launch_from_setting", launchFromSettings);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs the screen view on every start, including a return from the background.
        AccountUtils.logEvent("asdk_web_signin_screen");
    }

    ///////////////////////////////////////////////////////////////////////////
    // Dialogs
    ///////////////////////////////////////////////////////////////////////////
    protected void showBackWarningDialog() {
        Dialog dialog = new Dialog(this);
        // Unlike the other dialogs here, this one keeps the default cancel behaviour. Yes goes to
        // SignInWebDialogListener and No to BackWarningNoListener.
        DialogUtils.setupTwoButtonDialog(dialog, getBackWarningMessage(),
                        getString(Strings.yes),
                        new SignInWebDialogListener(this, dialog),
                        getString(Strings.no),
                        new BackWarningNoListener(this, dialog));
        dialog.show();

    }
}
