package com.yahoo.arrow.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.mobile.client.android.snoopy.SessionFlusher;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Events the app logs from its start (README "Start": the start command's settings, the app's own
 * analytics start) reach the collector stand-in. Snoopy and the tracker are process-wide
 * singletons, so this class runs in a sandbox of its own (set apart by its instrumented package).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.yahoo.arrow.start.analytics")
public class AnalyticsPipelineTest {
  private static StandIns standIns;

  @BeforeClass
  public static void startStandIns() throws Exception {
    standIns = StandIns.start();
  }

  @AfterClass
  public static void stopStandIns() throws Exception {
    standIns.stop();
  }

  /**
   * Flushes, as the app does on sign-out, until events of all the names have arrived or 10 s
   * pass; returns the events that arrived, by name.
   */
  private static Map<String, JSONObject> flushUntil(String... names) throws Exception {
    Map<String, JSONObject> arrived = new HashMap<>();
    long end = System.currentTimeMillis() + 10000;
    while (!arrived.keySet().containsAll(Arrays.asList(names)) && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      SessionFlusher.flushEvents();
      JSONObject batch = standIns.collector.takeBatch(300);
      JSONArray events = batch == null ? new JSONArray() : batch.getJSONArray("events");
      for (int i = 0; i < events.length(); i++) {
        JSONObject pp = events.getJSONObject(i).optJSONObject("pp");
        arrived.put(pp == null ? "" : pp.optString("_E"), events.getJSONObject(i));
      }
    }
    return arrived;
  }

  @Test
  public void startSignInAndScreenEventsReachCollectorAndFailedBatchIsResent() throws Exception {
    standIns.signIn("dana");
    standIns.launch();
    Map<String, JSONObject> arrived = flushUntil("app_start", "accounts_yahoo_login", "friendlist_view");
    assertTrue(arrived.keySet().toString(),
        arrived.keySet().containsAll(Arrays.asList("app_start", "accounts_yahoo_login", "friendlist_view")));
    // The space id of the start command's settings; the tracker's own asset database is found.
    assertEquals(2000L, arrived.get("app_start").getLong("s"));
    assertFalse(arrived.keySet().toString(), arrived.containsKey("EXCEPTION"));

    // Batches the collector does not take stay stored, and a later flush sends them.
    standIns.collector.stop();
    Analytics.newEventBuilder().put("peer", "ann").log(AnalyticsEvent.CHATROOM_DISCONNECTED, true);
    for (int i = 0; i < 4; i++) {
      SessionFlusher.flushEvents();
      Thread.sleep(400);
    }
    String collectorUrl = standIns.collector.start();
    RuntimeEnvironment.getApplication().getSharedPreferences("yi13n_settings", Context.MODE_PRIVATE).edit()
        .putString("collector_url", collectorUrl).commit();
    JSONObject event = flushUntil("chatroom_disconnected").get("chatroom_disconnected");
    assertEquals("ann", event.getJSONObject("pp").getString("peer"));
  }
}
