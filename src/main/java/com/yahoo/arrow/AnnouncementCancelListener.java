/*
 * Finishes the owning AnnouncementActivity when its dialog is cancelled, for example by the back
 * key.
 */
package com.yahoo.arrow;

import android.content.DialogInterface;

class AnnouncementCancelListener implements DialogInterface.OnCancelListener {

    final AnnouncementActivity activity;

    AnnouncementCancelListener(AnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
