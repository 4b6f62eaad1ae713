/*
 * Reacts to the chat keyboard being shown or hidden. Each callback records the new state in the
 * fragment's message item animator, rebinds every message, and scrolls the list back to position 0
 * with no offset.
 */
package com.yahoo.arrow.homegrid;

import android.support.v7.widget.LinearLayoutManager;

import com.yahoo.arrow.ChatVisibilityListener;
import com.yahoo.arrow.VisibilityState;

class KeyboardVisibilityListener implements ChatVisibilityListener {
  final ChatFragment fragment;
  final LinearLayoutManager layoutManager;

  KeyboardVisibilityListener(ChatFragment fragment, LinearLayoutManager layoutManager) {
    this.fragment = fragment;
    this.layoutManager = layoutManager;
  }

  @Override public void onStart() {
    fragment.messageItemAnimator.setKeyboardState(VisibilityState.SHOWN);
    // notifyDataSetChanged follows the state change so that rebinding sees the new keyboard state.
    fragment.messageAdapter.notifyDataSetChanged();
    layoutManager.scrollToPositionWithOffset(0, 0);
  }

  @Override public void onEnd() {
    fragment.messageItemAnimator.setKeyboardState(VisibilityState.HIDDEN);
    fragment.messageAdapter.notifyDataSetChanged();
    layoutManager.scrollToPositionWithOffset(0, 0);
  }
}
