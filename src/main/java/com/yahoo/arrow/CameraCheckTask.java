/*
 * Runnable that starts the front-camera check for the held activity when run.
 */
package com.yahoo.arrow;

import android.app.Activity;

class CameraCheckTask implements Runnable {
    final MainApplication application;
    final Activity activity;

    CameraCheckTask(MainApplication application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    /**
     * checkCamera returns at once, and the result arrives later from an IO thread.
     */
    @Override
    public void run() {
        // Check if device has front camera
        CameraChecker.checkCamera(activity);
    }
}
