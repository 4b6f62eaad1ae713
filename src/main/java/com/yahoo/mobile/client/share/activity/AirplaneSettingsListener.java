/*
 * The same flow for the base account screens: it dismisses the dialog, then opens the system
 * airplane-mode settings through the activity. Nothing here finishes that activity, so the user
 * returns to it afterwards.
 */
package com.yahoo.mobile.client.share.activity;

import android.content.Intent;
import android.provider.Settings;
import android.app.Dialog;
import android.view.View;

/**
 * Airplane-mode dialog: opens the device settings to turn airplane mode off.
 */
class AirplaneSettingsListener implements View.OnClickListener {
    final BaseAccountActivity activity;
    final Dialog dialog;

    AirplaneSettingsListener(BaseAccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }
}
