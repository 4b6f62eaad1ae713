package com.yahoo.arrow;

/**
 * The item that will set the index.
 */
final class IndexUpdater implements Runnable
{
    final int index;

    IndexUpdater(final int index)
    {
        this.index = index;
    }

    @Override
    public void run()
    {
        // Only the current session, if any, receives the index.
        if (WebRtcStatsReporter.currentSession != null) { WebRtcStatsReporter.currentSession.index = index; }
    }
}
