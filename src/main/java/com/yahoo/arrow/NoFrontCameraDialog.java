/*
 * Runnable that builds and shows a non-cancelable alert saying the device has no front camera. Its
 * only button finishes the activity through DialogDismissListener.
 */
package com.yahoo.arrow;

import android.app.Activity;
import android.app.AlertDialog;

final class NoFrontCameraDialog implements Runnable {
    final Activity activity;

    NoFrontCameraDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Builds a dialog, so it must run on the UI thread, which is why CameraChecker posts it
        // with runOnUiThread.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.no_front_camera_title))
                .setMessage(activity.getResources().getString(R.string.no_front_camera_message))
                .setNeutralButton(activity.getResources().getString(R.string.arrow_ok),
                        new DialogDismissListener(this))
                .setCancelable(false)
                .setIcon(R.drawable.ic_launcher)
                .create()
                .show();
    }
}
