/*
 * Stores relay info on the current stats session when run. It does nothing if no session exists.
 */
package com.yahoo.arrow;

/**
 * The item that will set the connection.
 */
final class ConnectionUpdater implements Runnable
{
    final RelayInfo connection;

    ConnectionUpdater(final RelayInfo connection)
    {
        this.connection = connection;
    }

    @Override
    public void run()
    {
        if (WebRtcStatsReporter.currentSession != null) { WebRtcStatsReporter.currentSession.connection = connection; }
    }
}
