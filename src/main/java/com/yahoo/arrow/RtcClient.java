/*
 * Drives one WebRTC call: builds the peer connection and local media, exchanges offer, answer and
 * ICE candidates with the peer through the signaling sink, and retries our offer with backoff.
 * Public methods only post tasks to one shared "ArrowRTC" HandlerThread, so per-call fields are
 * read and written there in posting order, and the constructor's StateInitializer runs before any
 * later task. The static PeerConnectionFactory and the worker thread are created once and shared
 * by every instance. startStreaming rebuilds the connection and bumps streamGeneration, which is
 * passed to each observer it registers.
 */
package com.yahoo.arrow;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.network.pb.Webrtc;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * {@link RtcClient} manages the WebRTC connectivity required to support
 * a WebRTC call using the webrtc lib.
 */
public class RtcClient {
    static final String TAG = "ArrowRTC";
    /**
     * Five minutes (300000 ms); no further retry is scheduled once the elapsed duration reaches
     * it.
     */
    private static final long SIGNALING_TIMEOUT = TimeUnit.MINUTES.toMillis(5);
    private static PeerConnectionFactory factory = null;
    private static HandlerThread workerThread = null;
    static Handler workerHandler = null;
    /**
     * Numbers instances in creation order; StateInitializer turns the number into the connection
     * name, so 3 becomes "yrtca3".
     */
    private static int instanceCounter = 0;
    static Context appContext = null;
    final AnalyticsSink signaling;
    final ConnectionEventListener observer;
    final AppPreferences sessionHelper;
    /**
     * Peer candidates held until flushRemoteCandidates applies them; null after a successful
     * flush.
     */
    LinkedList<IceCandidate> remoteCandidates;
    /**
     * Our candidates, sent after each offer or answer by sendSdpAndCandidates.
     */
    LinkedList<IceCandidate> localCandidates;
    VideoCapturerAndroid capturer;
    VideoTrack remoteVideoTrack;
    VideoTrack localVideoTrack;
    VideoRenderer remoteRenderer;
    VideoRenderer localRenderer;
    boolean candidatesApplied;
    /**
     * Ensures at most one StateLogger is pending at a time.
     */
    boolean stateLogScheduled;
    VideoSource videoSource;
    /**
     * Set when a SignalingTimeoutTask is posted, so a second one is not queued.
     */
    boolean retryScheduled;
    Webrtc.PBWebRTCPeerInfo remotePeerInfo;
    int remoteCandidateEpoch;
    boolean retryAllowed;
    /**
     * elapsedRealtime of the last actual send, in ms; 0 means nothing was sent yet, which turns
     * the one-second throttle off.
     */
    long lastSendTime;
    /**
     * Incremented on each startStreaming and passed to every observer created for that connection.
     */
    int streamGeneration;
    PeerConnection peerConnection;
    boolean isOfferer;
    MediaStream localStream;
    PeerState connectionState;
    PeerStats peerParams;
    RelayInfo config;
    boolean wantAudio;
    String remoteSdp;
    boolean wantVideo;
    /**
     * Our epoch: random on the first start, then incremented on each restart; int overflow wraps
     * around, and logs print it unsigned.
     */
    int localEpoch;
    /**
     * Epoch of the remote SDP currently applied; remote candidates are used only when their epoch
     * equals it.
     */
    int sdpEpoch;
    String peerId;

    public RtcClient(AnalyticsSink signaling, ConnectionEventListener observer,
                     AppPreferences sessionHelper) {
        int num;

        // The counter and the factory are guarded by the class lock because instances may be built
        // on any thread.
        synchronized (RtcClient.class) {
            num = instanceCounter;
            instanceCounter += 1;

            if (factory == null) {
                factory = new PeerConnectionFactory();
            }
        }

        this.signaling = signaling;
        this.observer = observer;
        this.sessionHelper = sessionHelper;
        ensureWorkerThread();
        // Posted rather than run inline, so connectionState is created on the worker thread before
        // any task this instance posts later.
        getWorkerHandler().post(new StateInitializer(this, num));
    }

