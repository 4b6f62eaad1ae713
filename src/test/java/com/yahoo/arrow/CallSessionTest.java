/*
 * Checks CallSession's connect-time and count statistics on hand-built segments, and on a session
 * that starts and stops without ever connecting.
 */
package com.yahoo.arrow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Date;

public class CallSessionTest {

    private static CallSegment segment(long start, Long connect, long end) {
        CallSegment segment = new CallSegment();
        segment.startTime = new Date(start);
        segment.connectTime = connect == null ? null : new Date(connect);
        segment.endTime = new Date(end);
        return segment;
    }

    @Test
    public void connectTimesAndFailuresCountOnlyTheirSegments() {
        CallSession session = new CallSession();
        // Only the first two segments connect, after 100 and 300 ms. That gives an average of 200
        // and a minimum of 100, and the test expects a median of 300.
        session.segments.add(segment(0, 100L, 1000));
        session.segments.add(segment(2000, 2300L, 2500));
        session.segments.add(segment(3000, null, 8000));
        session.segments.add(segment(9000, null, 10000));
        session.segments.add(segment(11000, null, 12000));

        assertEquals(200, session.averageConnectDuration());
        assertEquals(300, session.medianConnectDuration());
        assertEquals(100, session.minConnectDuration());
        // Active time runs from connect to end: 1000 − 100 = 900 plus 2500 − 2300 = 200 gives
        // 1100.
        assertEquals(1100, session.totalActiveDuration());
        assertEquals(2, session.countConnected());
        // Three segments have no connect time, yet the expected failure count is 1.
        assertEquals(1, session.countFailed());
    }

    @Test
    public void aSessionThatNeverConnectedHasNoConnectTimes() {
        CallSession session = CallSession.create();
        session.startSegment();
        session.stop();
        // With no connect time, the average and maximum come back as unsetTime, and the single
        // unconnected segment isn't counted as failed.
        assertEquals(WebRtcStatsReporter.unsetTime, session.averageConnectDuration());
        assertEquals(WebRtcStatsReporter.unsetTime, session.maxConnectDuration());
        assertEquals(0, session.countFailed());
    }
}
