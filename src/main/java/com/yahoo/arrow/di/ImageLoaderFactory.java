package com.yahoo.arrow.di;

import com.yahoo.arrow.image.BitmapCache;
import com.yahoo.arrow.imageloader.ImageLoader;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds the ImageLoader from a com.android.volley.RequestQueue value and a BitmapCache, both resolved from their
 * providers on every get().
 */
public final class ImageLoaderFactory implements Factory<ImageLoader> {
  private final AppModule module;
  private final Provider<com.android.volley.RequestQueue> requestQueueProvider;
  private final Provider<BitmapCache> bitmapCacheProvider;

  public ImageLoaderFactory(AppModule module, Provider<com.android.volley.RequestQueue> requestQueueProvider, Provider<BitmapCache> bitmapCacheProvider) {
    assert module != null;
    this.module = module;
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert bitmapCacheProvider != null;
    this.bitmapCacheProvider = bitmapCacheProvider;
  }

  @Override
  public ImageLoader get() {
    return provideImageLoader();
  }

  public ImageLoader provideImageLoader() {
    // Argument order matters: the com.android.volley.RequestQueue value goes first and the BitmapCache second, matching
    // provideImageLoader's parameters.
    ImageLoader provided = module.provideImageLoader(requestQueueProvider.get(), bitmapCacheProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ImageLoader> create(AppModule module, Provider<com.android.volley.RequestQueue> requestQueueProvider, Provider<BitmapCache> bitmapCacheProvider) {
    return new ImageLoaderFactory(module, requestQueueProvider, bitmapCacheProvider);
  }
}
