package com.yahoo.arrow;

import c.c.g;

import com.google.gson.JsonObject;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.network.api.RelationshipAction;

/**
 * Turns each Friend into the relationship request that adds it, sending its id and nickname.
 */
class AddRequestMapper implements g<Friend, c.a_2<JsonObject>> {
    final ContactSearcher apiService;

    AddRequestMapper(ContactSearcher apiService) {

        this.apiService = apiService;
    }
    @Override
    public c.a_2<JsonObject> a(Friend friend) {
        return apiService.searchApi.relationship(
                friend.getId(),
                RelationshipAction.ADD,
                friend.getNickname());
    }
}
