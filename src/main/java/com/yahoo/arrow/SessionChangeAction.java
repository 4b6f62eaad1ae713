/*
 * RxJava action that reacts to session changes. Each call cancels the application's current
 * contacts subscription. When the new value is true, it starts a fresh contacts request whose
 * results go to a ContactsCallback.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.network.api.ContactsCallback;

class SessionChangeAction implements rx.functions.Action1 {
    final MainApplication application;

    SessionChangeAction(MainApplication application) {
        this.application = application;
    }

    public void handleSessionChange(Boolean event) {
        // Drop the previous contacts subscription, if any
        if (application.subscription != null) {
            application.subscription.unsubscribe();
            application.subscription = null;
        }

        // Subscribe again when the new value is true
        if (event != null && event) {
            application.subscription = RxSchedulers.applyComputationSchedulers(
                    application.networkProvider.get().getContacts())
                .subscribe(new ContactsCallback(application.getApplicationContext()));
        }
    }

    @Override
    public void call(Object object) {
        // The raw Action1 passes an Object, so a non-Boolean value throws ClassCastException here.
        handleSessionChange((Boolean)object);
    }
}
