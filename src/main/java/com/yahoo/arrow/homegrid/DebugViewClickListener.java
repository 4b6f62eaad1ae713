package com.yahoo.arrow.homegrid;

import android.view.View;

import java.util.concurrent.TimeUnit;

/**
 * Toggles the debug view when tapped and polls for its info while it is shown.
 */
class DebugViewClickListener implements View.OnClickListener {

  final ChatFragment fragment;

  DebugViewClickListener(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    //cancel any running poll
    if (fragment.delayedTask != null) {
      // false lets a poll that is already running finish instead of interrupting it.
      fragment.delayedTask.cancel(false);
      // Cleared so the next tap does not cancel the same future again.
      fragment.delayedTask = null;
    }

    //Hide or show
    if (fragment.mDebugView.getVisibility() == View.VISIBLE) {
      fragment.mDebugView.setVisibility(View.GONE);
    } else {

      //Now show the new info and start the timer again
      int interval = fragment.chatRoomManager.getConfig().getRtcPoorFpsPeriod();
      fragment.mDebugView.setVisibility(View.VISIBLE);
      // The first poll runs at once (zero delay), then every interval seconds until the next tap
      // cancels it.
      fragment.delayedTask = fragment.webRtcDebugExecutor.scheduleAtFixedRate(new DebugPollTask(this),
          0, interval, TimeUnit.SECONDS);
    }
  }

}
