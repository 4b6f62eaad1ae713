/*
 * RxJava mapping step that takes the user object from a JSON response and has the ContactSearcher
 * parse it for the held user id.
 */
package com.yahoo.arrow;

import rx.functions.Func1;

import com.google.gson.JsonObject;
import com.yahoo.arrow.network.api.JsonResponses;
import com.yahoo.arrow.search.SearchTextChangeEvent;

class UserMapper implements Func1<JsonObject, SearchTextChangeEvent> {
    final ContactSearcher factory;
    final String userId;

    UserMapper(ContactSearcher factory, String userId) {
        this.factory = factory;
        this.userId = userId;
    }

    @Override
    public SearchTextChangeEvent call(JsonObject json) {
        // A null response passes null on to parseUser instead of failing here.
        JsonObject user = json == null ? null : JsonResponses.getObject(json, "user");
        return factory.parseUser(userId, user);
    }
}
