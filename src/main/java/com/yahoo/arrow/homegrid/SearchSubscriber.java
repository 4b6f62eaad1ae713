/*
 * Drives the Add Friend cell from search events. HomeGridAdapter subscribes it on the Android main
 * thread when that cell is attached and unsubscribes it when the cell is detached. Each event
 * first hides the empty view, and then its type sets the cell's state. Only NO_MATCH and
 * INVALID_USERNAME ask for the empty view again, and the adapter shows it only while the grid
 * holds nothing but the Add Friend cell. In RxJava an error ends the subscription, so after one is
 * logged no further events arrive.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.Logger;
import com.yahoo.arrow.search.SearchEventType;
import com.yahoo.arrow.search.SearchTextChangeEvent;

/**
 * A subscription to search events.
 */
class SearchSubscriber extends rx.Subscriber<SearchTextChangeEvent> {

    /**
     * The bound adapter.
     */
    final HomeGridAdapter adapter;

    /**
     * The bound cell.
     */
    final AddFriendCell cell;

    /**
     * Creates a new subscriber.
     * @param adapter the adapter
     * @param cell    the cell
     */
    SearchSubscriber(HomeGridAdapter adapter, AddFriendCell cell) {
        this.adapter = adapter;
        this.cell = cell;
    }

    @Override
    public void onCompleted() {
        // No action needed on completion
    }

    @Override
    public void onNext(SearchTextChangeEvent searchTextChangeEvent) {
        Logger.debugLines(HomeGridAdapter.LOG_TAG, new String[]{"Received searchTextChangeEvent " + searchTextChangeEvent});


        SearchEventType eventType = searchTextChangeEvent.getType();
        String text = searchTextChangeEvent.getCorrespondingText();

        // Hiding first lets any later event clear an empty view that an earlier NO_MATCH showed.
        adapter.setEmptyViewVisible(false);

        switch (eventType) {
            case TEXT_CHANGED:
                cell.updateText(text);
                break;
            case DISPATCHING_QUERY:
                cell.setLoading();
                break;
            case MATCHES_FRIEND:
            case MATCHES_SELF:
                cell.hide();
                break;
            // This is the only case that passes the event's user to the cell.
            case MATCHES_UNADDED_USER:
                cell.enable(searchTextChangeEvent.getUser());
                break;
            case NO_MATCH:
            case INVALID_USERNAME:
                cell.hide();
                adapter.setEmptyViewVisible(true);
                break;
            // Any other type changes nothing beyond the empty view hidden above.
            default:
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(HomeGridAdapter.LOG_TAG, "Subscriber finished with error", e);
    }
}
