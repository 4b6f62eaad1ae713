package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.mobile.client.android.account.R;
import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.account.SignInState;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.DialogUtils;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.util.CommonUtils;

import java.util.Set;

/**
 * Base of the web screens of the sign-in SDK (sign-in, sign-up). It shows the page in a web view
 * and watches where it goes: the hand-off address (HANDOFF_URL, the pages' ".done") carries an
 * slcc, which signs the account in on the device; a final address of the subclass ends the
 * screen. The signed-in account goes back to the caller under "account_yid".
 */
public abstract class BaseWebViewActivity extends Activity {
    protected String doneUrl;
    protected WebView webView;
    protected boolean launchFromSettings;
    private final Intent resultData = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doneUrl = AppUserAgentProvider.getString("HANDOFF_URL");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                boolean dateError = error.getPrimaryError() == SslError.SSL_EXPIRED
                        || error.getPrimaryError() == SslError.SSL_NOTYETVALID;
                showError(dateError ? getDateErrorMessage() : getFailureMessage());
            }
        });
        setContentView(webView);
        if (getIntent().getBooleanExtra("fetch_scrumb", false)) {
            prepareScrumb();
        } else {
            loadPage(webView);
        }
    }

    /**
     * True when the page went to the hand-off or a final address, which this screen then handles
     * instead of the web view.
     */
    boolean handleUrl(String url) {
        if (isFinalUrl(url)) {
            finishWithResult(WebViewResult.create(getResultData()));
            return true;
        }
        if (!isHandoffUrl(url)) {
            return false;
        }
        String slcc = Uri.parse(url).getQueryParameter("slcc");
        if (CommonUtils.isEmpty(slcc) || "0".equals(slcc)) {
            showError(getString(R.string.account_token_handoff_error));
            return true;
        }
        new SlccLoginTask(this) {
            @Override
            protected void onPostExecute(String yid) {
                onHandoff(yid);
            }
        }.execute(slcc);
        return true;
    }

    private boolean isHandoffUrl(String url) {
        if (CommonUtils.isEmpty(doneUrl) || url == null) {
            return false;
        }
        Uri done = Uri.parse(doneUrl);
        Uri target = Uri.parse(url);
        return CommonUtils.areEqual(done.getScheme(), target.getScheme())
                && CommonUtils.areEqual(done.getAuthority(), target.getAuthority())
                && CommonUtils.areEqual(done.getPath(), target.getPath());
    }

    /** The slcc sign-in ended: with the account name, or null when it was refused. */
    void onHandoff(String yid) {
        if (isFinishing()) {
            return;
        }
        if (CommonUtils.isEmpty(yid)) {
            showError(getFailureMessage());
            return;
        }
        AccountUtils.logEvent(getHandoffName(), true, null);
        reportSignUpEvent();
        resultData.putExtra("account_yid", yid);
        resultData.putExtra("slcc_login", true);
        finishWithResult(WebViewResult.create(getResultData()));
    }

    /** A sign-in the app started with startSignIn is waiting for this screen's result. */
    protected boolean hasActiveSession() {
        return AccountSessionManager.getInstance(this).getSignInState() != null;
    }

    protected void finishWithResult(WebViewResult result) {
        AccountSessionManager manager = AccountSessionManager.getInstance(this);
        String yid = result.data.getStringExtra("account_yid");
        if (hasActiveSession() && !CommonUtils.isEmpty(yid)) {
            SignInState state = manager.getSignInState();
            manager.clearSignInState();
            state.onSuccess(yid);
        }
        setResult(RESULT_OK, result.data);
        finish();
    }

    protected Intent getResultData() {
        return resultData;
    }

    /** 1: the account is gone from the device, 2: cancelled, other: finish quietly. */
    protected void finishWithCode(int resultCode) {
        setResult(resultCode == 2 ? RESULT_CANCELED : resultCode);
        finish();
    }

    /** Shows the message; its button ends the screen as cancelled. */
    protected void showError(String message) {
        final Dialog dialog = new Dialog(this);
        DialogUtils.setupSingleButtonDialog(dialog, message, getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishWithCode(2);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    protected Set<String> getQueryParamNames(Uri uri) {
        return uri.getQueryParameterNames();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            reportCancel();
            finishWithCode(2);
        }
    }

    protected void startRequest(String url) {
        webView.loadUrl(url);
    }

    /** Runs instead of loading the page when the screen was opened to fetch a scrumb. */
    protected void prepareScrumb() {
        finishWithCode(2);
    }

    protected boolean isFinalUrl(String url) {
        return false;
    }

    protected boolean isSeamlessRegistrationEnabled() {
        return false;
    }

    protected void reportSignUpEvent() {
    }

    protected String getDateErrorMessage() {
        return getString(R.string.account_error_check_date_time);
    }

    protected String getFailureMessage() {
        return getString(R.string.account_unable_to_sign_in);
    }

    protected abstract void loadPage(WebView webView);

    protected abstract String buildUrl();

    protected abstract void reportCancel();

    protected abstract String getHandoffName();

    protected abstract String getBackWarningMessage();
}
