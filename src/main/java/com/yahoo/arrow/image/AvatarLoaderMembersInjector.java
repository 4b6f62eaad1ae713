/*
 * Fills the five injected fields of an existing AvatarLoader, each from its own provider, and
 * factories call it right after construction. Every injectMembers call asks each provider again,
 * so whether instances are shared depends on the providers, not on this class.
 */
package com.yahoo.arrow.image;

import android.content.Context;

import com.yahoo.arrow.imageloader.ImageLoader;

import dagger.MembersInjector;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AvatarLoaderMembersInjector implements MembersInjector<AvatarLoader> {
  private final Provider<Context> contextProvider;
  private final Provider<BitmapCache> bitmapCacheProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<BitmapHelper> bitmapHelperProvider;
  private final Provider<ImageLoader> imageLoaderProvider;

  public AvatarLoaderMembersInjector(
      Provider<Context> contextProvider,
      Provider<BitmapCache> bitmapCacheProvider,
      Provider<Executor> executorProvider,
      Provider<BitmapHelper> bitmapHelperProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    // The asserts check only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later, in injectMembers, with a NullPointerException.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert bitmapCacheProvider != null;
    this.bitmapCacheProvider = bitmapCacheProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert bitmapHelperProvider != null;
    this.bitmapHelperProvider = bitmapHelperProvider;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<AvatarLoader> create(
      Provider<Context> contextProvider,
      Provider<BitmapCache> bitmapCacheProvider,
      Provider<Executor> executorProvider,
      Provider<BitmapHelper> bitmapHelperProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    return new AvatarLoaderMembersInjector(
        contextProvider,
        bitmapCacheProvider,
        executorProvider,
        bitmapHelperProvider,
        imageLoaderProvider);
  }

  @Override
  public void injectMembers(AvatarLoader instance) {
    // A null instance is rejected with a described exception before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order; if a provider throws, the fields before it are
    // already set and the rest keep their old values.
    instance.context = contextProvider.get();
    instance.bitmapCache = bitmapCacheProvider.get();
    instance.executor = executorProvider.get();
    instance.bitmapHelper = bitmapHelperProvider.get();
    instance.imageLoader = imageLoaderProvider.get();
  }
}
