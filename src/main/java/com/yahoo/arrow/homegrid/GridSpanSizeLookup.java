/*
 * Span size lookup for the home grid. An item of view type 1 fills the row (3 spans when spanCount
 * is 3), and every other item takes one column.
 */
package com.yahoo.arrow.homegrid;

class GridSpanSizeLookup extends android.support.v7.widget.GridLayoutManager.SpanSizeLookup {
    final HomeGridFragment fragment;
    final int spanCount;

    GridSpanSizeLookup(HomeGridFragment fragment, int spanCount) {
        this.fragment = fragment;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        // items of view type 1 take the full row
        return fragment.friendsAdapter.getItemViewType(position) == 1 ? spanCount : 1;
    }
}
