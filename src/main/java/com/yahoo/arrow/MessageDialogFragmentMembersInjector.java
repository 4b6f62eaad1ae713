/*
 * Dagger members injector for MessageDialogFragment. It runs the DialogFragment injector first,
 * then sets dialogBuilder from its provider, asking the provider once per injectMembers call.
 * create is a static shortcut for the constructor.
 */
package com.yahoo.arrow;

import android.app.DialogFragment;

import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Provider;

public final class MessageDialogFragmentMembersInjector implements dagger.MembersInjector<MessageDialogFragment> {
  private final dagger.MembersInjector<DialogFragment> parentInjector;
  private final Provider<FriendDialogs> dialogBuilderProvider;
  
  public MessageDialogFragmentMembersInjector(
      dagger.MembersInjector<DialogFragment> parentInjector, 
      Provider<FriendDialogs> dialogBuilderProvider) {  
    // The null checks are asserts, so they run only when assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert dialogBuilderProvider != null;
    this.dialogBuilderProvider = dialogBuilderProvider;
  }

  public static dagger.MembersInjector<MessageDialogFragment> create(
      dagger.MembersInjector<DialogFragment> parentInjector, 
      Provider<FriendDialogs> dialogBuilderProvider) {    
    return new MessageDialogFragmentMembersInjector(parentInjector, dialogBuilderProvider);
  }

  @Override
  public void injectMembers(MessageDialogFragment instance) {
    // A null instance fails fast with NullPointerException, before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.dialogBuilder = dialogBuilderProvider.get();
  }
}
