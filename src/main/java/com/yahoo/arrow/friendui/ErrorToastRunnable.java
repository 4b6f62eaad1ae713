/*
 * Shows a short toast with the error message from a failed JSON response, using the context
 * reached through the callback, its listener and FriendDialogs.
 */
package com.yahoo.arrow.friendui;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.yahoo.arrow.network.api.JsonResponses;

class ErrorToastRunnable implements Runnable {
    final RemoveFriendCallback callback;
    final JsonObject response;

    ErrorToastRunnable(RemoveFriendCallback parent, JsonObject response) {
        this.callback = parent;
        this.response = response;
    }

    @Override
    public void run() {
        // Toast needs a thread with a Looper, so RemoveFriendCallback posts this runnable to the
        // UI thread.
        Toast.makeText(callback.parent.dialogs.context,
                "Received error: " + JsonResponses.getErrorMessage(response),
                Toast.LENGTH_SHORT)
                .show();
    }
}
