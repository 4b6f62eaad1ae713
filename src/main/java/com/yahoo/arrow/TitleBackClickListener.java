/*
 * Forwards a tap on the title bar's back control to the fragment; DebouncingOnClickListener drops
 * rapid repeat taps.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TitleBackClickListener extends DebouncingOnClickListener {
	final AddressBookFragment fragment;

	TitleBackClickListener(AddressBookFragment addressBookFragment) {
		this.fragment = addressBookFragment;
	}

	@Override
	public void doClick(View v) {
		fragment.onTitleBackClick();
	}
}
