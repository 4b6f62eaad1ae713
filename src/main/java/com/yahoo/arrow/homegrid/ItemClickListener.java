package com.yahoo.arrow.homegrid;

import android.view.View;

import com.yahoo.arrow.friend.Friend;

/**
 * An HomeGrid button listener to capture item clicks.
 */
class ItemClickListener implements View.OnClickListener {

    /**
     * The bound HomeGrid adapter.
     */
    final HomeGridAdapter adapter;

    /**
     * The bound view holder.
     */
    final HomeGridViewHolder holder;

    /**
     * The bound user.
     */
    final Friend friend;

    /**
     * Creates an listener.
     *
     * @param adapter the adapter
     * @param holder  the view holder
     * @param friend  the friend
     */
    ItemClickListener(HomeGridAdapter adapter, HomeGridViewHolder holder, Friend friend) {
        this.adapter = adapter;
        this.holder = holder;
        // The friend is captured at bind time. A click reports that friend even if the data source
        // has changed since.
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        // With no itemListener set, the click is dropped.
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClicked(holder, friend);
        }
    }
}
