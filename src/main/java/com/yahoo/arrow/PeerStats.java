/*
 * Turns one set of WebRTC stats reports into flat counters for a call. The full constructor walks
 * every report. It keeps the newest timestamp, takes the connection types and remote host and port
 * from the candidate pair marked active, and passes ssrc reports to the receive or send reader by
 * id suffix. The other constructors only attach local and remote peer info. Missing or non-numeric
 * values become 0 through parseIntSafe, and parseAddress leaves host null and port -1 when the
 * address is unusable.
 */
package com.yahoo.arrow;

import android.content.Context;

import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.network.pb.Webrtc;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.webrtc.StatsReport;

public class PeerStats
{
    public PeerStats() { }
    /**
     * Builds local info from settings and context but reads no reports, so the counters stay 0 and
     * both connection types stay DISCONNECTED.
     */
    public PeerStats(final Webrtc.PBWebRTCPeerInfo remoteInfo, final AppPreferences settings, final Context context)
    {
        localInfo = WebRtcStatsReporter.buildPeerInfo(settings, context);
        this.remoteInfo = remoteInfo;
    }

    public PeerStats(final StatsReport[] webrtcStats, final Webrtc.PBWebRTCPeerInfo remoteInfo, final AppPreferences settings, final Context context)
    {
        localInfo = WebRtcStatsReporter.buildPeerInfo(settings, context);
        this.remoteInfo = remoteInfo;

        for (StatsReport report : webrtcStats)
        {
            // Keeps the largest timestamp seen, which dates the snapshot by its newest report. The
            // report task subtracts two of these to get a time span.
            if (report.timestamp > timestamp) { timestamp = report.timestamp; }

            if (report.type.equals("googCandidatePair"))
            {
                HashMap<String, StatsReport.Value> valueMap = toValueMap(report);
                StatsReport.Value active = valueMap.get("googActiveConnection");
                // Only the active pair supplies the address and connection types; if several are
                // marked active, the last one read wins. The active value is read without a null
                // check, so each candidate pair report must carry it.
                if (active.value.equals("true"))
                {
                    StatsReport.Value remoteAddress = valueMap.get("googRemoteAddress");
                    setCandidateTypes(valueMap);
                    parseAddress(remoteAddress.value);
                }
            }
            else if (report.type.equals("ssrc"))
            {
                // ssrc reports are told apart only by the end of their id. One ending in neither
                // suffix is skipped.
                if (report.id.endsWith("_recv"))
                {
                    HashMap<String, StatsReport.Value> valueMap = toValueMap(report);
                    readRecvStats(valueMap);
                }
                else if (report.id.endsWith("_send"))
                {
                    HashMap<String, StatsReport.Value> valueMap = toValueMap(report);
                    readSendStats(valueMap);
                }
            }
        }
    }

    /**
     * Used by parseAddress to tell the single colon of host:port from the many colons of an
     * unbracketed IPv6 literal.
     */
    static private int countChar(String source, char toCount)
    {
        int count = 0;
        for (int i = 0; i < source.length(); i++)
        {
            if (source.charAt(i) == toCount) { count++; }
        }
        return count;
    }

    /**
     * Indexes a report's values by name. A repeated name keeps the last value, and looking up an
     * absent name later yields null.
     */
    static private HashMap<String, StatsReport.Value> toValueMap(final StatsReport report)
    {
        HashMap<String, StatsReport.Value> valueMap = new HashMap<String, StatsReport.Value>();
        for (StatsReport.Value value : report.values)
        {
            valueMap.put(value.name, value);
        }
        return valueMap;
    }

    /**
     * Both sides share the pair's transport: anything other than "udp" counts as TCP, and a
     * candidate type other than "local" counts as relayed. For example, udp with a remote type of
     * "local" and some other local type gives DIRECT_UDP for the remote side and RELAYED_UDP for
     * the local side. All three values must be present.
     */
    private void setCandidateTypes(HashMap<String, StatsReport.Value> valueMap)
    {
        StatsReport.Value transport = valueMap.get("googTransportType");
        StatsReport.Value remote = valueMap.get("googRemoteCandidateType");
        StatsReport.Value local = valueMap.get("googLocalCandidateType");
        boolean isUdp = transport.value.equals("udp");
        boolean isRemoteDirect = remote.value.equals("local");
        boolean isLocalDirect = local.value.equals("local");

        this.remoteConnectionType = isUdp ? (isRemoteDirect ? ConnectionType.DIRECT_UDP : ConnectionType.RELAYED_UDP) : (isRemoteDirect ? ConnectionType.DIRECT_TCP : ConnectionType.RELAYED_TCP);
        this.localConnectionType = isUdp ? (isLocalDirect ? ConnectionType.DIRECT_UDP : ConnectionType.RELAYED_UDP) : (isLocalDirect ? ConnectionType.DIRECT_TCP : ConnectionType.RELAYED_TCP);
    }

