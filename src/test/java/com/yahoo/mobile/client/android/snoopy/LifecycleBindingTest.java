package com.yahoo.mobile.client.android.snoopy;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The activity callbacks registered at start turn into app_act and app_inact. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleBindingTest {

  @Test
  public void appIsActiveWhileAnyActivityIsStarted() {
    LifecycleTracker tracker = new LifecycleTracker(new ArrayList<EventSink>(),
        RuntimeEnvironment.getApplication(), LogLevel.YSNLogLevelNone);
    final List<String> published = new ArrayList<String>();
    tracker.addObserver(new Observer() {
      @Override
      public void update(Observable o, Object event) {
        published.add(((TelemetryEvent) event).name);
      }
    });
    LifecycleBinding binding = tracker.createBinding();

    binding.onActivityStarted(null);
    binding.onActivityResumed(null);
    // a second screen opens over the first: the app stays active
    binding.onActivityPaused(null);
    binding.onActivityStarted(null);
    binding.onActivityResumed(null);
    binding.onActivityStopped(null);
    assertEquals(1, published.size());

    // the app goes to the background, then comes back
    binding.onActivityPaused(null);
    binding.onActivityStopped(null);
    binding.onActivityStarted(null);
    binding.onActivityResumed(null);
    assertEquals("[app_act, app_inact, app_act]", published.toString());
  }
}
