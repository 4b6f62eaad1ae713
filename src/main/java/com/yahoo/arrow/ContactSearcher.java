/*
 * Looks up users for the contact search UI. Text changes are debounced, moved to the main thread
 * and switch-mapped through QueryTextMapper, so only the stream for the latest text stays
 * subscribed. searchRemote queries searchUsers, turns errors into JSON and maps each reply through
 * UserMapper. parseUser builds a Friend from one user JSON object. searchUser runs an add request
 * on the IO scheduler and handles its result on the rxScheduler handler thread.
 */
package com.yahoo.arrow;

import android.content.Context;
import android.util.Pair;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friend.FriendBuilder;
import com.yahoo.arrow.friend.FriendStatus;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.arrow.search.SearchTextChangeEvent;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ContactSearcher {

    static final String TAG = ContactSearcher.class.getSimpleName();

    @Inject DbCache contactsRepository;
    @Inject AppPreferences appPreferences;
    @Inject UserService searchApi;
    @Inject RxScheduler rxScheduler;
    @Inject Clock clock;
    @Inject Context context;

    /**
     * Shared by getResults and searchUser. A PublishSubject delivers only values emitted after
     * subscription, so anything emitted before a caller subscribes is lost to that caller.
     */
    rx.subjects.PublishSubject<Pair<Friend, FriendStatus>> resultsSubject = rx.subjects.PublishSubject.create();

    @Inject public ContactSearcher() {
    }

    public rx.Observable<Pair<Friend, FriendStatus>> getResults() {
        return resultsSubject;
    }

    /**
     * Emits search events as the text of the given view changes.
     */
    public rx.Observable<SearchTextChangeEvent> searchOnTextChange(TextView searchText, boolean addEnabled) {
        // addEnabled is passed as WidgetObservable.text's second argument, which in RxAndroid
        // decides whether the current text is emitted on subscription. The 200 ms debounce means
        // typing "ab" quickly yields one event for "ab" rather than two.
        return rx.android.widget.WidgetObservable.text(searchText, addEnabled)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .switchMap(new QueryTextMapper(this));
    }

    public rx.Observable<Pair<Friend, FriendStatus>> searchUser(Friend match) {

        // flatMap runs on the IO scheduler; doOnNext and the final subscriber run on the handler
        // thread from rxScheduler. The Subscription is not kept, so the caller sees outcomes only
        // through the returned subject.
        rx.Observable.just(match)
                .observeOn(rx.schedulers.Schedulers.io())
                .flatMap(new AddRequestMapper(this))
                .observeOn(rx.android.schedulers.AndroidSchedulers.handlerThread(rxScheduler.getHandler()))
                .doOnNext(new RoomResponseHandler(this, match))
                .subscribe(new AddFriendCallback(this, context, match));

        return resultsSubject;
    }

    rx.Observable<SearchTextChangeEvent> searchRemote(String query) {
        // A null or blank query such as "  " returns an empty observable, which completes without
        // emitting any event.
        if (query != null && !StringUtils.isNullOrBlank(query)) {
            return searchApi.searchUsers(query)
                    .onErrorReturn(new ErrorToJsonMapper(this))
                    .map(new UserMapper(this, query));
        } else {
            return rx.Observable.empty();
        }
    }

    /**
     * Maps a user search JSON object to a search event
     */
    SearchTextChangeEvent parseUser(String query, JsonObject json) {
        Friend result = null;
        Logger.debugLines(TAG, "User search: " + json);
        if (json != null) {
            // username and id are required keys. If either is absent, json.get returns null and
            // getAsString throws.
            String username = json.get("username").getAsString();
            String userId = json.get("id").getAsString();
            if (!StringUtils.isNullOrBlank(username) && !StringUtils.isNullOrBlank(userId)) {
                // profilePic is optional. When it is present, both its small and large keys are
                // read.
                JsonObject profilePic = json.getAsJsonObject("profilePic");
                String smallPic = profilePic != null ? profilePic.get("small").getAsString() : null;
                String largePic = profilePic != null ? profilePic.get("large").getAsString() : null;

                // A missing timestamp becomes 0L.
                long serverTimestamp = json.has("timestamp") ? json.get("timestamp").getAsLong() : 0L;

                result = new FriendBuilder(username, userId)
                        .setSmallPic(smallPic)
                        .setLargePic(largePic)
                        .setServerTimestamp(serverTimestamp)
                        .build();
            }
        }

        // A null json, or a blank username or id, gives noMatch; otherwise the event carries the
        // built Friend.
        return result != null
                ? SearchTextChangeEvent.matchesUnaddedUser(query, result)
                : SearchTextChangeEvent.noMatch(query);
    }
}
