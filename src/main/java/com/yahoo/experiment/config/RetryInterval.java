package com.yahoo.experiment.config;

/**
 * This enum defines the time intervals over which a timer is not re-tried
 */
public enum RetryInterval {
	TEN_SEC(10),
	THIRTY_SEC(30),
	THREE_MIN(180),
	THIRTY_MIN(1800),
	ABANDON(0);

	int seconds;
	
	private RetryInterval(int seconds) {
		this.seconds = seconds;
	}

	/**
	 * Steps in declaration order, TEN_SEC up to ABANDON, which returns itself.
	 */
	public RetryInterval next() {
		if (ordinal() != values().length - 1) {
			return values()[ordinal() + 1];
		}
		return this;
	}
}
