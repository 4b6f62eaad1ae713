/*
 * Hosts the sign-up, upgrade and re-authentication web pages on top of BaseWebViewActivity, with
 * requestCode choosing the variant. requestCode comes from saved state or the intent in onCreate
 * and is saved again in onSaveInstanceState. buildUrl, onStart analytics, reportSignUpEvent,
 * reportCancel, isFinalUrl and getHandoffName all branch on it. Codes 1 to 4 select phone
 * registration, upgrade, SMS re-auth and a custom URL, and any other value uses the configured
 * desktop registration URL. Every built URL carries .done, region, language and .asdk_embedded
 * parameters, except that the default builder adds them only when a config flag is set.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.yahoo.mobile.client.android.account.res.Strings;
import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.DialogUtils;
import com.yahoo.mobile.client.share.accountmanager.SiteLocale;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.util.CommonUtils;

import java.util.Locale;

public class SignUpActivity extends BaseWebViewActivity {
    /**
     * 0 when the extra is absent, which selects the default sign-up URL and events.
     */
    private int requestCode;

    @Override
    protected boolean isSeamlessRegistrationEnabled() {
        // Follows the ENABLE_SEAMLESS_REGISTRATION config flag on every call, so the flag is not
        // cached.
        return AppUserAgentProvider.isConfigEnabled("ENABLE_SEAMLESS_REGISTRATION");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores requestCode before super.onCreate so that the base class's setup sees the
            // right variant.
            requestCode = savedInstanceState.getInt("request_code",
                    0);

        } else {
            requestCode = getIntent().getIntExtra("request_code",
                    0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("request_code", requestCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reads the code from the intent again, so from here on the launch extra is used even when
        // saved state was restored.
        requestCode = getIntent().getIntExtra("request_code",
                0);
        switch (requestCode) {
            case 1:
                AccountUtils.logEvent("asdk_phone_signup_screen");
                break;
            case 2:
                AccountUtils.logEvent("asdk_signup_upgrade_screen");
                break;
            case 3:
                AccountUtils.logEvent("asdk_sms_reauth_screen");
                break;
            case 4:
                AccountUtils.logEvent("asdk_signup_screen");
                break;
            default:
                // An unrecognised code logs the regular sign-up screen when default sign-up
                // parameters are enabled, and the partner screen otherwise.
                if (AppUserAgentProvider
                        .isConfigEnabled("ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS")) {
                    AccountUtils.logEvent(
                            "asdk_signup_screen");
                } else {
                    AccountUtils.logEvent("asdk_signup_partner_screen");
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With this flag set, sign-up never survives going to the background.
        if (AppUserAgentProvider
                .isConfigEnabled("ACCOUNT_DISMISS_SIGNUP_ON_PAUSE")) {
            finish();
        }
    }

    @Override
    protected void reportSignUpEvent() {
        // Code 4 and any unrecognised code both log signup_regular; codes 2 and 3 log their events
        // without extras.
        switch (requestCode) {
            case 1:
                com.yahoo.mobile.client.android.snoopy.EventParams extras1 =
                        new com.yahoo.mobile.client.android.snoopy.EventParams();
                extras1.put("a_method",
                        "signup_phonereg");
                AccountUtils.logEvent("asdk_signup", true, extras1);
                break;
            case 2:
                AccountUtils.logEvent("asdk_upgrade", true, null);
                break;
            case 3:
                AccountUtils.logEvent(
                        "asdk_reauth", true, null);
                break;
            case 4:
                com.yahoo.mobile.client.android.snoopy.EventParams extras3 =
                        new com.yahoo.mobile.client.android.snoopy.EventParams();
                extras3.put("a_method",
                        "signup_regular");
                AccountUtils.logEvent("asdk_signup", true, extras3);
                break;
            default:
                com.yahoo.mobile.client.android.snoopy.EventParams extras2 =
                        new com.yahoo.mobile.client.android.snoopy.EventParams();
                extras2.put("a_method",
                        "signup_regular");
                AccountUtils.logEvent("asdk_signup", true, extras2);
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // A back press always shows a confirmation dialog first; SignUpBackYesListener and
        // SignUpBackNoListener decide whether the screen closes.
        Dialog dialog = new Dialog(SignUpActivity.this);
        DialogUtils.setupTwoButtonDialog(dialog, getBackWarningMessage(),
                                getString(Strings.yes),
                                new SignUpBackYesListener(this, dialog),
                                getString(Strings.no),
                                new SignUpBackNoListener(this,
                                        dialog));
        dialog.show();
    }

    @Override
    protected String getBackWarningMessage() {
        return getString(Strings.account_back_to_sign_in_warning);
    }

    @Override
    protected void loadPage(WebView webView) {
        // The sign-up URL chosen by requestCode is loaded into the web view.
        webView.loadUrl(buildUrl());
    }

    @Override
    protected String getFailureMessage() {
        return "Phone registration failed.";
    }
    @Override
    protected boolean isFinalUrl(String url){
        if(requestCode == 1){
            Uri uri = Uri.parse(url);
            if("www.yahoo.com".equals(uri.getHost())){
                return true;
            }
            return false;
        }
        return false;
    }
    @Override
    protected void reportCancel() {
        // Cancel methods match the codes used in onStart. For an unrecognised code, the config
        // flag decides between the partner and regular cancel names.
        com.yahoo.mobile.client.android.snoopy.EventParams extras = new com.yahoo.mobile.client.android.snoopy.EventParams();
        switch (requestCode) {
            case 1:
                extras.put("a_method",
                        "cancel_phonereg");
                break;
            case 2:
                extras.put("a_method",
                        "cancel_upgrade");
                break;
            case 3:
                extras.put("a_method",
                        "cancel_reauth");
                break;
            case 4:
                extras.put("a_method",
                        "cancel_signup");
                break;
            default:
                if (!AppUserAgentProvider
                        .isConfigEnabled("ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS")) {
                    extras.put("a_method", getPartnerCancelMethod());
                } else {
                    extras.put("a_method", "cancel_signup");
                }
                break;
        }
        AccountUtils.logEvent("asdk_cancel", true, extras);
    }

    @Override
    protected String getHandoffName() {
        // Only code 1 gives the phone handoff; 0 and every other value give the full sign-up
        // handoff.
        return (requestCode == 0
                ? "signin_handoff_full_signup"
                : (requestCode == 1
                    ? "signin_handoff_phone_signup" : "signin_handoff_full_signup"));
    }

    @Override
    protected String buildUrl() {
        String signUpUrl;
        // Each case delegates to one builder, and the builders fall back to doneUrl when their
        // source URL is empty.
        switch (requestCode) {
            case 1:
                signUpUrl = buildProgressiveRegistrationUrl();
                break;
            case 2:
                signUpUrl = buildUpgradeUrl();
                break;
            case 3:
                signUpUrl = buildUpgradeUrlSimple();
                break;
            case 4:
                signUpUrl = buildCustomSignUpUrl();
                break;
            default:
                signUpUrl = buildSignUpUrl();
                break;
        }
        return signUpUrl;
    }

    private String buildSignUpUrl() {
        // When the default-params flag is off, the configured URL is returned unchanged.
        String signUpUrl = AppUserAgentProvider.getConfigValue(
                "REGISTRATION_DESKTOP_URL");
        if (AppUserAgentProvider.isConfigEnabled(
                "ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS")) {
            Locale locale = Locale.getDefault();
            SiteLocale yahooLocale = SiteLocale.fromLocale(locale);

            // 1 stays as the country calling code if the lookup throws.
            int cc = 1;
            String region = yahooLocale.getRegion();
            // .intl keeps the SiteLocale region taken before region is replaced by the device
            // country. region is used only for the cc lookup.
            String intl = region;
            String lang = yahooLocale.getLocaleTag();
            if (locale != null) {
                String country = locale.getCountry();
                // Default to US if the country is empty
                region = CommonUtils.isEmpty(country) ? "us" : country;

                try {
                    // The region is upper-cased for the libphonenumber lookup; for example "de"
                    // becomes "DE" and gives 49.
                    cc = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region.toUpperCase());
                } catch (Exception e) {
                    if (Logger.logLevel <= Log.ERROR) {
                        Logger.logError("SignUpActivity", "Exception in getCountryCodeForRegion", e);
                    }
                }
            }

            AccountSessionManager asm =
                    AccountSessionManager.getInstance(getApplicationContext());
            // Everything from the first '?' is dropped, so a configured path?x=1 loses x=1 and
            // only the parameters below remain.
            int queryStart = signUpUrl.indexOf("?");
            if (queryStart < 0) {
                queryStart = signUpUrl.length();
            }
            Uri.Builder signUpUrlBuilder = new Uri.Builder();
            signUpUrlBuilder.encodedPath(signUpUrl.substring(0, queryStart))
                    .appendQueryParameter(".done", doneUrl)
                    .appendQueryParameter(".intl", intl)
                    .appendQueryParameter(".lang", lang)
                    .appendQueryParameter(".cc", String.valueOf(cc))
                    .appendQueryParameter(".src", asm.getSdkName())
                    .appendQueryParameter(".asdk_embedded", "1");
            signUpUrl = signUpUrlBuilder.toString();
        }

        return signUpUrl;
    }

    private String buildUpgradeUrl() {
        // An absent or empty upgrade_url loads doneUrl directly.
        String upgradeUrl = getIntent().getStringExtra("upgrade_url");
        String upgradeUrlFinal;
        if (CommonUtils.isEmpty(upgradeUrl)) {
            upgradeUrlFinal = doneUrl;
        } else {
            //Get timestamp for update doneurl if given
            Uri uri = Uri.parse(upgradeUrl);
            SiteLocale yahooLocale = SiteLocale.fromLocale(Locale.getDefault());
            int queryStart = upgradeUrl.indexOf("?");
            if (queryStart < 0) {
                queryStart = upgradeUrl.length();
            }

            //Create upgrade url with the latest done url and intl and lang parameters
            Uri.Builder upgradeUrlBuilder = new Uri.Builder();
            upgradeUrlBuilder.encodedPath(upgradeUrl.substring(0, queryStart))
                              .appendQueryParameter(".done", this.doneUrl)
                              .appendQueryParameter(".intl", yahooLocale.getRegion())
                              .appendQueryParameter(".lang", yahooLocale.getLocaleTag())
                              .appendQueryParameter(".asdk_embedded", "1");
            String ts = uri.getQueryParameter(".ts");
            if (!CommonUtils.isEmpty(ts)) {
                upgradeUrlBuilder.appendQueryParameter(".ts", ts);
            }
            upgradeUrlFinal = upgradeUrlBuilder.toString();
        }

        return upgradeUrlFinal;
    }

    private String buildUpgradeUrlSimple() {
        String upgradeUrl = getIntent().getStringExtra("upgrade_url");
        String upgradeUrlFinal;
        if (CommonUtils.isEmpty(upgradeUrl)) {
            upgradeUrlFinal = doneUrl;
        } else {
            SiteLocale yahooLocale = SiteLocale.fromLocale(Locale.getDefault());
            //Create upgrade url with the latest done url and intl and lang parameters
            Uri.Builder upgradeUrlBuilder = new Uri.Builder();
            // The whole extra is used as the path without splitting off a query, unlike
            // buildUpgradeUrl.
            upgradeUrlBuilder.encodedPath(upgradeUrl)
                    .appendQueryParameter(".done", this.doneUrl)
                    .appendQueryParameter(".intl", yahooLocale.getRegion())
                    .appendQueryParameter(".lang", yahooLocale.getLocaleTag())
                    .appendQueryParameter(".asdk_embedded", "1");
            upgradeUrlFinal = upgradeUrlBuilder.toString();
        }

        return upgradeUrlFinal;
    }

    private String buildProgressiveRegistrationUrl() {
        String phoneRegUrl = AppUserAgentProvider.getConfigValue(
                "PROGRESSIVE_REGISTRATION_URL");
        String progressiveRegistrationUrlFinal;
        // An empty PROGRESSIVE_REGISTRATION_URL config value loads doneUrl directly.
        if (CommonUtils.isEmpty(phoneRegUrl)) {
            progressiveRegistrationUrlFinal = doneUrl;
        } else {
            SiteLocale yahooLocale = SiteLocale.fromLocale(Locale.getDefault());
            Uri.Builder progressiveRegistrationUrlBuilder = new Uri.Builder();
            progressiveRegistrationUrlBuilder.encodedPath(phoneRegUrl)
                    .appendQueryParameter(".done", doneUrl)
                    .appendQueryParameter(".intl", yahooLocale.getRegion())
                    .appendQueryParameter(".lang", yahooLocale.getLocaleTag())
                    .appendQueryParameter(".asdk_embedded", "1");
            progressiveRegistrationUrlFinal = progressiveRegistrationUrlBuilder.toString();
        }

        return progressiveRegistrationUrlFinal;
    }

    private String buildCustomSignUpUrl() {
        // Unlike the other builders, there is no empty check here; the extra goes straight to
        // Uri.parse and indexOf.
        String url = getIntent().getStringExtra("cus_sign_up_url");
        Uri uri = Uri.parse(url);
        SiteLocale yahooLocale = SiteLocale.fromLocale(Locale.getDefault());
        int queryStart = url.indexOf("?");
        if (queryStart < 0) {
            queryStart = url.length();
        }

        Uri.Builder upgradeUrlBuilder = new Uri.Builder();
        upgradeUrlBuilder.encodedPath(url.substring(0, queryStart))
                .appendQueryParameter(".done", doneUrl)
                .appendQueryParameter(".intl", yahooLocale.getRegion())
                .appendQueryParameter(".lang", yahooLocale.getLocaleTag())
                .appendQueryParameter(".asdk_embedded", "1");

        // The original query parameters are appended after the SDK's own, each with the first
        // value that Uri.getQueryParameter returns for that name.
        for (String paramName : getQueryParamNames(uri)) {
            upgradeUrlBuilder.appendQueryParameter(paramName, uri.getQueryParameter(paramName));
        }
        return upgradeUrlBuilder.toString();
    }

    private String getPartnerCancelMethod() {
        // Returns the same cancel method name on every call.
        return "cancel_signup_partner";
    }
}
