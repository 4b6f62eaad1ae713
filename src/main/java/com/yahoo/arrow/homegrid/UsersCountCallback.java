package com.yahoo.arrow.homegrid;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yahoo.arrow.network.ApiCallback;
import com.yahoo.arrow.network.api.JsonResponses;

/**
 * A callback that notifies the activity's listeners of the number of users
 * in a response.
 */
class UsersCountCallback extends ApiCallback {

    /** The bound activity. */
    final HomeGridActivity activity;

    /**
     * Constructor.
     *
     * @param activity       the bound activity
     * @param context        the context
     */
    public UsersCountCallback(HomeGridActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void onSuccess(JsonObject result) {
        // The count is the size of the "users" array, kept for listeners that register later, and
        // each friend listener gets the same value. For example, 3 entries call
        // onUserCountChanged(3) once per listener.
        JsonArray array = JsonResponses.getArray(result, "users");
        activity.pendingCount = array.size();

        for (OnUserCountListener userListener : activity.friendListeners) {
            userListener.onUserCountChanged(array.size());
        }
    }
}
