package com.yahoo.mobile.client.android.snoopy;

/**
 * Lifecycle event names; the constant names are the names sent.
 */
public enum LifecycleEvent {
	app_start,
	app_stop,
	app_act,
	app_inact
}
