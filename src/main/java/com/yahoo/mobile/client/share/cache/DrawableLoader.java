package com.yahoo.mobile.client.share.cache;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Coordinates actual loading of an image and allows multiple
 * listeners for tracking progress. A central HashMap provides
 * the in-flight list, and the loader itself adheres to
 * {@link CompleteListener} so that it can be notified of results.
 * 
 * To load an image, do:
 *   DrawableLoader.load(decoder, uri, listener, executor, options)
 */
public class DrawableLoader implements CompleteListener {

	/**
	 * One loader per Uri while it is in flight, guarded by synchronizing on the map itself.
	 * Entries are removed only if they still map to the same loader.
	 */
	private static HashMap<Uri,DrawableLoader> inFlight = new HashMap<Uri,DrawableLoader>();
	
	/**
	 * Synchronize on lock BEFORE modifying or iterating 
	 * {@link DrawableLoader#waiters}
	 */
	private final Object lock = new Object();
	
	private final FutureTask<Drawable> loadTask;
    private FutureTask<Drawable> deferredTask = null;
    private final ArrayList<RequestFuture> waiters = new ArrayList<RequestFuture>();
    private LoadOptions policy;
    private Executor executor;
	private int refCount;
	private boolean finished;
	
	private DrawableLoader(DrawableDecoder decoder, Uri uri, LoadOptions policy, Executor executor) {
		// The loader itself is the request handed to the decoder, so results come back through
		// onComplete and onError.
		this.loadTask = new FutureTask<Drawable>(new LoadCallable(this, decoder));
		this.policy = policy;
		this.executor = executor;
	}
	
    /**
     * Used by {@link RequestFuture} to wait for and query the shared load
     * @return {@link FutureTask} that performs the load and holds the result
     */
    public FutureTask<Drawable> getTask() {
        return loadTask;
    }

	/**
	 * Results arrive through onComplete and onError. This inherited callback does nothing here.
	 */
	@Override
	public void onDrawable(Drawable drawable) {
		
	}
	
	@Override
	public void onDrawableForUri(Drawable drawable, Uri uri) {
		
	}
	
	@Override
	public void onComplete(Drawable drawable, Uri uri, LoadOptions policy, int remainingBytes, InputStream imageStream) {
	    synchronized(lock) {
	        // swap task if there is a deferred pending load
	    	if (deferredTask != null) {
                 for (RequestFuture future : waiters) {
                    if (!future.isCancelled()) {
                       ImageLoader.notifyProgress(uri, future.request, remainingBytes);
                    }
                 }
	    		executor.execute(deferredTask);
                deferredTask = null;
	    	} else {
	    		// Once set, addWaiter throws, so load() retries and creates a fresh loader.
	    		finished = true;
				for (RequestFuture future : waiters) {
					if (!future.isCancelled()) {
						ImageLoader.deliver(uri, future.request, policy, drawable, remainingBytes, imageStream);
					}
				}
				// Removes the entry only if it still maps to this loader, so a newer loader for
				// the same Uri survives.
				removeIfCurrent(uri, this);
	    	}
	    }
	}

	@Override
	public void onError(Uri uri, int code) {
	    synchronized(lock) {
	    	if (deferredTask != null) {
	    		executor.execute(deferredTask);
	    		deferredTask = null;
	    	} else {
	    		finished = true;
		        for (RequestFuture future : waiters) {
		            // Only uncancelled waiters that implement ErrorListener hear about failures.
		            if (!future.isCancelled() && (future.request instanceof ErrorListener)) {
		               ((ErrorListener)future.request).onError(uri, code);
		            }
		        }
		        removeIfCurrent(uri, this);
	    	}
	    }
	}

    public void startTask(DrawableDecoder decoder) {
        // Result is null; waiters' get() still reads loadTask.
        deferredTask = new FutureTask<Drawable>(new LoadRunnable(this, decoder), null);
    }
	
	/**
	 * Adds a listener to this task
	 * @param request the request to be notified of the result
	 * @return the future that was added
	 * @throws IllegalStateException if this task has already finished running
	 */
	private RequestFuture addWaiter(ImageRequest request) {
		synchronized(lock) {
			if (finished) {
				throw new IllegalStateException("Task has finished running.");
			} else {
				RequestFuture ret = new RequestFuture(this, request);
				waiters.add(ret);
				refCount++;
				return ret;
			}
		}
	}
	
	public static Future<Drawable> load(DrawableDecoder decoder, Uri uri, ImageRequest request, Executor executor, LoadOptions policy) {
        Future<Drawable> ret = loadOrJoin(decoder, uri, request, executor, policy);
        while(ret == null) {
            ret = loadOrJoin(decoder, uri, request, executor, policy);
        }
		return ret;
	}

	private static Future<Drawable> loadOrJoin(DrawableDecoder decoder, Uri uri, ImageRequest request,
			Executor executor, LoadOptions policy) {
		Future<Drawable> ret = null;
		boolean isNew = false;
		DrawableLoader task;
		synchronized (inFlight) {
			task = inFlight.get(uri);
			if (task == null) {
				isNew = true;
				task = new DrawableLoader(decoder, uri, policy, executor);
				inFlight.put(uri, task);
			}
		}
		boolean start = false;
		try {
			// Joins outside the inFlight lock, under the loader's lock so the load cannot complete
			// between the join and the queueing below. Throws if the loader has already finished.
			synchronized (task.lock) {
				ret = task.addWaiter(request);
				// A second load is queued when the new request's options force a
				// refresh and the running task's options do not, unless one is
				// already queued.
				if (task.deferredTask != null) {
					start = false;
				} else {
					// For example, if this request forces a refresh and the running load does not, a
					// second load is queued.
					start = !task.policy.getForceRefresh() && policy.getForceRefresh();
				}
				
				// Only the creator starts the main task.
				if (isNew) {
					executor.execute(task.getTask());
				} else if (start) {
					// The deferred load runs once the current load has completed.
					task.startTask(decoder);
				}
			}
			
		} catch (IllegalStateException e) {
			synchronized(inFlight) {
				// Drops the finished loader so the retry in load() can create a new one.
				if (inFlight.get(uri) == task) {
					inFlight.remove(uri);
				}
				ret = null;
			}
		}
		return ret;
	}
	
	private static void removeIfCurrent(Uri uri, DrawableLoader task) {
		synchronized (inFlight) {
			if (inFlight.get(uri) == task) {
				inFlight.remove(uri);
			}
		}
	}

    /**
     * Drops reference count To this request. If the reference count
     * drops to zero, the task is marked finished and the load is cancelled.
     * @param mayInterruptIfRunning whether the running load may be interrupted
     */
	void release(boolean mayInterruptIfRunning) {
		synchronized (lock) {
			if (!finished) {
				refCount--;
				// Once every waiter is released, the loader cancels the load. Its map entry
				// remains until a later join hits finished and removes it.
				if (refCount <= 0) {
					finished = true;
					loadTask.cancel(mayInterruptIfRunning);
				}
			}
		}
	}
}
