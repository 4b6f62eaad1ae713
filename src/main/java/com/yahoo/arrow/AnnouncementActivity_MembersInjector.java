/*
 * Injects an AnnouncementActivity by first running the ArrowBaseActivity injector and then setting
 * dialogFactory from its provider. create builds the injector from the two dependencies and
 * rejects nothing itself; a null activity is rejected in injectMembers.
 */
package com.yahoo.arrow;

import javax.inject.Provider;

import com.yahoo.arrow.friendui.FriendDialogs;

public final class AnnouncementActivity_MembersInjector implements dagger.MembersInjector<AnnouncementActivity> {
  private final dagger.MembersInjector<ArrowBaseActivity> supertypeInjector;
  private final Provider<FriendDialogs> friendDialogsProvider;

  public AnnouncementActivity_MembersInjector(dagger.MembersInjector<ArrowBaseActivity> supertypeInjector,
      Provider<FriendDialogs> friendDialogsProvider) {  
    // The asserts only check anything when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert friendDialogsProvider != null;
    this.friendDialogsProvider = friendDialogsProvider;
  }

  public static dagger.MembersInjector<AnnouncementActivity> create(
      dagger.MembersInjector<ArrowBaseActivity> supertypeInjector,
      Provider<FriendDialogs> friendDialogsProvider) {  
    return new AnnouncementActivity_MembersInjector(supertypeInjector, friendDialogsProvider);
  }

  @Override
  public void injectMembers(AnnouncementActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields come first, so dialogFactory is set last.
    supertypeInjector.injectMembers(instance);
    instance.dialogFactory = friendDialogsProvider.get();
  }
}
