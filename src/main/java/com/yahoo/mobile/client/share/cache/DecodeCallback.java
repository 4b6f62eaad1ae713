/*
 * Handles the result of one decode for a key. It removes the key from the owner's pending set,
 * optionally opens the disk stream and puts a decoded bitmap into the memory cache. It then builds
 * either a DecodedResultRunnable or a FailureRunnable and posts it through postOnThread with the
 * options' cache policy. On success with a request, the stream is handed to the posted task, which
 * closes it after delivery. On the other paths this method closes the stream itself.
 */
package com.yahoo.mobile.client.share.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.yahoo.mobile.client.share.drawable.CachedDrawable;
import com.yahoo.mobile.client.share.tee.DecodeListener;

import java.io.IOException;
import java.io.InputStream;

class DecodeCallback implements DecodeListener {

    final ImageLoader owner;
    final String key;
    final LoadOptions options;
    final String cacheKey;
    final Uri uri;
    final ImageRequest request;

    DecodeCallback(ImageLoader caller, String key, LoadOptions options, String cacheKey, Uri uri,
                   ImageRequest request) {
        this.owner = caller;
        this.key = key;
        this.options = options;
        this.cacheKey = cacheKey;
        this.uri = uri;
        this.request = request;
    }

    @Override
    public void onDecoded(Uri userUri, Bitmap bitmap, int status, int expiration) {
        // The key leaves pendingKeys first, whatever the outcome of this decode.
        owner.pendingKeys.remove(key);

        InputStream stream = null;
        Drawable output;

        if (options.getReadFromDisk()) {
            stream = owner.openDiskStream(key);
        }

        if (bitmap != null) {
            // update the memory cache
            CachedDrawable cached = owner.memCache.createDrawable(owner.context, bitmap);

            // The bitmap is stored in memory under cacheKey only when disk caching is on and a
            // cache key exists; otherwise the drawable serves this delivery alone.
            if (options.getUseDiskCache() && cacheKey != null) {
                owner.addToMemory(cacheKey, bitmap, cached);
            }

            output = cached.drawable;
        } else {
            output = null;
        }

        Runnable task;

        // Status 0 counts as success only when there is something to deliver: a forced refresh, an
        // open disk stream or a decoded drawable. For example, status 0 with a null bitmap, no
        // stream and no forced refresh takes the failure branch.
        if (status == 0
                && (options.getForceRefresh() || stream != null
                || output != null)) {
            task = new DecodedResultRunnable(this, output, expiration, stream);

        } else {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }

            // Every failure removes the disk entry for key, and status 5 also clears the whole
            // memory cache.
            owner.removeDiskEntry(key);

            if (status == 5) {
                owner.memCache.clear();
            }

            task = new FailureRunnable(this, status);
        }

        // Without a request nothing is posted, and any stream still held is closed here instead.
        if (request != null) {
            owner.postOnThread(task, options.getCachePolicy());
        } else if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }
}
