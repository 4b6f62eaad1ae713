/*
 * Injects a ChatMessageAdapter's fields. It runs the injector for the adapter's
 * RecyclerView.Adapter supertype first, then sets userManager from its provider. create is a
 * static shortcut for the constructor.
 */
package com.yahoo.arrow;

import android.support.v7.widget.RecyclerView;

import com.yahoo.arrow.friendui.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatMessageAdapterMembersInjector implements MembersInjector<ChatMessageAdapter> {
  private final MembersInjector<RecyclerView.Adapter<ChatViewHolder>> injector;
  private final Provider<AppPreferences> userManagerProvider;

  public ChatMessageAdapterMembersInjector(
      MembersInjector<RecyclerView.Adapter<ChatViewHolder>> injector,
      Provider<AppPreferences> userManagerProvider) {  
    // The asserts run only when assertions are enabled; otherwise a null argument is stored as is.
    assert injector != null;
    this.injector = injector;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<ChatMessageAdapter> create(
      MembersInjector<RecyclerView.Adapter<ChatViewHolder>> injector,
      Provider<AppPreferences> userManagerProvider) {  
    return new ChatMessageAdapterMembersInjector(injector, userManagerProvider);
  }

  @Override
  public void injectMembers(ChatMessageAdapter instance) {
    // A null instance fails with a NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    injector.injectMembers(instance);
    instance.userManager = userManagerProvider.get();
  }
}
