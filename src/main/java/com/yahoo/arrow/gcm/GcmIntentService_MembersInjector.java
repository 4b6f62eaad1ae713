/*
 * Sets the two injected fields of a GcmIntentService from providers given to create or the
 * constructor. Each injectMembers call asks every provider again, so whether instances are shared
 * depends on the providers. The asserts against null providers only run when assertions are
 * enabled.
 */
package com.yahoo.arrow.gcm;

import android.app.IntentService;

import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.image.AvatarLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects GcmIntentService: first the IntentService members, then dataStore and avatarLoader.
 */
public final class GcmIntentService_MembersInjector implements MembersInjector<GcmIntentService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<DbCache> dataStoreProvider;
  private final Provider<AvatarLoader> avatarLoaderProvider;

  public GcmIntentService_MembersInjector(MembersInjector<IntentService> supertypeInjector, Provider<DbCache> dataStoreProvider, Provider<AvatarLoader> avatarLoaderProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert avatarLoaderProvider != null;
    this.avatarLoaderProvider = avatarLoaderProvider;
  }

  public static MembersInjector<GcmIntentService> create(MembersInjector<IntentService> supertypeInjector, Provider<DbCache> dataStoreProvider, Provider<AvatarLoader> avatarLoaderProvider) {
    return new GcmIntentService_MembersInjector(supertypeInjector, dataStoreProvider, avatarLoaderProvider);
  }

  @Override
  public void injectMembers(GcmIntentService instance) {
    // A null instance always fails with NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are set before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // onCreate relies on both fields being set here before onHandleIntent, showNotification or
    // assignNotificationId read them.
    instance.dataStore = dataStoreProvider.get();
    instance.avatarLoader = avatarLoaderProvider.get();
  }
}
