/*
 * Builds one process-wide ImageManager. The first call initialises the ymagine decoder and sets up
 * an HTTP connector and an optional LRU disk cache. It then wires these, with key builders, a
 * BitmapResizer and a DrawableCache, into an ImageLoader held in a static field.
 * getImageCacheLoader returns that field when it is set; otherwise it calls
 * createImageCacheLoader. That method re-checks the field under a class-wide lock, so concurrent
 * first calls create only one instance. If disk-cache setup fails, the cache and its config stay
 * null and the loader is built without them.
 */
package com.yahoo.mobile.client.share.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.yahoo.mobile.client.android.cacheconfig.CacheBoolResources;
import com.yahoo.mobile.client.android.cacheconfig.CacheIntResources;
import com.yahoo.mobile.client.android.ymagine.BitmapFactory;
import com.yahoo.mobile.client.keys.KeyBuilder;
import com.yahoo.mobile.client.share.bitmap2.DefaultCacheKeyFactory;
import com.yahoo.mobile.client.share.cache.disk.CacheConfig;
import com.yahoo.mobile.client.share.cache.disk.DiskCacheFactory;
import com.yahoo.mobile.client.share.cache.disk.LruDiskCache;
import com.yahoo.mobile.client.share.drawable.DrawableCache;
import com.yahoo.mobile.client.share.tee.BitmapResizer;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.http.DefaultNetworkApi;
import com.yahoo.mobile.client.share.http.HttpConnector;
import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.storage.StoragePaths;

import java.io.File;
import java.io.IOException;

public class ImageCacheLoaderFactory {

    //CHECKSTYLE:OFF
    private static final Object lock = ImageCacheLoaderFactory.class;
    //CHECKSTYLE:ON
    private static ImageManager instance = null;

    /**
     * Singleton getter. Will create an ImageManager using the given Context if necessary.
     *
     * @return ImageCacheLoader instance
     */
    public ImageManager getImageCacheLoader(final Context context) {
        if (instance != null) {
            return instance;
        } else {
            return createImageCacheLoader(context);
        }
    }

    /**
     * Simple method to identify whether or not the disk cache should be w/ encryption.
     */
    protected boolean isEncryptionEnabled(Resources resources) {
        // Encryption defaults to on; if the resource cannot be read, the error is logged and true
        // is returned.
        boolean useEncryptedDiskCache = true;
        try {
            useEncryptedDiskCache = resources.getBoolean(CacheBoolResources.config_useEncryptedDiskCache);
        } catch (Throwable t) {
            if (Logger.logLevel <= Log.ERROR) {
                Logger.errorWithCause("DefaultImageCacheLoaderFactory", "Error reading encryption setting from resources", t);
            }
        }
        return useEncryptedDiskCache;
    }

    /**
     * Creates the ImageLoader singleton if it does not exist yet.
     */
    public ImageManager createImageCacheLoader(final Context context) {
        synchronized (lock) {

            if (instance != null) {
                return instance;

            } else {

                // Only the application context is passed into the objects built below, so the
                // singleton does not hold the caller's context.
                Context appContext = context.getApplicationContext();
                BitmapFactory.init(appContext);

                // network setup
                DefaultNetworkApi networkApi = new DefaultNetworkApi(appContext);
                HttpConnector httpConnector = new HttpConnector(appContext, networkApi);

                // Create LruDiskCache for image cache
                LruDiskCache lruDiskCache = null;
                CacheConfig cacheConfig = null;

                // The labelled block lets the success path break out past the reset below;
                // reaching the block's end means a NameNotFoundException or IOException was
                // caught.
                query:
                {
                    try {

                        // cache setup
                        Resources r = appContext.getResources();
                        boolean useEncryptedDiskCache = isEncryptionEnabled(r);

                        File encryptedDiskCacheDirectory = null;
                        // The directory under the StoragePaths base path is used only when both
                        // the ENABLE_CIPHER feature and the encryption resource are on; otherwise
                        // a private app directory named CacheConfig.DIR_NAME is used.
                        if (AppUserAgentProvider.isFeatureEnabled("ENABLE_CIPHER") && useEncryptedDiskCache) {
                            encryptedDiskCacheDirectory = new File(StoragePaths.getBasePath(appContext) + File.separator
                                    + CacheConfig.DIR_NAME);
                        } else {
                            encryptedDiskCacheDirectory = appContext.getDir(CacheConfig.DIR_NAME, Context.MODE_PRIVATE);
                        }
                        // The package versionCode is passed to DiskCacheFactory.create as the
                        // cache version, along with a count of 2 and a total size taken from
                        // resources.
                        int version = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
                        int count = 2;
                        int totalSize = r.getInteger(CacheIntResources.config_diskCacheSize);
                        lruDiskCache = DiskCacheFactory.create(encryptedDiskCacheDirectory, version, count, totalSize);

                        cacheConfig = new CacheConfig(useEncryptedDiskCache);

                        break query;
                    } catch (PackageManager.NameNotFoundException e) {
                        // Ignore
                    } catch (IOException e) {
                        // Ignore. The disk cache will be just disabled
                        if (Logger.logLevel <= Log.ERROR) {
                            Logger.errorWithCause("DefaultImageCacheLoaderFactory", "Error initializing LRU Disk Image cache", e);
                        }
                    }

                    // After either caught exception, both values are nulled, so the resizer and
                    // the loader get no disk cache; other exceptions are not caught and leave the
                    // method.
                    cacheConfig = null;
                    lruDiskCache = null;

                }

                KeyBuilder keyBuilder = new KeyBuilder();

                DefaultCacheKeyFactory blobManager = new DefaultCacheKeyFactory();

                BitmapResizer resizer = new BitmapResizer(appContext, cacheConfig, httpConnector, lruDiskCache,
                        keyBuilder, blobManager);

                DrawableCache drawables = new DrawableCache(appContext);

                // The resizer and the loader share the same key builder, blob manager, cache
                // config and disk cache instances.
                instance = new ImageLoader(appContext, cacheConfig, resizer, drawables, lruDiskCache, keyBuilder,
                        blobManager);

                return instance;
            }
        }
    }
}
