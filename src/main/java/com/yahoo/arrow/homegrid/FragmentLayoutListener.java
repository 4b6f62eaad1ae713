/*
 * Global layout listener that recomputes the fragment's search view position after each layout
 * pass of the tree it observes.
 */
package com.yahoo.arrow.homegrid;

import android.view.ViewTreeObserver;

class FragmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeGridFragment fragment;

    FragmentLayoutListener(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.positionSearchView();
    }
}
