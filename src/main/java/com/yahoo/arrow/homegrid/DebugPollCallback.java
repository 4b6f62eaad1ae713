/*
 * For each stats result, registers a DebugMainThreadCallback with the chat room manager, so that
 * peer state delivered to it is paired with these stats.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.PeerStats;
import com.yahoo.arrow.StatsListener;

class DebugPollCallback implements StatsListener {

  final DebugPollTask parent;

  DebugPollCallback(DebugPollTask parent) {
    this.parent = parent;
  }

  @Override
  public void onStats(final PeerStats result) {
    // parent.parent is the DebugViewClickListener that started the poll.
    parent.parent.fragment.chatRoomManager.addStateListener(
        new DebugMainThreadCallback(this, result));
  }
}
