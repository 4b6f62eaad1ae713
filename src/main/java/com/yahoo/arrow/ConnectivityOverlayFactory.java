package com.yahoo.arrow;

public final class ConnectivityOverlayFactory implements a.a.b_2<ConnectivityOverlay> {
  private final a.b_2<ConnectivityOverlay> membersInjector;
  
  public ConnectivityOverlayFactory(a.b_2<ConnectivityOverlay> membersInjector) {  
    // Checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public static a.a.b_2<ConnectivityOverlay> create(a.b_2<ConnectivityOverlay> membersInjector) {    
    return new ConnectivityOverlayFactory(membersInjector);
  }
  
  /**
   * Each call builds a new overlay and injects its fields; no instance is shared here.
   */
  public ConnectivityOverlay provide() {    
    ConnectivityOverlay instance = new ConnectivityOverlay();
    membersInjector.a(instance);
    return instance;
  }

  @Override
  public ConnectivityOverlay get() {
    return provide();
  }
}
