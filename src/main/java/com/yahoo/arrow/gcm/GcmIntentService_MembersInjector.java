package com.yahoo.arrow.gcm;

import android.app.IntentService;

import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.image.AvatarLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects GcmIntentService: first the IntentService members, then dataStore and imageLoader.
 */
public final class GcmIntentService_MembersInjector implements MembersInjector<GcmIntentService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<DbCache> dataStoreProvider;
  private final Provider<AvatarLoader> apiProvider;

  public GcmIntentService_MembersInjector(MembersInjector<IntentService> supertypeInjector, Provider<DbCache> dataStoreProvider, Provider<AvatarLoader> apiProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<GcmIntentService> create(MembersInjector<IntentService> supertypeInjector, Provider<DbCache> dataStoreProvider, Provider<AvatarLoader> apiProvider) {
    return new GcmIntentService_MembersInjector(supertypeInjector, dataStoreProvider, apiProvider);
  }

  @Override
  public void injectMembers(GcmIntentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are set before the fields declared on GcmIntentService.
    supertypeInjector.injectMembers(instance);
    instance.dataStore = dataStoreProvider.get();
    // The provider named apiProvider supplies the imageLoader field.
    instance.imageLoader = apiProvider.get();
  }
}
