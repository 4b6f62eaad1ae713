/*
 * Forwards debounced clicks on the search button to the search view, so that rapid repeat taps
 * trigger a single action.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SearchButtonClickListener extends DebouncingOnClickListener {
    final ArrowSearchView searchView;

    SearchButtonClickListener(ArrowSearchView searchView) {

        this.searchView = searchView;
    }

    @Override
    public void doClick(View view) {
        searchView.onSearchButtonCLick();
    }
}
