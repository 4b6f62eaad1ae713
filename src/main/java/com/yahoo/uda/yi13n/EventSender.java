/*
 * Base for a sender that holds events in an unbounded queue, drained by an EventSenderLoop on its
 * own thread. Subclasses define how events are queued, processed, batched, sent and deleted. This
 * class owns the queue and the running and polling flags that the loop reads and writes.
 * startThread must be called before anything queued is drained.
 */
package com.yahoo.uda.yi13n;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public abstract class EventSender {
	
	protected static final TimeUnit timeUnit = TimeUnit.MILLISECONDS;
	
	public Thread thread = null;
	protected volatile boolean running = true;
	protected volatile boolean polling = false;
	public BlockingQueue <TelemetryEvent> eventQueue = null;
	
	public EventSender() {		
		eventQueue = new LinkedBlockingQueue<TelemetryEvent> ();
	}	
	
	/**
	 * The current time is divided by 1000, so the last-flush time and the threshold are treated as
	 * seconds. For example, a last flush 100 s ago with a threshold of 60 gives true.
	 */
	boolean isStale(long threshold) {
		long timeElapsed = System.currentTimeMillis() / 1000 - Yi13nTracker.getInstance().getLastFlushTime();
		return timeElapsed > threshold;
	}
	
	public abstract void start();
	public abstract void removeEvents(int limit);
	public abstract void enqueue(TelemetryEvent e);
	protected abstract void deleteEvents(ArrayList<Integer> indices);
	public abstract void sendBatch(JSONArray events, ArrayList<Integer> indices, int hashCode);
	public abstract void flush();
	public abstract void process(TelemetryEvent t);	
	public abstract boolean shouldFlush();

	public void startThread() {
		thread = new Thread(new EventSenderLoop(this));
		thread.start();
	}	
}
