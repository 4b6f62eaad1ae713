package com.yahoo.arrow.homegrid;

/**
 * With spanCount 3, three ordinary cells share a row, while an item that takes spanCount spans
 * fill the row alone.
 */
class GridSpanSizeLookup extends android.support.v7.widget.v {
    final HomeGridFragment fragment;
    final int spanCount;

    GridSpanSizeLookup(HomeGridFragment fragment, int spanCount) {
        this.fragment = fragment;
        this.spanCount = spanCount;
    }

    @Override
    public int a(int position) {
        // items of view type 1 take the full row
        return fragment.friendsAdapter.a(position) == 1 ? spanCount : 1;
    }
}
