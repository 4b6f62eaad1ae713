package com.yahoo.arrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import com.yahoo.arrow.analytics.ConfigLoader;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.mobile.client.android.snoopy.Environment;
import com.yahoo.mobile.client.android.snoopy.SessionFlusher;
import com.yahoo.mobile.client.android.snoopy.Snoopy;
import com.yahoo.mobile.client.android.snoopy.StartParams;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.stats.RequestStats;
import com.yahoo.uda.yi13n.server.CollectorServer;

import java.util.concurrent.Executors;

import javax.inject.Provider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Events logged through EventBuilder after Analytics.start reach the collector stand-in.
 * Snoopy, the tracker and Analytics' shared subject are process-wide singletons, so this class
 * runs in a sandbox of its own (set apart by its instrumented packages). The config SDK that
 * Analytics starts takes the application as its AppUserAgentProvider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppUserAgentProvider.class,
    instrumentedPackages = "com.yahoo.uda.yi13n.server")
public class AnalyticsPipelineTest {
  private CollectorServer collector = new CollectorServer();

  @After
  public void stop() {
    collector.stop();
  }

  private void pointTrackerAtCollector(Application app) throws Exception {
    app.getSharedPreferences("yi13n_settings", Context.MODE_PRIVATE).edit()
        .putString("collector_url", collector.start()).commit();
  }

  /** The first event of the name in the batches received within the timeout, or null. */
  private JSONObject awaitEvent(String name, long timeoutMillis) throws Exception {
    long end = System.currentTimeMillis() + timeoutMillis;
    JSONObject batch;
    while ((batch = collector.takeBatch(Math.max(1, end - System.currentTimeMillis()))) != null) {
      JSONArray events = batch.getJSONArray("events");
      for (int i = 0; i < events.length(); i++) {
        JSONObject pp = events.getJSONObject(i).optJSONObject("pp");
        if (pp != null && name.equals(pp.optString("_E"))) {
          return events.getJSONObject(i);
        }
      }
    }
    return null;
  }

  /** Flushes, as the app does on sign-out, until the event of the name arrives or 10 s pass. */
  private JSONObject flushUntil(String name) throws Exception {
    JSONObject event = null;
    for (int i = 0; i < 20 && event == null; i++) {
      SessionFlusher.flushEvents();
      event = awaitEvent(name, 500);
    }
    return event;
  }

  @Test
  public void builtEventReachesCollectorAndFailedBatchIsResent() throws Exception {
    final Application app = RuntimeEnvironment.getApplication();
    pointTrackerAtCollector(app);
    // The tree keeps placeholders where a release build has its tracking ids; the test starts
    // Snoopy with such ids first, and Snoopy keeps the first start.
    Snoopy.getInstance().startWithConfig(
        new StartParams("1000", "954006012", Environment.PRODUCTION, app));

    final Clock clock = new Clock();
    Analytics analytics = new Analytics(Executors.newSingleThreadExecutor());
    AnalyticsMembersInjector.create(
        new Provider<AppPreferences>() {
          @Override public AppPreferences get() { return new AppPreferences(app, clock); }
        },
        new Provider<Clock>() {
          @Override public Clock get() { return clock; }
        },
        new Provider<ConfigLoader>() {
          @Override public ConfigLoader get() {
            return new ConfigLoader(Executors.newSingleThreadScheduledExecutor(),
                RequestStats.getInstance(), new CrashReporter(null));
          }
        }).injectMembers(analytics);
    analytics.start(app);

    Analytics.newEventBuilder().put("mode", "video").log(AnalyticsEvent.CHATROOM_CONNECTED, true);
    JSONObject event = flushUntil("chatroom_connected");
    assertNotNull(event);
    assertEquals("video", event.getJSONObject("pp").getString("mode"));
    assertEquals(954006012L, event.getLong("s"));

    // Batches the collector does not take stay stored, and a later flush sends them.
    collector.stop();
    Analytics.newEventBuilder().put("peer", "ann").log(AnalyticsEvent.CHATROOM_DISCONNECTED, true);
    for (int i = 0; i < 4; i++) {
      SessionFlusher.flushEvents();
      Thread.sleep(400);
    }
    collector = new CollectorServer();
    pointTrackerAtCollector(app);
    event = flushUntil("chatroom_disconnected");
    assertNotNull(event);
    assertEquals("ann", event.getJSONObject("pp").getString("peer"));
  }
}
