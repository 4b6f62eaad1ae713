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

  private final Provider<FriendDialogs> dialogFactory;

  private final Provider<ExternalLinkOpener> upgradeHandler;

  /**
   * Asserts run only with assertions enabled. Otherwise a null provider fails in injectMembers.
   */
  public SupportDialogFragmentMembersInjector(
      MembersInjector<DialogFragment> superMembersInjector,
      Provider<FriendDialogs> dialogFactory,
      Provider<ExternalLinkOpener> upgradeHandler) {
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert dialogFactory != null;
    this.dialogFactory = dialogFactory;
    assert upgradeHandler != null;
    this.upgradeHandler = upgradeHandler;
  }

  public static MembersInjector<SupportDialogFragment> create(
      MembersInjector<DialogFragment> superMembersInjector,
      Provider<FriendDialogs> dialogFactory,
      Provider<ExternalLinkOpener> upgradeHandler) {
    return new SupportDialogFragmentMembersInjector(superMembersInjector, dialogFactory, upgradeHandler);
  }

  @Override
  public void injectMembers(SupportDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base DialogFragment members are injected before this class's fields.
    superMembersInjector.injectMembers(instance);
    // dialogFactory fills userManager and upgradeHandler fills urlLauncher. Both get() calls
    // repeat on every injection.
    instance.userManager = dialogFactory.get();
    instance.urlLauncher = upgradeHandler.get();
  }
}
