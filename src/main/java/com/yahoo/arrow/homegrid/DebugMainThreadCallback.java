/*
 * Receives peer state for one polled stats result and posts a DebugUpdateTask to the main looper,
 * because Android views may only be changed on the UI thread.
 */
package com.yahoo.arrow.homegrid;

import android.os.Handler;
import android.os.Looper;

import com.yahoo.arrow.PeerState;
import com.yahoo.arrow.PeerStateListener;
import com.yahoo.arrow.PeerStats;

class DebugMainThreadCallback implements PeerStateListener {

  final DebugPollCallback parent;
  final PeerStats result;

  DebugMainThreadCallback(DebugPollCallback parent, PeerStats result) {
    this.parent = parent;
    this.result = result;
  }

  @Override
  public void onPeerStateChanged(PeerState info) {
    //Hop to UI thread and update UI
    Handler uiHandler = new Handler(Looper.getMainLooper());
    uiHandler.post(new DebugUpdateTask(this, info));
  }

}
