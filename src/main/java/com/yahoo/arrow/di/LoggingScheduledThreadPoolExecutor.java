/*
 * Scheduled pool that passes each finished task, tagged with this pool's name, to the owning
 * factory for error logging.
 */
package com.yahoo.arrow.di;

import com.yahoo.arrow.NamedThreadFactory;

import java.util.concurrent.ScheduledThreadPoolExecutor;

class LoggingScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {
	
	final ThreadPoolFactory owner;
	private final String name;
	
	public LoggingScheduledThreadPoolExecutor(ThreadPoolFactory owner, int corePoolSize, String name) {
		super(corePoolSize, new NamedThreadFactory(name));
		this.owner = owner;
		this.name = name;
	}
	
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		// Tasks here run as futures, so the owner reads failures from the future.
		owner.handleAfterExecute(r, t, name);
	}
}
