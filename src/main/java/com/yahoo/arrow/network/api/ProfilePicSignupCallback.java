/*
 * Authorization callback for the profile-pic step. After the shared success handling, it records
 * has_id true and passes data.user.profilePic to onProfilePicReceived. A failure whose message
 * contains 403 records has_id false and opens phone authorization instead of the base failure
 * path.
 */
package com.yahoo.arrow.network.api;

import com.google.gson.JsonObject;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.authorization.AuthorizationFragment;
import com.yahoo.arrow.authorization.MainActivity;

public class ProfilePicSignupCallback extends AuthorizationCallback {

    private static final String TAG = ProfilePicSignupCallback.class.getSimpleName();

    public ProfilePicSignupCallback(AuthorizationFragment fragment) {
        super(fragment);
    }

    @Override
    public void onSuccess(JsonObject response) {
        super.onSuccess(response);
        trackHasId(true);

        JsonObject user = JsonResponses.getObject(response, "user");
        // A missing profilePic gives null, which onProfilePicReceived skips before moving on to
        // GCM registration.
        JsonObject profilePic = user.getAsJsonObject("profilePic");
        
        onProfilePicReceived(profilePic);
    }
    
    @Override
    public void onFailure(Throwable throwable) {
        Logger.debugLines(TAG, "Error: " + throwable);

        getFragment().hideProgress();
        String msg = throwable.getMessage();
        // A plain substring test: any message containing 403, such as one ending in 'HTTP 403',
        // takes the phone authorization route.
        if (msg != null && msg.contains("403")) {
            trackHasId(false);
            
            MainActivity activity = (MainActivity)getFragment().getActivity();
            activity.showPhoneAuthorization();
        }
        else {
            super.onFailure(throwable);
        }
    };
}
