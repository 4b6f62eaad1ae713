/*
 * Creates ContactsDatabase instances for the injector from three providers. Each call to get
 * builds a new instance from the current context, executor and crash reporter, then runs the
 * members injector on it before returning. create is a static shortcut to the constructor.
 */
package com.yahoo.arrow.cache;

import android.content.Context;

import com.yahoo.arrow.analytics.CrashReporter;

import dagger.MembersInjector;
import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class ContactsDatabaseFactory implements Factory {
  private final MembersInjector<ContactsDatabase> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<ExecutorService> executorProvider;
  private final Provider<CrashReporter> analyticsProvider;

  public ContactsDatabaseFactory(MembersInjector<ContactsDatabase> membersInjector, Provider<Context> contextProvider, Provider<ExecutorService> executorProvider, Provider<CrashReporter> analyticsProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ContactsDatabase get() {
    // Constructor injection comes first; membersInjector then fills any injectable fields or
    // methods on the new instance.
    ContactsDatabase instance = new ContactsDatabase(contextProvider.get(), executorProvider.get(), analyticsProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ContactsDatabase> create(MembersInjector<ContactsDatabase> membersInjector, Provider<Context> contextProvider, Provider<ExecutorService> executorProvider, Provider<CrashReporter> analyticsProvider) {
    return new ContactsDatabaseFactory(membersInjector, contextProvider, executorProvider, analyticsProvider);
  }
}
