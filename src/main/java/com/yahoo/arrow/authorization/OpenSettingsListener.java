package com.yahoo.arrow.authorization;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's wireless settings so that airplane mode can be turned off.
 */
class OpenSettingsListener implements DialogInterface.OnClickListener {
    final Activity activity;

    OpenSettingsListener(Activity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
