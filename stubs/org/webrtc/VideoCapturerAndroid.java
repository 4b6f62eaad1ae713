// Stand-in for WebRTC's org.webrtc.VideoCapturerAndroid: names the device's cameras through
// android.hardware.Camera and remembers the one chosen; it opens no camera and captures nothing.
package org.webrtc;

import android.hardware.Camera;

public class VideoCapturerAndroid {
    private String cameraName;

    private VideoCapturerAndroid(String cameraName) {
        this.cameraName = cameraName;
    }

    static String nameOf(int index) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        return "Camera " + index + ", Facing "
                + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
    }

    private static String firstFacing(int facing) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return nameOf(i);
            }
        }
        return null;
    }

    public static String getNameOfFrontFacingDevice() {
        return firstFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static String getNameOfBackFacingDevice() {
        return firstFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** Null when no camera has this name. */
    public static VideoCapturerAndroid create(String name) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            if (nameOf(i).equals(name)) {
                return new VideoCapturerAndroid(name);
            }
        }
        return null;
    }

    /** Moves to the next camera; false when there is no other one. */
    public boolean switchCamera(Runnable switchDoneEvent) {
        int count = Camera.getNumberOfCameras();
        if (count < 2 || cameraName == null) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            if (nameOf(i).equals(cameraName)) {
                cameraName = nameOf((i + 1) % count);
                break;
            }
        }
        // The callback runs on the calling thread before this returns, whereas WebRTC's capturer
        // does the switch on its camera thread and runs the callback afterwards.
        if (switchDoneEvent != null) {
            switchDoneEvent.run();
        }
        return true;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void dispose() {
        cameraName = null;
    }
}
