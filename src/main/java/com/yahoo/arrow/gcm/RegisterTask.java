/*
 * Registers the device with GCM off the main thread. doInBackground gets a registration id, sends
 * it to the backend and then stores it with the current app version, and onPostExecute logs a
 * status line. An IOException during registration skips both the backend call and the store, and
 * only its message is logged.
 */
package com.yahoo.arrow.gcm;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.yahoo.arrow.Logger;

import java.io.IOException;

class RegisterTask extends AsyncTask<Void, Void, String> {

  final GcmRegistrar registration;
  final Activity activity;

  RegisterTask(GcmRegistrar registration, Activity activity) {
    this.registration = registration;
    this.activity = activity;
  }

  protected String registerDevice(Void... params) {
    String msg = "";
    try {
      // Creates the GCM instance when register has not already set it.
      if (registration.instanceId == null) {
        registration.instanceId = GoogleCloudMessaging.getInstance(registration.context);
      }
      // The new id is written into the shared registrar field, which sendRegistrationToBackend
      // reads on the next line.
      registration.registrationId = registration.instanceId
              .register("YOUR_GCM_SENDER_ID");
      msg = "Device registered, registration ID=" + registration.registrationId;

      // This only starts the backend call, whose reply arrives later in RegisterCallback, so the
      // id is stored without waiting for the server.
      registration.sendRegistrationToBackend(activity);

      // Persist the registration ID.
      registration.storeRegistration(registration.context, registration.registrationId);
    } catch (IOException ex) {
      msg = "Error :" + ex.getMessage();
    }
    return msg;
  }

  protected void logResult(String msg) {
    Logger.debugLines(GcmRegistrar.TAG, "Post execute: " + msg);
  }

  @Override
  protected String doInBackground(Void... params) {
    return registerDevice(params);
  }

  @Override
  protected void onPostExecute(String result) {
    logResult(result);
  }
}
