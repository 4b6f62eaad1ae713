/*
 * Collects WebRTC call analytics and sends them as string-map events to the Flurry and Snoopy
 * analytics libraries. The public report methods only queue small tasks on one single-thread
 * executor. Those tasks read and replace the static currentSession, so session bookkeeping done
 * through these methods happens in call order on that one thread. The put helpers fill a HashMap
 * with local device, connection, relay and remote peer fields. reportSession and addStreamStats
 * use them to build per-session and per-segment events. Durations that were never measured hold
 * unsetTime and go out as empty strings.
 */
package com.yahoo.arrow;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.network.pb.Webrtc.PBWebRTCPeerInfo;
import com.flurry.android.FlurryAgent;
import com.yahoo.mobile.client.android.snoopy.Snoopy;
import com.yahoo.uda.yi13n.DeviceContext;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.PeerConnection;

public class WebRtcStatsReporter {
    /**
     * Describes this user and device for the remote peer: user id and name, Android OS version,
     * device, carrier, language and connection type from DeviceContext. The app version is a fixed
     * string.
     */
    public static PBWebRTCPeerInfo buildPeerInfo(AppPreferences user,
                                                 Context context)
    {
        DeviceContext deviceContext = DeviceContext.getInstance();
        return PBWebRTCPeerInfo.newBuilder()
                .setUserId(user.getId())
                .setUserName(user.getUsername())
                .setOsFamily(PBWebRTCPeerInfo.OSFamily.ANDROID)
                .setOsVersion(Build.VERSION.RELEASE)
                .setAppVersion("1.0.1523")
                .setDevice(Build.DEVICE)
                .setCarrier(deviceContext.getCarrierName())
                .setLocale(Locale.getDefault().getLanguage())
                .setNetwork(deviceContext.getConnectionType())
                .build();
    }

    /**
     * Uses the Float.toString form, so 0.45f gives "0.45".
     */
    static String formatFloat(float value) {
        return (new Float(value)).toString();
    }

    /**
     * Keeps only the protocol, dropping whether the connection is direct or relayed. DIRECT_TCP
     * and RELAYED_TCP both give "tcp", the two UDP variants give "udp", and any other type, such
     * as DISCONNECTED, gives "na".
     */
    private static String transportName(ConnectionType type) {
        switch (type) {
            case DIRECT_TCP:
            case RELAYED_TCP:
                return "tcp";
            case DIRECT_UDP:
            case RELAYED_UDP:
                return "udp";
            default:
                return "na";
        }
    }

    /**
     * V4 gives "4" and V6 gives "6". Any other value gives "-1".
     */
    private static String ipVersionName(IpVersion version) {
        switch (version) {
            case V4:
                return "4";
            case V6:
                return "6";
            default:
                return "-1";
        }
    }

    /**
     * Maps the peer's OS family to a display name. A null family, which is passed when the field
     * is unset, or an unlisted family gives "na".
     */
    private static String osFamilyName(PBWebRTCPeerInfo.OSFamily family) {
        if (family == null) {
            return "na";
        }
        switch (family) {
            case IOS:
                return "iPhone OS";
            case ANDROID:
                return "Android";
            default:
                return "na";
        }
    }

    static String intToString(int value) {
        return (new Integer(value)).toString();
    }

    static String longToString(long value) {
        return (new Long(value)).toString();
    }

    /**
     * Marks a duration that was never measured. timeToString sends it as an empty string instead
     * of a large negative number.
     */
    static long unsetTime = Long.MIN_VALUE;

    static String timeToString(long value) {
        return value == unsetTime
                ? "" : longToString(value);
    }

    /**
     * Relayed TCP or UDP gives "1", direct gives "0", and any other type gives "-1". This keeps
     * the relayed-in and relayed-out values distinct from unknown.
     */
    private static String relayedFlag(ConnectionType type) {
        switch (type) {
            case RELAYED_TCP:
            case RELAYED_UDP:
                return "1";
            case DIRECT_TCP:
            case DIRECT_UDP:
                return "0";
            default:
                return "-1";
        }
    }

    /**
     * Returns epoch milliseconds as a decimal string, or an empty string when there is no
     * timestamp, as happens when no session is current.
     */
    private static String formatDate(Date timestamp) {
        return timestamp == null ? "" : longToString(timestamp.getTime());
    }

    /**
     * A new map is built rather than cast, because Java generics don't treat a Map<String,String>
     * as a Map<String,Object>.
     */
    private static Map<String, Object> copyMap(Map<String, String> orig) {
        Map<String, Object> newMap = new HashMap<String, Object>();
        newMap.putAll(orig);
        return newMap;
    }

