/*
 * Builds a new AppPreferences on each get() call, taking the Context and Clock from the providers
 * at that moment rather than at construction.
 */
package com.yahoo.arrow.friendui;

import android.content.Context;

import dagger.internal.Factory;
import com.yahoo.arrow.Clock;

import javax.inject.Provider;

public final class AppPreferencesFactory implements Factory {
  private final Provider<Context> contextProvider;
  private final Provider<Clock> clockProvider;

  public AppPreferencesFactory(Provider<Context> contextProvider, Provider<Clock> clockProvider) {  
    // These asserts only check when assertions are enabled; otherwise a null provider is accepted
    // and fails later, in newInstance.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
  }

  public static Factory<AppPreferences> create(Provider<Context> contextProvider, Provider<Clock> clockProvider) {  
    return new AppPreferencesFactory(contextProvider, clockProvider);
  }

  public AppPreferences newInstance() {
      return new AppPreferences(contextProvider.get(), clockProvider.get());
  }

    @Override
    public Object get() {
        return newInstance();
    }
}
