package com.yahoo.mobile.client.android.snoopy;

import android.app.Activity;

/**
 * For activities to report their own resume and pause. Snoopy ignores these where the activity
 * callbacks registered at start already track the lifecycle.
 */
public class ActivityLifecycleTracker {

	private static final ActivityLifecycleTracker instance = new ActivityLifecycleTracker();

	public static ActivityLifecycleTracker getInstance() {
		return instance;
	}

	public void onActivityResumed(final Activity activity) {
		Snoopy.getInstance().onResume(activity.getApplicationContext());
	}

	public void onActivityPaused(final Activity activity) {
		Snoopy.getInstance().onPause(activity.getApplicationContext());
	}
}