    /**
     * Attempt 2 logs an answer send and calls logError, attempt 1 logs an offer send and calls
     * logEvent; in both cases each local candidate then goes out through logTimedEvent, all tagged
     * with localEpoch. Nothing happens until both signaling and peerId are set.
     */
    void sendSdpAndCandidates(int attempt, boolean isRetry, long duration) {
        if (signaling != null && peerId != null) {
            long now = SystemClock.elapsedRealtime();

            // A retry within one second of the last send is skipped: with the last send at 10000,
            // a retry at 10500 is dropped and one at 11000 goes out.
            if (isRetry && lastSendTime > 0L && now < lastSendTime + 1000) {
                Logger.debugLines(TAG, "Skipping redundant SDP send, to avoid flooding.");
            } else {
                lastSendTime = now;
                if (attempt == 2) {
                    Logger.debugLines(TAG, "Sending answer and ICE candidates to peer.");
                    signaling.logError(peerId, localEpoch);
                } else if (attempt == 1) {
                    Logger.debugLines(TAG, "Sending offer and ICE candidates to peer.");
                    signaling.logEvent(peerId, localEpoch);
                }
                for (IceCandidate candidate : localCandidates) {
                    signaling.logTimedEvent(candidate.sdp, candidate.sdpMid,
                            candidate.sdpMLineIndex, localEpoch);
                }
            }
            // This check runs even when the send above was throttled, and only for offers (attempt
            // 1).
            if (retryAllowed && !retryScheduled && (attempt == 1)) {
                if (duration < SIGNALING_TIMEOUT) {
                    PeerConnection connection = peerConnection;
                    String id = peerId;
                    long delay;

                    // Backoff grows with elapsed duration: at 10 s the wait is 1 s, at 20 s it is
                    // 2 s, at 90 s it is 3 s, and at 300 s no retry is posted.
                    if (duration > TimeUnit.MINUTES.toMillis(1)) {
                        delay = TimeUnit.SECONDS.toMillis(3);
                    } else if (duration > TimeUnit.SECONDS.toMillis(15)) {
                        delay = TimeUnit.SECONDS.toMillis(2);
                    } else {
                        delay = TimeUnit.SECONDS.toMillis(1);
                    }
                    retryScheduled = true;
                    workerHandler.postDelayed(
                            new SignalingTimeoutTask(this, connection, id, attempt,
                                    duration, delay), delay);
                }
            }
        }
    }


    public static void setContext(Context applicationContext) {
        ensureWorkerThread();
        getWorkerHandler().post(new SetAppContextTask(applicationContext));
    }

