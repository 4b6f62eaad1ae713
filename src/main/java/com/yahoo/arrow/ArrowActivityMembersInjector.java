/*
 * Dagger members injector that fills an ArrowBaseActivity's dialogs and connectivityObservable
 * fields. Base Activity members are injected first through the wrapped injector, then each field
 * takes a fresh get() from its provider.
 */
package com.yahoo.arrow;

import android.app.Activity;

import dagger.MembersInjector;

import rx.subjects.ReplaySubject;

import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Provider;

public final class ArrowActivityMembersInjector implements MembersInjector<ArrowBaseActivity> {
    private final MembersInjector<Activity> activityInjector;
    private final Provider<FriendDialogs> dialogsProvider;
    private final Provider<ReplaySubject<Boolean>> enabledProvider;

    public ArrowActivityMembersInjector(MembersInjector<Activity> activityInjector,
                                        Provider<FriendDialogs> friendDialogs,
                                        Provider<ReplaySubject<Boolean>> connectivityObservable) {
        // These checks run only when Java assertions are enabled; otherwise a null provider is
        // stored and fails later, inside injectMembers.
        assert activityInjector != null;
        this.activityInjector = activityInjector;
        assert friendDialogs != null;
        this.dialogsProvider = friendDialogs;
        assert connectivityObservable != null;
        this.enabledProvider = connectivityObservable;
    }

    /**
     * Static factory used in place of the constructor; it adds no checks of its own.
     */
    public static MembersInjector<ArrowBaseActivity> create(MembersInjector<Activity>
                                                                    activityInjector,
                                                            Provider<FriendDialogs> dialogsProvider,
                                                            Provider<ReplaySubject<Boolean>>
                                                                    observableProvider) {
        return new ArrowActivityMembersInjector(activityInjector, dialogsProvider, observableProvider);
    }

    @Override
    public void injectMembers
            (ArrowBaseActivity instance) {
        // A null activity fails at once with a message, before any member is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        activityInjector.injectMembers(instance);
        // get() is called on every injection, so whether instances are shared between activities
        // is up to each provider.
        instance.dialogs = dialogsProvider.get();
        instance.connectivityObservable = enabledProvider.get();
    }
}
