/*
 * Pushes each search text change to the fragment: it updates the search view fade, refilters the
 * adapter and resets the empty-list message.
 */
package com.yahoo.arrow;

import android.text.Editable;
import android.text.TextWatcher;

import com.yahoo.arrow.friendui.StringUtils;

class SearchTextWatcher implements TextWatcher {
	final AddressBookFragment fragment;

	SearchTextWatcher(AddressBookFragment addressBookFragment) {
		this.fragment = addressBookFragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Blank or whitespace-only text counts as no text for the fade.
		String filterText = (s == null || StringUtils.isNullOrBlank(s.toString())) ? null : s.toString();
		fragment.mSearchView.updateFade(filterText);
		// The adapter gets the raw text; setFilterText lowercases it, and text made only of spaces
		// still filters.
		fragment.adapter.setFilterText(s);
		fragment.mEmptyTextView.setText(R.string.you_dont_have_any_friends_yet);
	}
}
