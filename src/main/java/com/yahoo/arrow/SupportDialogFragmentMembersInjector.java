/*
 * Fills the injectable fields of a SupportDialogFragment. It first runs the DialogFragment
 * injector it was given, then assigns a FriendDialogs and an ExternalLinkOpener from their
 * providers. The constructor and the static create factory only store these three collaborators,
 * and all assignment happens in injectMembers, which is called on a fragment that has already been
 * constructed.
 */
package com.yahoo.arrow;

import android.app.DialogFragment;

import com.yahoo.arrow.friendui.ExternalLinkOpener;
import com.yahoo.arrow.friendui.FriendDialogs;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This type supports the Dagger dependency injection framework and should not be used directly in source code. @see
 * dagger.MembersInjector
 **/
public final class SupportDialogFragmentMembersInjector implements MembersInjector<SupportDialogFragment> {
  private final MembersInjector<DialogFragment> superMembersInjector;

  private final Provider<FriendDialogs> friendDialogsProvider;

  private final Provider<ExternalLinkOpener> urlLauncherProvider;

  public SupportDialogFragmentMembersInjector(
      MembersInjector<DialogFragment> superMembersInjector,
      Provider<FriendDialogs> friendDialogsProvider,
      Provider<ExternalLinkOpener> urlLauncherProvider) {
    // These checks are assertions only; with assertions disabled, a null provider is stored and
    // fails later inside injectMembers.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert friendDialogsProvider != null;
    this.friendDialogsProvider = friendDialogsProvider;
    assert urlLauncherProvider != null;
    this.urlLauncherProvider = urlLauncherProvider;
  }

  public static MembersInjector<SupportDialogFragment> create(
      MembersInjector<DialogFragment> superMembersInjector,
      Provider<FriendDialogs> friendDialogsProvider,
      Provider<ExternalLinkOpener> urlLauncherProvider) {
    return new SupportDialogFragmentMembersInjector(superMembersInjector, friendDialogsProvider, urlLauncherProvider);
  }

  @Override
  public void injectMembers(SupportDialogFragment instance) {
    // A null fragment is rejected before any injector or provider is touched, so no field is
    // written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    // Both get() calls repeat on every injection.
    instance.friendDialogs = friendDialogsProvider.get();
    instance.urlLauncher = urlLauncherProvider.get();
  }
}
