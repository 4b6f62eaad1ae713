package com.yahoo.mobile.client.share.cache;

import android.graphics.drawable.Drawable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future handed out by {@link DrawableLoader} for a single request.
 */
class RequestFuture implements Future<Drawable> {
	/**
	 * get and isDone read the owner's shared loadTask, so all requests for a Uri see one result.
	 */
	private final DrawableLoader owner;
	final ImageRequest request;
	private volatile boolean cancelled;
	
	public RequestFuture(DrawableLoader owner, ImageRequest callback) {
		this.owner = owner;
		this.request = callback;
	}
	
    /**
     * Waits for the shared load and returns its drawable
     * @throws InterruptedException
     * @throws ExecutionException
     */
    public Drawable awaitDrawable() throws InterruptedException, ExecutionException {
        // Cancelling only this request does not end this wait. CancellationException comes only
        // after every request releases and the shared task is cancelled.
        return owner.getTask().get();
    }
    
	
    /**
     * Waits at most the given time for the shared load and returns its drawable
     * @throws InterruptedException
     * @throws ExecutionException
     * @throws TimeoutException 
     */
    public Drawable awaitDrawableTimed(long timeout, TimeUnit unit)
    		throws InterruptedException, ExecutionException, TimeoutException {
        return owner.getTask().get(timeout, unit);
    }
    
    /**
     * Cancels this request once and releases its hold on the shared load;
     * returns false if it was already cancelled
     */
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
    	// Guarantees release is called at most once per request, keeping refCount equal to the
    	// number of uncancelled waiters.
    	if (!cancelled) {
    		cancelled = true;
    		owner.release(mayInterruptIfRunning);
    		return true;
    	}
    	else {
    		return false;
    	}
    }

    /**
     * Waits if necessary for the computation to complete, and then retrieves its result.
     *
     * @return the computed result
     * @throws CancellationException if the computation was cancelled
     * @throws ExecutionException if the computation threw an exception
     * @throws InterruptedException if the current thread was interrupted while waiting
     */
	@Override
	public Drawable get() throws InterruptedException, ExecutionException {
	    return awaitDrawable();
	}
	
	/**
	 * Waits if necessary for at most the given time for the computation
	 * to complete, and then retrieves its result, if available.
	 *
	 * @param timeout the maximum time to wait
	 * @param unit the time unit of the timeout argument
	 * @return the computed result
	 * @throws CancellationException if the computation was cancelled
	 * @throws ExecutionException if the computation threw an exception
	 * @throws InterruptedException if the current thread was interrupted
	 *         while waiting
	 * @throws TimeoutException if the wait timed out
	 */
	@Override
	public Drawable get(long timeout, TimeUnit unit) throws InterruptedException,
			ExecutionException, TimeoutException {
		return awaitDrawableTimed(timeout, unit);
	}
	
	/**
	 * Returns true if this computation was cancelled before it completed normally.
	 *
	 * @return true if this computation was cancelled before it completed
	 */
	@Override
	public boolean isCancelled() {
	    // Reflects only this request. DrawableLoader skips delivery and progress for cancelled
	    // waiters.
	    return cancelled;
	}
	
	/**
	 * Returns true if this computation completed.
	 *
	 * Completion may be due to normal termination, an exception, or
	 * cancellation -- in all of these cases, this method will return
	 * true.
	 *
	 * @return true if this computation completed.
	 */
	@Override
	public boolean isDone() {
	    // True right after this request is cancelled, even while the shared load keeps running for
	    // others.
	    return cancelled || owner.getTask().isDone();
	}
}
