/*
 * Injects a PhoneNumberPickerDialog: the DialogFragment injector runs first, then friendDialogs
 * and inviteSmsSender are set from their providers. create wraps the constructor, which stores the
 * three dependencies. injectMembers throws NullPointerException for a null target before anything
 * is injected, and asks each provider again on every call.
 */
package com.yahoo.arrow;

import android.app.DialogFragment;

import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.search.InviteSmsSender;

import javax.inject.Provider;

public final class PhoneNumberPickerDialog_MembersInjector implements dagger.MembersInjector<PhoneNumberPickerDialog> {
  private final dagger.MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<FriendDialogs> friendDialogsProvider;
  private final Provider<InviteSmsSender> inviteSmsSenderProvider;

  public PhoneNumberPickerDialog_MembersInjector(dagger.MembersInjector<DialogFragment> supertypeInjector,
      Provider<FriendDialogs> friendDialogsProvider,
      Provider<InviteSmsSender> inviteSmsSenderProvider) {  
    // Checked only when assertions are enabled; a null provider otherwise fails later, inside
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert friendDialogsProvider != null;
    this.friendDialogsProvider = friendDialogsProvider;
    assert inviteSmsSenderProvider != null;
    this.inviteSmsSenderProvider = inviteSmsSenderProvider;
  }

  public static dagger.MembersInjector<PhoneNumberPickerDialog> create(
      dagger.MembersInjector<DialogFragment> supertypeInjector,
      Provider<FriendDialogs> friendDialogsProvider,
      Provider<InviteSmsSender> inviteSmsSenderProvider) {  
    return new PhoneNumberPickerDialog_MembersInjector(supertypeInjector, friendDialogsProvider, inviteSmsSenderProvider);
  }

  @Override
  public void injectMembers(PhoneNumberPickerDialog instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype first, so the dialog's own fields are set after DialogFragment's.
    supertypeInjector.injectMembers(instance);
    instance.friendDialogs = friendDialogsProvider.get();
    instance.inviteSmsSender = inviteSmsSenderProvider.get();
  }
}
