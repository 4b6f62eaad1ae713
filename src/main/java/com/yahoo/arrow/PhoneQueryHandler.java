/*
 * Receives the phone numbers queried for a tapped contact. A single number goes straight to the
 * fragment. Several numbers open a picker dialog that lists each number with its type.
 */
package com.yahoo.arrow;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

class PhoneQueryHandler extends AsyncQueryHandler {
	final AddButtonClickListener clickListener;

	PhoneQueryHandler(AddButtonClickListener addButtonClickListener, ContentResolver resolver) {
		super(resolver);
		this.clickListener = addButtonClickListener;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// A null or empty result does nothing.
		if (cursor != null && cursor.moveToFirst()) {
			// data1 and data2 are the phone number and number type columns requested by
			// AddButtonClickListener.
			int numberIndex = cursor.getColumnIndexOrThrow("data1");
			int typeIndex = cursor.getColumnIndexOrThrow("data2");
			if (cursor.getCount() == 1) {
				clickListener.adapter.fragment.runOnMainThread(cursor.getString(numberIndex));
				// Safe to close here because the number has already been copied into a String.
				cursor.close();
				return;
			}
			// Each row's number and type are copied into the list before the cursor is closed, so
			// the dialog does not depend on the cursor.
			ArrayList<FriendListener> items = new ArrayList<FriendListener>(cursor.getCount());
			do {
				items.add(new FriendListener(cursor.getString(numberIndex), cursor.getInt(typeIndex)));
			} while (cursor.moveToNext());
			cursor.close();
			PhoneNumberPickerDialog.newInstance(
					clickListener.name,
					items,
					new PhoneNumberListenerAdapter(this)
			).show(clickListener.adapter.fragment.getFragmentManager(), null);
		}
	}
}
