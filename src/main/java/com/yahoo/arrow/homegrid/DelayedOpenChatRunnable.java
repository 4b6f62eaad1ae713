/*
 * Runnable posted by FriendListListener that opens one friend's chat after a delay.
 */
package com.yahoo.arrow.homegrid;

class DelayedOpenChatRunnable implements Runnable {
    final FriendListListener listener;
    final String friendId;
    final boolean live;

    DelayedOpenChatRunnable(FriendListListener listener, String friendId, boolean live) {
        this.listener = listener;
        this.friendId = friendId;
        this.live = live;
    }

    @Override
    public void run() {
        // The fragment may be detached when the delay ends, so nothing is opened then. live is
        // inverted into openChat's second argument.
        if (listener.fragment.isAdded()) {
            ((HomeGridActivity)listener.fragment.getActivity()).openChat(friendId, !live);
        }
    }
}
