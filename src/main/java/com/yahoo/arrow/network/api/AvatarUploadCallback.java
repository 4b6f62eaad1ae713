/*
 * Handles the response to a profile picture upload. It always logs an upload-complete analytics
 * event. When data.profilePic is present, it shows a success toast, deletes the local photo file
 * and stores the small and large thumbnail URLs; a JSON-null profilePic is logged and reported
 * instead. On failure, the photo file is also deleted before the base failure handling runs.
 */
package com.yahoo.arrow.network.api;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.R;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.network.ApiCallback;
import com.yahoo.arrow.friendui.AppPreferences;

public class AvatarUploadCallback extends ApiCallback {
    private final CrashReporter crashReporter;
    private final Context appContext;

    private final AppPreferences userStore;

    public AvatarUploadCallback(Activity activity,CrashReporter analytics, AppPreferences userStore) {
        super(activity);
        this.crashReporter = analytics;
        // Keeps the application context rather than the activity, for the toast and the string
        // lookup.
        this.appContext = activity.getApplicationContext();
        this.userStore = userStore;
    }

    @Override
    public void onSuccess(JsonObject response) {

        Analytics.logEventWithFlag(AnalyticsEvent.SETTINGS_AVATAR_PHOTO_UPLOAD_COMPLETE, false);

        JsonObject profilePic = JsonResponses.getObject(response, "profilePic");
        if (profilePic != null) {
            Toast.makeText(appContext, appContext.getString(R.string.upload_picture_successfully), Toast.LENGTH_SHORT).show();

            // The file is deleted before the URLs are read, so it is gone even if a missing small
            // or large key then fails.
            userStore.deletePhotoFile();

            String smallPicture = profilePic.get("small").getAsString();
            String largePicture = profilePic.get("large").getAsString();
            userStore.setThumbnails(smallPicture, largePicture);
        } else {
            crashReporter.logMessage("response=" + response);
            crashReporter.reportException(new Exception("Empty profile pic object in response"));
        }

    }

    @Override
    public void onFailure(Throwable throwable) {
        // Deleting first means the file is removed before the base failure handling runs.
        userStore.deletePhotoFile();
        super.onFailure(throwable);

    }

}
