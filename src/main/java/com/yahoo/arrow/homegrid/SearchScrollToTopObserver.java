package com.yahoo.arrow.homegrid;

/**
 * A new instance is created for each query in SearchTextWatcher.afterTextChanged.
 */
class SearchScrollToTopObserver extends android.support.v7.widget.an {
    final SearchTextWatcher watcher;

    SearchScrollToTopObserver(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void b(int positionStart, int itemCount) {
        watcher.fragment.mRecyclerView.a(0);
    }
}
