/*
 * Tracks which peers are still in a call from their heartbeats. Each chat envelope routed to the
 * handler that requestPresenceSync registers records its sender's last-heard time. A periodic
 * check on the scheduler thread asks isCalling about each flagged contact and posts a disconnect
 * to the main thread for any that have gone quiet. lastHeardTimes is shared between those threads,
 * so every access locks on it.
 */
package com.yahoo.arrow;

import android.os.Handler;
import android.os.Looper;

import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.network.EnvelopeRouter;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class PresenceManager {
    static final String TAG = PresenceManager.class.getSimpleName();
    @Inject ConnectivityOverlay connectivityOverlay;
    final DbCache callStateStore;
    final Clock clock;
    private final EnvelopeRouter chatService;
    private final ScheduledExecutorService scheduler;
    private final HashMap<String, Long> lastHeardTimes = new HashMap<>();
    private ScheduledFuture<?> checkTask;
    private final CallStateMachine callStateTracker;
    private final AppPreferences userManager;
    /**
     * Bound to the main looper, so posted PeerDisconnectRunnables run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Inject
    public PresenceManager(Clock clock, DbCache callStateStore,
                           EnvelopeRouter chatService, CallStateMachine callStateTracker,
                           @Named("OnlinePresence") ScheduledExecutorService scheduler,
                           AppPreferences userManager) {
        this.scheduler = scheduler;
        this.callStateStore = callStateStore;
        this.clock = clock;
        this.chatService = chatService;
        this.callStateTracker = callStateTracker;
        this.userManager = userManager;
    }

    /*
    Every five seconds, checks each flagged contact against lastHeardTimes, which holds the
    time each peer was last heard from, and drops peers that have gone quiet.
     */

    public void startPeriodicCheck() {
        // Runs immediately and then every 5 seconds. Combined with the 10-second limit in
        // isCalling, a peer is dropped roughly 10 to 15 seconds after its last heartbeat.
        checkTask = scheduler.scheduleAtFixedRate(new PresenceCheckRunnable(this), 0, 5, TimeUnit.SECONDS);
    }

    public void stopPeriodicCheck() {
        if (checkTask != null) {
            // cancel(true) may interrupt a check that is in progress.
            checkTask.cancel(true);
            checkTask = null;
        }
    }

    public void onCallingHeartbeat(String sender, long messageTime) {
        Logger.debugLines(TAG, new String[]{"User " + sender + " is still calling"});
        synchronized (lastHeardTimes) { lastHeardTimes.put(sender, messageTime); }
    }

    /**
     * Forgets the sender and clears its flag in the store. If the sender is the local user, it
     * also moves the call state machine to LEFT_THE_ROOM or DISCONNECTED, depending on leftRoom.
     */
    public void onStoppedCalling(String sender, boolean leftRoom) {
        Logger.debugLines(TAG, new String[]{"User " + sender + " is no longer calling"});
        synchronized (lastHeardTimes) { lastHeardTimes.remove(sender); }
        callStateStore.setFlagged(sender, false, clock.currentTimeMillis());

        String myId = userManager.getUserId();
        if (!StringUtils.isNullOrBlank(myId) && myId.equals(sender)) {
            if (leftRoom) {
                callStateTracker.setConnectionState(ConnectionState.LEFT_THE_ROOM);
            } else {
                callStateTracker.setConnectionState(ConnectionState.DISCONNECTED);
            }
        }
    }

    public boolean isCalling(String peerId) {
        boolean ret = false;
        Long lastHeard;
        synchronized (lastHeardTimes) { lastHeard = lastHeardTimes.get(peerId); }
        if (lastHeard != null) {
            long lastHeardAgo = clock.currentTimeMillis() - lastHeard;
            // Example: a peer last heard at 1,000 ms counts as calling at 10,999, a gap of 9,999,
            // but not at 11,000, a gap of 10,000. A peer never heard from is not calling.
            if (lastHeardAgo < 10000L) {
                ret = true;
            } else {
                Logger.debugLines(TAG, new String[]{ "Haven't heard from peer " + peerId + " in " + lastHeardAgo + " ms, they must have disconnected" });
            }
        }
        return ret;
    }

    /**
     * Same cleanup as onStoppedCalling, without logging or changing the local call state.
     */
    public void removeCaller(String sender) {
        synchronized (lastHeardTimes) { lastHeardTimes.remove(sender); }
        callStateStore.setFlagged(sender, false, clock.currentTimeMillis());
    }

    public void requestPresenceSync() {
        chatService.registerPresenceHandler(new ChatEnvelopeHandler(this));
    }

}