    /**
     * Tears down any existing connection and builds a new one. With theirSdp null we become the
     * offerer and start an offer if ready; otherwise the given remote offer and its epoch are
     * applied. config must already be set, because its relay address and credentials are read
     * unconditionally.
     */
    void startStreaming(String theirSdp, int epoch) {
        if (peerConnection != null) {
            Logger.debugLines(TAG, "Restarting streaming.");
            if (localStream != null) {
                peerConnection.removeStream(localStream);
            }
            peerConnection.dispose();
            peerConnection = null;
        } else {
            Logger.debugLines(TAG, "Starting streaming.");
        }
        // Observers made from here on carry the new generation number; those made for the earlier
        // connection keep the old one.
        streamGeneration += 1;
        connectionState.reset();
        candidatesApplied = false;
        isOfferer = theirSdp == null;
        localCandidates = new LinkedList<>();
        remoteCandidates = new LinkedList<>();
        remoteSdp = null;
        sdpEpoch = 0;
        peerId = null;
        remoteCandidateEpoch = 0;

        // Zero means streaming has never started; each later restart steps by one, for example 41
        // then 42.
        if (localEpoch == 0) {
            localEpoch = new Random().nextInt();
        } else {
            localEpoch = (localEpoch + 1);
        }
        List<PeerConnection.IceServer> servers = new ArrayList<>(1);
        // Only one ICE server, the configured relay, is passed in.
        servers.add(new PeerConnection.IceServer(config.ipAddress, config.username, config.credential));

        MediaConstraints constraints = new MediaConstraints();
        constraints.optional.add(new MediaConstraints.KeyValuePair(
                "RtpDataChannels", "false"));
        constraints.optional.add(new MediaConstraints.KeyValuePair(
                "DtlsSrtpKeyAgreement", config.enabled ? "true" : "false"));

        peerConnection = factory.createPeerConnection(servers, constraints,
                new PeerConnectionObserver(this, streamGeneration));

        // On failure the state becomes ERROR with a message, and neither an offer nor the remote
        // offer is attempted.
        if (peerConnection == null) {
            Logger.error(TAG, "Error creating peer connection.");
            connectionState.signalingState = ConnectionPhase.ERROR;
            connectionState.lastError = "Failed to allocate a peer connection.";
        } else {
            connectionState.signalingState = ConnectionPhase.STARTING;
            // A local stream made earlier is reattached to each new connection.
            if (localStream != null) {
                peerConnection.addStream(localStream);
            }
            if (theirSdp != null) {
                Logger.debugLines(TAG, "Starting with offer from remote (epoch " +
                    (epoch & 0xffffffffL) + ").");
                remoteSdp = theirSdp;
                sdpEpoch = epoch;
                peerConnection.setRemoteDescription(new SdpObserverImpl
                               (this, streamGeneration, 3),
                        new SessionDescription(SessionDescription.Type.OFFER, theirSdp));
            } else {
                // peerId was just cleared, so only the initiator role, inRoom and STABLE checks
                // can still block the offer.
                startOfferIfReady();
            }
        }
    }

    /**
     * Builds the local stream named after connectionState, with an optional camera track and an
     * optional audio track. Video is tried only when wantFront is set; if any step fails, the
     * capturer and source made so far are disposed and the stream continues without video.
     */
    void addLocalTracks(boolean useAudio, boolean wantFront, boolean requireFront) {
        VideoTrack videoTrack = null;

        localStream = factory.createLocalMediaStream(connectionState.name);

        if (localStream == null) {
            Logger.error(TAG, "Error creating a local media stream.");
        } else {
            if (wantFront) {
                String frontName = getFrontCameraName();
                String backName = getBackCameraName();
                String cameraName;
                VideoCapturerAndroid videoCapturer = null;
                VideoSource videoSource = null;

                // The front camera is used only when requireFront is set and a front camera
                // exists; otherwise the back camera is used, and if that is null no video is
                // attached, even when a front camera exists.
                if (requireFront && (frontName != null)) {
                    cameraName = frontName;
                } else {
                    cameraName = backName;
                }

                if (cameraName == null) {
                    Logger.error(TAG, "Didn't find a camera device.");
                } else {
                    videoCapturer = VideoCapturerAndroid.create(cameraName);

                    if (videoCapturer == null) {
                        Logger.error(TAG, "Error creating a video capturer.");
                    } else {
                        MediaConstraints constraints = new MediaConstraints();
                        videoSource = factory.createVideoSource(videoCapturer, constraints);

                        if (videoSource == null) {
                            Logger.error(TAG, "Error creating a video source.");
                        } else {
                            // Track ids extend the stream name, for example "yrtca2v0" for video
                            // and "yrtca2a0" for audio.
                            String id = connectionState.name + "v0";
                            videoTrack = factory.createVideoTrack(id, videoSource);
                        }
                    }
                }
                if (videoTrack != null) {
                    Logger.debugLines(TAG, "Attached to local camera: " + cameraName);
                    localVideoTrack = videoTrack;
                    this.videoSource = videoSource;
                    capturer = videoCapturer;
                    localStream.addTrack(videoTrack);
                    if (observer != null) {
                        // The observer gets onRenegotiated, with cameraName == frontName as its
                        // flag, and then onIceConnected, but only when a video track was attached.
                        observer.onRenegotiated(this, cameraName == frontName);
                        observer.onIceConnected(this);
                    }
                } else {
                    Logger.error(TAG, "Error attaching to local camera.");
                    if (videoCapturer != null) {
                        videoCapturer.dispose();
                    }
                    if (videoSource != null) {
                        videoSource.dispose();
                    }
                }
            }
            if (useAudio) {
                String id = connectionState.name + "a0";
                AudioSource audioSource = factory.createAudioSource(new MediaConstraints());
                AudioTrack audioTrack = factory.createAudioTrack(id, audioSource);
                // Only a null audio track skips adding audio and the onIceGathering notice.
                if (audioTrack != null) {
                    localStream.addTrack(audioTrack);
                    if (observer != null) {
                        observer.onIceGathering(this);
                    }
                }
            }
        }
    }

