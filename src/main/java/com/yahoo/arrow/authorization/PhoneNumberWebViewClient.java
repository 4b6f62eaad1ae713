package com.yahoo.arrow.authorization;

import android.app.Activity;
import android.provider.Settings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Ends the phone page with RESULT_OK once it reaches the success address; a failed load shows the
 * airplane-mode or the error dialog.
 */
class PhoneNumberWebViewClient extends WebViewClient {
    final PhoneNumberAddActivity activity;

    PhoneNumberWebViewClient(PhoneNumberAddActivity a) {
        activity = a;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (activity.isSuccessUrl(url)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
            activity.showAirplaneModeDialog();
        } else {
            activity.showErrorDialog(description);
        }
    }
}
