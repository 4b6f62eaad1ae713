package com.yahoo.mobile.client.share.activity;

import java.util.Observable;

/**
 * Observable that is notified whenever a selection state change event occurs in the
 * SSO adapter.
 */
class SelectionObservable extends Observable {
    final SsoAccountAdapter adapter;

    /**
     * Create a new change listener for the SSO adapter.
     * @param ssoAccountAdapter The adapter that owns this observable.
     */
    SelectionObservable(SsoAccountAdapter ssoAccountAdapter) {
        adapter = ssoAccountAdapter;
    }


    /**
     * Always true, so notifyObservers reaches observers without setChanged being called first.
     */
    @Override
    public boolean hasChanged() {
        // Always changed.
        return true;
    }
}
