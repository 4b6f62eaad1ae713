/*
 * Handles the rate button of the rate-app dialog by opening the install link through
 * ExternalLinkOpener, which tries a fallback link and returns false on failure.
 */
package com.yahoo.arrow.friendui;

import android.app.Activity;
import android.content.DialogInterface;

class RateAppListener implements DialogInterface.OnClickListener {
    final FriendDialogs dialogs;
    final Activity activity;

    RateAppListener(FriendDialogs dialogs, Activity activity) {
        this.dialogs = dialogs;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogs.externalLinkOpener.openLink(activity);
    }
}
