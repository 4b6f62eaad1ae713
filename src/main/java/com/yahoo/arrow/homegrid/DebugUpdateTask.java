/*
 * On the UI thread, passes the polled stats to the fragment's low-frame-rate check, then shows
 * them with the peer state in the debug view.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.PeerState;

class DebugUpdateTask implements Runnable {

  final DebugMainThreadCallback parent;
  final PeerState info;

  DebugUpdateTask(DebugMainThreadCallback parent, PeerState info) {
    this.parent = parent;
    this.info = info;
  }

  @Override
  public void run() {
    // Four parent hops: the main-thread callback, the poll callback, the poll task, then the click
    // listener that holds the fragment.
    parent.parent.parent.parent.fragment.updateLowFrameRate(parent.result);
    parent.parent.parent.parent.fragment.showDebugInfo(parent.result, info);
  }
}
