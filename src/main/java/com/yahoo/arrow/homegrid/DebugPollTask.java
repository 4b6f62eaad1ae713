/*
 * Each scheduled poll run registers a new DebugPollCallback with the chat room manager to receive
 * stats.
 */
package com.yahoo.arrow.homegrid;

class DebugPollTask implements Runnable {

  final DebugViewClickListener parent;

  DebugPollTask(DebugViewClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    parent.fragment.chatRoomManager.addEventListener(
        new DebugPollCallback(this));
  }
}
