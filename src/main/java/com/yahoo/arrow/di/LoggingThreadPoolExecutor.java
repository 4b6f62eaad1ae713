/*
 * Fixed-size pool that passes each finished task and any throwable, tagged with the pool name, to
 * the owning factory for logging and reporting.
 */
package com.yahoo.arrow.di;

import com.yahoo.arrow.NamedThreadFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class LoggingThreadPoolExecutor extends ThreadPoolExecutor {
	
	final ThreadPoolFactory owner;
	private final String name;
	
	public LoggingThreadPoolExecutor(ThreadPoolFactory owner, int corePoolSize, String name) {
		// Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait instead
		// of adding threads.
		super(corePoolSize, corePoolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
		this.owner = owner;
		this.name = name;
	}
	
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		owner.handleAfterExecute(r, t, name);
	}
}
