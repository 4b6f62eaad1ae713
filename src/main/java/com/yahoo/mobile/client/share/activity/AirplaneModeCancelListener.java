/*
 * A click handler that dismisses its dialog, then ends the web sign-in activity through
 * finishWithCode(2).
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Airplane-mode dialog of the web sign-in: gives up the sign-in.
 */
class AirplaneModeCancelListener implements View.OnClickListener {
    final SignInWebActivity activity;
    final Dialog dialog;
    final boolean showServerError;

    AirplaneModeCancelListener(SignInWebActivity activity, Dialog dialog, boolean showServerError) {
        this.activity = activity;
        this.dialog = dialog;
        this.showServerError = showServerError;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // finishWithCode, as BaseWebViewActivity defines it, turns 2 into RESULT_CANCELED before
        // finishing.
        activity.finishWithCode(2);
    }
}
