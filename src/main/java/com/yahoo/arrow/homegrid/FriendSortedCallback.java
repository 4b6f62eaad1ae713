package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.friend.Friend;

import java.util.Comparator;

/**
 * Default sort callback defines friend comparison
 */
public class FriendSortedCallback extends android.support.v7.b.c_2<Friend> {
    /**
     * FriendComparator has no fields, so one shared instance serves every callback.
     */
    public static final Comparator<Friend> SORT_COMPARATOR = new FriendComparator();
    private final android.support.v7.widget.al<?> adapter;

    public FriendSortedCallback(android.support.v7.widget.al<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public int a(Friend item1, Friend item2) {
        return SORT_COMPARATOR.compare(item1, item2);
    }

    /**
     * Each position callback forwards to a differently named adapter method (a to c, b to d, c to
     * b, d to a). Keep this pairing when editing.
     */
    @Override
    public void a(int position, int count) {
        adapter.c(position, count);
    }

    @Override
    public boolean b(Friend oldItem, Friend newItem) {
        // Content equality uses isSameState, while item identity uses the id alone, so a friend
        // whose state changed is the same item with new contents.
        return oldItem.isSameState(newItem);
    }

    @Override
    public void b(int position, int count) {
        adapter.d(position, count);
    }

    @Override
    public void c(int position, int count) {
        adapter.b(position, count);
    }

    @Override
    public boolean c(Friend item1, Friend item2) {
        return item1.getId().equals(item2.getId());
    }

    @Override
    public void d(int position, int count) {
        adapter.a(position, count);
    }
}
