/*
 * Maps each search-box text change to a stream of SearchTextChangeEvent values. The lowercased
 * text is always reported first, then a self, friend or invalid-name verdict, and for a valid
 * username that is neither self nor a friend, the results of a remote search.
 */
package com.yahoo.arrow;

import rx.Observable;
import rx.android.widget.OnTextChangeEvent;
import rx.functions.Func1;

import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.search.SearchTextChangeEvent;
import com.yahoo.arrow.search.UsernameValidator;

import java.util.ArrayList;
import java.util.List;

class QueryTextMapper implements Func1<OnTextChangeEvent, Observable<SearchTextChangeEvent>> {
    final ContactSearcher searchController;

    QueryTextMapper(ContactSearcher controller) {
        this.searchController = controller;
    }

    @Override
    public Observable<SearchTextChangeEvent> call(OnTextChangeEvent textChangeEvent) {
        String query = textChangeEvent.text().toString().toLowerCase();
        Logger.debugLines(ContactSearcher.TAG,
                "Text changed according to AddFriendService to " + query);

        List<SearchTextChangeEvent> events = new ArrayList<>();
        Observable<SearchTextChangeEvent> response = Observable.empty();

        events.add(SearchTextChangeEvent.textChanged(query));

        if (UsernameValidator.isValidUsername(query)) {
            boolean isSelf =
                    query.equals(searchController.appPreferences.getUsername());
            boolean isFriend = searchController.contactsRepository.hasUsername(query);

            // Self takes priority over friend, so a name that is both yields only matchesSelf.
            if (isSelf) {
                events.add(SearchTextChangeEvent.matchesSelf(query));
            } else if (isFriend) {
                events.add(SearchTextChangeEvent.matchesFriend(query));
            }
            if (!isSelf && !isFriend) {
                events.add(SearchTextChangeEvent.dispatchingQuery
                        (query));
                // Only this branch replaces the empty response; every other path completes right
                // after the queued events.
                response = searchController.searchRemote(query);
            }
        } else if (!StringUtils.isNullOrBlank(query)) {
            events.add(SearchTextChangeEvent.invalidUsername(query));
        }
        // startWith emits the queued events in order before anything from response, for example
        // textChanged, then dispatchingQuery, then the search results.
        return response.startWith(events);
    }
}
