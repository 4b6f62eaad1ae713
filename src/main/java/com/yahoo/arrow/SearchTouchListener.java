/*
 * Opens the search with animation and activates input when a touch lifts.
 */
package com.yahoo.arrow;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
    final ArrowSearchView searchView;

    SearchTouchListener(ArrowSearchView arrowSearchView) {

        searchView = arrowSearchView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            searchView.setSearchOpen(true, true);
            searchView.setInputActive(true);
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
