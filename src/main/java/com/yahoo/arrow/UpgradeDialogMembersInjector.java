/*
 * Injects an UpgradeDialogFragment. The DialogFragment injector it was given runs first, then
 * dialogFactory and upgradeHandler are filled from the FriendDialogs and ExternalLinkOpener
 * providers. The fragment's onCreateDialog and its button click depend on both fields being set.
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
public final class UpgradeDialogMembersInjector implements MembersInjector<UpgradeDialogFragment> {
  private final MembersInjector<DialogFragment> superMembersInjector;

  private final Provider<FriendDialogs> dialogFactory;

  private final Provider<ExternalLinkOpener> upgradeHandler;

  public UpgradeDialogMembersInjector(
      MembersInjector<DialogFragment> superMembersInjector,
      Provider<FriendDialogs> dialogFactory,
      Provider<ExternalLinkOpener> upgradeHandler) {
    // The null checks are assertions only and do nothing unless assertions are enabled at runtime.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert dialogFactory != null;
    this.dialogFactory = dialogFactory;
    assert upgradeHandler != null;
    this.upgradeHandler = upgradeHandler;
  }

  public static MembersInjector<UpgradeDialogFragment> create(
      MembersInjector<DialogFragment> superMembersInjector,
      Provider<FriendDialogs> dialogFactory,
      Provider<ExternalLinkOpener> upgradeHandler) {
    return new UpgradeDialogMembersInjector(superMembersInjector, dialogFactory, upgradeHandler);
  }

  @Override
  public void injectMembers(UpgradeDialogFragment instance) {
    // Null fails fast, before the superclass injector or either provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    instance.dialogFactory = dialogFactory.get();
    // upgradeHandler is read only when the dialog button is clicked, but it is set here together
    // with dialogFactory.
    instance.upgradeHandler = upgradeHandler.get();
  }
}
