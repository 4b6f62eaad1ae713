/*
 * Fills the injectable fields of an AboutDialogFragment. It first runs the DialogFragment injector
 * it was given, then assigns a FriendDialogs and an ExternalLinkOpener taken from their providers.
 * The constructor and the create factory only store the three collaborators. All the work happens
 * in injectMembers, which is called on a fragment that has already been constructed.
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
public final class AboutDialogFragmentMembersInjector implements MembersInjector<AboutDialogFragment> {
  private final MembersInjector<DialogFragment> superMembersInjector;

  private final Provider<FriendDialogs> friendDialogsProvider;

  private final Provider<ExternalLinkOpener> urlLauncherProvider;

  public AboutDialogFragmentMembersInjector(
      MembersInjector<DialogFragment> superMembersInjector,
      Provider<FriendDialogs> friendDialogsProvider,
      Provider<ExternalLinkOpener> urlLauncherProvider) {
    // These null checks are assertions only, so they fire just when the JVM runs with assertions
    // enabled; otherwise a null provider is stored and fails later inside injectMembers.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert friendDialogsProvider != null;
    this.friendDialogsProvider = friendDialogsProvider;
    assert urlLauncherProvider != null;
    this.urlLauncherProvider = urlLauncherProvider;
  }

  public static MembersInjector<AboutDialogFragment> create(
      MembersInjector<DialogFragment> superMembersInjector,
      Provider<FriendDialogs> friendDialogsProvider,
      Provider<ExternalLinkOpener> urlLauncherProvider) {
    return new AboutDialogFragmentMembersInjector(superMembersInjector, friendDialogsProvider, urlLauncherProvider);
  }

  @Override
  public void injectMembers(AboutDialogFragment instance) {
    // A null fragment is rejected before any injector or provider is touched, so a failed call
    // writes no fields.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    // get() is called again on every injection.
    instance.friendDialogs = friendDialogsProvider.get();
    instance.urlLauncher = urlLauncherProvider.get();
  }
}
