/*
 * Maps each event type to one fragment call. A fresh edit clears the stored result and runs the
 * friend lookup with false. A stream error is logged and shown as not found, after which Rx
 * delivers no more events to this subscriber.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.search.SearchTextChangeEvent;

import rx.Subscriber;

/**
 * Drives the search screen from the searcher's events: spinner while a query is out, the found
 * user, already added for self and friends, and not found otherwise.
 */
class SearchTextChangeSubscriber extends Subscriber<SearchTextChangeEvent> {
    final SearchFragment fragment;

    SearchTextChangeSubscriber(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(SearchTextChangeEvent event) {
        switch (event.getType()) {
            case DISPATCHING_QUERY:
                fragment.showLoading(event.getCorrespondingText());
                break;
            case MATCHES_UNADDED_USER:
                fragment.showResult(event.getUser());
                break;
            case MATCHES_SELF:
            // Self and friend share one call, with true passed where the edit case passes false.
            case MATCHES_FRIEND:
                fragment.onFriendLookup(event.getCorrespondingText(), true);
                break;
            case NO_MATCH:
            case INVALID_USERNAME:
                fragment.showNotFound();
                break;
            // TEXT_CHANGED and any type not listed land here, so a new event type clears
            // searchResult until it is given its own case.
            case TEXT_CHANGED:
            default:
                fragment.searchResult = null;
                fragment.onFriendLookup(event.getCorrespondingText(), false);
                break;
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(SearchFragment.TAG, "Search error: " + e);
        fragment.showNotFound();
    }
}
