/*
 * Handles a tap on a phone-contact row's add button by reading that row's contact id and starting
 * an asynchronous query for the contact's phone numbers, whose results go to PhoneQueryHandler.
 */
package com.yahoo.arrow;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;

class AddButtonClickListener implements View.OnClickListener {
	final ContactsAdapter adapter;
	final int position;
	final String name;

	AddButtonClickListener(ContactsAdapter contactsAdapter, int i, String str) {
		this.adapter = contactsAdapter;
		this.position = i;
		this.name = str;
	}

	@Override
	public void onClick(View v) {
		// getItem moves the adapter's shared filtered cursor to this row, so the id must be read
		// here, before another getItem call moves the cursor.
		Cursor cursor = (Cursor) adapter.getItem(position);
		long contactId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		new PhoneQueryHandler(this, adapter.fragment.getActivity().getContentResolver()).startQuery(0,
				null,
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{"data1", "data2"},
				"contact_id=?",
				new String[]{Long.toString(contactId)},
				null);
	}
}
