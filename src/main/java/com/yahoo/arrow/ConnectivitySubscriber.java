/*
 * Shows the error dialog from the activity's FriendDialogs when the connectivity stream emits
 * false while the activity's alert flag is on. A true or null value, and completion, show nothing;
 * errors are only logged.
 */
package com.yahoo.arrow;

class ConnectivitySubscriber extends rx.Subscriber<Boolean> {

    final ArrowBaseActivity activity;

    ConnectivitySubscriber(ArrowBaseActivity activity) {
        this.activity  = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(Boolean isAvailable) {
        if (activity.connectivityAlertEnabled && isAvailable != null && !isAvailable) {
            activity.dialogs.showErrorDialog(activity);
        }
    }

    @Override
    public void onError(Throwable exception) {
        Logger.error("ArrowBaseActivity", "Connectivity subscriber error", exception);
    }
}
