package com.yahoo.arrow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Camera;

import java.util.concurrent.TimeUnit;

/**
 * Provides a method to check and
 * see if the device has a front facing camera
 */
public class CameraChecker {

    static final String TAG = CameraChecker.class.getSimpleName();

    /**
     * Used to start a flow to check
     * if the device has a front facing
     * Camera. Nothing is done for affirmative
     * answer, but a message is shown to the user
     * if there is no front facing camera.
     */
    public static void checkCamera(Activity activity) {

        Logger.debugLines(TAG, "Checking camera");

        // The value true only starts the chain; CameraCheckMapper ignores it and runs the real
        // check.
        rx.Observable.just(true)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new CameraCheckMapper(activity))
                .timeout(2L, TimeUnit.SECONDS)
                .subscribe(new CameraCheckObserver(activity));
    }



    /**
     * Used to show a dialog informing the user
     * there is no front facing camera
     */
    static void showNoCameraDialog(Activity activity) {
         // The dialog must be built on the UI thread, while this may be called from another
         // thread.
         activity.runOnUiThread(new NoFrontCameraDialog(activity));
    }

    /**
     * Checks if there is a front camera or not and returns the result
     * 
     * @return Whether the android device has a front facing camera
     */
    @SuppressLint("NewApi")
    static boolean isFrontCameraAvailable(Activity activity) {
        boolean frontCamera = false;

        int numberOfCameras = Camera.getNumberOfCameras();

        // One CameraInfo is reused and refilled for each index.
        Camera.CameraInfo info = new Camera.CameraInfo();
        // No cameras, or none facing front, leaves the result false; the loop stops at the first
        // front camera.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCamera = true;
                break;
            }
        }
        Logger.debugLines(TAG, "isFrontCameraAvailable returning " + frontCamera);

        return frontCamera;
    }
}
