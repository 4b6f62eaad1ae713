package com.yahoo.mobile.client.android.snoopy;

/**
 * Where the app runs; development makes misuse of the SDK throw.
 */
public enum Environment {
	DEVELOPMENT("development"),
	PRODUCTION("production");

	private final String name;

	Environment(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
