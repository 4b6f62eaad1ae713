package com.yahoo.arrow.di;

import com.yahoo.arrow.image.BitmapCache;
import com.yahoo.arrow.imageloader.ImageLoader;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds the ImageLoader from a com.android.volley.RequestQueue value and a BitmapCache, both resolved from their
 * providers on every get().
 */
public final class ServiceHelperFactory implements Factory<ImageLoader> {
  private final AppModule module;
  private final Provider<com.android.volley.RequestQueue> requestQueueProvider;
  private final Provider<BitmapCache> dataProvider;

  public ServiceHelperFactory(AppModule module, Provider<com.android.volley.RequestQueue> requestQueueProvider, Provider<BitmapCache> dataProvider) {
    assert module != null;
    this.module = module;
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public ImageLoader get() {
    return provideServiceHelper();
  }

  public ImageLoader provideServiceHelper() {
    // Argument order matters: the com.android.volley.RequestQueue value goes first and the BitmapCache second, matching
    // provideServiceHelper's parameters.
    ImageLoader provided = module.provideServiceHelper(requestQueueProvider.get(), dataProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ImageLoader> create(AppModule module, Provider<com.android.volley.RequestQueue> requestQueueProvider, Provider<BitmapCache> dataProvider) {
    return new ServiceHelperFactory(module, requestQueueProvider, dataProvider);
  }
}
