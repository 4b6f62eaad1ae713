/*
 * Hands each ConnectionState emission, with the fragment's current activity, to updateVideoStatus.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.ConnectionState;

import rx.functions.Action1;

/**
 * Updates the video status when the connection state changes
 */
class StatusChangeAction implements Action1<ConnectionState> {

  final ChatFragment fragment;

  StatusChangeAction(ChatFragment fragment) {
    this.fragment = fragment;
  }

  public void onStatusChanged(ConnectionState state) {
    // getActivity() returns null if the fragment is detached when a state arrives, and is passed
    // on unchecked.
    fragment.updateVideoStatus(fragment.getActivity(), state);
  }

  @Override
  public void call(ConnectionState carrier) {
    onStatusChanged(carrier);
  }
}
