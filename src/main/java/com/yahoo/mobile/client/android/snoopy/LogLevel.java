package com.yahoo.mobile.client.android.snoopy;

/**
 * Debug output levels, compared by value.
 */
public enum LogLevel {
	YSNLogLevelNone(0),
	YSNLogLevelBasic(1),
	YSNLogLevelVerbose(2);

	private final int value;

	LogLevel(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
