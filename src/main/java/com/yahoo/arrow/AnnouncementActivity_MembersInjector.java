package com.yahoo.arrow;

import javax.inject.Provider;

import com.yahoo.arrow.friendui.FriendDialogs;

/**
 * Sets dialogFactory from the FriendDialogs provider after calling supertypeInjector.
 */
public final class AnnouncementActivity_MembersInjector implements a.b_2<AnnouncementActivity> {
  private final a.b_2<ArrowBaseActivity> supertypeInjector;
  private final Provider<FriendDialogs> friendDialogsProvider;

  public AnnouncementActivity_MembersInjector(a.b_2<ArrowBaseActivity> supertypeInjector,
      Provider<FriendDialogs> friendDialogsProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert friendDialogsProvider != null;
    this.friendDialogsProvider = friendDialogsProvider;
  }

  public static a.b_2<AnnouncementActivity> create(
      a.b_2<ArrowBaseActivity> supertypeInjector,
      Provider<FriendDialogs> friendDialogsProvider) {  
    return new AnnouncementActivity_MembersInjector(supertypeInjector, friendDialogsProvider);
  }

  @Override
  public void a(AnnouncementActivity instance) {  
    // A null target fails with an explicit message before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.a(instance);
    instance.dialogFactory = friendDialogsProvider.get();
  }
}
