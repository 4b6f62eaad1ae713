/*
 * Checked exception that carries a config load error's text to crash reporting.
 */
package com.yahoo.arrow.analytics;

class ConfigException extends Exception {
	public ConfigException(String msg) {
		super(msg);
	}
}
