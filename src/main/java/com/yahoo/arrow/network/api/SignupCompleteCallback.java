/*
 * Completes signup. It hides progress and deletes the local photo file on both success and
 * failure. On success, when data.profilePic is present, it hands the picture to
 * onProfilePicReceived and logs a signup-complete event with the username's length. A JSON-null
 * profilePic is logged and reported instead.
 */
package com.yahoo.arrow.network.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.authorization.AuthorizationFragment;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.EventBuilder;

import javax.inject.Inject;

public class SignupCompleteCallback extends AuthorizationCallback {

    @Inject
    AppPreferences preferences;
    
    private final String username;

    public SignupCompleteCallback(Context context, AuthorizationFragment fragment, String username) {
        super(fragment);
        // The parent constructor has already injected its own fields; this call also fills
        // preferences.
        MainApplication.getAppComponent(context).inject(this);
        this.username = username;
        
    }
    

    @Override
    public void onSuccess(JsonObject response) {
        getFragment().hideProgress();

        preferences.deletePhotoFile();

        JsonObject profilePic = JsonResponses.getObject(response, "profilePic");
        if (profilePic != null) {
            onProfilePicReceived(profilePic);
            
            // Only the length is logged, as a string. For example, the username 'alex' gives
            // user_len '4'.
            new EventBuilder().put("user_len", Integer.toString(username.length())).log(AnalyticsEvent.SIGNUP_COMPLETE, false);
        } else {
            crashReporter.logMessage("response=" + response);
            crashReporter.reportException(new Exception("Empty profile pic object in response"));
        }
    }
    
    @Override
    public void onFailure(Throwable throwable) {
        
        preferences.deletePhotoFile();
        getFragment().hideProgress();
        super.onFailure(throwable);
    }
}