    /**
     * A single worker thread, so queued report tasks run one at a time in submission order and
     * never touch currentSession concurrently with each other.
     */
    private final static ExecutorService executor
            = Executors.newSingleThreadExecutor();

    /**
     * The session being tracked, or null. SessionEndTask clears it after reporting, and the code
     * in this file checks it for null before every use.
     */
    static CallSession currentSession = null;

    public static void reportConnect(final PeerStats conn, final AppPreferences user,
                                    final Context context)
    {
        executor.execute(new ConnectReportTask(user, context, conn));
    }

    /**
     * Sends one webrtc-stream event per segment first, then one webrtc-session summary. Any failed
     * connection makes the status "failure" even if others connected. Otherwise, one or more
     * connections gives "success", and neither gives "unused". For example, 2 connected and 1
     * failed gives "failure".
     */
    static void reportSession(final CallSession session, final AppPreferences user,
                              final Context context)
    {
        for (CallSegment segment: session.segments) {
            addStreamStats(segment, user, context);
        }
        String status;
        if (session.countFailed() > 0) {
            status = "failure";
        } else if (session.countConnected() > 0) {
            status = "success";
        } else {
            status = "unused";
        }
        Date timestamp = session.startTime;
        PeerStats conn = session.stats;
        HashMap<String,String> params = new HashMap<String, String>();
        putLocalInfo(params, user, context);
        if (session != null) {
            if (session.stats != null) {
                putConnectionStats(params, session.stats);
            }
            if (session.connection != null) {
                putRelayInfo(params, session.connection);
            }
            if (session.peerInfo != null) {
                putRemoteInfo(params, session.peerInfo);
            }
        }
        // Each state goes out as its enum ordinal, so the third constant gives "2". The reported
        // numbers therefore depend on the declaration order of those enums.
        params.put("state-signal", intToString(session.signalingState.ordinal()));
        params.put("state-ice-connect", intToString(session.iceConnectionState.ordinal()));
        params.put("state-ice-gather", intToString(session.iceGatheringState.ordinal()));
        // Any of these durations may be unsetTime, which is sent as an empty value.
        params.put("session-estab-avg-ms", timeToString(session.averageConnectDuration()));
        params.put("session-estab-max-ms", timeToString(session.maxConnectDuration()));
        params.put("session-estab-med-ms", timeToString(session.medianConnectDuration()));
        params.put("session-estab-min-ms", timeToString(session.minConnectDuration()));
        params.put("session-estab-ttl-ms", timeToString(session.totalConnectDuration()));
        params.put("session-connected-min-ms", timeToString(session.minActiveDuration()));
        params.put("session-connected-max-ms", timeToString(session.maxActiveDuration()));
        params.put("session-connected-ttl-ms", timeToString(session.totalActiveDuration()));
        params.put("session-observed-ms", timeToString(session.totalDuration()));
        params.put("session-success-count", intToString(session.countConnected()));
        params.put("session-failure-count", intToString(session.countFailed()));
        params.put("session-status", status);
        sendEvent("webrtc-session", params);
    }

    /**
     * Sends one event per segment: local info plus the segment's time to connect and time
     * connected, each empty when unset.
     */
    private static void addStreamStats(final CallSegment segment, final AppPreferences user,
                                       final Context context)
    {
        HashMap<String,String> params = new HashMap<String, String>();
        putLocalInfo(params, user, context);
        params.put("stream-estab-ms", timeToString(segment.connectDuration()));
        params.put("stream-connected-ms", timeToString(segment.activeDuration()));
        sendEvent("webrtc-stream", params);
    }

    /**
     * Logs the same event name and parameters to both analytics libraries. Snoopy receives an
     * Object-valued copy of the map.
     */
    static void sendEvent(String name, HashMap<String,String> params) {
        FlurryAgent.logEvent(name, params);
        Snoopy.getInstance().logSimpleEventWithParams(name, false,
                copyMap(params), 2);
    }

    /**
     * Adds the user id, the session start time and the battery level. The user name is added only
     * in non-production builds. Returns the same map so calls can be chained.
     */
    static HashMap<String,String> putLocalInfo(HashMap<String,String> params,
                                               AppPreferences user, Context context)
    {
        Date timestamp = currentSession == null ? null : currentSession.startTime;
        final String BATTERY_CHANGED = "android.intent.action.BATTERY_CHANGED";
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without subscribing to later ones.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // This is a fraction, not a percent: level 45 on scale 100 gives 0.45. If both extras are
        // missing, -1 divided by -1 gives 1.0.
        float pct = level / (float) scale;
        if (! BuildFlags.isProduction()) {
            params.put("user-name", user.getUsername());
        }
        params.put("user-id", user.getIdAsString());
        params.put("session-ts", formatDate(timestamp));
        params.put("battery-pct", formatFloat(pct));
        return params;
    }

