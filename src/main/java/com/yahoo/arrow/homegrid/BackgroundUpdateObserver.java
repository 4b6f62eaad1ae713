/*
 * Adapter observer that sets the home grid parent view's background after inserts and removals. It
 * uses the grid color when friendList holds any item and no background when it is empty.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.R;

class BackgroundUpdateObserver extends android.support.v7.widget.RecyclerView.AdapterDataObserver {
    final HomeGridFragment fragment;

    BackgroundUpdateObserver(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    private void updateBackground() {
        if (fragment.friendList.size() > 0) {
            fragment.mHomeGridParentView.setBackgroundResource(
                    R.color.home_grid_back_ground_color);
        } else {
            // Resource id 0 clears the background instead of setting a color.
            fragment.mHomeGridParentView.setBackgroundResource(0);
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        updateBackground();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        updateBackground();
    }
}
