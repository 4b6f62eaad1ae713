/*
 * Shows the authorize web page for one account on the login host and reports screen views, load
 * errors and dismissals. buildUrl takes the "path" extra or a default module path, keeps only its
 * path, and adds locale, bucket, a done URL and tracking values through buildQueryParams. When the
 * page raises the "dismiss" scheme event, onSchemeEvent logs a handoff dismissal and finishes;
 * pressing back logs a cancel. onStart reads the yid and the notification flag from the intent,
 * and both fields are sent with every dismiss event.
 */
package com.yahoo.mobile.client.share.activity;

import android.net.Uri;

import com.yahoo.mobile.client.android.snoopy.ActivityLifecycleTracker;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.accountmanager.AccountTracker;
import com.yahoo.mobile.client.share.accountmanager.LocaleInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This native activity handles the account key authorization flow. It is started as a result of Account key authentication notification tap.
 * It loads the authorize page (account/module/authorize by default) in a webview.
 */
public class AuthorizationActivity extends BaseWebViewActivity {
    public static final String TAG = AuthorizationActivity.class.getSimpleName();

    /**
     * Built on first use by getDismissUrl and cached for the activity's lifetime.
     */
    private String dismissUrl;
    private String accountYid;
    /**
     * 1 when the account-key notification launched the screen, else 0, the getIntExtra default.
     */
    private int invokedByNotif;

    /**
     * Appends a "dismiss" segment to the base URL; the result is sent as the page's "done"
     * parameter.
     */
    private String getDismissUrl() {
        if(dismissUrl == null) {
            dismissUrl = Uri.parse("https://mobileexchange.example").buildUpon()
                    .appendPath("dismiss").toString();
        }
        return dismissUrl;
    }

    private Map<String, String> buildQueryParams(Uri guideUri) {
        LocaleInfo locale = LocaleInfo.fromLocale(Locale.getDefault());
        Map<String, String> trackParams = AccountTracker.getTrackingParams(guideUri);
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put(".intl", locale.getIntl()); // .intl
        queryParams.put("lang", locale.getLanguage()); //lang
        queryParams.put(".bucket", "mbr-authorize"); //.bucket
        queryParams.put("done", getDismissUrl()); //done
        // The tracking values go in last, so any tracking key that matches one of the four fixed
        // keys overwrites that key's value.
        queryParams.putAll(trackParams); //track params
        return queryParams;
    }

    private void trackDismiss(AuthDismissType method) {
        EventParams params = new EventParams();
        params.put("a_yid", accountYid);
        params.put("a_notif", invokedByNotif);
        params.put("a_method", method);
        AccountTracker.logEvent("asdk_auth_screen_dismiss", true, params);
    }

    @Override
    protected String buildUrl() {
        String guideUrl = getIntent().getStringExtra("path");
        if(guideUrl == null) {
            // Used when the launching intent carries no "path" extra.
            guideUrl = "account/module/authorize";
        }
        Uri guideUri = Uri.parse(guideUrl);
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("https")
                .authority(AccountManager.loginHost)
                .appendEncodedPath(guideUri.getEncodedPath());
        Map<String, String> params = buildQueryParams(guideUri);
        // The map is a HashMap, so the order of the query parameters is not fixed.
        for (String key : params.keySet()) {
            uriBuilder.appendQueryParameter(key, params.get(key));
        }
        return uriBuilder.toString();
    }

    @Override
    protected void trackError(int error) {
        EventParams params = new EventParams();
        params.put("a_err", error);
        AccountTracker.logEvent("asdk_auth_error", true, params);
    }

    @Override
    protected void onSchemeEvent(String eventName, Map<String, String> params) {
        // Any other scheme event name is ignored and the screen stays open.
        if("dismiss".equals(eventName)) {
            trackDismiss(AuthDismissType.HANDOFF);
            finish();
        }
    }

    @Override
    protected synchronized AccountWebViewClient getWebViewClient() {
        return webViewClient == null? new AuthWebViewClient(this): webViewClient;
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
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass handles back, and logs the dismissal as a cancel.
        trackDismiss(AuthDismissType.CANCEL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleTracker.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleTracker.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        invokedByNotif = getIntent().getIntExtra("INVOKED_BY_NOTIF", 0);
        // String.valueOf turns a missing extra into the text "null", so the tracked yid is never a
        // null reference.
        accountYid = String.valueOf(getIntent().getStringExtra("yid"));
        EventParams params = new EventParams();
        params.put("a_yid", accountYid);
        params.put("a_notif", invokedByNotif);
        AccountTracker.logScreenView("asdk_authorization_screen", params, 3);
    }
}
