/*
 * Loads the account page for adding a phone number in a WebView. Before loading, it puts the
 * signed-in account's cookies into the shared cookie store so the page opens with that session.
 * Navigation is handed to a web view client built around this activity. The error dialog,
 * airplane-mode dialog and success-URL check are package-visible helpers, and leaving with back
 * completes the sign-in through the account manager.
 */
package com.yahoo.arrow.authorization;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.yahoo.arrow.ArrowBaseActivity;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.mobile.client.AppConfig;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.accountmanager.SiteLocale;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Shows the account web page for adding a phone number.
 */
public class PhoneNumberAddActivity extends ArrowBaseActivity {

    @Inject
    AuthManager accountManager;

    @InjectView(R.id.webview)
    WebView mWebView;

    @Inject
    FriendDialogs dialogHelper;

    @Inject
    Clock clock;

    public static Intent createIntent(Context context) {
        return new Intent(context, PhoneNumberAddActivity.class);
    }

    /**
     * The base path comes from app config and is inserted as-is through encodedPath, while
     * Uri.Builder percent-encodes every appended value; yats carries the current clock time in
     * milliseconds.
     */
    private String buildUrl() {
        // The region and the language tag both come from the device's default locale.
        SiteLocale accountLocale = SiteLocale.fromLocale(Locale.getDefault());
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath((String) AppConfig.config.get("ACCOUNT_COMM_CHANNEL_URL"))
                .appendQueryParameter(".intl", accountLocale.getRegion())
                .appendQueryParameter(".lang", accountLocale.getLocaleTag())
                .appendQueryParameter(".src", accountManager.getAccountEmail())
                .appendQueryParameter("appsrc", accountManager.getAccountName())
                .appendQueryParameter("appsrcv", accountManager.getAccountImage())
                .appendQueryParameter("srcv", accountManager.getAccountStatus())
                .appendQueryParameter(".asdk_embedded", "1")
                .appendQueryParameter("skippable", "0")
                .appendQueryParameter("copy", "social")
                .appendQueryParameter("yats", String.valueOf(clock.currentTimeMillis()))
                .appendQueryParameter(".done", "");
        return builder.toString();
    }

    void showErrorDialog(String msg) {
        // Cancelable dialog with a single OK button whose listener is built around this activity.
        AlertDialog dialog = dialogHelper.createNegativeButtonDialog(this, msg, null,
                null, getString(R.string.arrow_ok), new FinishActivityListener(this));
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Must run before loadUrl so the first request carries these cookies: all but the last are set
     * for the page's own address. A null current account throws NullPointerException.
     */
    private void setupCookies() {
        final IAccount account = accountManager.getCurrentAccountV();
        final String page = (String) AppConfig.config.get("ACCOUNT_COMM_CHANNEL_URL");

        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cm = CookieManager.getInstance();
        cm.setCookie(page, accountManager.getAccountId());
        cm.setCookie(page, account.getYCookie());
        cm.setCookie(page, account.getTCookie());
        cm.setCookie(page, account.getSslCookie());
        cm.setCookie(page, accountManager.getAccountToken());
        cm.setCookie("login.accounts.example", accountManager.getAccountSecret());
    }

    final void showAirplaneModeDialog() {
        final AlertDialog dialog = dialogHelper.createNegativeButtonDialog(this, getString(R.string.connect_airplane_mode_title),
                getString(R.string.connect_airplane_mode_message), null,
                getString(R.string.arrow_ok), new OpenSettingsListener(this));
        // Neither cancelable nor closed by an outside tap, so the OK button's listener is the only
        // way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    boolean isSuccessUrl(String url) {
        // Matches only the two exact addresses; null or blank input, a different query such as
        // ?status=failure, or an extra path segment all return false.
        return !StringUtils.isNullOrBlank(url) && (url.equals("https://mobileexchange.accounts.example/")
                || url.equals("https://mobileexchange.accounts.example/" + "?status=success"));
    }

    @Override
    public void onBackPressed() {
        // Sign-in is completed before the default back handling closes the activity.
        accountManager.completeSignIn(this);
        super.onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getAppComponent(this).inject(this);
        setContentView(R.layout.phone_add_webview);
        // Views are bound from the middle container, so the web view must sit inside it.
        ButterKnife.inject(this, findViewById(R.id.accountMiddleContainer));

        setupCookies();
        mWebView.setBackgroundResource(R.color.account_background_light);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings settings = mWebView.getSettings();
        // JavaScript is enabled for the account page, and the SuppressLint annotation on onCreate
        // silences the lint warning about it.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // scale text by the system font scale on older releases
        settings.setBuiltInZoomControls(true);
        // Applied only when text zoom is still at its default of 100 and the device runs below
        // KitKat or release 4.4.2; for example, a font scale of 1.5 gives a text zoom of 150.
        if (settings.getTextZoom() == 100 &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                        || Build.VERSION.RELEASE.equals("4.4.2"))){
            float scale = getResources().getConfiguration().fontScale;
            settings.setTextZoom((int)(scale * 100));
        }

        //load web view client
        mWebView.setWebViewClient(new PhoneNumberWebViewClient(this));
        mWebView.loadUrl(buildUrl() + "https://mobileexchange.accounts.example/");
    }
}
