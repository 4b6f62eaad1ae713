package com.yahoo.arrow;

import android.app.DialogFragment;

import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Provider;

/**
 * Fills friendDialogs from its provider after calling supertypeInjector.
 */
public final class ContactsPermissionDialog_MembersInjector implements a.b_2<ContactsPermissionDialog> {
  private final a.b_2<DialogFragment> supertypeInjector;
  private final Provider<FriendDialogs> friendDialogsProvider;

  public ContactsPermissionDialog_MembersInjector(a.b_2<DialogFragment> supertypeInjector,
      Provider<FriendDialogs> friendDialogsProvider) {  
    // These null checks run only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert friendDialogsProvider != null;
    this.friendDialogsProvider = friendDialogsProvider;
  }

  public static a.b_2<ContactsPermissionDialog> create(
      a.b_2<DialogFragment> supertypeInjector,
      Provider<FriendDialogs> friendDialogsProvider) {  
    return new ContactsPermissionDialog_MembersInjector(supertypeInjector, friendDialogsProvider);
  }

  @Override
  public void a(ContactsPermissionDialog instance) {  
    // A null target fails with an explicit message before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.a(instance);
    instance.friendDialogs = friendDialogsProvider.get();
  }
}
