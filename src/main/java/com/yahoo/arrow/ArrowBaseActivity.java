/*
 * Base activity that watches a shared connectivity stream only while it is in the foreground.
 * onResume subscribes a ConnectivitySubscriber on the IO schedulers, and onPause unsubscribes it.
 * The subscriber reads dialogs and connectivityAlertEnabled from this activity, so subclasses can
 * turn the offline alert off.
 */
package com.yahoo.arrow;

import android.app.Activity;

import rx.subjects.ReplaySubject;

import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Inject;
import javax.inject.Named;

public class ArrowBaseActivity extends Activity {

    @Inject FriendDialogs dialogs;

    boolean connectivityAlertEnabled = true;

    /**
     * A ReplaySubject replays its buffered values to each new subscriber, so a resume can see the
     * latest known state at once.
     */
    @Inject @Named("CONNECTIVITY_OBSERVABLE") ReplaySubject<Boolean>
            connectivityObservable;

    private rx.Subscription connectivitySubscription;

    protected void setConnectivityAlertEnabled(boolean connectivityAlertEnabled) {
        this.connectivityAlertEnabled = connectivityAlertEnabled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (connectivitySubscription != null) {
            connectivitySubscription.unsubscribe();
            // Clearing the field makes a second onPause do nothing.
            connectivitySubscription = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectivitySubscription = RxSchedulers.applyIoSchedulers(connectivityObservable)
                .subscribe(new ConnectivitySubscriber(this));
    }
}
