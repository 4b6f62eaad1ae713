package com.yahoo.arrow;

import javax.inject.Provider;

public final class PresenceManagerMembersInjector implements dagger.MembersInjector<PresenceManager> {
  private final Provider<ConnectivityOverlay> contactsManagerProvider;

  public PresenceManagerMembersInjector(Provider<ConnectivityOverlay> contactsManagerProvider) {
    this.contactsManagerProvider = contactsManagerProvider;
  }

  public static dagger.MembersInjector<PresenceManager> create(Provider<ConnectivityOverlay> contactsManagerProvider) {
    return new PresenceManagerMembersInjector(contactsManagerProvider);
  }

  @Override
  public void injectMembers(PresenceManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.contactsManager = contactsManagerProvider.get();
  }
}
