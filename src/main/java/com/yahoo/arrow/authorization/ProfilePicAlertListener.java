/*
 * Handles a tap on the profile-picture alert: it logs the tap, deletes the stored photo file and
 * reopens the photo source chooser.
 */
package com.yahoo.arrow.authorization;

import android.content.DialogInterface;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;

class ProfilePicAlertListener implements DialogInterface.OnClickListener {
    final AuthorizationFragment fragment;

    ProfilePicAlertListener(AuthorizationFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button of the dialog ends up here, because the which argument is ignored.
        Analytics.logEvent(AnalyticsEvent.SIGNUP_PROFILE_PIC_ALERT_TAP);
        // The photo file is deleted before the chooser opens again.
        fragment.preferences.deletePhotoFile();
        fragment.showPhotoDialog();
    }
}
