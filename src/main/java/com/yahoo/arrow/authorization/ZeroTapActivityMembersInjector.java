/*
 * Injects a ZeroTapActivity, running the ArrowBaseActivity injector first and then assigning an
 * auth manager and a crash reporter. Each injection asks both providers again. Through
 * AuthManagerFactory, that means every activity gets a new manager.
 */
package com.yahoo.arrow.authorization;

import com.yahoo.arrow.ArrowBaseActivity;
import com.yahoo.arrow.analytics.CrashReporter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ZeroTapActivityMembersInjector implements MembersInjector<ZeroTapActivity> {
    private final MembersInjector<ArrowBaseActivity> baseInjector;
    /**
     * Despite its name, this provider supplies the AuthManager stored in authManager.
     */
    private final Provider<AuthManager> sessionProvider;
    /**
     * Supplies the CrashReporter stored in crashReporter.
     */
    private final Provider<CrashReporter> analyticsProvider;
  public ZeroTapActivityMembersInjector(MembersInjector<ArrowBaseActivity> baseInjector,
      Provider<AuthManager> sessionProvider, Provider<CrashReporter> analyticsProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ZeroTapActivity> create(
      MembersInjector<ArrowBaseActivity> baseInjector, Provider<AuthManager> sessionProvider,
      Provider<CrashReporter> analyticsProvider) {
    return new ZeroTapActivityMembersInjector(baseInjector, sessionProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ZeroTapActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before this class's own two fields.
    baseInjector.injectMembers(instance);
    instance.authManager = sessionProvider.get();
    instance.crashReporter = analyticsProvider.get();
  }
}
