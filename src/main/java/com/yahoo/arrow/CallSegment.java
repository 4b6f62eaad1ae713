/*
 * Holds the timestamps of one call segment and derives its connect and active durations in
 * milliseconds. When either endpoint is missing, it returns unsetTime.
 */
package com.yahoo.arrow;

import java.util.Date;

public class CallSegment
{
    public long connectDuration()
    {
        return (connectTime != null && startTime != null) ? connectTime.getTime() - startTime.getTime() : WebRtcStatsReporter.unsetTime;
    }

    public long activeDuration()
    {
        return (endTime != null && connectTime != null) ? endTime.getTime() - connectTime.getTime() : WebRtcStatsReporter.unsetTime;
    }

    public Date startTime;
    public Date connectTime;
    public Date failTime;
    public Date endTime;
}
