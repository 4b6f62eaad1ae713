package com.yahoo.arrow;

import android.app.Activity;

import com.yahoo.arrow.network.EnvelopeRouter;
import com.yahoo.arrow.network.WebRtcChatManager;
import com.yahoo.arrow.network.pb.Chat.PBChatPresence.PresenceType;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Sends our presence (online, typing, idle) to a friend. Each open chat with a friend is a session
 * with its own id, sent as the local session id; a presence outside a chat carries 0.
 */
@Singleton
public class PresenceManager2 {
    @Inject WebRtcChatManager chatManager;
    @Inject EnvelopeRouter envelopeRouter;
    @Inject Clock clock;
    @Inject CallStateMachine callStateMachine;
    private final Map<String, Integer> sessions = new HashMap<>();

    @Inject
    public PresenceManager2() {
    }

    private synchronized int sessionWith(String remoteId) {
        Integer session = sessions.get(remoteId);
        return session == null ? 0 : session;
    }

    private void send(String localId, String remoteId, PresenceType type) {
        chatManager.sendPresence(localId, remoteId, type, sessionWith(remoteId), 0);
    }

    /**
     * Opens a chat session with the friend and tells them we are there.
     */
    public void start(String localId, String remoteId) {
        synchronized (this) {
            sessions.put(remoteId, clock.currentTimeSeconds());
        }
        send(localId, remoteId, PresenceType.ONLINE);
    }

    /**
     * Tells a friend who just entered our open chat that we are there too; nothing without a
     * session.
     */
    public void notifySession(String localId, String remoteId) {
        if (sessionWith(remoteId) != 0) {
            send(localId, remoteId, PresenceType.ONLINE);
        }
    }

    public void sendOnline(String localId, String remoteId) {
        send(localId, remoteId, PresenceType.ONLINE);
    }

    public void sendTyping(String localId, String remoteId) {
        send(localId, remoteId, PresenceType.TYPING);
    }

    public void sendIdle(String localId, String remoteId) {
        send(localId, remoteId, PresenceType.IDLE);
    }

    /**
     * Ends the chat session with the friend; the next start opens a new one.
     */
    public synchronized void resetSession(String remoteId, Activity activity) {
        sessions.remove(remoteId);
    }
}
