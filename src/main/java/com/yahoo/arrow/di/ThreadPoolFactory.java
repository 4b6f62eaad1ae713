package com.yahoo.arrow.di;

import com.yahoo.arrow.Logger;
import com.yahoo.arrow.analytics.CrashReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Handles logging and reporting errors in the thread pool.
 */
@Singleton
public class ThreadPoolFactory {
	
	private static final String TAG = ThreadPoolFactory.class.getSimpleName();
	
	@Inject
	CrashReporter analytics;
	
	@Inject
	public ThreadPoolFactory() {
	}
	
	/**
	 * Logs and reports any errors from the thread.
	 */
	final void handleAfterExecute(Runnable r, Throwable thrown, String poolName) {
		//  for proper use with submit(), not just execute()
	    Throwable t = thrown;
	    // Tasks from submit() catch their own exceptions, so thrown arrives null and the failure
	    // surfaces only through get() on the finished Future.
	    if (t == null && r instanceof Future<?>) {
	        try {
	            Future<?> future = (Future<?>) r;
	            // This guard keeps get() from blocking the pool thread on an unfinished Future,
	            // such as a periodic task between runs.
	            if (future.isDone()) {
	                future.get();
	            }
	        } catch (CancellationException ce) {
	        	// Canceled tasks are only logged at debug level, not reported.
	        	Logger.debugLines(TAG, "Cancellation exception in thread pool " + poolName);
	        	t = null;
	        } catch (ExecutionException ee) {
	            // Unwrap the exception so the log and report show the task's own exception rather
	            // than the wrapper.
	            t = ee.getCause();
	        } catch (InterruptedException ie) {
	            Thread.currentThread().interrupt(); // ignore/reset
	        }
	    }
	    if (t != null) {
	 	   	Logger.error(TAG, "Error in thread pool " + poolName, t);
	 	   	analytics.reportException(t);
	    }
	}
	
	public ScheduledExecutorService newScheduledExecutor(int corePoolSize, String name) {
		return new LoggingScheduledThreadPoolExecutor(this, corePoolSize, name);
	}
	
	public ExecutorService newExecutor(int corePoolSize, String name) {
		return new LoggingThreadPoolExecutor(this, corePoolSize, name);
	}

}
