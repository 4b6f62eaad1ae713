/*
 * Handles back navigation in the search view in two steps. A first press with the keyboard showing
 * only deactivates input, and a later press closes an open search with animation.
 */
package com.yahoo.arrow;

class SearchBackHandler implements Listener {
    final ArrowSearchView searchView;

    SearchBackHandler(ArrowSearchView arrowSearchView) {

        searchView = arrowSearchView;
    }
    @Override
    public void onFinished() {
        if (searchView.mSearchView.isKeyboardShown()) {
            searchView.setInputActive(false);
        } else if (searchView.isOpen()) {
            searchView.closeSearchAnimated();
        }
    }
}
