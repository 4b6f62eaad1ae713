/*
 * Shared handling for authorization API responses. On success it hides the fragment's progress and
 * stores the returned user's id and username; when data.user is JSON null, it logs the response
 * and reports an exception instead. Subclasses reuse getFragment, trackHasId and
 * onProfilePicReceived. The last of these stores the thumbnail URLs and opens the address book
 * when GCM registration returns true.
 */
package com.yahoo.arrow.network.api;

import com.google.gson.JsonObject;
import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.authorization.AuthorizationFragment;
import com.yahoo.arrow.authorization.MainActivity;
import com.yahoo.arrow.gcm.GcmRegistrar;
import com.yahoo.arrow.network.ApiCallback;
import com.yahoo.arrow.friendui.AppPreferences;

import javax.inject.Inject;

public class AuthorizationCallback extends ApiCallback {

    @Inject
    AppPreferences userStore;

    @Inject
    GcmRegistrar gcmRegistrar;

    @Inject
    CrashReporter crashReporter;

    private final AuthorizationFragment fragment;

    public AuthorizationCallback(AuthorizationFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        // Fills userStore, gcmRegistrar and crashReporter. They stay null until this line, so
        // nothing above it may use them.
        MainApplication.getAppComponent(fragment.getActivity()).inject(this);
    }

    @Override
    public void onSuccess(JsonObject response) {

        getFragment().hideProgress();

        JsonObject user = JsonResponses.getObject(response, "user");
        if (user != null) {
            // Both id and username must be present, because getAsString on a missing key fails
            // before setUser runs.
            userStore.setUser(user.get("id").getAsString(), user.get("username").getAsString());
            
        } else {
            crashReporter.logMessage("response=" + response);
            crashReporter.reportException(new Exception("Empty user object in response"));
        }

    }

    protected AuthorizationFragment getFragment() {
        return fragment;
    }

    protected void trackHasId(boolean hasId) {
        Analytics.newEventBuilder().put("has_id", hasId).log(AnalyticsEvent.ACCOUNTS_YAHOO_LOGIN, false);
    }
    
    protected void onProfilePicReceived(JsonObject profilePicObj) {
        
        // Check if this user has a profile pic and set it.
        if (profilePicObj != null) {
            // When profilePicObj is non-null, both small and large must be present, or this fails
            // before setThumbnails is called.
            String smallPicture = profilePicObj.get("small").getAsString();
            String largePicture = profilePicObj.get("large").getAsString();
            userStore.setThumbnails(smallPicture, largePicture);
        }
        
        // The cast requires the fragment to be hosted by MainActivity. A false result from
        // register leaves the current screen in place.
        if (gcmRegistrar.register(fragment.getActivity())) {
            ((MainActivity) fragment.getActivity()).showAddressBook();
        }
    }

}
