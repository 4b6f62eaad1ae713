/*
 * Singleton that hands a started Snoopy tracker to queued logging tasks. The constructor publishes
 * the instance on a static replay subject, so the static logEvent methods can chain to it through
 * SnoopyObservableGetter even when they are called before construction. Each task then waits on
 * snoopySubject, which start() fills once, and runs on a scheduler backed by the tracking
 * Executor. The keys are read lazily from app settings under the class lock. start() needs field
 * injection first, because it reads appPreferences and clock.
 */
package com.yahoo.arrow;

import android.app.Application;

import com.yahoo.arrow.analytics.ConfigLoader;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.mobile.client.android.kochava.KochavaTracker;
import com.yahoo.mobile.client.android.snoopy.Snoopy;
import com.yahoo.mobile.client.android.snoopy.StartParams;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;
import rx.subjects.Subject;

@Singleton
public class Analytics {

  final static String TAG = Analytics.class.getSimpleName();

  protected Executor executor;

  protected Scheduler scheduler;

  protected Subject<Snoopy, Snoopy> snoopySubject;

  /**
   * Buffer size 1 and the completion in the constructor mean subscribers get the first constructed
   * instance; any later onNext after completion is ignored by the subject.
   */
  protected static Subject<Analytics, Analytics> instanceSubject = ReplaySubject.createWithSize(1);

  @Inject
  AppPreferences appPreferences;
  @Inject
  Clock clock;
  @Inject
  ConfigLoader configLoader;

  @Inject
  public Analytics(@Named("Tracking") Executor executor) {
    this.executor = executor;
    // Every Snoopy delivery from getSnoopyObservable is moved onto this scheduler, so logging
    // tasks run on the tracking Executor.
    scheduler = Schedulers.from(executor);
    snoopySubject = ReplaySubject.createWithSize(1);
    instanceSubject.onNext(this);
    instanceSubject.onCompleted();
  }

  /**
   * Fills all three keys at once, so whichever getter runs first also loads the other two; each
   * key falls back to its placeholder default.
   */
  protected static synchronized void initKeys() {
    apiKey = setting("ANALYTICS_API_KEY", "YOUR_API_KEY");
    accountId = setting("ANALYTICS_ACCOUNT_ID", "YOUR_ACCOUNT_ID");
    appId = setting("ANALYTICS_APP_ID", "YOUR_APP_ID");
  }

  /**
   * The app's setting (AppConfig) of the key, or the given default where the app sets none.
   */
  static String setting(String key, String defaultValue) {
    String value = AppUserAgentProvider.getString(key);
    return value == null ? defaultValue : value;
  }

  public static void logEvent(final AnalyticsEvent event) {
    logEventWithFlag(event, true);
  }

  /**
   * Returns at once. The event is logged only after an Analytics exists and start() has published
   * Snoopy, because the subscription waits on both subjects.
   */
  public static void logEventWithFlag(final AnalyticsEvent event, final boolean resolveWithNetwork) {
    Logger.debugLines(TAG, "logEvent: " + event.getEventName());
    getSharedSnoopyObservable().subscribe(new LogEventTask(event, resolveWithNetwork));
  }

  protected static String apiKey;

  /**
   * Uses the same class lock as initKeys, so concurrent first calls load the keys only once.
   */
  public static synchronized String getApiKey() {
    if (apiKey == null) {
      initKeys();
    }
    return apiKey;
  }

  protected static String accountId;

  public static synchronized String getAccountId() {
    if (accountId == null) {
      initKeys();
    }
    return accountId;
  }

  protected static String appId;

  public static synchronized String getAppId() {
    if (appId == null) {
      initKeys();
    }
    return appId;
  }

  public static EventBuilder newEventBuilder() {
    return new EventBuilder();
  }

  /**
   * flatMap turns the replayed instance into its Snoopy stream, so static callers need no
   * reference to the singleton.
   */
  protected static Observable<Snoopy> getSharedSnoopyObservable() {
    return getInstanceSubject().flatMap(new SnoopyObservableGetter());
  }

  protected static Observable<Analytics> getInstanceSubject() {
    return instanceSubject.asObservable();
  }

  /**
   * Snoopy is started before it is pushed to snoopySubject, so waiting tasks always receive a
   * started instance. The first-launch timestamp is written only on the first launch.
   */
  public synchronized void start(Application application) {
    StartParams params = new StartParams(getAccountId(), setting("ANALYTICS_SERVICE_ID", "YOUR_SERVICE_ID"),
        ServerConfig.snoopyEnvironment, application);
    params.setApiKey(getApiKey());
    Snoopy snoopy = Snoopy.getInstance();
    snoopy.startWithConfig(params);
    if (appPreferences.isFirstLaunch()) {
      appPreferences.setFirstLaunchTimestamp(clock.currentTimeMillis());
    }
    getSnoopyObservable().subscribe(new TrackerStartTask(this, application));
    snoopySubject.onNext(snoopy);
    snoopySubject.onCompleted();

    // The tracker below is initialised with an empty property map.
    HashMap<String, Object> properties = new HashMap<>();

    KochavaTracker.init(application.getApplicationContext(), Analytics.getAppId(), properties);
  }

  /**
   * Unlike logEvent, this waits only on this object's Snoopy and always asks for network
   * resolution.
   */
  public void logEventWithParams(final String eventName,
      final Map<String, Object> parameters) {
    Logger.debugLines(TAG, "logEvent: " + eventName);
    getSnoopyObservable().subscribe(new LogEventWithParamsTask(this, eventName, parameters));
  }

  public Observable<Snoopy> getSnoopyObservable() {
    return snoopySubject.asObservable().observeOn(scheduler);
  }
}
