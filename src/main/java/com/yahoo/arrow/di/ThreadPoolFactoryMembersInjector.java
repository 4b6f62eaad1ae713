/*
 * Fills ThreadPoolFactory's analytics field from a CrashReporter provider. The provider is asked
 * again on every injection, so whether instances share one reporter depends on that provider.
 */
package com.yahoo.arrow.di;

import com.yahoo.arrow.analytics.CrashReporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThreadPoolFactoryMembersInjector implements MembersInjector<ThreadPoolFactory> {
  private final Provider<CrashReporter> analyticsProvider;

  public ThreadPoolFactoryMembersInjector(Provider<CrashReporter> analyticsProvider) {  
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override 
  public void injectMembers(ThreadPoolFactory instance) { 
    // A null target fails at once with a clear message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
  }

  public static MembersInjector<ThreadPoolFactory> create(Provider<CrashReporter> analyticsProvider) {    return new ThreadPoolFactoryMembersInjector(analyticsProvider);
  }
}
