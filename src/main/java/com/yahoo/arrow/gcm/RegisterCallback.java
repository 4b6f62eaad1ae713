/*
 * Receives the server's reply to device registration: the reply and completion are only logged,
 * while an error is posted to the activity's UI thread as an ErrorToastRunnable, so the toast is
 * created on the UI thread whichever thread delivers the error.
 */
package com.yahoo.arrow.gcm;

import android.app.Activity;

import rx.Subscriber;

import com.google.gson.JsonObject;
import com.yahoo.arrow.Logger;

class RegisterCallback extends Subscriber<JsonObject> {
  final GcmRegistrar registrationManager;
  final Activity activity;

  RegisterCallback(GcmRegistrar registrationManager, Activity activity) {
    this.registrationManager = registrationManager;
    this.activity = activity;
  }

  @Override
  public void onCompleted() {
    Logger.debugLines(GcmRegistrar.TAG, "Completed");
  }

  @Override
  public void onNext(JsonObject status) {
    Logger.debugLines(GcmRegistrar.TAG, "Push token registration status: " + status);
  }

  @Override
  public void onError(final Throwable e) {
    activity.runOnUiThread(new ErrorToastRunnable(this, e));
  }
}
