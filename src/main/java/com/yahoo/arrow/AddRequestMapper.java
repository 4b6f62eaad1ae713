/*
 * Maps each Friend to a request that adds them as a relationship, passing the friend's id and
 * nickname, for use as an Rx mapping function.
 */
package com.yahoo.arrow;

import rx.functions.Func1;

import com.google.gson.JsonObject;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.network.api.RelationshipAction;

class AddRequestMapper implements Func1<Friend, rx.Observable<JsonObject>> {
    final ContactSearcher apiService;

    AddRequestMapper(ContactSearcher apiService) {

        this.apiService = apiService;
    }
    @Override
    public rx.Observable<JsonObject> call(Friend friend) {
        return apiService.searchApi.updateRelationship(
                friend.getId(),
                RelationshipAction.ADD,
                friend.getNickname());
    }
}
