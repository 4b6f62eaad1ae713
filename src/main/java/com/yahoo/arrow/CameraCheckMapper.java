package com.yahoo.arrow;

import android.app.Activity;

import c.c.g;

final class CameraCheckMapper implements g<Boolean, c.a_2<Boolean>> {
    final Activity activity;

    CameraCheckMapper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public c.a_2<Boolean> a(Boolean ignored) {
        // The incoming value is ignored; the result depends only on the device's cameras.
        return c.a_2.b(CameraChecker.isFrontCameraAvailable(activity));
    }
}
