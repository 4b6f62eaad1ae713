/*
 * Starts the SMS invite activity for one phone number, and shows a toast when no app can handle
 * it.
 */
package com.yahoo.arrow;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

class InviteSmsRunnable implements Runnable {
	final AddressBookFragment fragment;
	final String address;

	InviteSmsRunnable(AddressBookFragment addressBookFragment, String str) {
		this.fragment = addressBookFragment;
		this.address = str;
	}

	@Override
	public void run() {
		// The second argument is true when the search field currently holds text.
		Intent createInviteIntent = fragment.inviteSmsSender.createInviteIntent(address, fragment.mSearchView.getSearchInputView().getText().length() > 0);
		try {
			// Request code 1 identifies this invite in the fragment's onActivityResult.
			fragment.startActivityForResult(createInviteIntent, 1);
		} catch (ActivityNotFoundException e) {
			// With no SMS handler, the exception is reported and the user is told instead of the
			// app crashing.
			fragment.analyticsTracker.reportException(e);
			Toast.makeText(fragment.context, fragment.context.getString(R.string.no_sms_app), Toast.LENGTH_SHORT).show();
		}
	}
}
