package com.yahoo.arrow.homegrid;

import android.view.View;

/**
 * A long click listener for a HomeGrid view.
 */
class ItemLongClickListener implements View.OnLongClickListener {

    /**
     * The bound adapter.
     */
    final HomeGridAdapter adapter;

    /**
     * Creates a new item long click listener.
     *
     * @param adapter the adapter
     */
    ItemLongClickListener(HomeGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        v.showContextMenu();

        // Returning true consumes the long press.
        return true;
    }
}
