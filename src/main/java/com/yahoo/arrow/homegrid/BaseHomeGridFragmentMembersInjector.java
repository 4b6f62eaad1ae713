/*
 * Injects a BaseHomeGridFragment's dependencies. It first fills the members inherited from
 * AuthorizedActivity through the supplied base injector, then sets networkManager and overlay from
 * their providers.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.AuthorizedActivity;
import com.yahoo.arrow.ConnectivityOverlay;
import com.yahoo.arrow.network.WebRtcChatManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseHomeGridFragmentMembersInjector implements MembersInjector<BaseHomeGridFragment> {
  private final MembersInjector<AuthorizedActivity> baseMembersInjector;
  private final Provider<WebRtcChatManager> networkProvider;
  private final Provider<ConnectivityOverlay> overlayProvider;

  public BaseHomeGridFragmentMembersInjector(MembersInjector<AuthorizedActivity> baseMembersInjector, Provider<WebRtcChatManager> networkProvider, Provider<ConnectivityOverlay> overlayProvider) {
    super();
    // These checks run only when Java assertions are enabled; otherwise a null argument is stored
    // and fails later, at injection time.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert overlayProvider != null;
    this.overlayProvider = overlayProvider;
  }

  public static MembersInjector<BaseHomeGridFragment> create(MembersInjector<AuthorizedActivity> baseMembersInjector, Provider<WebRtcChatManager> networkProvider, Provider<ConnectivityOverlay> overlayProvider) {
    return new BaseHomeGridFragmentMembersInjector(baseMembersInjector, networkProvider, overlayProvider);
  }

  @Override
  public void injectMembers(BaseHomeGridFragment fragment) {
    if (fragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector runs first, so inherited fields are filled before this class's own fields.
    baseMembersInjector.injectMembers(fragment);
    // get() is called on every injection, so whether fragments share instances depends on each
    // provider's scope.
    fragment.networkManager = networkProvider.get();
    fragment.overlay = overlayProvider.get();
  }

}
