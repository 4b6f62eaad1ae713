/*
 * Closes the screen that raised a dialog: when the dialog is cancelled, onCancel finishes the
 * activity given at construction instead of leaving it open.
 */
package com.yahoo.arrow.gcm;

import android.app.Activity;
import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

  final GcmRegistrar registrationManager;
  final Activity activity;

  DialogCancelListener(GcmRegistrar registrationManager, Activity activity) {
    this.registrationManager = registrationManager;
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.finish();
  }
}
