package com.yahoo.arrow;

/**
 * When the search animation ends, logs a search tap and shows the title bar again.
 */
class SearchViewCallbackOne implements SearchAnimationListener {
	final AddressBookFragment fragment;

	SearchViewCallbackOne(AddressBookFragment addressBookFragment) {
		this.fragment = addressBookFragment;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onEnd() {
		// Runs after the animation finishes, not when it starts.
		Analytics.logEventWithFlag(AnalyticsEvent.AB_SEARCH_TAP, true);
		fragment.setTitleBarVisible(true);
	}
}