    /**
     * The worker task is only queued, while initializeAndroidGlobals runs now on the caller's
     * thread with the application context, and its result is returned.
     */
    public static boolean initializeGlobals(Context context, EGLContext eglContext) {
        ensureWorkerThread();
        getWorkerHandler().post(new InitGlobalsContextTask(context));
        return PeerConnectionFactory.initializeAndroidGlobals(context.getApplicationContext(),
                true, true, true, eglContext);
    }

    /**
     * Read under the class lock so it pairs with the write in ensureWorkerThread.
     */
    static Handler getWorkerHandler() {
        synchronized (RtcClient.class) {
            return workerHandler;
        }
    }

    /**
     * Idempotent: the first caller, from any thread, starts the thread, and later calls reuse it.
     */
    private static void ensureWorkerThread() {
        synchronized (RtcClient.class) {
            if (workerThread == null) {
                workerThread = new HandlerThread("ArrowRTC");
                workerThread.start();
                workerHandler = new Handler(workerThread.getLooper());
            }
        }
    }

    /**
     * Posts a StateLogger 5 s ahead unless one is already pending; StateLogger re-arms through
     * here, so the state is logged every 5 s.
     */
    final void scheduleStateLog() {
        if (!stateLogScheduled) {
            stateLogScheduled = true;
            workerHandler.postDelayed(new StateLogger(this), 5000);
        }
    }

    /**
     * The initiator makes our offer once the peer is in the room, on a connection that has no
     * SDP of ours yet.
     */
    final void startOfferIfReady() {
        // The result comes back through an SdpObserverImpl tagged 1 for the current generation;
        // requiring STABLE prevents an offer from being created while another exchange is in
        // progress.
        if (peerConnection != null && config != null && config.initiator && connectionState.inRoom
                && peerId == null
                && peerConnection.signalingState() == PeerConnection.SignalingState.STABLE) {
            Logger.debugLines(TAG, "Creating offer.");
            connectionState.signalingState = ConnectionPhase.BUILDING_OFFER;
            peerConnection.createOffer(new SdpObserverImpl(this, streamGeneration, 1),
                    createOfferConstraints());
        }
    }

