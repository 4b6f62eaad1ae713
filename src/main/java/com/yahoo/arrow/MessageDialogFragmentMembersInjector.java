package com.yahoo.arrow;

import android.app.DialogFragment;

import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Provider;

public final class MessageDialogFragmentMembersInjector implements a.b_2<MessageDialogFragment> {
  private final a.b_2<DialogFragment> parentInjector;
  private final Provider<FriendDialogs> dialogBuilderProvider;
  
  public MessageDialogFragmentMembersInjector(
      a.b_2<DialogFragment> parentInjector, 
      Provider<FriendDialogs> dialogBuilderProvider) {  
    // Checked only when assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert dialogBuilderProvider != null;
    this.dialogBuilderProvider = dialogBuilderProvider;
  }

  public static a.b_2<MessageDialogFragment> create(
      a.b_2<DialogFragment> parentInjector, 
      Provider<FriendDialogs> dialogBuilderProvider) {    
    return new MessageDialogFragmentMembersInjector(parentInjector, dialogBuilderProvider);
  }

  @Override
  public void a(MessageDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are injected first, then this class's own field.
    parentInjector.a(instance);
    instance.dialogBuilder = dialogBuilderProvider.get();
  }
}