    /**
     * Accepts only an address literal. For a literal, getAllByName does no lookup and the
     * InetAddress prints with an empty host name, so its text starts with "/". A host name
     * resolves to entries whose text starts with the name and is rejected. Null input, an
     * UnknownHostException, or any result count other than one gives INVALID.
     */
    private static IpVersion parseIpVersion(String ip)
    {
        IpVersion ipVersion = IpVersion.INVALID;

        try
        {
            if (ip != null)
            {
                InetAddress[] addresses = InetAddress.getAllByName(ip);
                if (addresses.length == 1)
                {
                    final InetAddress address = addresses[0];
                    if (address.toString().startsWith("/"))
                    {
                        if (address instanceof Inet6Address) { ipVersion = IpVersion.V6; }
                        else if (address instanceof Inet4Address) { ipVersion = IpVersion.V4; }
                    }
                }
            }
        }
        catch (UnknownHostException ignored)
        { }

        return ipVersion;
    }

    private void readRecvStats(HashMap<String, StatsReport.Value> valueMap)
    {
        StatsReport.Value trackId = valueMap.get("googTrackId");
        StatsReport.Value decode = valueMap.get("googDecodeMs");
        StatsReport.Value maxDecode = valueMap.get("googMaxDecodeMs");
        StatsReport.Value bytesReceived = valueMap.get("bytesReceived");
        StatsReport.Value packetsLost = valueMap.get("packetsLost");
        StatsReport.Value packetsReceived = valueMap.get("packetsReceived");
        StatsReport.Value frameHeightReceived = valueMap.get("googFrameHeightReceived");
        StatsReport.Value frameRateDecoded = valueMap.get("googFrameRateDecoded");
        StatsReport.Value frameRateReceived = valueMap.get("googFrameRateReceived");
        StatsReport.Value frameWidthReceived = valueMap.get("googFrameWidthReceived");

        // Optional values keep their previous field value when absent. bytesReceived, packetsLost
        // and packetsReceived are read unconditionally, so every receive report must carry them.
        if (decode != null) { decodeMsAvg = parseIntSafe(decode.value); }
        if (maxDecode != null) { decodeMsMax = parseIntSafe(maxDecode.value); }
        bytesRecv = parseIntSafe(bytesReceived.value);
        packetsRecvLost = parseIntSafe(packetsLost.value);
        packetsRecv = parseIntSafe(packetsReceived.value);
        if (frameHeightReceived != null) { frameHeightRecv = parseIntSafe(frameHeightReceived.value); }
        if (frameRateDecoded != null) { this.frameRateDecoded = parseIntSafe(frameRateDecoded.value); }
        if (frameRateReceived != null) { frameRateRecv = parseIntSafe(frameRateReceived.value); }
        if (frameWidthReceived != null) { frameWidthRecv = parseIntSafe(frameWidthReceived.value); }

        if (trackId != null)
        {
            String trackIdStr = trackId.value;
            // The stream number is the text between the fifth character and the trailing "v0". For
            // example, a track id of "yrtcX12v0" gives substring(5, 7) = "12", so streamNumIn is
            // 12. A non-numeric middle gives 0.
            if (trackIdStr != null && trackIdStr.startsWith("yrtc") && trackIdStr.endsWith("v0"))
            {
                String numStr = trackIdStr.substring(5, trackIdStr.length() - 2);
                streamNumIn = parseIntSafe(numStr);
            }
        }
    }

    /**
     * Returns 0 for null or non-numeric text as well as for a literal zero, so callers cannot tell
     * these cases apart.
     */
    private static int parseIntSafe(String str)
    {
        int n = 0;
        try
        {
            n = Integer.parseInt(str);
        }
        catch (NumberFormatException ignored) { }
        return n;
    }

