package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.friend.Friend;

/**
 * An listener used by the HomeGridAdapter to inform about interactions with the HomeGrid.
 */
public interface HomeGridItemListener {

    /**
     * Called when an item is clicked inside the HomeGrid.
     *
     * @param viewHolder the HomeGrid view holder
     * @param friend     the friend
     */
    void onItemClicked(HomeGridViewHolder viewHolder, Friend friend);

    /**
     * Called when a secondary item is clicked inside the HomeGrid.
     *
     * @param viewHolder the HomeGrid view holder
     * @param friend     the friend
     */
    void onItemSecondaryClicked(HomeGridViewHolder viewHolder, Friend friend);

    /**
     * Called when the Add Friend cell is clicked.
     * @param cell the cell
     */
    void onAddFriendClicked(AddFriendCell cell);
}
