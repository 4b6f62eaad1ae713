/*
 * Tracks one call as a start time, an end time and a list of segments. Each segment is opened by
 * startSegment, marked by markConnected and closed by endSegment, and at most one is open at a
 * time through currentSegment. stop closes an open segment and stamps the session end. The other
 * methods fold segment durations into minimum, maximum, average, median and totals, returning
 * unsetTime when no segment has a usable value. The session also holds the latest ICE and
 * signaling states, relay info, peer info and stats snapshot stored on it by separate runnables.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.network.pb.Webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.webrtc.PeerConnection;

public class CallSession
{
    /**
     * The start time is stamped only here. A session built with the plain constructor has none, so
     * its totalDuration stays unset.
     */
    public static CallSession create()
    {
        final CallSession callSession = new CallSession();
        callSession.startTime = new Date();
        return callSession;
    }

    public long totalDuration()
    {
        return (endTime != null && startTime != null) ? endTime.getTime() - startTime.getTime() : WebRtcStatsReporter.unsetTime;
    }

    public long averageConnectDuration()
    {
        long msTotal = 0;
        long count = 0;
        for (CallSegment segment : segments)
        {
            final long duration = segment.connectDuration();
            if (duration != WebRtcStatsReporter.unsetTime)
            {
                msTotal += duration;
                count++;
            }
        }

        // Integer mean over the segments that have both times. For example, 100, 200 and 250 ms
        // give 550 / 3 = 183.
        return (count > 0) ? msTotal / count : WebRtcStatsReporter.unsetTime;
    }

    public long maxConnectDuration()
    {
        long maxMs = Long.MIN_VALUE;
        for (CallSegment segment : segments)
        {
            final long duration = segment.connectDuration();
            if (duration != WebRtcStatsReporter.unsetTime && duration > maxMs) { maxMs = duration; }
        }

        // Long.MIN_VALUE is left in place only when no segment had a connect duration.
        return maxMs == Long.MIN_VALUE ? WebRtcStatsReporter.unsetTime : maxMs;
    }

    public long medianConnectDuration()
    {
        List<Long> durationList = new ArrayList<Long>();
        for (CallSegment segment : segments)
        {
            final long duration = segment.connectDuration();
            if (duration != WebRtcStatsReporter.unsetTime) { durationList.add(new Long(duration)); }
        }

        Collections.sort(durationList);
        // Takes the element at size / 2, which is the upper middle for even counts: 100, 200, 300
        // and 400 give index 2, which is 300.
        return (durationList.size() > 0) ? durationList.get(durationList.size() / 2) : WebRtcStatsReporter.unsetTime;
    }

    public long minConnectDuration()
    {
        long minMs = Long.MAX_VALUE;
        for (CallSegment segment : segments)
        {
            final long duration = segment.connectDuration();
            // Zero-length durations are skipped here, while the maximum still counts them.
            if (duration != WebRtcStatsReporter.unsetTime && duration > 0 && duration < minMs) { minMs = duration; }
        }

        return minMs == Long.MAX_VALUE ? WebRtcStatsReporter.unsetTime : minMs;
    }

    public long totalConnectDuration()
    {
        long msTotal = 0;
        long count = 0;
        for (CallSegment segment : segments)
        {
            final long duration = segment.connectDuration();
            if (duration != WebRtcStatsReporter.unsetTime)
            {
                msTotal += duration;
                count++;
            }
        }

        // Returns unsetTime rather than 0 when no segment has a connect duration.
        return (count > 0) ? msTotal : WebRtcStatsReporter.unsetTime;
    }

    public long minActiveDuration()
    {
        long minMs = Long.MAX_VALUE;
        for (CallSegment segment : segments)
        {
            final long duration = segment.activeDuration();
            if (duration != WebRtcStatsReporter.unsetTime && duration > 0 && duration < minMs) { minMs = duration; }
        }

        return minMs == Long.MAX_VALUE ? WebRtcStatsReporter.unsetTime : minMs;
    }

    public long maxActiveDuration()
    {
        long maxMs = Long.MIN_VALUE;
        for (CallSegment segment : segments)
        {
            final long duration = segment.activeDuration();
            if (duration != WebRtcStatsReporter.unsetTime && duration > maxMs) { maxMs = duration; }
        }

        return maxMs == Long.MIN_VALUE ? WebRtcStatsReporter.unsetTime : maxMs;
    }

    public long totalActiveDuration()
    {
        long msTotal = 0;
        for (CallSegment segment : segments)
        {
            final long duration = segment.activeDuration();
            if (duration != WebRtcStatsReporter.unsetTime) { msTotal += duration; }
        }
        // Unlike the connect total, this returns 0 when no segment has an active duration.
        return msTotal;
    }

    public int countConnected()
    {
        int count = 0;
        for (CallSegment segment : segments)
        {
            if (segment.connectTime != null) { count++; }
        }
        return count;
    }

    /**
     * A segment counts as failed if it has a fail time, or if it never connected and has run
     * longer than lagThresholdMs. Open segments are measured up to now. An open, unconnected
     * segment started 5000 ms ago counts; one started 3000 ms ago does not.
     */
    public int countFailed()
    {
        int count = 0;
        for (CallSegment segment : segments)
        {
            if (segment.failTime != null)
            {
                count++;
            }
            else if (segment.connectTime == null)
            {
                // Relies on every segment having a start time, which startSegment always sets.
                final long segmentDuration = ((segment.endTime != null) ? segment.endTime.getTime() : System.currentTimeMillis()) - segment.startTime.getTime();
                if (segmentDuration > lagThresholdMs) { count++; }
            }
        }
        return count;
    }

    public void startSegment()
    {
        // Does nothing while a segment is open, so repeated calls add no extra segments.
        if (currentSegment == null)
        {
            currentSegment = new CallSegment();
            segments.add(currentSegment);
            currentSegment.startTime = new Date();
        }
    }

    public void markConnected()
    {
        // Connecting with no open segment opens one first, so that segment's start and connect
        // times are nearly equal.
        if (currentSegment == null) { startSegment(); }
        currentSegment.connectTime = new Date();
    }

    public void endSegment()
    {
        if(currentSegment != null)
        {
            currentSegment.endTime = new Date();
            // Clearing the current segment lets the next startSegment open a new one.
            currentSegment = null;
        }
    }

    public void stop()
    {
        // An open segment that already has an end or fail time is not ended again. The session end
        // is stamped either way.
        if(currentSegment != null && currentSegment.endTime == null && currentSegment.failTime == null) { endSegment(); }
        endTime = new Date();
    }

    public Date startTime;
    public Date endTime;
    public int index;

    /**
     * These defaults hold until the updater runnables store newer states.
     */
    public PeerConnection.IceConnectionState iceConnectionState = PeerConnection.IceConnectionState.NEW;
    public PeerConnection.IceGatheringState iceGatheringState = PeerConnection.IceGatheringState.NEW;
    public PeerConnection.SignalingState signalingState = PeerConnection.SignalingState.STABLE;

    public RelayInfo connection;
    public Webrtc.PBWebRTCPeerInfo peerInfo;
    public PeerStats stats;
    public CallSegment currentSegment;
    public List<CallSegment> segments = new ArrayList<CallSegment>();

    /**
     * Milliseconds an unconnected segment may run before countFailed treats it as failed.
     */
    private static long lagThresholdMs = 4000;
}
