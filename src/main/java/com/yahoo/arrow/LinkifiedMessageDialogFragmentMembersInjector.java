/*
 * Injects a LinkifiedMessageDialogFragment. The DialogFragment injector it was given runs first,
 * then dialogFactory is filled from the FriendDialogs provider. Both collaborators are fixed at
 * construction, and the same injector can serve any number of fragments.
 */
package com.yahoo.arrow;

import android.app.DialogFragment;

import com.yahoo.arrow.friendui.FriendDialogs;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This type supports the Dagger dependency injection framework and should not be used directly in source code. @see
 * dagger.MembersInjector
 **/
public final class LinkifiedMessageDialogFragmentMembersInjector implements MembersInjector<LinkifiedMessageDialogFragment> {
  private final MembersInjector<DialogFragment> superMembersInjector;

  private final Provider<FriendDialogs> dialogFactory;

  public LinkifiedMessageDialogFragmentMembersInjector(
      MembersInjector<DialogFragment> superMembersInjector,
      Provider<FriendDialogs> dialogFactory) {
    // The null checks are assertions only and do nothing unless assertions are enabled.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert dialogFactory != null;
    this.dialogFactory = dialogFactory;
  }

  public static MembersInjector<LinkifiedMessageDialogFragment> create(MembersInjector<DialogFragment> superMembersInjector,
      Provider<FriendDialogs> dialogFactory) {
    return new LinkifiedMessageDialogFragmentMembersInjector(superMembersInjector, dialogFactory);
  }

  @Override
  public void injectMembers(LinkifiedMessageDialogFragment instance) {
    // Null fails fast with a message, before the superclass injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    // A fresh get() runs on every call, so whether fragments share one factory depends on the
    // provider's scope.
    instance.dialogFactory = dialogFactory.get();
  }
}
