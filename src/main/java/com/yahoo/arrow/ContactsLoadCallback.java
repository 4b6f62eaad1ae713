/*
 * Receives the server's contact-match response for a phone contacts cursor. On a successful
 * payload it logs a match event and has the fragment build the contact list from the response and
 * the cursor. Errors and failed payloads only log a failure event.
 */
package com.yahoo.arrow;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.JsonObject;

import com.yahoo.arrow.network.ApiCallback;
import com.yahoo.arrow.network.api.JsonResponses;

class ContactsLoadCallback extends ApiCallback {
	final AddressBookFragment fragment;
	final Cursor cursor;

	ContactsLoadCallback(AddressBookFragment addressBookFragment, Context context, Cursor cursor) {
		super(context);
		this.fragment = addressBookFragment;
		this.cursor = cursor;
	}

	@Override
	public void onSuccess(JsonObject responseJson) {
		// A response that arrives after the fragment is detached is dropped.
		if (!fragment.isAdded()) {
			return;
		}
		// A response can arrive yet be flagged unsuccessful; then no list is built.
		if (JsonResponses.isSuccess(responseJson)) {
			Analytics.logEventWithFlag(AnalyticsEvent.AB_REMOTE_MATCH, false);
			fragment.buildContactList(responseJson, cursor);
		} else {
			Analytics.logEventWithFlag(AnalyticsEvent.AB_REMOTE_MATCH_FAILURE, false);
		}
	}

	@Override
	public void onFailure(Throwable throwable) {
		Analytics.logEventWithFlag(AnalyticsEvent.AB_REMOTE_MATCH_FAILURE, false);
		// The failure event is logged before the base class handles the error.
		super.onFailure(throwable);
	}
}
