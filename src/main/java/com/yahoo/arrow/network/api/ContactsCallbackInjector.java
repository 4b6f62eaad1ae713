/*
 * Dagger members injector for ContactsCallback. It holds the ApiCallback injector plus providers
 * for DbCache and Clock. create simply builds a new injector from the same three arguments.
 */
package com.yahoo.arrow.network.api;

import dagger.MembersInjector;

import com.yahoo.arrow.Clock;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.network.ApiCallback;

import javax.inject.Provider;

public final class ContactsCallbackInjector implements
    MembersInjector<ContactsCallback> {
  private final MembersInjector<ApiCallback> memberInjector;
  private final Provider<DbCache> contactStoreProvider;
  private final Provider<Clock> clockProvider;

  public ContactsCallbackInjector(MembersInjector<ApiCallback> memberInjector,
      Provider<DbCache> contactStoreProvider,
      Provider<Clock> clockProvider) {
    // The asserts check arguments only when assertions are enabled. Otherwise a null is kept and
    // fails only once injectMembers uses it.
    assert memberInjector != null;
    this.memberInjector = memberInjector;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
  }

  @Override
  public void injectMembers(ContactsCallback instance) {
    // A null instance fails fast with a message, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass goes first, then contactStore and clock, with one get() each per
    // injection.
    memberInjector.injectMembers(instance);
    instance.contactStore = contactStoreProvider.get();
    instance.clock = clockProvider.get();
  }

  public static MembersInjector<ContactsCallback> create(
      MembersInjector<ApiCallback> memberInjector, Provider<DbCache> contactStoreProvider,
      Provider<Clock> clockProvider) {    
    return new ContactsCallbackInjector(memberInjector, contactStoreProvider,
        clockProvider);
  }
}
