/*
 * Forwards a click on the close button to the fragment's onCloseClick; the clicked view is
 * ignored.
 */
package com.yahoo.arrow;

import android.view.View;

/**
 * The pending list's close button.
 */
class CloseClickListener implements View.OnClickListener {
    final PendingFriendsFragment fragment;

    CloseClickListener(PendingFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCloseClick();
    }
}
