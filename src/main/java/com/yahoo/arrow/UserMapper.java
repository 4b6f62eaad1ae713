package com.yahoo.arrow;

import c.c.g;

import com.google.gson.JsonObject;
import com.yahoo.arrow.network.api.JsonResponses;
import com.yahoo.arrow.search.SearchTextChangeEvent;

class UserMapper implements g<JsonObject, SearchTextChangeEvent> {
    final ContactSearcher factory;
    final String userId;

    UserMapper(ContactSearcher factory, String userId) {
        this.factory = factory;
        this.userId = userId;
    }

    @Override
    public SearchTextChangeEvent a(JsonObject json) {
        // A null response reaches parseUser as a null user instead of being skipped.
        JsonObject user = json == null ? null : JsonResponses.getObject(json, "user");
        return factory.parseUser(userId, user);
    }
}
