/*
 * Shows the registration host's communication-channel page in a web view and returns an outcome to
 * the calling activity. buildUrl assembles the progreg/commchannel URL from buildParams, which
 * reads commType and the skippable extra. Every way out goes through dismissScreen, which logs a
 * dismiss event with a method name and finishes. The outcomes that set a result use RESULT_OK with
 * a COMM_CHANNEL_STATUS code: 0 on success, 1 on failure, 2 when the account is logged out, and -1
 * when it is missing. Back press dismisses as "cancel" and sets no result here.
 */
package com.yahoo.mobile.client.share.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.yahoo.mobile.client.android.accountsdk.res.Strings;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.accountmanager.AccountTracker;
import com.yahoo.mobile.client.share.accountmanager.LocaleInfo;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This activity wraps a webview that renders the communication channel page.
 */
public class CommChannelActivity extends BaseWebViewActivity {

    /**
     * Read from INTENT_PARA_COMM_TYPE in onStart, -1 when absent; 1 adds type=ph to the page URL,
     * and the value is echoed as COMM_CHANNEL_TYPE in every result intent.
     */
    private int commType;

    /**
     * Forwards to the private dismissScreen so that other classes can close the screen with a
     * method name and cancel flag.
     */
    static void access$1400(CommChannelActivity activity, String s, boolean z) {
        activity.dismissScreen(s, z);
    }

    @Override
    protected String buildUrl() {
        String baseUrl = AccountManager.registrationHost;
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(baseUrl)
                .appendEncodedPath("progreg/commchannel");

        Map<String, String> params = buildParams();

        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }

        return builder.toString();
    }

    @Override
    protected void onStatusReceived(WebView view, Map<String, String> statuss) {

        String status = statuss.get("status");
        // A missing or empty status counts as success. Any value other than "success", compared
        // ignoring case, returns status 1 and logs "verify_fail".
        if (StringUtils.isEmpty(status) || status.equalsIgnoreCase("success")) {
            setResult(RESULT_OK, buildResultIntent(0));
            dismissScreen("success", false);
        }
        else {
            setResult(RESULT_OK, buildResultIntent(1));
            dismissScreen("verify_fail", false);
        }
    }

    /**
     * Build all the parameters needed for this web page.
     * @return The parameter map.
     */
    private Map<String, String> buildParams() {

        LocaleInfo locale = LocaleInfo.fromLocale(Locale.getDefault());

        Map<String, String> params = new HashMap<String, String>();
        // doneUrl is inherited from the base activity; the page uses it as its completion target.
        params.put(".done", doneUrl);
        params.put(".lang", locale.getLanguage());
        params.put(".intl", locale.getIntl());
        params.put("aembed", "1");

        boolean skippable = getIntent().getBooleanExtra("INTENT_PARA_SKIPPABLE", false);
        // The boolean extra is sent as "1" or "0", and defaults to "0" when absent.
        params.put("skippable", skippable ? "1" : "0");

        // Only comm type 1 maps to a page type; every other value, including the -1 default, sends
        // no type parameter.
        switch (commType) {
            case 1:
                params.put("type", "ph");
                break;
            default:
                break;
        }

        return params;
    }

    @Override
    protected void openUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    protected boolean isAuthRequired() {
        return true;
    }

    @Override
    protected boolean isCookieEnabled() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AccountTracker.logScreen("asdk_comm_channel_screen");
        commType = getIntent().getIntExtra("INTENT_PARA_COMM_TYPE", -1);
    }

    @Override
    public void onBackPressed() {
        // Logged with cancel set to true; this is the only dismissal in this class flagged that
        // way.
        dismissScreen("cancel", true);
        super.onBackPressed();
    }

    @Override
    protected void showNoInternetError() {
        showAlertDialog(getString(Strings.account_no_internet_connection),
                getString(Strings.account_ok),
                false,
                new NoInternetDialogListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so signing out elsewhere while the page is open closes it on
        // return. Without a yid extra the check is skipped.
        String yid = getIntent().getStringExtra("yid");
        if (yid != null) {
            AccountManager ac = AccountManager.getInstance(getApplicationContext());
            Account account = ac.getAccount(yid);

            // A missing account returns status -1 and a logged-out one returns 2; both log
            // "user_logged_out".
            if (account == null) {
                setResult(RESULT_OK, buildResultIntent(-1));
                dismissScreen("user_logged_out", false);
            }
            else if (!account.isLoggedIn()) {
                setResult(RESULT_OK, buildResultIntent(2));
                dismissScreen("user_logged_out", false);
            }
        }
    }

    private Intent buildResultIntent(int status) {
        Intent intent = new Intent();
        intent.putExtra("COMM_CHANNEL_STATUS", status);
        intent.putExtra("COMM_CHANNEL_TYPE", commType);
        return intent;
    }

    /**
     * Logs the dismiss event with the given method and cancel flag, then finishes the activity.
     */
    private void dismissScreen(String method, boolean cancel) {
        EventParams params = new EventParams();
        params.addParam("a_method", method);
        AccountTracker.logEvent("asdk_comm_channel_screen_dismiss", cancel, params);
        finish();
    }

}
