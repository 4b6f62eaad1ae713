/*
 * Forwards debounced clicks on the close control to the search view's onSearchClose handler.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SearchCloseClickListener extends DebouncingOnClickListener {
    final ArrowSearchView searchView;

    SearchCloseClickListener(ArrowSearchView arrowSearchView) {

        searchView = arrowSearchView;
    }
    @Override
    public void doClick(View view) {
        searchView.onSearchClose();
    }
}
