/*
 * RxJava mapping step that ignores its input and emits whether the held activity's device has a
 * front camera.
 */
package com.yahoo.arrow;

import android.app.Activity;

import rx.functions.Func1;

final class CameraCheckMapper implements Func1<Boolean, rx.Observable<Boolean>> {
    final Activity activity;

    CameraCheckMapper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public rx.Observable<Boolean> call(Boolean ignored) {
        return rx.Observable.just(CameraChecker.isFrontCameraAvailable(activity));
    }
}
