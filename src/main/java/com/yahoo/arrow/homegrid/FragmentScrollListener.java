/*
 * RecyclerView scroll listener that calls positionSearchView on every scroll event, so the search
 * view is repositioned as the list moves. dx and dy are ignored.
 */
package com.yahoo.arrow.homegrid;

import android.support.v7.widget.RecyclerView;

class FragmentScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener {
    final HomeGridFragment fragment;

    FragmentScrollListener(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.positionSearchView();
    }
}
