/*
 * Adapter observer that scrolls the fragment's recycler view to position 0 whenever items are
 * inserted. Other changes are ignored.
 */
package com.yahoo.arrow.homegrid;

class SearchScrollToTopObserver extends android.support.v7.widget.RecyclerView.AdapterDataObserver {
    final SearchTextWatcher watcher;

    SearchScrollToTopObserver(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        watcher.fragment.mRecyclerView.scrollToPosition(0);
    }
}
