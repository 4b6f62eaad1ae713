/*
 * Fills PresenceManager's field-injected connectivityOverlay from its provider once the instance
 * exists. A null instance is rejected with a NullPointerException before the provider is asked.
 */
package com.yahoo.arrow;

import javax.inject.Provider;

public final class PresenceManagerMembersInjector implements dagger.MembersInjector<PresenceManager> {
  private final Provider<ConnectivityOverlay> connectivityOverlayProvider;

  public PresenceManagerMembersInjector(Provider<ConnectivityOverlay> connectivityOverlayProvider) {
    this.connectivityOverlayProvider = connectivityOverlayProvider;
  }

  public static dagger.MembersInjector<PresenceManager> create(Provider<ConnectivityOverlay> connectivityOverlayProvider) {
    return new PresenceManagerMembersInjector(connectivityOverlayProvider);
  }

  @Override
  public void injectMembers(PresenceManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectivityOverlay = connectivityOverlayProvider.get();
  }
}
