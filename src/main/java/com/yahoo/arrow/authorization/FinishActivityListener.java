/*
 * Dialog click handler that finishes the activity it was built with, whichever button was pressed.
 */
package com.yahoo.arrow.authorization;

import android.app.Activity;
import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final Activity activity;

    FinishActivityListener(Activity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
