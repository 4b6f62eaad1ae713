/*
 * Runs the logout steps when the logout dialog fragment reports dismissal: it logs an analytics
 * event, clears the cache, then calls completeSignIn.
 */
package com.yahoo.arrow.friendui;

import android.app.Activity;
import android.content.Context;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.PopupCallback;
import com.yahoo.arrow.authorization.MainActivity;

class LogoutListener implements PopupCallback {
    final FriendDialogs dialogs;
    final Activity activity;

    LogoutListener(FriendDialogs dialogs, Activity activity) {
        this.dialogs = dialogs;
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        // The event records where logout started: onboarding when the host is MainActivity,
        // settings otherwise.
        if (activity instanceof MainActivity) {
            Analytics.logEvent(AnalyticsEvent.ONBOARDING_LOGOUT_TAP);
        } else {
            Analytics.logEvent(AnalyticsEvent.SETTINGS_LOGOUT_TAP);
        }
        // Cached data is cleared before completeSignIn receives the activity.
        dialogs.friendsManager.clear2();
        dialogs.logoutManager.completeSignIn((Context) activity);
    }
}
