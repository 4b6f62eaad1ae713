package com.yahoo.arrow.homegrid;

import android.view.View;

import com.yahoo.arrow.friend.Friend;

/**
 * An HomeGrid button listener to capture secondary item clicks.
 */
class ItemSecondaryClickListener implements View.OnClickListener {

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
    ItemSecondaryClickListener(HomeGridAdapter adapter, HomeGridViewHolder holder, Friend friend) {
        this.adapter = adapter;
        this.holder = holder;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        // Reports the friend captured when the live chat cell was bound. With no itemListener set,
        // the click is dropped.
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemSecondaryClicked(holder, friend);
        }
    }
}
