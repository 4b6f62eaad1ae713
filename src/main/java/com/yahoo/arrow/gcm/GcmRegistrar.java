package com.yahoo.arrow.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonObject;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.RxSchedulers;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.network.api.UserService;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * Registers the device for push messages, reports the registration id to the server, and stores it
 * together with the app version.
 */
@Singleton
public class GcmRegistrar {

  static final String TAG = GcmRegistrar.class.getSimpleName();

  final Context context;
  private final UserService apiClient;

  @Inject AppPreferences registrationStore;
  /**
   * Package-visible because RegisterTask writes these from its background thread.
   */
  GoogleCloudMessaging instanceId;
  String registrationId;

  @Inject
  public GcmRegistrar(Context context, UserService apiClient) {
    this.context = context;
    this.apiClient = apiClient;
  }

  /**
   *
   * @param context application's context.
   * @return registration ID
   *
   * The result is empty if no ID is stored or it was stored under another app version.
   */
  private String getStoredRegistrationId(Context context) {
    final String registrationId = registrationStore.getGcmRegistrationId();

    // No id has been stored yet.
    if (registrationId.isEmpty()) {
      Logger.info(TAG, "Registration not found.");
      return "";
    }

    // An ID stored under another app version is not reused.
    int registeredVersion = registrationStore.getAppVersion();
    int currentVersion = getAppVersion(context);

    if (registeredVersion != currentVersion) {
      Logger.info(TAG, "App version changed.");
      return "";
    }

    return registrationId;
  }

  /**
   * Stores the registration ID and the app versionCode in the application's preferences.
   */
  final void storeRegistration(Context context, String regId) {
    // The version is stored with the id so that getStoredRegistrationId can reject an id saved
    // under another version.
    int appVersion = getAppVersion(context);
    Logger.info(TAG, "Saving regId on app version " + appVersion);
    registrationStore.setGcmRegistrationId(regId);
    registrationStore.setAppVersion(appVersion);
  }

  private static int getAppVersion(Context context) {
    try {
      PackageInfo packageInfo = context.getPackageManager()
        .getPackageInfo(context.getPackageName(), 0);
      // The app always queries its own package, so a missing package is not expected and is
      // rethrown unchecked.
      return packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException("Could not get package name: " + e);
    }
  }

  private void registerInBackground(Activity activity) {
    new RegisterTask(this, activity).execute(null, null, null);
  }

  /**
   * Sends the registration ID to the server
   */
  final void sendRegistrationToBackend(Activity activity) {
    // Fire-and-forget: the outcome only reaches RegisterCallback, which logs it or shows a toast.
    Logger.debugLines(TAG, "Sending registration to backend: " + registrationId);
    Observable<JsonObject> networkObservable = apiClient.registerDevice("android", registrationId,
            "com.yahoo.arrow");
    networkObservable = RxSchedulers.applyComputationSchedulers(networkObservable);
    networkObservable.subscribe(new RegisterCallback(this, activity));
  }

  /**
   * Check the device to make sure it has the Google Play Services APK. If
   * it doesn't, show the error dialog when the error is recoverable,
   * otherwise finish the activity.
   */
  private boolean checkPlayServices(Activity activity) {
    // Both failure cases return false. A recoverable error shows a dialog, and cancelling that
    // dialog finishes the activity.
    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    if (resultCode != ConnectionResult.SUCCESS) {
      if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
        GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
          9000, new DialogCancelListener(this, activity)).show();
      } else {
        Logger.info(TAG, "This device is not supported.");
        activity.finish();
      }
      return false;
    }
    return true;
  }

  /**
   * Starts the registration with GCM.
   * @return whether Google Play Services is available
   */
  public boolean register(Activity activity) {
    // A new registration starts in the background even when a stored id was found.
    if (checkPlayServices(activity)) {
      instanceId = GoogleCloudMessaging.getInstance(context);
      registrationId = getStoredRegistrationId(context);
      Logger.debugLines(TAG, "Gcm regid: " + registrationId);
      registerInBackground(activity);
      return true;
    }
    Logger.info(TAG, "No valid Google Play Services APK found.");
    return false;
  }
}
