/*
 * Sets the six injected fields of a ContactSearcher from their providers: the DbCache repository,
 * AppPreferences, the UserService search API, the RxScheduler, Clock and an Android Context.
 * Unlike the dialog injectors, it has no superclass injector to run first. The providers are
 * stored at construction, and each get() runs again on every injectMembers call, so whether fields
 * share instances across searchers depends on each provider's own scoping.
 */
package com.yahoo.arrow;

import android.content.Context;

import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.network.api.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This type supports the Dagger dependency injection framework and should not be used directly in source code. @see
 * dagger.MembersInjector
 **/
public final class ContactSearcherMembersInjector implements MembersInjector<ContactSearcher> {
  private final Provider<DbCache> contactsRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<UserService> searchApiProvider;

  private final Provider<RxScheduler> rxSchedulerProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<Context> context;

  /**
   * Each provider is checked only by assert, which does nothing unless the runtime enables
   * assertions.
   */
  public ContactSearcherMembersInjector(
      Provider<DbCache> contactsRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<UserService> searchApiProvider,
      Provider<RxScheduler> rxSchedulerProvider,
      Provider<Clock> clockProvider,
      Provider<Context> context) {
    assert contactsRepositoryProvider != null;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert searchApiProvider != null;
    this.searchApiProvider = searchApiProvider;
    assert rxSchedulerProvider != null;
    this.rxSchedulerProvider = rxSchedulerProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert context != null;
    this.context = context;
  }

  /**
   * Static factory that takes its arguments in the same order as the constructor.
   */
  public static MembersInjector<ContactSearcher> create(
      Provider<DbCache> contactsRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<UserService> searchApiProvider,
      Provider<RxScheduler> rxSchedulerProvider,
      Provider<Clock> clockProvider,
      Provider<Context> context) {
    return new ContactSearcherMembersInjector(contactsRepositoryProvider, appPreferencesProvider, searchApiProvider, rxSchedulerProvider, clockProvider, context);
  }

  @Override
  public void injectMembers(ContactSearcher instance) {
    // Null is rejected before any field is written, so a failed call leaves nothing half injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // There is no superclass injector, so only these six fields are set.
    instance.contactsRepository = contactsRepositoryProvider.get();
    instance.appPreferences = appPreferencesProvider.get();
    // searchApi receives the UserService instance.
    instance.searchApi = searchApiProvider.get();
    instance.rxScheduler = rxSchedulerProvider.get();
    instance.clock = clockProvider.get();
    instance.context = context.get();
  }
}
