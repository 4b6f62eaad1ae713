/*
 * Decodes images for the image loader and downloads remote ones. Streams and content URIs decode
 * through DefaultBitmapAllocator. Downloads run on a two-thread pool, fetching through
 * HttpConnector and, when the disk cache is in use, teeing the bytes into a cache entry while they
 * are decoded. After a successful read the entry is drained and committed. On failure it is
 * committed and then removed, and the listener hears a status worked out from the outcome.
 */
package com.yahoo.mobile.client.share.tee;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.yahoo.mobile.client.keys.KeyBuilder;
import com.yahoo.mobile.client.share.bitmap2.CacheKeyFactory;
import com.yahoo.mobile.client.share.bitmap2.DefaultBitmapAllocator;
import com.yahoo.mobile.client.share.cache.LoadOptions;
import com.yahoo.mobile.client.share.cache.NamedThreadFactory;
import com.yahoo.mobile.client.share.cache.disk.CacheConfig;
import com.yahoo.mobile.client.share.cache.disk.DiskEditor;
import com.yahoo.mobile.client.share.cache.disk.LruDiskCache;
import com.yahoo.mobile.client.share.http.HttpConnector;
import com.yahoo.mobile.client.share.logging.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The image loader's decoder: it decodes through DefaultBitmapAllocator (sized by the load
 * options), and downloads http(s) images while copying them into the disk cache entry under
 * the loader's disk key, enciphered when the cache is.
 */
public class BitmapResizer implements BitmapDecoder {
    private static final String TAG = "BitmapResizer";

    private final Context context;
    private final CacheConfig cacheConfig;
    private final HttpConnector httpConnector;
    private final LruDiskCache diskCache;
    private final KeyBuilder keyBuilder;
    private final CacheKeyFactory keyFactory;
    private final DefaultBitmapAllocator allocator = new DefaultBitmapAllocator();
    /**
     * Two named worker threads, so at most two downloads run at once and further ones wait in the
     * queue.
     */
    private final ExecutorService downloads = Executors.newFixedThreadPool(2, new NamedThreadFactory("imagedownload"));

    public BitmapResizer(Context context, CacheConfig cacheConfig, HttpConnector httpConnector,
            LruDiskCache diskCache, KeyBuilder keyBuilder, CacheKeyFactory keyFactory) {
        this.context = context;
        this.cacheConfig = cacheConfig;
        this.httpConnector = httpConnector;
        this.diskCache = diskCache;
        this.keyBuilder = keyBuilder;
        this.keyFactory = keyFactory;
    }

    /** Decodes into the placeholder's memory when it fits, else into a new bitmap. */
    public static Bitmap decodeInto(InputStream in, Bitmap placeholder) {
        // inMutable and inBitmap ask BitmapFactory to reuse the placeholder's memory; it throws
        // IllegalArgumentException when the image cannot go into that bitmap, which the catch
        // below handles.
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inMutable = true;
        options.inBitmap = placeholder;
        // Marked so that the retry without the placeholder reads the image from its start.
        if (!in.markSupported()) {
            in = new BufferedInputStream(in);
        }
        // A mark limit of Integer.MAX_VALUE lets a BufferedInputStream keep every byte read so
        // far, so reset returns to the first byte however far the first decode got.
        in.mark(Integer.MAX_VALUE);
        try {
            return android.graphics.BitmapFactory.decodeStream(in, null, options);
        } catch (IllegalArgumentException e) {
            try {
                in.reset();
            } catch (IOException resetFailed) {
                return null;
            }
            // The retry decodes into a new bitmap with default options; a failed reset gives null
            // instead.
            return android.graphics.BitmapFactory.decodeStream(in);
        }
    }

    @Override
    public Bitmap decodeStream(InputStream in, LoadOptions options) {
        // A null stream, which openInputStream may return, gives null rather than reaching the
        // allocator.
        return in == null ? null : allocator.decode(in, options);
    }

    @Override
    public Bitmap decodeUri(Uri uri, LoadOptions options) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return decodeStream(in, options);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (IOException e) {
            // Covers a URI that cannot be opened and a failure to close the stream; both give
            // null.
            Logger.error(TAG, "Cannot open " + uri, e);
            return null;
        }
    }

    @Override
    public void download(final Uri uri, final String[] headers, final DecodeListener listener, final LoadOptions options) {
        downloads.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                int status = 0;
                try {
                    bitmap = fetch(uri, headers, options);
                    // With readFromDisk set, fetch only fills the cache and returns null by
                    // design, so status stays 0; otherwise a null bitmap means the decode failed
                    // and status is 1.
                    status = bitmap == null && !options.getReadFromDisk() ? 1 : 0;
                } catch (OutOfMemoryError e) {
                    // Running out of memory gets its own status 5 instead of the general failure
                    // 1.
                    status = 5;
                } catch (Exception e) {
                    if (Logger.logLevel <= Log.ERROR) {
                        Logger.error(TAG, "Download failed: " + uri, e);
                    }
                    status = 1;
                }
                // Reached after success and after each caught failure, on the pool thread, with
                // expiration always 0.
                listener.onDecoded(uri, bitmap, status, 0);
            }
        });
    }

    private Bitmap fetch(Uri uri, String[] headers, LoadOptions options) throws IOException {
        InputStream in = httpConnector.get(uri.toString(), headers);
        DiskEditor editor = null;
        OutputStream cached = null;
        // The editor stays null when there is no disk cache or the options skip it, and then the
        // bytes go straight to the decoder.
        if (diskCache != null && options.getUseDiskCache()) {
            editor = diskCache.edit(keyFactory.getKey(uri, options));
        }
        try {
            if (editor != null) {
                cached = editor.newOutputStream(0);
                if (cacheConfig != null && cacheConfig.wrapDiskStreams) {
                    // When the cache config asks for wrapped disk streams, the bytes pass through
                    // the key builder's wrapper before they reach the cache entry.
                    cached = keyBuilder.wrap(cached);
                }
                in = new TeeInputStream(in, cached);
            }
            // Each byte the decoder reads is copied into the cache by the tee.
            Bitmap bitmap = options.getReadFromDisk() ? null : decodeStream(in, options);
            if (cached != null) {
                byte[] rest = new byte[8192];
                // Drains whatever the decoder left unread, or the whole response when nothing was
                // decoded, in 8 KB reads.
                while (in.read(rest) != -1) {
                    // Drain, so the whole image reaches the cache.
                }
                cached.close();
                cached = null;
                // Set before commit, so it is part of the committed entry.
                editor.set(1, "o");
                editor.commit();
                // Clearing cached and editor here tells the finally block that the entry was
                // committed and needs no cleanup.
                editor = null;
            }
            return bitmap;
        } finally {
            in.close();
            if (cached != null) {
                cached.close();
            }
            // Reached only after a failure: the partial entry is committed to end the edit and
            // then removed, so no truncated image stays under the key.
            if (editor != null) {
                editor.commit();
                diskCache.remove(keyFactory.getKey(uri, options));
            }
        }
    }
}
