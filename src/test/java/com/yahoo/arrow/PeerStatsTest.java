/*
 * Builds PeerStats from two WebRTC ssrc reports and checks the totals it reads from them. One
 * report carries received-side counters, the other send-side counters and the codec name. Before
 * any test runs, the BeforeClass hook puts two analytics ids into the static AppConfig map. The
 * test stores an id and a username in default shared preferences before constructing PeerStats
 * with fresh AppPreferences.
 */
package com.yahoo.arrow;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.yahoo.arrow.friendui.AppPreferences;

import com.yahoo.mobile.client.AppConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.StatsReport;

@RunWith(RobolectricTestRunner.class)
public class PeerStatsTest {

    /** The analytics ids the start command gives, so the tracker behind the device info starts. */
    @BeforeClass
    public static void analyticsIds() {
        // AppConfig.config is a static map, so these entries remain for any later test in the same
        // JVM.
        AppConfig.config.put("ANALYTICS_ACCOUNT_ID", "1000");
        AppConfig.config.put("ANALYTICS_SERVICE_ID", "2000");
    }

    @Test
    public void audioStreamReportsCountWithoutVideoFields() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("id", "alice").putString("username", "alice").commit();
        StatsReport recv = new StatsReport("ssrc_1_recv", "ssrc", 1000, new StatsReport.Value[] {
                new StatsReport.Value("bytesReceived", "4000"),
                new StatsReport.Value("packetsLost", "1"),
                new StatsReport.Value("packetsReceived", "50") });
        StatsReport send = new StatsReport("ssrc_2_send", "ssrc", 1000, new StatsReport.Value[] {
                new StatsReport.Value("googCodecName", "opus"),
                new StatsReport.Value("bytesSent", "3000"),
                new StatsReport.Value("packetsLost", "0"),
                new StatsReport.Value("packetsSent", "40") });

        // The expected values trace straight from the reports. bytesRecv is 4000 from the receive
        // report's bytesReceived, bytesSent is 3000 from the send report, and codec is "opus" from
        // googCodecName. The second argument is null.
        PeerStats stats = new PeerStats(new StatsReport[] {recv, send}, null,
                new AppPreferences(context, new Clock()), context);

        assertEquals(4000, stats.bytesRecv);
        assertEquals(3000, stats.bytesSent);
        assertEquals("opus", stats.codec);
    }
}