    /**
     * The mandatory OfferToReceive constraints mirror wantAudio and wantVideo as "true" or "false"
     * strings.
     */
    final MediaConstraints createOfferConstraints() {
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio",
                wantAudio ? "true" : "false"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo",
                wantVideo ? "true" : "false"));
        return constraints;
    }

    /**
     * Applies buffered peer candidates, and only when their epoch equals the applied SDP's.
     * candidatesApplied is set even on a mismatch, and the list is then kept; for example,
     * candidates from epoch 7 against SDP epoch 8 are only logged. After a match the list becomes
     * null, so later calls do nothing.
     */
    final void flushRemoteCandidates() {
        if ((peerConnection != null) && (remoteCandidates != null)) {
            candidatesApplied = true;
            if (remoteCandidateEpoch != sdpEpoch) {
                Logger.debugLines(TAG, "Remote candidate (" +
                    (remoteCandidateEpoch & 0xffffffffL) + ") and SDP (" +
                    (sdpEpoch & 0xffffffffL) + ") epoch mismatch.");
            } else {
                for (IceCandidate candidate : remoteCandidates) {
                    Logger.debugLines(TAG, "Adding ICE candidate (epoch " +
                        (sdpEpoch & 0xffffffffL) + "): " + candidate.sdp);
                    peerConnection.addIceCandidate(candidate);
                }
                remoteCandidates = null;
            }
        }
    }

    /**
     * Any exception from the lookup is swallowed and yields null, which callers treat the same as
     * having no such camera.
     */
    static String getFrontCameraName() {
        String name = null;

        try {
            name = VideoCapturerAndroid.getNameOfFrontFacingDevice();
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * Follows the same null-on-exception rule as getFrontCameraName.
     */
    static String getBackCameraName() {
        String name = null;

        try {
            name = VideoCapturerAndroid.getNameOfBackFacingDevice();
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * Each public entry point from here on posts a task to the worker, so the call returns at once
     * and runs in order with all other tasks for this client.
     */
    public void stop() {
        getWorkerHandler().post(new CloseConnectionTask(this));
    }

    public void requestStats(StatsListener callback) {
        getWorkerHandler().post(new GetStatsTask(this, callback));
    }

    public void requestPeerState(PeerStateListener callback) {
        // A null callback is dropped here; requestStats makes no such check.
        if (callback != null) {
            getWorkerHandler().post(new ReportStateTask(this, callback));
        }
    }

    public void setMediaOptions(ConnectionOptions options) {
        // Null means default ConnectionOptions; the three flags are read now, so later changes to
        // options have no effect.
        if (options == null) {
            options = new ConnectionOptions();
        }

        boolean relayOnly = options.relayOnly;
        boolean audioEnabled = options.audioEnabled;
        boolean videoEnabled = options.videoEnabled;

        getWorkerHandler().post(new StartLocalMediaTask(this, relayOnly, audioEnabled, videoEnabled));
    }

    public void handleOfferWithConfig(RelayInfo relayInfo, Webrtc.PBWebRTCOffer offer) {
        // The task receives both a RelayInfo built from relayInfo and relayInfo itself.
        RelayInfo info = new RelayInfo(relayInfo);
        getWorkerHandler().post(new ApplyPeerConfigTask(this, info, offer, relayInfo));
    }

    public void whenReady(ToggleListener callback) {
        getWorkerHandler().post(new SwitchCameraTask(this, callback));
    }

    public void onAnswerReceived(Webrtc.PBWebRTCAnswer answer) {
        getWorkerHandler().post(new AnswerHandler(this, answer));
    }

    public void onCandidateReceived(Webrtc.PBWebRTCCandidate candidate) {
        getWorkerHandler().post(new AddIceCandidateTask(this, candidate));
    }

    public void onOfferReceived(Webrtc.PBWebRTCOffer offer) {
        getWorkerHandler().post(new OfferHandler(this, offer));
    }

    /**
     * Shows the peer's video in the renderer, in place of the one set before; null shows it nowhere.
     */
    public void setLocalStream(VideoRenderer renderer) {
        getWorkerHandler().post(new AddRemoteRendererTask(this, renderer));
    }

    public void release() {
        getWorkerHandler().post(new StartOfferTask(this));
    }

    /**
     * Shows our camera in the renderer, in place of the one set before; null shows it nowhere.
     */
    public void updateLocalStream(VideoRenderer renderer) {
        getWorkerHandler().post(new AddLocalRendererTask(this, renderer));
    }

    public void disconnect() {
        getWorkerHandler().post(new RemoteLeftTask(this));
    }
}