    /**
     * The remote connection type fills the "-in" fields and the local type fills the "-out"
     * fields. Host and port are sent unchanged.
     */
    static HashMap<String,String> putConnectionStats(HashMap<String,String> params,
                                                     PeerStats conn)
    {
        params.put("transport-in", transportName(conn.remoteConnectionType));
        params.put("transport-out", transportName(conn.localConnectionType));
        params.put("relayed-in", relayedFlag(conn.remoteConnectionType));
        params.put("relayed-out", relayedFlag(conn.localConnectionType));
        params.put("remote-ipver", ipVersionName(conn.ipVersion));
        params.put("remote-ipaddr", conn.host);
        params.put("remote-port", intToString(conn.port));
        return params;
    }

    /**
     * Adds the relay address and whether this side initiated, as "1" or "0". The username and
     * credential aren't included.
     */
    static HashMap<String,String> putRelayInfo(HashMap<String,String> params,
                                               RelayInfo info)
    {
        params.put("turn-ipaddr", info.ipAddress);
        params.put("initiator", info.initiator ? "1" : "0");
        return params;
    }

    static HashMap<String,String> putRemoteInfo(HashMap<String,String> params,
                                                PBWebRTCPeerInfo peerInfo)
    {
        // The API version comes from the current session's index, not from peerInfo, and is 0 when
        // there is no session.
        int apiVersion = currentSession == null
                ? 0 : currentSession.index;
        if (! BuildFlags.isProduction()) {
            params.put("peer-user-name", peerInfo.getUserName());
        }
        params.put("peer-user-id", peerInfo.getUserId());
        // hasOsFamily is checked because an unset protobuf field would return its default value
        // from the getter. This way an unset family is reported as "na".
        params.put("peer-os", osFamilyName(peerInfo.hasOsFamily()
                                           ? peerInfo.getOsFamily() : null));
        params.put("peer-os-ver", peerInfo.getOsVersion());
        params.put("peer-app-ver", peerInfo.getAppVersion());
        params.put("peer-device", peerInfo.getDevice());
        params.put("peer-network", peerInfo.getNetwork());
        params.put("peer-carrier", peerInfo.getCarrier());
        params.put("peer-locale", peerInfo.getLocale());
        params.put("peer-api-ver", intToString(apiVersion));
        return params;
    }

    /**
     * Each report method below only queues a task and returns at once. The effects happen later on
     * the executor thread, in the order of the calls.
     */
    public static void reportSessionStart() {
        executor.execute(new SessionCreator());
    }

    public static void reportConnectionAttempt(final int index) {
        executor.execute(new IndexUpdater(index));
    }

    public static void reportSessionStop() {
        executor.execute(new SessionStopTask());
    }

    public static void reportSessionUpdate() {
        executor.execute(new SessionUpdateTask());
    }

    public static void reportSessionSnapshot() {
        executor.execute(new SessionSnapshotTask());
    }

    /**
     * Queued behind every earlier report, so pending session updates are applied before the
     * session is reported and cleared.
     */
    public static void endSession(AppPreferences user, Context context) {
        executor.execute(new SessionEndTask(user, context));
    }

    public static void reportRelayInfo(final RelayInfo relayInfo) {
        executor.execute(new ConnectionUpdater(relayInfo));
    }

    public static void reportPeerInfo(final PBWebRTCPeerInfo peerInfo) {
        executor.execute(new PeerInfoUpdater(peerInfo));
    }

    /**
     * Nothing is queued when both directions are DISCONNECTED. One non-disconnected direction is
     * enough to queue a report.
     */
    public static void reportPeerStates(final PeerStats newState, final PeerStats oldState,
                                        final AppPreferences user, final Context context) {
        if (newState.localConnectionType != ConnectionType.DISCONNECTED
                || newState.remoteConnectionType != ConnectionType.DISCONNECTED)
        {
            executor.execute(new PeerStatsReportTask(newState, oldState, user, context));
        }
    }

    /**
     * Queued like the other reports, so ICE and signaling state changes reach the executor in the
     * order they were reported.
     */
    public static void reportIceConnectionState(final PeerConnection.IceConnectionState state) {
        executor.execute(new IceConnectionStateUpdater(state));
    }

    public static void reportIceGatheringState(final PeerConnection.IceGatheringState state) {
        executor.execute(new IceGatheringStateUpdater(state));
    }

    public static void reportSignalingState(final PeerConnection.SignalingState state) {
        executor.execute(new SignalingStateUpdater(state));
    }
}
