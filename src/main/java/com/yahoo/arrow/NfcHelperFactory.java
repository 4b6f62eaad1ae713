/*
 * Supplies NfcHelper instances: each get builds a new NfcHelper and runs the members injector on
 * it, so userManager is set before the helper is returned.
 */
package com.yahoo.arrow;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class NfcHelperFactory implements Factory<NfcHelper> {
  private final MembersInjector<NfcHelper> membersInjector;

  public NfcHelperFactory(MembersInjector<NfcHelper> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public NfcHelper get() {  
    NfcHelper instance = new NfcHelper();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<NfcHelper> create(MembersInjector<NfcHelper> membersInjector) {  
    return new NfcHelperFactory(membersInjector);
  }
}
