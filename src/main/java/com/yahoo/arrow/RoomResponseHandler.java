package com.yahoo.arrow;

import com.google.gson.JsonObject;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.network.api.JsonResponses;

/**
 * Callback for a request response. On success it stores the requested friend as a contact whose
 * last event is now.
 */
class RoomResponseHandler implements rx.functions.Action1 {
    final ContactSearcher owner;
    final Friend request;

    RoomResponseHandler(ContactSearcher owner, Friend request)
    {
        this.owner = owner;
        this.request = request;
    }

    public void handleResponse(JsonObject responseObject)
    {
        // Unsuccessful responses are ignored and no contact is added.
        if (JsonResponses.isSuccess(responseObject)) {
            this.owner.contactsRepository.saveContact(this.request.getId(),
                                           this.request.getUsername(),
                                           this.request.getNickname(),
                                           null, null, this.owner.clock.currentTimeMillis(), 0);
        }
    }

    @Override
    public void call(Object response)
    {
        // Any response that is not a JsonObject throws ClassCastException here.
        handleResponse((JsonObject) response);
    }
}
