/*
 * API callback for one user request. send subscribes a new UserRequest to updateContactNickname
 * for the session and user ids, and results are delivered on the Android main thread. On success
 * it records status for that id pair in the cache updater and forwards the JSON to the caller's
 * subscriber. A 400 invalidParam error goes to that subscriber, while other errors fall through to
 * ApiCallback's handling.
 */
package com.yahoo.arrow;

import android.content.Context;

import com.google.gson.JsonObject;
import com.yahoo.arrow.cache.CacheUpdater;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.network.ApiCallback;
import com.yahoo.arrow.network.api.UserService;

public class UserRequest extends ApiCallback {
    private final CacheUpdater settings;
    private final Friend session;
    private final String userId;

    private final rx.Subscriber<JsonObject> callback;

    public UserRequest(Context context,
										Friend session,
										String userId,
										CacheUpdater settings,
										rx.Subscriber<JsonObject> callback)
    {
        super(context);
        this.settings = settings;
        this.session = session;
        this.userId = userId;

        this.callback = callback;
    }

    public static void send(Friend session,
                          final String userId,
                          final UserService service,
                          final CacheUpdater settings,
                          final Context context,
                          final rx.Subscriber<JsonObject> callback)
    {
        service.updateContactNickname(session.getId(), userId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new UserRequest(context, session, userId, settings, callback));
    }

    @Override
    public void onNext(JsonObject response) {
        settings.setStatus(session.getId(), userId);

        // If caller asked to be notified of the results
        if (callback != null && !callback.isUnsubscribed()) {
            callback.onNext(response);
        }

    }

    @Override
    public void onFailure(Throwable e) {
        ApiError error = ApiError.fromThrowable(e);

        // A null from fromThrowable counts as an unrecognized error and takes the default path.
        if (error != null && error.matchesCodeAndType(400, "invalidParam")) {
            // If caller asked to be notified of the error
            if (callback != null && !callback.isUnsubscribed()) {
                callback.onError(e);
            }
        }
        else {
            super.onFailure(e);
        }
    }

}
