/*
 * Resolves image URIs to drawables through a strong memory cache, a weak-reference cache and an
 * LRU disk cache, and falls back to a scheme-specific decoder run on a fixed disk-reader pool.
 * loadAsync builds a memory key and a disk key, then answers a memory hit at once or through the
 * main thread, or else hands a DrawableDecoder to DrawableLoader. fetchFromDisk reads a disk entry
 * whose second value marks it ready or loading, or it writes a loading marker and starts a
 * download with a DecodeCallback bound to this loader. Decoded bitmaps are cached by
 * deliverDecoded and passed to callbacks by the static deliver, run on the main thread through
 * mainHandler.
 */
package com.yahoo.mobile.client.share.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.cacheconfig.CacheIntResources;
import com.yahoo.mobile.client.share.tee.BitmapDecoder;
import com.yahoo.mobile.client.share.cache.disk.CacheConfig;
import com.yahoo.mobile.client.share.cache.disk.DiskEditor;
import com.yahoo.mobile.client.share.cache.disk.DiskSnapshot;
import com.yahoo.mobile.client.share.cache.disk.LruDiskCache;
import com.yahoo.mobile.client.share.bitmap2.CacheKeyFactory;
import com.yahoo.mobile.client.share.drawable.CachedDrawable;
import com.yahoo.mobile.client.share.drawable.ImageCache;
import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.util.CommonUtils;
import com.yahoo.mobile.client.streams.StreamWrapper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageLoader implements ImageManager {

	private static final String TAG = "ImageCacheLoader";

    // options used for "memory" URIs
    private static final LoadOptions DEFAULT_OPTIONS = new LoadOptions().setUseDiskCache(true).setUseMemoryCache(false);

    protected final Context context;
    protected final CacheKeyFactory keyBuilder;

    final BitmapDecoder decoder;
	final ImageCache memCache;

	/**
	 * Second memory tier of up to 512 weak references, so an entry dropped from memCache, or kept
	 * out of it for size, is still found while something else holds it.
	 */
	private final android.support.v4.util.LruCache<String, WeakReference<CachedDrawable>> weakCache;
	private final LruDiskCache diskCache;
	private final ExecutorService diskExecutor;
	private final StreamWrapper streamWrapper;
	/**
	 * Bound to the main looper; postDelivery and postOnThread compare the current thread with its
	 * thread to choose between running inline and posting.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final CacheConfig cacheConfig;

	private Drawable[] drawableSlots = new Drawable[2];
	
	// attribute to prevent same image being cached to disk in separate threads
	Set<String> pendingKeys = null;

	private boolean limitBitmapSize = true;
	/**
	 * Largest width or height, read from resources, that a bitmap may have to enter memCache;
	 * larger bitmaps are kept only in weakCache.
	 */
	private int maxBitmapDim;

	public ImageLoader(Context context, CacheConfig cacheConfig, BitmapDecoder bitmapDecoder, ImageCache memCache,
			LruDiskCache diskCache, StreamWrapper streamWrapper, CacheKeyFactory keyBuilder) {
		this.context = context;
		decoder = bitmapDecoder;
		this.memCache = memCache;
		this.weakCache = new android.support.v4.util.LruCache<String, WeakReference<CachedDrawable>>(512);
		this.diskCache = diskCache;
		this.streamWrapper = streamWrapper;
		this.keyBuilder = keyBuilder;
		// The reader thread count comes from an integer resource and sets both the pool size and
		// the initial capacity of pendingKeys.
		int diskThreadCount = context.getResources().getInteger(CacheIntResources.config_diskReaderThreadCount);
		this.diskExecutor =
				Executors.newFixedThreadPool(diskThreadCount, new NamedThreadFactory("diskreader"));
		this.cacheConfig = cacheConfig;

		this.maxBitmapDim =
				context.getResources().getInteger(CacheIntResources.config_dontUseMemcacheAboveDimPix);
		
		this.pendingKeys = Collections.synchronizedSet(new HashSet<String>(diskThreadCount));
	}

	/**
	 * Copies an optional {width, height} array onto opts, using -1 for any missing dimension:
	 * {200} gives width 200 and height -1, and an empty array gives -1 for both. Returns the same
	 * opts instance.
	 */
	private LoadOptions applySize(LoadOptions opts, int[] size) {
		int width = -1;
		int height = -1;
		if (!CommonUtils.isEmpty(size)) {
			width = size[0];
			if (size.length > 1) {
				height = size[1];
			}
		}
		opts.setWidth(width).setHeight(height);
		return opts;
	}

	/** Wrap a bitmap in a cache entry and cache it in memory if the options allow it */
	private CachedDrawable decodeAndCache(String memKey, Bitmap bmp, LoadOptions opts) {
		// The entry is put in the memory caches only when the options enable the disk cache; it is
		// returned either way.
		CachedDrawable entry = memCache.createDrawable(context, bmp);
		if (opts.getUseDiskCache())
			addToMemory(memKey, bmp, entry);

		return entry;
	}

	private CachedDrawable lookupMemory(String memKey,
			LoadOptions opts) {
		CachedDrawable entry = null;
		// Both memory tiers are checked only when the options enable the disk cache, so with that
		// option off every call is a miss.
		if (opts.getUseDiskCache()) {
			synchronized (memCache) {
				entry = memCache.get(memKey);
			}

			// A strong-cache miss falls back to the weak cache, which may still reach a drawable
			// held elsewhere; a cleared reference is removed below.
			if (entry == null) {
				WeakReference<CachedDrawable> ref = null;
				synchronized (weakCache) {
					ref = weakCache.get(memKey);
				}

				if (ref != null) {
					entry = ref.get();
					// clear out the cleared weak ref
					if (entry == null) {
						synchronized (weakCache) {
							ref = weakCache.remove(memKey);
						}
					}
				}
			}
		}

		if (Logger.logLevel <= Log.VERBOSE) {
			if (entry == null) {
				if (Logger.logLevel <= Log.VERBOSE)
					Logger.verbose(TAG, "Control MemCache miss. " + memKey);
			} else {

				if (Logger.logLevel <= Log.VERBOSE)
					Logger.verbose(TAG, "Control MemCache hit. state: " + (entry.flags == 0 ? "OK " : "loading ")
							+ memKey);
			}

			if (Logger.logLevel <= Log.VERBOSE)
				Logger.verbose(TAG, "Control MemCache stats: " + memCache.toString());
		}
		return entry;
	}

	/**
	 * Synchronously notify the partial progress
	 */
	public static void notifyProgress(Uri object, ImageRequest callback, int progress) {
		// Only positive progress reaches a PartialListener; the zero passed by the delivery tasks
		// is dropped.
		if (progress > 0 && callback instanceof PartialListener)
			((PartialListener)callback).onPartial(object, progress);
	}

	/**
	 * Deliver the results to the callback
	 */
	public static void deliver(Uri object, ImageRequest callback, LoadOptions opts, Drawable result,
			int progress, InputStream in) {
		// A CompleteListener gets every value in one call and nothing else runs; other callbacks
		// get progress, then the stream, then the drawable, in that order.
		if (callback instanceof CompleteListener)
			((CompleteListener)callback).onComplete(result, object, opts, progress, in);
		else {
			notifyProgress(object, callback, progress);
			if (in != null && callback instanceof StreamListener)
				((StreamListener)callback).onStream(in, object, opts);
			// The drawable goes only to the first matching type, checked as LoadedListener, then
			// UriDrawableCallback, then DrawableCallback; a null drawable is not passed on.
			if (result != null) {
				if (callback instanceof LoadedListener)
					((LoadedListener)callback).onLoaded(result, object, opts);
				else if (callback instanceof UriDrawableCallback)
					((UriDrawableCallback)callback).onDrawableForUri(result, object);
				else if (callback instanceof DrawableCallback)
					((DrawableCallback)callback).onDrawable(result);
			}
		}
	}

	/**
	 * Read the image from the disk cache, or start a network load on a cache miss.
	 */
	void fetchFromDisk(Uri origUri, String memKey, String diskKey,
			ImageRequest callback, String[] extras, LoadOptions opts) {

		if (opts == null) {
			opts = new LoadOptions();
		}

		boolean cacheHit = false;

		if (diskCache != null) {
			DiskSnapshot snapshot = null;
			String state = null;
			try {
				// The snapshot lookup and state read run while holding the context monitor, and
				// the finally block closes the snapshot even if a read fails.
				synchronized(context){
				// Check the LRUCache for a snapshot
					try {
						snapshot = diskCache.get(diskKey);
					} catch (IOException e) {
						if (Logger.logLevel <= Log.ERROR)
							Logger.debug(TAG, "Error performing LRU DiskCache Operation", e);
					}
	
					if (snapshot != null) {
						cacheHit = true;
						try {
							// Value 1 holds the entry state; the log treats "o" as ready, and the
							// miss path below stores "l" while a download runs.
							state = snapshot.getString(1);
						} catch (IOException e) {
							if (Logger.logLevel <= Log.ERROR)
								Logger.debug(TAG, "Error reading cache state", e);
						}
					}
				}
			} finally {
				// Close the snapshot if it exists
				if (snapshot != null) {
					snapshot.close();
				}
			}

			// A hit in any state counts as handled, so an entry still marked loading neither
			// delivers here nor starts a second download.
			if (cacheHit) {
				if (Logger.logLevel <= Log.VERBOSE)
					Logger.verbose(TAG, "Disk LRU cache hit. State: " + (("o".equals(state)) ? "ok " : "loading ")
							+ diskKey);
				if ("o".equals(state)) {
					Bitmap decoded = null;
					InputStream diskStream = null;
					try {
						diskStream = openDiskStream(diskKey);
						// With readFromDisk the image is not decoded; the open stream is passed on
						// instead and closed by DeliveryTask once delivered.
						if (!opts.getReadFromDisk()) {
						    decoded = decoder.decodeStream(diskStream, opts);
						}
					} catch (RuntimeException re) {
						if (Logger.logLevel <= Log.ERROR)
							Logger.debug(TAG, "Unable to load image!", re);
					} finally {
						if (!opts.getReadFromDisk() && diskStream != null) {
							try {
								diskStream.close();
							} catch (IOException e) {
								Logger.debug(TAG, "Unable to close the cache stream: ", e);
							}
						}
					}
					// If the decode failed, remove the cache entry
					if (decoded == null && !opts.getReadFromDisk()) {
						try {
							Logger.error(TAG,"Unable to read cache entry. Delete");
							diskCache.remove(diskKey);
						} catch (IOException e) {
							Logger.debug(TAG, "Error deleting cache entry", e);
						}
					} else {
						deliverDecoded(memKey, decoded, callback, origUri, opts, diskStream);
					}
				}
			}
		} else {
			if (Logger.logLevel <= Log.ERROR) 
				Logger.error(TAG, "LRU Disk Cache not initialized. Cache not used.");
		}
		
		// On a miss, pendingKeys lets only the first load of a disk key start a download; later
		// calls for the same key return without delivering here.
		if (!cacheHit && !pendingKeys.contains(diskKey)) {
			pendingKeys.add(diskKey);

			if (Logger.logLevel <= Log.VERBOSE)
				Logger.verbose(TAG, "Disk LRU cache miss. Load from network");

			DiskEditor editor = null;
			OutputStream cacheWriter = null;
			try {
				if (diskCache != null) {
					// edit returns null while another edit of the key is open; the download still
					// starts, but nothing is written here.
					editor = diskCache.edit(diskKey);
					if (editor == null) {
						if (Logger.logLevel <= Log.DEBUG) {
							Logger.debug(TAG,
									"Cannot write to disk cache as another edit is in progress.");
						}
					} else {
						// Value 0 is opened as the image body and value 1 is set to "l", the
						// loading state that the hit branch above skips.
						cacheWriter = editor.newOutputStream(0);
						editor.set(1, "l");
					}
				}
			} catch (IOException e) {
				if (Logger.logLevel <= Log.ERROR)
					Logger.debug(TAG, "Error writing to disk cache", e);
			} finally {
				if (editor != null) {
					try {
						editor.commit();
					} catch (IOException e) {
					} catch (IllegalStateException e) {
					}
				}

				if (cacheWriter != null) {
					try {
						cacheWriter.close();
					} catch (IOException e) {
					}
				}
			}

			// Read from server
			decoder.download(origUri, extras, new DecodeCallback(this, diskKey, opts, memKey, origUri, callback),
					opts);
		}
	}

	/**
	 * Wraps the result in a DeliveryTask. It runs inline only on the main thread with a policy
	 * other than ALWAYS_IN_NEXT_LOOP; otherwise it is posted to the main looper. A null callback
	 * skips delivery.
	 */
	private void postDelivery(CachedDrawable entry, ImageRequest callback, Uri object,
			LoadOptions opts, InputStream in) {
		if (callback != null) {
			Runnable deliveryRunnable = new DeliveryTask(this, entry, opts, object, callback, in);
			Thread cT = Thread.currentThread();
			boolean bRunNow =
					cT == mainHandler.getLooper().getThread() &&
							opts.getCachePolicy() != CachePolicy.ALWAYS_IN_NEXT_LOOP;
			if (bRunNow) {
				// just immediately handle callback
				deliveryRunnable.run();
			} else {
				mainHandler.post(deliveryRunnable);
			}
		}
	}

	// post on main thread, but handle immediately if we are on the
	// main thread and not forcing next iteration
	void postOnThread(Runnable deliveryRunnable, CachePolicy cachePolicy) {
		// handle immediately
		if (cachePolicy == CachePolicy.ALWAYS_IN_NEXT_LOOP
				|| Thread.currentThread() != mainHandler.getLooper().getThread()) {
			mainHandler.post(deliveryRunnable);
		} else {
			deliveryRunnable.run();
		}
	}

	/**
	 * Removes a key from the disk cache. The call is ignored when there is no disk cache, and an
	 * IOException is only logged.
	 */
	final void removeDiskEntry(String cacheKey) {
		if (Logger.logLevel <= Log.DEBUG)
			Logger.debug(TAG, "Unable to get image from server. Remove cache entry.");

		if (diskCache != null) {
			try {
				diskCache.remove(cacheKey);
			} catch (IOException e) {
				if (Logger.logLevel <= Log.ERROR)
					Logger.debug(TAG, "Error updating lru disk cache.", e);
			}
		}
	}

	/**
	 * Every entry gets a weak reference. memCache also gets it only for a non-null bitmap within
	 * maxBitmapDim on both sides: with a limit of 1024, a 2048x512 bitmap stays weak-only.
	 */
	void addToMemory(String memKey, Bitmap bmp, CachedDrawable entry) {
		synchronized (weakCache) {
			weakCache.put(memKey, new WeakReference<CachedDrawable>(entry));
		}
		if (bmp != null
				&& (!limitBitmapSize || (bmp.getWidth() <= maxBitmapDim && bmp.getHeight() <= maxBitmapDim))) {
			memCache.put(memKey, entry);
		} else {
			// bitmap can be null if it failed to decode
			if (Logger.logLevel <= Log.DEBUG)
				Logger.debug(TAG, "checkAndAddToMemoryCache : bitmap too big or null, not added to memory cache");
		}
	}

	/**
	 * Shared ending for decoders: builds the entry and caches it if allowed, then posts it, with
	 * the optional disk stream, to the callback.
	 */
	void deliverDecoded(String memKey, Bitmap bmp, ImageRequest callback, Uri origUri,
			LoadOptions opts, InputStream diskStream) {
		CachedDrawable entry = decodeAndCache(memKey, bmp, opts);
		postDelivery(entry, callback, origUri, opts, diskStream);
	}

	/**
	 * Returns a buffered stream over value 0 of the disk entry, or null when there is no disk
	 * cache, the key is empty, the entry is missing or the lookup fails. The caller must close it.
	 */
	final InputStream openDiskStream(String diskKey) {
		InputStream in = null;
		if (diskCache != null && !CommonUtils.isEmpty(diskKey)) {
			DiskSnapshot snapshot = null;
			InputStream diskSnapshotStream = null;
			// Check the LRUCache for a snapshot
			try {
				snapshot = diskCache.get(diskKey);

				if (snapshot != null) {
					diskSnapshotStream = snapshot.getInputStream(0);
				}
			} catch (IOException e) {
				Logger.debug(TAG, "Error performing LRU DiskCache get operation", e);
			} finally {
				// Close the snapshot
				if (snapshot != null && diskSnapshotStream != null) {
					// The snapshot is closed except for the stream being handed out, which stays
					// open for the caller.
					snapshot.closeExcept(diskSnapshotStream);
				}
			}

			if (diskSnapshotStream != null) {
				BufferedInputStream bufStream =
						new BufferedInputStream(diskSnapshotStream);
				// When so configured, the stream passes through streamWrapper and is buffered
				// again with a 65536-byte buffer.
				if (cacheConfig.wrapDiskStreams) {
					bufStream = new BufferedInputStream(streamWrapper.wrap(bufStream), 65536);
				}
				in = bufStream;
			}
		}
		return in;
	}

	/**
	 * Only ErrorListener callbacks hear about failures; other callbacks get nothing.
	 */
	public static void notifyError(Uri object, ImageRequest callback, int errorCode) {
		if (callback instanceof ErrorListener)
			((ErrorListener)callback).onError(object, errorCode);
	}

	@Override
	public Drawable fetch(Uri uri, ImageRequest req) {
		return load(uri, req, null);
	}

	/**
	 * Load with default options.
	 * 
	 * @param uri
	 * @param req
	 * @param headers
	 */
	public Drawable load(Uri uri, ImageRequest req, String[] headers) {
		return loadNow(uri, req, headers, new LoadOptions());
	}

	/**
	 * Start the load and return the drawable only if it is already available.
	 */
	public Drawable loadNow(Uri uri, ImageRequest req, String[] headers, LoadOptions options) {
		// Never waits: returns the drawable only if the future is already complete and not
		// cancelled, and otherwise returns null while loading goes on.
		Future<Drawable> result = loadAsync(uri, req, headers, options);

		if (result != null && result.isDone() && !result.isCancelled()) {
			try {
				return result.get();
			} catch (InterruptedException e) {
				if (Logger.logLevel <= Log.VERBOSE)
					Logger.verbose(TAG, "Execution Interrupted.");
			} catch (ExecutionException e) {
				if (Logger.logLevel <= Log.VERBOSE)
					Logger.verbose(TAG, "Execution aborted.");
			}
		}
		return null;
	}

	public Drawable loadWithSize(Uri image, ImageRequest callback, String[] headers, int[] size) {
		LoadOptions opts = new LoadOptions();
		applySize(opts, size);
		return loadNow(image, callback, headers, opts);
	}

	/**
	 * Evict from memory and disk cache
	 * 
	 * 
	 * @param request
	 */
	@Override
	public void requestInto(Uri object, SizeConfig request) {
		// Eviction runs on the disk executor; an empty URI is ignored.
		if (!CommonUtils.isEmpty(object))
			diskExecutor.execute(new LoadTask(this, object, request));
	}

	@Override
	public void display(ImageView view, Uri uri) {
		display(view, uri, null);
	}

	public void display(ImageView view, Uri uri, String[] headers) {
		display(view, uri, headers, null);
	}

	public void display(ImageView view, Uri uri, String[] headers, int[] size) {
		// The ImageView is set through the callback when the load finishes; the drawable returned
		// here is not used.
		loadWithSize(uri, new ImageViewCallback(this, view), headers, size);
	}

	/** Asynchronously loads the image from the URL */
	public Future<Drawable> loadAsync(Uri uri, ImageRequest req, String[] headers, LoadOptions opts) {

		// nothing to load for an empty URI
		if (CommonUtils.isEmpty(uri)) {
			return null;
		}

		boolean shortcutMemcache = false;
		String scheme = uri.getScheme();
		// memory: URIs always use the shared DEFAULT_OPTIONS and are served only from the memory
		// caches, so a miss returns null.
		boolean isMemory = "memory".equals(scheme);
		opts = isMemory ? DEFAULT_OPTIONS : opts;
		boolean hasOptions = opts != null;

		if (opts == null)
			opts = new LoadOptions();

		// The memory key uses a size only when the caller passed options, while the disk key comes
		// from the full options, so one URI can have different keys in each tier.
		String memKey = keyBuilder.getKey(uri, hasOptions ? opts.getSize() : null);
		String diskKey = keyBuilder.getKey(uri, opts);

		CachedDrawable entry = lookupMemory(memKey, opts);

		// An entry with non-zero flags is still loading and is treated as a miss.
		if (entry != null && entry.flags == 0) {
				// With a callback and an ALWAYS or ALWAYS_IN_NEXT_LOOP policy, the hit is
				// delivered through the callback and null is returned; otherwise the drawable
				// comes back in a completed future.
				if(req != null && (opts.getCachePolicy() == CachePolicy.ALWAYS ||
						opts.getCachePolicy() == CachePolicy.ALWAYS_IN_NEXT_LOOP)){
					Drawable drawable = entry.drawable;
					Runnable deliveryRunnable = new DrawableDeliveryTask(this, uri, req, opts, drawable);
					postOnThread(deliveryRunnable, opts.getCachePolicy());
					shortcutMemcache = true;
				}else {
					return new CompletedFuture(entry.drawable);
				}
		}
		// Without a callback these policies have no way to report a result, so nothing is loaded.
		if (req == null && (opts.getCachePolicy() == CachePolicy.ALWAYS
				|| opts.getCachePolicy() == CachePolicy.ALWAYS_IN_NEXT_LOOP)) {
			return null;
		} else if (shortcutMemcache) {
			return null;
		} else if (isMemory) {
			return null;
		} else {
			DrawableDecoder drawableSource = null;
			if ("android.resource".equals(scheme)) {

				drawableSource = new ResourceDrawableSource(this, uri, opts, memKey);
				
				// If we do not have a callback, we can just get the bitmap and send it back
				if (req == null) {
					Bitmap bmp = decoder.decodeUri(uri, opts);
					return new CompletedFuture(new BitmapDrawable(context.getResources(), bmp));
				}
			}
			if ("content".equals(scheme)) {
				drawableSource = new ContentImageLoader(this, uri, opts, memKey);
			}
			
			if ("file".equals(scheme)) {
				drawableSource = new FileImageLoader(this, uri, opts, memKey);
			}
			
			// Each scheme picks its own DrawableDecoder; only http and https get the disk key and
			// the headers.
			if ("http".equals(scheme) || "https".equals(scheme)){
				drawableSource = new ProviderImageLoader(this, uri, memKey, diskKey, headers, opts);
			}

			if ("yahoo_load_contacts".equals(scheme)){
				drawableSource = new ContactPhotoLoader(this, uri, memKey, opts);
			}
			 
			// unknown schemes get no future
			return drawableSource != null ? DrawableLoader.load(drawableSource, uri, req,
					diskExecutor, opts) : null;
		}
	}
	
	/**
	 * Evict a size-specific image from memory and disk cache
	 * 
	 * @param uri
	 * @param size
	 */
	public synchronized void evict(Uri uri, SizeConfig size) {
		// The memory keys include the size, but the disk key comes from the URI alone, so evicting
		// one size also removes the URI's disk entry.
		String key = keyBuilder.getKey(uri, size);

		String specCache = keyBuilder.getKey(uri);

		// Nothing is removed when the sized key is empty.
		if (!CommonUtils.isEmpty(key)) {
			memCache.remove(key);
			weakCache.remove(key);
			removeDiskEntry(specCache);
		}
	}

}
