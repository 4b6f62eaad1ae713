/*
 * Listens for a toggle: when ready is true, it posts a DelayedReadyRunnable on the manager's main
 * handler to run 200 ms later, carrying the RtcClient it was built with. False does nothing.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.RtcClient;
import com.yahoo.arrow.ToggleListener;

class ReadyCallback implements ToggleListener {
    final WebRtcChatManager target;
    final RtcClient listener;

    ReadyCallback(WebRtcChatManager chatManager, RtcClient client) {
        target = chatManager;
        listener = client;
    }

    @Override
    public void onToggled(boolean ready) {
        if (ready) {
            target.mainHandler.postDelayed(new DelayedReadyRunnable(this), 200);
        }
    }
}
