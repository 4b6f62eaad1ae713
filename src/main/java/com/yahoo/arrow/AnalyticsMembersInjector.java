package com.yahoo.arrow;

import com.yahoo.arrow.analytics.ConfigLoader;
import com.yahoo.arrow.friendui.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This type supports the Dagger dependency injection framework and should not be used directly in source code. @see
 * dagger.MembersInjector
 **/
public final class AnalyticsMembersInjector implements MembersInjector<Analytics> {
  private final Provider<AppPreferences> session;

  private final Provider<Clock> userStore;

  private final Provider<ConfigLoader> tracker;

  public AnalyticsMembersInjector(
      Provider<AppPreferences> session,
      Provider<Clock> userStore,
      Provider<ConfigLoader> tracker) {
    // Asserts run only with assertions enabled. Otherwise a null provider fails in injectMembers.
    assert session != null;
    this.session = session;
    assert userStore != null;
    this.userStore = userStore;
    assert tracker != null;
    this.tracker = tracker;
  }

  public static MembersInjector<Analytics> create(
      Provider<AppPreferences> session,
      Provider<Clock> userStore,
      Provider<ConfigLoader> tracker) {
    return new AnalyticsMembersInjector(session, userStore, tracker);
  }

  @Override
  public void injectMembers(Analytics instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // There is no superclass injector, so only these three fields are set. start() needs
    // sessionManager and userStore, and its tracker task needs tracker.
    instance.sessionManager = session.get();
    instance.userStore = userStore.get();
    instance.tracker = tracker.get();
  }
}
