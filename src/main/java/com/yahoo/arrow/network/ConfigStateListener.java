/*
 * Turns each logged-in flag into a connection change on the shared WebRtcChatManager: true calls
 * connect, false calls disconnect.
 */
package com.yahoo.arrow.network;

class ConfigStateListener implements rx.functions.Action1<Object> {
    final WebRtcChatManager chatManager;

    ConfigStateListener(WebRtcChatManager chatManager) {
        this.chatManager = chatManager;
    }

    public void onStateChanged(Boolean isLoggedIn) {
        if (isLoggedIn.booleanValue()) {
            this.chatManager.connect();
        } else {
            this.chatManager.disconnect();
        }
    }

    @Override
    public void call(Object obj) {
        // A non-Boolean value throws ClassCastException here; null fails in onStateChanged.
        onStateChanged((Boolean) obj);
    }
}
