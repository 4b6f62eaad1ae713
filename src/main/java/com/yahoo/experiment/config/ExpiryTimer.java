package com.yahoo.experiment.config;

/**
 * Expiry times can be retried any configured interval
 */
public class ExpiryTimer {
	private final RetryInterval interval;
	
	// startTime is expressed as seconds since the epoch
	private int  startTime;
	
	public ExpiryTimer(RetryInterval interval) {
		this.interval = interval;
		this.startTime = currentTimeSeconds();
	}
	
	private int currentTimeSeconds() {
		return (int)(System.currentTimeMillis()/1000);
	}
	
	public RetryInterval getInterval() {
		return interval;
	}
	
	/**
	 * Seconds left: interval + start - now; THIRTY_SEC started 10 s ago gives 20, going negative
	 * once expired.
	 */
	public int getRemaining() {
		return interval.seconds + startTime - currentTimeSeconds();
	}	
 }
