/*
 * Dagger factory that builds a ConnectivityOverlay with its no-argument constructor and then runs
 * the members injector to fill its injected fields. Every get returns a fresh instance.
 */
package com.yahoo.arrow;

public final class ConnectivityOverlayFactory implements dagger.internal.Factory<ConnectivityOverlay> {
  private final dagger.MembersInjector<ConnectivityOverlay> membersInjector;
  
  public ConnectivityOverlayFactory(dagger.MembersInjector<ConnectivityOverlay> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public static dagger.internal.Factory<ConnectivityOverlay> create(dagger.MembersInjector<ConnectivityOverlay> membersInjector) {    
    return new ConnectivityOverlayFactory(membersInjector);
  }
  
  public ConnectivityOverlay provide() {    
    ConnectivityOverlay instance = new ConnectivityOverlay();
    // Injection happens after construction, so the injected fields are still null inside the
    // constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public ConnectivityOverlay get() {
    return provide();
  }
}
