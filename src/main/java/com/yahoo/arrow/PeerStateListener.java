package com.yahoo.arrow;

/**
 * Notified with a PeerState whenever it changes.
 */
public interface PeerStateListener {
    void onPeerStateChanged(PeerState state);
}
