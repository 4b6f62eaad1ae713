/*
 * Connects a SortedList of friends to a RecyclerView adapter. Order comes from FriendComparator,
 * identity from the friend id, and each structural change becomes the matching adapter
 * notification.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.friend.Friend;

import java.util.Comparator;

/**
 * Default sort callback defines friend comparison
 */
public class FriendSortedCallback extends android.support.v7.util.SortedList.Callback<Friend> {
    /**
     * A single shared comparator instance, public so code outside the SortedList can sort the same
     * way.
     */
    public static final Comparator<Friend> SORT_COMPARATOR = new FriendComparator();
    private final android.support.v7.widget.RecyclerView.Adapter<?> adapter;

    public FriendSortedCallback(android.support.v7.widget.RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Friend item1, Friend item2) {
        return SORT_COMPARATOR.compare(item1, item2);
    }

    /**
     * Each position callback forwards to the adapter's matching notify method (inserted, removed,
     * moved, changed). Keep this pairing when editing.
     */
    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public boolean areContentsTheSame(Friend oldItem, Friend newItem) {
        // SortedList sends no change notification when this is true for two items that
        // areItemsTheSame has already matched by id.
        return oldItem.isSameState(newItem);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int position, int count) {
        // For onMoved the two ints are the from and to positions, not a count, whatever the
        // parameter names say.
        adapter.notifyItemMoved(position, count);
    }

    @Override
    public boolean areItemsTheSame(Friend item1, Friend item2) {
        return item1.getId().equals(item2.getId());
    }

    @Override
    public void onChanged(int position, int count) {
        adapter.notifyItemRangeChanged(position, count);
    }
}
