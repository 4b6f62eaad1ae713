package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.friend.FriendSummary;

import rx.functions.Action1;

/**
 * Adds a message that is from or to the remote user and scrolls to it. For messages from the
 * remote user it also updates the last seen state.
 */
class MessageLoadedAction implements Action1<FriendSummary> {

  final ChatFragment fragment;

  MessageLoadedAction(ChatFragment fragment) {
    this.fragment = fragment;
  }

  public void onMessagesLoaded(FriendSummary update) {

    // check that the update is from or to the remote user
    if (fragment.isFromRemoteUser(update) || fragment.isToRemoteUser(update)) {
      // Updates that neither come from nor go to the remote user change nothing.
      fragment.messageAdapter.addMessage(update);

      //trigger initial animation so it loads on time
      fragment.messageItemAnimator.setMessage(
          fragment.messageAdapter.getMessage(0));
      // Item 0 is taken to be the message just added, here and in the animation call above.
      fragment.messageAdapter.notifyItemInserted(0);

      //tell the recycler view to scroll here
      fragment.mRecyclerView.scrollToPosition(0);

      if (fragment.isFromRemoteUser(update)) {


        // Counts only messages from the remote user, not sent ones.
        ++fragment.receivedCount;

        // Last seen and the seen mark are both driven by this message's sequence number, narrowed
        // to int.
        fragment.chatRepository.markReadUpTo(fragment.getRoomId(), fragment.getLocalUserId(),
            fragment.getRemoteUserId(), update.getRank().intValue(), true);
        fragment.chatRoomManager.sendReceipt(fragment.getLocalUserId(), update.getUsername(),
            fragment.clock.currentTimeSeconds(), update.getRank().intValue());
      }

      //update chat status
      fragment.updateVideoStatus(
          fragment.getActivity(), fragment.callStateMachine.getState());
    }

  }

  @Override
  public void call(FriendSummary carrier) {
    // Rx entry point; delegates so the handler has a descriptive name.
    onMessagesLoaded(carrier);
  }
}