    private void readSendStats(HashMap<String, StatsReport.Value> valueMap)
    {
        StatsReport.Value trackId = valueMap.get("googTrackId");
        StatsReport.Value codecName = valueMap.get("googCodecName");
        StatsReport.Value bytesSent = valueMap.get("bytesSent");
        StatsReport.Value packetsLost = valueMap.get("packetsLost");
        StatsReport.Value packetsSent = valueMap.get("packetsSent");
        StatsReport.Value encodeMs = valueMap.get("googAvgEncodeMs");
        StatsReport.Value frameHeightSent = valueMap.get("googFrameHeightSent");
        StatsReport.Value frameRateSent = valueMap.get("googFrameRateSent");
        StatsReport.Value frameWidthSent = valueMap.get("googFrameWidthSent");

        // The codec name, bytesSent, packetsLost and packetsSent are required here. The encode
        // time and frame values are optional and keep their previous value when absent.
        codec = codecName.value;
        this.bytesSent = parseIntSafe(bytesSent.value);
        packetsSentLost = parseIntSafe(packetsLost.value);
        this.packetsSent = parseIntSafe(packetsSent.value);
        if (encodeMs != null) { encodeMsAvg = parseIntSafe(encodeMs.value); }
        if (frameHeightSent != null) { this.frameHeightSent = parseIntSafe(frameHeightSent.value); }
        if (frameRateSent != null) { this.frameRateSent = parseIntSafe(frameRateSent.value); }
        if (frameWidthSent != null) { this.frameWidthSent = parseIntSafe(frameWidthSent.value); }

        if (trackId != null)
        {
            String trackIdStr = trackId.value;
            if (trackIdStr != null && trackIdStr.startsWith("yrtc") && trackIdStr.endsWith("v0"))
            {
                String numStr = trackIdStr.substring(5, trackIdStr.length() - 2);
                // Parsed the same way as the receive side's track id, but stored as the outgoing
                // stream number.
                streamNumOut = parseIntSafe(numStr);
            }
        }
    }

    /**
     * Splits an address into host and port and checks the host. It handles three shapes: a
     * bracketed host followed by "]:port", host:port with exactly one colon, and anything else
     * taken as a host alone, such as a bare IPv6 literal. For "[::1]:5000" the cut gives "[::1]"
     * and 5000, then the brackets are stripped to leave "::1". An empty address leaves ip null,
     * which parseIpVersion maps to INVALID.
     */
    public void parseAddress(String address)
    {
        String ip = null;
        int port = -1;
        IpVersion ipVersion = IpVersion.INVALID;

        // Parse the port number.
        if (address.length() > 0)
        {
            int closeBracket = address.indexOf("]:");
            // if the "]:" sequence is present, we have a port. Cut it off.
            if (closeBracket != -1)
            {
                ip = address.substring(0, closeBracket + 1);
                port = parseIntSafe(address.substring(closeBracket + 2));
            }
            // a single ':' separates the host from the port
            else if (countChar(address, ':') == 1)
            {
                int sepLoc = address.indexOf(":");
                ip = address.substring(0, sepLoc);
                port = parseIntSafe(address.substring(sepLoc + 1));
            }
            // else we know there is no port number. we can use the address as it is.
            else { ip = address; }

            // if address is wrapped in [ ], cut them off.
            if (ip.startsWith("[") && ip.endsWith("]")) { ip = ip.substring(1, ip.length() - 1); }
        }

        // Parse the address.
        ipVersion = parseIpVersion(ip);
        // A host that is not a literal IPv4 or IPv6 address clears the result, so the check below
        // drops the port as well.
        if (ipVersion == IpVersion.INVALID) { ip = null; }

        if (ip == null || ip.length() == 0)
        {
            ip = null;
            port = -1;
        }

        // Set up the values.
        this.host = ip;
        // A port of 0, which comes from a missing or non-numeric port such as "[::1]:", is stored
        // as -1, the same as no port.
        this.port = port > 0 ? port : -1;
        this.ipVersion = ipVersion;
    }

    /**
     * Stream numbers parsed from track ids; 0 when a track id is absent or does not match.
     */
    public int streamNumIn;
    public int streamNumOut;
    public String host;
    public int port;
    public IpVersion ipVersion = IpVersion.INVALID;
    public ConnectionType remoteConnectionType = ConnectionType.DISCONNECTED;
    public ConnectionType localConnectionType = ConnectionType.DISCONNECTED;
    public Webrtc.PBWebRTCPeerInfo localInfo;
    public Webrtc.PBWebRTCPeerInfo remoteInfo;
    /**
     * Newest report timestamp in the snapshot. It stays 0 for the constructors that read no
     * reports.
     */
    public double timestamp;
    /**
     * Cumulative counters from the ssrc reports, held as int. The report task subtracts bytes
     * between two snapshots to get bit rates.
     */
    public int bytesRecv;
    public int bytesSent;
    public int packetsRecv;
    public int packetsRecvLost;
    public int packetsSent;
    public int packetsSentLost;
    public int encodeMsAvg;
    public int decodeMsAvg;
    public int decodeMsMax;
    public int frameHeightRecv;
    public int frameHeightSent;
    public int frameWidthRecv;
    public int frameWidthSent;
    public int frameRateDecoded;
    public int frameRateRecv;
    public int frameRateSent;

    public String codec;
}
