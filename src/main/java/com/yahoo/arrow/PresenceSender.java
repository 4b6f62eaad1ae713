package com.yahoo.arrow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.arrow.network.EnvelopeRouter;
import com.yahoo.arrow.network.WebRtcChatManager;
import com.yahoo.arrow.network.pb.Chat.PBChatPresence.PresenceType;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Sends our presence (online, typing, idle) to a friend. Each open chat with a friend is a session
 * with its own id, sent as the local session id; a presence outside a chat carries 0. While a
 * session is open its presence is sent again every HEARTBEAT_MS.
 */
@Singleton
public class PresenceSender {
    @Inject WebRtcChatManager chatManager;
    @Inject EnvelopeRouter envelopeRouter;
    @Inject Clock clock;
    @Inject CallStateMachine callStateMachine;
    /**
     * Half of the 10 s within which PresenceManager must hear from a calling peer.
     */
    static final long HEARTBEAT_MS = 5000L;
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, PresenceHeartbeat> heartbeats = new HashMap<>();
    final Handler handler = new Handler(Looper.getMainLooper());

    @Inject
    public PresenceSender() {
    }

    private synchronized int sessionWith(String remoteId) {
        Integer session = sessions.get(remoteId);
        return session == null ? 0 : session;
    }

    private void send(String localId, String remoteId, PresenceType type) {
        chatManager.sendPresence(localId, remoteId, type, sessionWith(remoteId), 0);
    }

    /**
     * Opens a chat session with the friend and tells them we are there, again every HEARTBEAT_MS
     * until resetSession.
     */
    public void start(String localId, String remoteId) {
        PresenceHeartbeat heartbeat = new PresenceHeartbeat(this, localId, remoteId);
        synchronized (this) {
            sessions.put(remoteId, clock.currentTimeSeconds());
            handler.removeCallbacks(heartbeats.put(remoteId, heartbeat));
        }
        heartbeat.run();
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
        handler.removeCallbacks(heartbeats.remove(remoteId));
    }
}
