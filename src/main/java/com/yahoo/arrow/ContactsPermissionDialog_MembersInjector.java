/*
 * Injects a ContactsPermissionDialog by first running the DialogFragment injector and then setting
 * friendDialogs from its provider. The create factory builds it from those two dependencies, and
 * injectMembers rejects a null target before touching either.
 */
package com.yahoo.arrow;

import android.app.DialogFragment;

import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Provider;

public final class ContactsPermissionDialog_MembersInjector implements dagger.MembersInjector<ContactsPermissionDialog> {
  private final dagger.MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<FriendDialogs> friendDialogsProvider;

  public ContactsPermissionDialog_MembersInjector(dagger.MembersInjector<DialogFragment> supertypeInjector,
      Provider<FriendDialogs> friendDialogsProvider) {  
    // These asserts run only with Java assertions enabled; otherwise a null provider surfaces
    // later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert friendDialogsProvider != null;
    this.friendDialogsProvider = friendDialogsProvider;
  }

  public static dagger.MembersInjector<ContactsPermissionDialog> create(
      dagger.MembersInjector<DialogFragment> supertypeInjector,
      Provider<FriendDialogs> friendDialogsProvider) {  
    return new ContactsPermissionDialog_MembersInjector(supertypeInjector, friendDialogsProvider);
  }

  @Override
  public void injectMembers(ContactsPermissionDialog instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields first, then friendDialogs, taken fresh from the provider on each call.
    supertypeInjector.injectMembers(instance);
    instance.friendDialogs = friendDialogsProvider.get();
  }
}
