/*
 * A click handler for the web sign-in that dismisses its dialog, then starts the system
 * airplane-mode settings screen from the activity.
 */
package com.yahoo.mobile.client.share.activity;

import android.content.Intent;
import android.provider.Settings;
import android.app.Dialog;
import android.view.View;

/**
 * Airplane-mode dialog of the web sign-in: opens the device settings.
 */
class AirplaneModeSettingsListener implements View.OnClickListener {
    final SignInWebActivity activity;
    final Dialog dialog;
    final boolean showServerError;

    AirplaneModeSettingsListener(SignInWebActivity activity, Dialog dialog, boolean showServerError) {
        this.activity = activity;
        this.dialog = dialog;
        this.showServerError = showServerError;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The activity is not finished here, so the user comes back to the sign-in page when
        // leaving settings.
        activity.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }
}
