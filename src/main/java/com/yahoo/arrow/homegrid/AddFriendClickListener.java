package com.yahoo.arrow.homegrid;

import android.view.View;

/**
 * A listener for clicking on add friend item.
 */
class AddFriendClickListener implements View.OnClickListener {

    /**
     * The bound home grid adapter.
     */
    final HomeGridAdapter adapter;

    /**
     * The bound cell.
     */
    final AddFriendCell cell;

    /**
     * Creates a new listener.
     *
     * @param adapter      the adapter
     * @param cell         the cell
     */
    AddFriendClickListener(HomeGridAdapter adapter, AddFriendCell cell) {
        this.adapter = adapter;
        this.cell = cell;
    }

    @Override
    public void onClick(View v) {
        // itemListener is read at click time, so a listener set after binding still gets the
        // click. With none set, the click is dropped.
        if (adapter.itemListener != null) {
            adapter.itemListener.onAddFriendClicked(cell);
        }
    }
}
