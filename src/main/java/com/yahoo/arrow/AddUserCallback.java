/*
 * Handles the result of the add-user request that ContactAddClickListener starts. On success it
 * rebinds that row's status from the response's inverse relationship. On failure it logs the error
 * and shows an add error for the same row.
 */
package com.yahoo.arrow;

import android.content.Context;

import com.google.gson.JsonObject;
import com.yahoo.arrow.network.ApiCallback;
import com.yahoo.arrow.network.api.JsonResponses;

class AddUserCallback extends ApiCallback {

    final ContactAddClickListener listener;
    final String userId;
    /**
     * ContactAddClickListener passes the contact's first name here, not the title text it sends to
     * the server.
     */
    final String nickname;

    AddUserCallback(ContactAddClickListener listener, Context context, String userId, String nickname) {
        super(context);
        this.listener = listener;
        this.userId = userId;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(JsonObject response) {
        listener.adapter.bindStatus(listener.holder, JsonResponses.getInverseRelationship(response), userId, nickname);
    }

    @Override
    public void onFailure(Throwable e) {
        Logger.debugLines(AddressBookFragment.TAG, "Error: " + e);
        listener.adapter.showAddError(listener.holder, nickname);
    }
}
