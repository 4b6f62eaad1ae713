/*
 * Runs the chat socket and a one-to-one WebRTC video call for the current room peer. The
 * constructor registers envelope handlers and follows the logged-in state, so connect and
 * disconnect open and close the WebSocketManager. Outgoing envelopes are serialized and written to
 * that socket; text messages are sent as RetryableMessage, and entries kept in retryables are
 * resent by a fixed-rate task after 2 s and dropped after 30 s. Incoming signaling goes straight
 * to the RtcClient when one exists for the room peer. Otherwise it is queued per sender until
 * maybeStartVideo, which needs a visible view, a ready surface and a TURN config, creates the
 * client and replays the queue. A generation counter matches surface callbacks to the latest view.
 */
package com.yahoo.arrow.network;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.arrow.CallStateMachine;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.ConnectionOptions;
import com.yahoo.arrow.ConnectionState;
import com.yahoo.arrow.ConnectivityOverlay;
import com.yahoo.arrow.GlSurfaceSetup;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.PeerStateListener;
import com.yahoo.arrow.PresenceManager;
import com.yahoo.arrow.RelayInfo;
import com.yahoo.arrow.RtcClient;
import com.yahoo.arrow.RxSchedulers;
import com.yahoo.arrow.StatsListener;
import com.yahoo.arrow.analytics.ConfigLoader;
import com.yahoo.arrow.analytics.ConfigValues;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.authorization.AuthManager;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.arrow.network.pb.Chat;
import com.yahoo.arrow.network.pb.Common;
import com.yahoo.arrow.network.pb.Webrtc;
import com.yahoo.arrow.util.ToStringHelpers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class WebRtcChatManager {
    static final String LOG_TAG = WebRtcChatManager.class.getSimpleName();
    @Inject
    CallStateMachine callStateMachine;
    @Inject
    @Named("WebRtcFetcher")
    ScheduledExecutorService webRtcFetcher;
    /**
     * Peer of the current one-to-one room, or null outside a room. enterRoom sets it and leaveRoom
     * clears it, and this peer is the only sender whose signaling reaches rtcClient directly.
     */
    private String roomUserId;
    /**
     * Non-null only between its creation in maybeStartVideo and stopVideo; handleWebRtcMessage
     * needs it non-null.
     */
    RtcClient rtcClient;
    private WebSocketManager webSocketManager;
    CallStateObserver callStateObserver;
    CallVideoRenderers videoRenderers;
    /**
     * maybeStartVideo begins streaming only once this is true and a client exists.
     */
    boolean webRtcConfigReady;
    ScheduledFuture<?> webRtcFetchFuture;
    /**
     * Subscription of the last TURN config fetch; disconnect unsubscribes and clears it.
     */
    private rx.Subscription configSubscription;
    /**
     * Guarded by this. It is non-null exactly while the periodic retry task is scheduled, so
     * scheduleRetryables can tell whether to start one.
     */
    private ScheduledFuture<?> retryableFuture;
    /**
     * Base geometry that onSurfaceSizeChanged scales into scaledBounds.
     */
    private final ViewBounds viewBounds = new ViewBounds(this, 82, 2, 16, 16);
    ScaledBounds scaledBounds = null;
    /**
     * Posts tasks to the main looper, where room state, listener and surface-ready work runs.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Users who reported entering the room and have not left. It lets maybeStartVideo release a
     * new client at once when the peer is already present.
     */
    private HashSet<String> peersInRoom = new HashSet<>();
    /**
     * A concurrent map lets processRetryables iterate and remove entries on the retry executor
     * without a ConcurrentModificationException from other threads' changes.
     */
    final Map<String, RetryState> retryables = new ConcurrentHashMap<>();
    private boolean videoViewVisible = false;
    /**
     * Cleared by setSurfaceView for each new view; maybeStartVideo creates no client until it is
     * true again.
     */
    boolean surfaceReady = false;
    /**
     * Bumped by every setSurfaceView call; callbacks carry the value that was current when they
     * were made.
     */
    int surfaceGeneration = 0;
    // WebRTC signalling messages that arrived before the RTC client for that user existed
    private final HashMap<String, LinkedList<Chat.PBChatWebRTCMessage>> pendingWebRtcMessages = new HashMap<>();
    /**
     * Integer.MIN_VALUE marks that no surface height has been seen yet.
     */
    private int initialTopOffset = Integer.MIN_VALUE;
    final Context context;
    final AppPreferences appPreferences;
    private final PresenceManager presenceManager;
    final EnvelopeRouter envelopeRouter;
    private final ConfigLoader configLoader;
    final Clock clock;
    private final UserService userService;
    private final CrashReporter crashReporter;
    final ConnectivityOverlay connectivityOverlay;
    final AuthManager authManager;
    private final ScheduledExecutorService retryableExecutor;

    /**
     * Handlers are registered before the logged-in subscription, so envelopes routed after a
     * login-triggered connect already have their handlers.
     */
    @Inject
    public WebRtcChatManager(Context context, AppPreferences appPreferences, PresenceManager presenceManager, EnvelopeRouter envelopeRouter, ConfigLoader configLoader, Clock clock, UserService userService, CrashReporter crashReporter, ConnectivityOverlay connectivityOverlay, AuthManager authManager, @Named("WebSocketRetryables") ScheduledExecutorService scheduledExecutorService) {
        this.context = context;
        this.appPreferences = appPreferences;
        this.presenceManager = presenceManager;
        this.envelopeRouter = envelopeRouter;
        this.configLoader = configLoader;
        this.clock = clock;
        this.userService = userService;
        this.crashReporter = crashReporter;
        this.connectivityOverlay = connectivityOverlay;
        this.authManager = authManager;
        this.retryableExecutor = scheduledExecutorService;
        registerHandlers();
        RxSchedulers.applyIoSchedulers(this.appPreferences.getLoggedInState()).subscribe(new ConfigStateListener(this));
    }

    /**
     * The listener is built with the message itself, so the send result stays tied to that
     * message.
     */
    private void sendRetryable(RetryableMessage retryableMessage) {
        retryableMessage.send(new RetryableSendListener(this, retryableMessage));
    }

    void sendEnvelope(Chat.PBChatEnvelope envelope) {
        sendEnvelope(envelope, null);
    }

    /**
     * Serializes first, then writes only if a socket is open; with no socket the envelope is
     * dropped and onSent is not called. onSent fires before the bytes are handed over, and the
     * possibly null callbacks are also wrapped in the RetryResultCallback passed to sendBytes.
     */
    void sendEnvelope(Chat.PBChatEnvelope envelope, RetryCallbacks retryCallbacks) {
        byte[] toByteArray = envelope.toByteArray();
        if (this.webSocketManager != null) {
            if (retryCallbacks != null) {
                retryCallbacks.onSent();
            }
            this.webSocketManager.sendBytes(toByteArray, new RetryResultCallback(this, retryCallbacks));
        }
    }

    /**
     * Dispatches one signaling message by type to rtcClient. Callers must ensure rtcClient is
     * non-null; onWebRtcEnvelope and maybeStartVideo check it first.
     */
    private void handleWebRtcMessage(Chat.PBChatWebRTCMessage message) {
        Logger.debugLines(LOG_TAG, "Race initWebRtc type: " + message.getType());
        switch (message.getType()) {
            case OFFER:
                this.rtcClient.onOfferReceived(message.getOffer());
                break;
            case ANSWER:
                this.rtcClient.onAnswerReceived(message.getAnswer());
                break;
            case CANDIDATE:
                this.rtcClient.onCandidateReceived(message.getCandidate());
                break;
            default:
                Logger.error(LOG_TAG, "Unknown WebRTC type: " + message.getType());
                break;
        }
    }

    /**
     * Forgets the leaver's queued signaling and room presence. The call is torn down only when the
     * leaver is the current room peer and a client exists.
     */
    private void onPeerLeft(Chat.PBChatEnvelope envelope) {
        String userID = envelope.getUserID();
        if (userID != null) {
            this.pendingWebRtcMessages.remove(userID);
            this.peersInRoom.remove(userID);
            if (userID.equals(this.roomUserId) && this.rtcClient != null) {
                this.rtcClient.disconnect();
            }
        }
    }

    /**
     * Compares ids lexicographically so the two ends reach opposite answers. For local "bob" and
     * remote "alice", compareTo is positive and bob initiates, while at alice's end it is
     * negative. Equal ids make neither side initiate, and a null local id throws
     * NullPointerException.
     */
    public static boolean isInitiator(String localUserId, String remoteUserId) {
        return localUserId.compareTo(remoteUserId) > 0;
    }

    final Chat.PBChatEnvelope.Builder newEnvelopeBuilder(String userId, String recipientUserId) {
        return Chat.PBChatEnvelope.newBuilder().setUserID(userId).setRecipientUserID(recipientUserId);
    }

    /**
     * Random UUID string; sendText uses it as the QoS uuid.
     */
    public static String newUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Signaling from the room peer goes straight to the client when one exists. Anything else,
     * including the peer's messages before its client is created, is queued per sender for
     * maybeStartVideo to replay.
     */
    final void onWebRtcEnvelope(Chat.PBChatEnvelope envelope) {
        Logger.debugLines(LOG_TAG, "On WebRTC state");
        String userID = envelope.getUserID();
        getUserId();
        if (userID != null) {
            Chat.PBChatWebRTCMessage webRTC = envelope.getWebRTC();
            if (this.rtcClient != null && userID.equals(this.roomUserId)) {
                handleWebRtcMessage(webRTC);
            } else {
                // A new offer supersedes anything queued earlier for this user
                if (webRTC.getType() == Chat.PBChatWebRTCMessage.MessageType.OFFER) {
                    this.pendingWebRtcMessages.remove(userID);
                }
                // Example: CANDIDATE, then OFFER, then CANDIDATE from one sender leaves the queue
                // as OFFER, CANDIDATE, so any queue holding an offer starts with its latest offer.
                LinkedList<Chat.PBChatWebRTCMessage> linkedList = this.pendingWebRtcMessages.get(userID);
                if (linkedList == null) {
                    linkedList = new LinkedList<>();
                    this.pendingWebRtcMessages.put(userID, linkedList);
                }
                linkedList.add(webRTC);
            }
        }
    }

    /**
     * Room envelopes: a ROOM_LEAVE is the peer leaving the room.
     */
    final void onSessionEnvelope(Chat.PBChatEnvelope envelope) {
        if (envelope.getType() == Chat.PBChatEnvelope.EnvelopeType.ROOM_LEAVE) {
            onPeerLeft(envelope);
        }
    }

    /**
     * Does nothing while a socket manager exists, so repeated logged-in events open only one
     * socket.
     */
    final void connect() {
        if (this.webSocketManager == null) {
            openWebSocket();
        }
    }

    /**
     * Clears the socket so the next connect opens a new one; a pending fetch is cancelled without
     * interrupting one that is already running. Retryables, the room and the video client are left
     * as they are.
     */
    final void disconnect() {
        if (this.webSocketManager != null) {
            this.webSocketManager.close();
            this.webSocketManager = null;
        }
        if (this.webRtcFetchFuture != null) {
            this.webRtcFetchFuture.cancel(false);
            this.webRtcFetchFuture = null;
        }
        if (this.configSubscription != null) {
            this.configSubscription.unsubscribe();
            this.configSubscription = null;
        }
    }

    private void registerHandlers() {
        this.envelopeRouter.registerWebRtcHandler(new WebRtcEnvelopeHandler(this));
        this.envelopeRouter.registerRoomLeaveHandler(new EnvelopeDispatch(this));
        // Presence sync is requested once, at construction.
        this.presenceManager.requestPresenceSync();
    }

    private void openWebSocket() {
        String scheme;
        boolean useSsl = this.appPreferences.isApiSsl();
        if (useSsl) {
            scheme = "https";
        } else {
            scheme = "http";
        }
        URL url;
        try {
            // getApiPort is unboxed, so a null port throws NullPointerException rather than
            // MalformedURLException.
            url = new URL(scheme, this.appPreferences.getApiHost(), Integer.valueOf(this.appPreferences.getApiPort().intValue()).intValue(), "/chat");
        } catch (MalformedURLException e) {
            this.crashReporter.reportException(e);
            return;
        }
        ConfigValues config = this.configLoader.getConfig();
        WebSocketConfig webSocketConfig = new WebSocketConfig();
        webSocketConfig.url = url;
        webSocketConfig.headers = WebSocketHeaders.buildHeaders(this.context);
        webSocketConfig.maxBackoffMs = (int) config.getMaxRetryMs();
        // Jitter is the width of the initial random delay range: min 500 and max 1500 give 1000,
        // and an inverted range such as min 2000, max 1000 is clamped to 0.
        webSocketConfig.maxJitterMs = (int) (config.getMaxInitialRandomMs() - config.getMinInitialRandomMs());
        if (webSocketConfig.maxJitterMs < 0) {
            webSocketConfig.maxJitterMs = 0;
        }
        this.webSocketManager = new WebSocketManager(this.context, webSocketConfig, new SocketListener(this));
    }

    final void scheduleRetryables() {
        // Shares the lock with the cancellation in processRetryables, so at most one periodic task
        // runs; it fires at once and then every 2000 ms.
        synchronized (this) {
            if (this.retryableFuture == null) {
                Logger.debugLines(LOG_TAG, "Scheduling retryable processing");
                this.retryableFuture = this.retryableExecutor.scheduleAtFixedRate(new ResumeTask(this), 0L, 2000L, TimeUnit.MILLISECONDS);
            } else {
                Logger.debugLines(LOG_TAG, "Retryable processing already scheduled");
            }
        }
    }

    final void processRetryables() {
        Iterator<RetryState> it = this.retryables.values().iterator();
        if (!it.hasNext()) {
            synchronized (this) {
                // Rechecks inside the lock, so an entry added after the iterator was taken keeps
                // the task alive. Clearing retryableFuture lets the next scheduleRetryables start
                // a fresh task.
                if (this.retryables.isEmpty()) {
                    Logger.debugLines(LOG_TAG, "Cancelling Retryable processing, nothing left to process");
                    this.retryableFuture.cancel(false);
                    this.retryableFuture = null;
                }
            }
            return;
        }
        while (it.hasNext()) {
            RetryState retryState = it.next();
            long elapsedRealtime = this.clock.elapsedRealtime();
            // Entries expire 30 s after their first send, counted on the elapsed-realtime clock:
            // firstSentAt 0 and now 31000 removes the entry without another send.
            if (elapsedRealtime - retryState.firstSentAt > 30000L) {
                Logger.debugLines(LOG_TAG, "Retryable timeout: " + retryState.message.getUuid());
                it.remove();
            } else if (!retryState.retryPending && elapsedRealtime - retryState.lastSentAt > 2000L) {
                Logger.debugLines(LOG_TAG, "Retrying Retryable: " + retryState.message.getUuid());
                retryState.retryPending = true;
                retryState.message.send(new RetryReporter(this, retryState));
            }
        }
    }

    private String getUserId() {
        return this.appPreferences.getId();
    }

    /**
     * Tears down the call: renderers are released but kept for reuse, the client is stopped and
     * dropped, and the observer is cleared. roomUserId and queued signaling stay.
     */
    private void stopVideo() {
        if (this.videoRenderers != null) {
            this.videoRenderers.release();
        }
        if (this.rtcClient != null) {
            this.rtcClient.stop();
            this.rtcClient = null;
        }
        this.callStateObserver = null;
    }

    /**
     * Two stages, each re-checked on every call. First a client is created once a room peer
     * exists, the view is visible and the surface is ready. Then streaming starts once the client
     * exists and the TURN config is ready. Nothing happens without both a local id and a room
     * peer.
     */
    final void maybeStartVideo() {
        TurnConfig webRTC = this.appPreferences.getTurnConfig();
        Logger.debugLines(LOG_TAG, ToStringHelpers.toStringHelper("maybeStartVideo").add("view", isVideoViewVisible()).add("webRtc", webRTC).toString());
        String userId = getUserId();
        final String str = this.roomUserId;
        if (userId != null && str != null) {
            if (this.rtcClient == null && isVideoViewVisible() && this.surfaceReady) {
                if (this.videoRenderers == null) {
                    this.videoRenderers = new CallVideoRenderers(this);
                }
                this.callStateObserver = new CallStateObserver(this, str);
                this.rtcClient = new RtcClient(new WebRtcSignaler(this, userId, str), this.callStateObserver, this.appPreferences);
                this.rtcClient.setMediaOptions((ConnectionOptions) null);
                // If the peer entered before the client existed, the client is released now;
                // onRoomEnter covers the opposite order.
                if (this.peersInRoom.contains(this.roomUserId)) {
                    this.rtcClient.release();
                }
            }
            if (this.rtcClient != null && this.webRtcConfigReady) {
                Logger.debugLines(LOG_TAG, "Starting streaming.");
                RelayInfo relayInfo = new RelayInfo();
                relayInfo.ipAddress = webRTC.getIpAddress();
                relayInfo.username = webRTC.getUsername();
                relayInfo.credential = webRTC.getCredential();
                relayInfo.initiator = isInitiator(userId, this.roomUserId);
                // Takes the room peer's queue, then drops every user's queue. Example: OFFER,
                // CANDIDATE, CANDIDATE passes the offer with the relay settings and replays the
                // two candidates in order. Without a leading OFFER the offer argument is null and
                // all entries are replayed.
                List<Chat.PBChatWebRTCMessage> list = this.pendingWebRtcMessages.get(str);
                this.pendingWebRtcMessages.clear();
                // A queued offer is handed over together with the relay settings
                Webrtc.PBWebRTCOffer offer = list != null && list.size() > 0 && list.get(0).getType() == Chat.PBChatWebRTCMessage.MessageType.OFFER
                        ? list.remove(0).getOffer() : null;
                this.rtcClient.handleOfferWithConfig(relayInfo, offer);
                if (list != null) {
                    for (Chat.PBChatWebRTCMessage message : list) {
                        handleWebRtcMessage(message);
                    }
                }
            }
        }
    }

    /**
     * Fetch only when logged in and the stored TURN config is missing, never fetched (fetchedAt 0)
     * or stale. For example, fetchedAt 1000, now 61000 and a 30000 ms limit give 60000, so it
     * fetches.
     */
    private boolean shouldFetchWebRtcConfig() {
        boolean z = false;
        if (this.appPreferences.isLoggedIn()) {
            ConfigValues config = this.configLoader.getConfig();
            TurnConfig webRTC = this.appPreferences.getTurnConfig();
            if (webRTC == null || webRTC.getFetchedAt() == 0L || this.clock.currentTimeMillis() - webRTC.getFetchedAt() > config.getWebRtcConfigFetchMs()) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Room state work runs on the main thread through RoomStateTask.
     */
    final void postRoomState() {
        this.mainHandler.post(new RoomStateTask(this));
    }

    /**
     * Pauses the socket if there is one and stops presence checks; resume undoes both.
     */
    public void pause() {
        if (this.webSocketManager != null) {
            this.webSocketManager.pause();
        }
        this.presenceManager.stopPeriodicCheck();
    }

    public void onSurfaceSizeChanged(int width, int height) {
        // A zero height is ignored, which also avoids dividing by it.
        if (height != 0) {
            ViewBounds viewBounds = this.viewBounds;
            // Integer division: width 20 on a 1080 by 1920 surface gives 20 * 1080 / 1920 = 11.
            int scaledWidth = viewBounds.width * width / height;
            // The top offset is fixed from the first surface height seen
            if (this.initialTopOffset == Integer.MIN_VALUE) {
                this.initialTopOffset = viewBounds.y * height;
            }
            // The first height fixes offset = y * height, and later tops are offset / height. With
            // y 5 and a first height of 1920 the offset is 9600, so a later height of 1080 gives
            // top 8.
            int scaledTop = this.initialTopOffset / height;
            this.scaledBounds = new ScaledBounds(this, viewBounds.x, scaledTop, viewBounds.width, scaledWidth, width, height);
            // Relayout happens only during a connected call; videoRenderers is non-null then
            // because maybeStartVideo creates it before the observer.
            if (this.callStateObserver != null && this.callStateMachine.getState().equals(ConnectionState.CONNECTED)) {
                this.videoRenderers.updateConnectedLayout(this.callStateObserver.isMuted());
            }
        }
    }

    public void setSurfaceView(Context context, GLSurfaceView view) {
        Logger.debugLines(LOG_TAG, "Setting GLSurfaceView.");
        // The counter is bumped and readiness cleared before anything else, so the old view's
        // callbacks stop acting even when the new view is null.
        this.surfaceGeneration++;
        this.surfaceReady = false;
        Context applicationContext = context.getApplicationContext();
        if (view != null) {
            // Callbacks for an older surface are ignored by comparing generations
            int generation = this.surfaceGeneration;
            view.getHolder().addCallback(new GlSurfaceCallback(this, generation));
            GlSurfaceSetup.prepare(this.context, view, new GlSurfaceSetupTask(this, generation, applicationContext));
        }
    }

    /**
     * Acks go out once through sendEnvelope, with no retry and nothing sent when no socket is
     * open.
     */
    public void sendAck(com.google.protobuf.ByteString uuid, String userId, String recipientUserId) {
        sendEnvelope(newEnvelopeBuilder(userId, recipientUserId).setType(Chat.PBChatEnvelope.EnvelopeType.ACK).setAck(Chat.PBChatACK.newBuilder().setUuid(uuid).build()).build());
    }

    /**
     * Listeners are registered on the main thread through posted tasks.
     */
    public void addEventListener(StatsListener statsListener) {
        this.mainHandler.post(new ConnectivityEventTask(this, statsListener));
    }

    public void addStateListener(PeerStateListener peerStateListener) {
        this.mainHandler.post(new ConnectivityUpdateTask(this, peerStateListener));
    }

    /**
     * Switching to a different peer stops the current call first, while re-entering with the same
     * peer keeps it. The peer id is also saved through setUserId, and no call is started here.
     */
    public void enterRoom(String userId) {
        if (this.roomUserId != null) {
            if (this.roomUserId.equals(userId)) {
                Logger.warn(LOG_TAG, "Re-entered room with: " + userId);
            } else {
                Logger.warn(LOG_TAG, "Entered room with " + userId + " while already in a room with " + this.roomUserId);
                stopVideo();
            }
        } else {
            Logger.debugLines(LOG_TAG, "Entered room with: " + userId);
        }
        this.roomUserId = userId;
        this.appPreferences.setUserId(this.roomUserId);
    }

    /**
     * Ignored unless recipientUserId is the current room peer. The call is stopped and the room
     * cleared before ROOM_LEAVE is sent, so local state resets even when no socket is open.
     */
    public void leaveRoom(String userId, String recipientUserId) {
        if (this.roomUserId == null || !this.roomUserId.equals(recipientUserId)) {
            Logger.warn(LOG_TAG, "Trying to leave a room that we aren't in with: " + recipientUserId);
            return;
        }
        Logger.debugLines(LOG_TAG, "Leaving room with: " + recipientUserId);
        stopVideo();
        this.roomUserId = null;
        this.appPreferences.setUserId(null);
        sendEnvelope(newEnvelopeBuilder(userId, recipientUserId).setType(Chat.PBChatEnvelope.EnvelopeType.ROOM_LEAVE).setRoomLeave(Chat.PBChatRoomLeave.newBuilder().build()).build());
    }

    /**
     * Receipts carry no QoS uuid and are not retried.
     */
    public void sendReceipt(String userId, String recipientUserId, int timestamp, int readMessageId) {
        Logger.debugLines(LOG_TAG, "Sending MESSAGE_NEW (receipt) to " + recipientUserId + " ts: " + timestamp + "readId: " + readMessageId);
        sendEnvelope(newEnvelopeBuilder(userId, recipientUserId).setType(Chat.PBChatEnvelope.EnvelopeType.MESSAGE_NEW).setMessageNew(Chat.PBChatMessageNew.newBuilder().setType(Chat.PBChatMessageNew.MessageType.RECEIPT).setTimestamp(timestamp).setReceipt(Chat.PBChatMessageReceipt.newBuilder().setReadMessageID(readMessageId).build())).build());
    }

    public void sendText(String userId, String recipientUserId, int timestamp, String body, int messageId) {
        Logger.debugLines(LOG_TAG, "Sending MESSAGE_NEW (text) to " + recipientUserId);
        String uuid = newUuid();
        // EXACTLY_ONCE QoS with the fresh uuid as UTF-8 bytes; the same uuid string goes to
        // RetryableEnvelope.
        Chat.PBChatEnvelope build = newEnvelopeBuilder(userId, recipientUserId).setType(Chat.PBChatEnvelope.EnvelopeType.MESSAGE_NEW).setMessageNew(Chat.PBChatMessageNew.newBuilder().setText(Chat.PBChatMessageText.newBuilder().setBody(body)).setType(Chat.PBChatMessageNew.MessageType.TEXT).setTimestamp(timestamp).setMessageID(messageId)).setQos(Common.PBQualityOfService.newBuilder().setLevel(Common.PBQualityOfService.Level.EXACTLY_ONCE).setUuid(com.google.protobuf.ByteString.copyFromUtf8(uuid)).build()).build();
        sendRetryable(new RetryableEnvelope(this, uuid, build));
    }

    public void sendPresence(String userId, String recipientUserId, Chat.PBChatPresence.PresenceType presenceType, int localSessionId, int remoteSessionId) {
        sendEnvelope(newEnvelopeBuilder(userId, recipientUserId).setType(Chat.PBChatEnvelope.EnvelopeType.PRESENCE).setPresence(Chat.PBChatPresence.newBuilder().setType(presenceType).setLocalSessionID(localSessionId).setRemoteSessionID(remoteSessionId).setWebRTCVersion(0).build()).build());
    }

    /**
     * Hiding the view also calls maybeStartVideo, which does not stop a client that already
     * exists.
     */
    public void setVideoViewVisible(boolean visible) {
        this.videoViewVisible = visible;
        maybeStartVideo();
    }

    /**
     * False until a non-zero surface size has produced scaledBounds.
     */
    public boolean isInsideVideoBounds(float x, float y) {
        if (this.scaledBounds != null) {
            return this.scaledBounds.contains(x, y);
        }
        return false;
    }

    public void startMonitoring() {
        this.presenceManager.startPeriodicCheck();
    }

    public void stopMonitoring() {
        this.presenceManager.stopPeriodicCheck();
    }

    public void resume() {
        if (this.webSocketManager != null) {
            this.webSocketManager.resume();
        }
        this.presenceManager.startPeriodicCheck();
    }

    /**
     * Records the peer. When it is the room peer and a client exists, the client is released and
     * the call moves to STARTING_VIDEO unless it is already CONNECTED.
     */
    public void onRoomEnter(String userId) {
        Logger.debugLines(LOG_TAG, "On room enter for: " + userId);
        if (userId != null) {
            this.peersInRoom.add(userId);
            if (userId.equals(this.roomUserId) && this.rtcClient != null) {
                this.rtcClient.release();
                if (this.callStateMachine.getState() != ConnectionState.CONNECTED) {
                    this.callStateMachine.setState(ConnectionState.STARTING_VIDEO);
                }
            }
        }
    }

    /**
     * Returns null when there is no call observer, which is distinct from false.
     */
    public Boolean isMuted() {
        if (this.callStateObserver == null) {
            return null;
        }
        return Boolean.valueOf(this.callStateObserver.isMuted());
    }

    public void leaveCall() {
        if (this.callStateObserver != null) {
            this.callStateObserver.leaveRoom();
        }
    }

    public void disconnectCall() {
        if (this.callStateObserver != null) {
            this.callStateObserver.disconnect();
        }
    }

    public boolean isVideoViewVisible() {
        return this.videoViewVisible;
    }

    public void checkReady() {
        if (this.rtcClient != null) {
            // The client is captured in a local, so ReadyCallback gets the instance current now
            // even if rtcClient is replaced before it fires.
            RtcClient rtcClient = this.rtcClient;
            rtcClient.whenReady(new ReadyCallback(this, rtcClient));
        }
    }

    public String getRoomUserId() {
        return this.roomUserId;
    }

    public boolean hasPendingMessages() {
        return this.callStateObserver != null && this.callStateObserver.getPendingCount() > 0;
    }

    public void fetchWebRtcConfig() {
        // A fetch hands its result to WebRtcConfigCallback, and its subscription is kept so
        // disconnect can cancel it; when no fetch is needed the room state is posted right away.
        if (shouldFetchWebRtcConfig()) {
            this.configSubscription = RxSchedulers.applyIoSchedulers(this.userService.getWebrtcServer()).subscribe(new WebRtcConfigCallback(this, this.context));
        } else {
            // Also reached while logged out, when no config may be stored yet.
            TurnConfig turnConfig = this.appPreferences.getTurnConfig();
            Logger.debugLines(LOG_TAG, "Already fetched WebRtcConfig " + (turnConfig == null ? "never" : (this.clock.currentTimeMillis() - turnConfig.getFetchedAt()) + " ms ago") + ", not fetching it again");
            postRoomState();
        }
    }

    public ConfigValues getConfig() {
        return this.configLoader.getConfig();
    }
}
