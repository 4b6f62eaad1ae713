package com.yahoo.arrow;

/**
 * Hides the title bar as soon as the search animation starts.
 */
class SearchViewCallbackTwo implements SearchAnimationListener {
	final AddressBookFragment fragment;

	SearchViewCallbackTwo(AddressBookFragment addressBookFragment) {
		this.fragment = addressBookFragment;
	}

	@Override
	public void onStart() {
		fragment.setTitleBarVisible(false);
	}

	@Override
	public void onEnd() {
	}
}
