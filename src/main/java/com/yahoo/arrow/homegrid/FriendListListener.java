/*
 * Handles taps on home grid cells. A friend tap or secondary tap logs an analytics event, sends an
 * online presence message, closes the search view, and posts a DelayedOpenChatRunnable 150 ms
 * later. A tap on the add-friend cell is handed to the cell itself. The fragment's isDirty flag
 * blocks all of these until BackStackChangeListener clears it.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friend.Friend;

class FriendListListener implements HomeGridItemListener {
    final HomeGridFragment fragment;

    FriendListListener(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    private void openFriendChat(boolean openCall, String friendId) {
        // isDirty is set first, so a second tap during the 150 ms delay, or while the chat is
        // open, is ignored.
        if (!fragment.isDirty) {
            fragment.isDirty = true;
            String myId = DbCache.identity(friendId);
            // Logs unread as true when the repository counts any unread message between the
            // identity derived from friendId and the friend.
            boolean hasUnreadMessages = fragment.friendRepository.countUnread(myId, friendId) > 0;
            Analytics.newEventBuilder()
                    .put("livecell", Boolean.valueOf(openCall))
                    .put("unread", Boolean.valueOf(hasUnreadMessages))
                    .put("search", Boolean.valueOf(fragment.mSearchView.isOpen()))
                    .log(AnalyticsEvent.FRIENDLIST_CONTACT_TAP, true);

            fragment.presenceSender.sendOnline(fragment.appPreferences.getIdAsString(), friendId);

            // Remember whether the search view was open so it can be collapsed when the back
            // stack is empty again.
            fragment.hasLoaded = fragment.mSearchView.isOpen();

            fragment.mSearchView.closeSearch();

            // Open the chat after a short delay.
            fragment.mainHandler.postDelayed(new DelayedOpenChatRunnable(this, friendId, openCall),
                    150L);
        }
    }

    @Override
    public void onItemClicked(HomeGridViewHolder holder, Friend friend) {
        // A primary tap opens the chat without a call. A secondary tap passes openCall true, which
        // DelayedOpenChatRunnable inverts for openChat.
        openFriendChat(false /* openCall */, friend.getId());
    }

    @Override
    public void onItemSecondaryClicked(HomeGridViewHolder holder, Friend friend) {
        openFriendChat(true /* openCall */, friend.getId());
    }

    @Override
    public void onAddFriendClicked(AddFriendCell cell) {
        if (!fragment.isDirty) {
            Analytics.logEvent(AnalyticsEvent.FRIENDLIST_ADDFRIENDS_TAP);
            cell.onClick(fragment.getActivity(), fragment.searchHelper);
        }
    }
}
