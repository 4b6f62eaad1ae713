/*
 * Counts started activities to tell when the app as a whole becomes active or inactive, and calls
 * the LifecycleTracker once for each change.
 */
package com.yahoo.mobile.client.android.snoopy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

/**
 * Turns activity callbacks into app lifecycle events: the app becomes active when its first
 * activity resumes and inactive when no activity is started any more.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class LifecycleBinding implements Application.ActivityLifecycleCallbacks {

	private final LifecycleTracker tracker;
	/**
	 * started counts activities between onActivityStarted and onActivityStopped; active keeps
	 * onAppActive and onAppInactive from being repeated.
	 */
	private int started = 0;
	private boolean active = false;

	LifecycleBinding(final LifecycleTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		started++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Only the first resume after the app went inactive is reported; resuming another activity
		// while active does nothing.
		if (!active) {
			active = true;
			tracker.onAppActive();
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// The floor at zero keeps a stop with no matching start, such as one for an activity
		// started before this binding was registered, from driving the count negative.
		if (started > 0) {
			started--;
		}
		// Going from activity A to B, B starts (count 2) before A stops (count 1), so no inactive
		// event fires; only the last stop (count 0) calls onAppInactive.
		if (started == 0 && active) {
			active = false;
			tracker.onAppInactive();
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
