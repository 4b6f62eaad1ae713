/*
 * Subscriber that ends the front-camera check: a false result or any error shows the no-camera
 * dialog, while completion only logs.
 */
package com.yahoo.arrow;

import android.app.Activity;

final class CameraCheckObserver extends rx.Subscriber<Boolean> {

    final Activity activity;

    CameraCheckObserver(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        Logger.debugLines(CameraChecker.TAG, "Done checking the camera");
    }

    @Override
    public void onNext(Boolean hasCamera) {
        if (!hasCamera) {
            CameraChecker.showNoCameraDialog(activity);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any error is logged as a time-out, whatever its cause.
        Logger.error(CameraChecker.TAG, "Timed out while trying to open the camera", e);
        CameraChecker.showNoCameraDialog(activity);
    }
}
