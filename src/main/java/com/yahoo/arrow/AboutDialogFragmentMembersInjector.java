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
  /**
   * Asserts run only when assertions are enabled. Without them, a null provider fails later, in
   * injectMembers.
   */
  private final MembersInjector<DialogFragment> superMembersInjector;

  private final Provider<FriendDialogs> dialogFactory;

  private final Provider<ExternalLinkOpener> upgradeHandler;

  public AboutDialogFragmentMembersInjector(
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

  public static MembersInjector<AboutDialogFragment> create(
      MembersInjector<DialogFragment> superMembersInjector,
      Provider<FriendDialogs> dialogFactory,
      Provider<ExternalLinkOpener> upgradeHandler) {
    return new AboutDialogFragmentMembersInjector(superMembersInjector, dialogFactory, upgradeHandler);
  }

  @Override
  public void injectMembers(AboutDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base DialogFragment members are injected first, then this class's own fields.
    superMembersInjector.injectMembers(instance);
    // The field names do not follow the provider names. dialogFactory fills userManager and
    // upgradeHandler fills urlLauncher. get() is called again on every injection.
    instance.userManager = dialogFactory.get();
    instance.urlLauncher = upgradeHandler.get();
  }
}
