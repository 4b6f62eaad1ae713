/*
 * Tracks whether the device is online. While an activity is attached, it shows an overlay at the
 * top of that activity's llParent layout when offline and removes it when online. setConnected
 * stores the flag, sets the call state machine's connection state, pushes the flag into the
 * connectivity subject and refreshes the overlay. The overlay changes on the UI thread through
 * ShowOverlayTask or HideOverlayTask.
 */
package com.yahoo.arrow;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import rx.subjects.ReplaySubject;

import com.yahoo.arrow.util.ToStringHelpers;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * This class maintains the offline state of the application. It makes
 * available connectivity states and will display an overlay if the device
 * loses connectivity.
 */
@Singleton
public class ConnectivityOverlay {

	private static final String TAG = ConnectivityOverlay.class
			.getSimpleName();

    @Inject
    CallStateMachine callStateMachine;

    @Inject
    @Named("CONNECTIVITY_OBSERVABLE")
    ReplaySubject<Boolean> connectivityObservable;

	private ViewGroup overlayView;
	private Activity activity;

	/**
	 * Starts true, so no overlay appears before the first setConnected(false).
	 */
	private boolean connected = true;

    @Inject
    public ConnectivityOverlay() {
        // Do nothing.
    }

	/**
	 * Uses the platform status_bar_height dimension when it exists and is positive, and otherwise
	 * falls back to the app's overlay_window_height.
	 */
	private int getStatusBarHeight(Resources resources) {
		int result = 0;
		int resourceId = resources.getIdentifier("status_bar_height", "dimen",
				"android");
		if (resourceId > 0) {
			result = resources.getDimensionPixelSize(resourceId);
		}
		
		if (result <= 0){
			result = resources.getDimensionPixelSize(R.dimen.overlay_window_height);
		}
		
		return result;
	}

	private void updateOverlay() {
		Logger.debugLines(TAG, ToStringHelpers.toStringHelper("updateOverlay")
								.add("activity", (activity != null ? activity.getClass().getSimpleName() : ""))
								.add("isConnected", connected)
								.toString());
		
		if (activity != null) {
			Runnable task = connected ? new HideOverlayTask(this)
									  : new ShowOverlayTask(this);
			
			activity.runOnUiThread(task);
		}
	}

	final void showOverlay() {
		if (activity != null) {
			View parent = activity.getWindow().getDecorView().findViewById(R.id.llParent);
			if (parent != null) {
				ViewGroup topView = (ViewGroup) parent;
				// Comparing with the child at index 0 stops a second copy from being added, so
				// llParent must have at least one child here.
				View firstChild = topView.getChildAt(0);
				
				// Add the top view to the parent of the Views being displayed
				if (!firstChild.equals(getOverlayView())) {
					topView.addView(getOverlayView(), 0);
				}
			}
		}
	}

	final void hideOverlay() {
		if (activity != null) {
			View parent = activity.getWindow().getDecorView().findViewById(R.id.llParent);
			if (parent != null) {
				ViewGroup topView = (ViewGroup) parent;
				
				// Remove the top view for the parent of the Views being displayed
				topView.removeView(getOverlayView());
			}
		}
	}

	private ViewGroup getOverlayView() {
		if (overlayView == null) {
        // The overlay is inflated once, with the first attached activity, and reused for later
        // activities.
        overlayView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.alert_view, null);
		}

		View childView = overlayView.getChildAt(0);
		ViewGroup.LayoutParams params = childView.getLayoutParams();
		params.height = getStatusBarHeight(activity.getResources());

		return overlayView;
	}

	public void attach(final Activity activity) {
		this.activity = activity;
		updateOverlay();
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
        callStateMachine.setConnectionState(connected ? ConnectionState.NONE : ConnectionState.NO_INTERNET_CONNECTION);
        connectivityObservable.onNext(connected);
		updateOverlay();
	}

	public boolean isConnected() {
		return connected;
	}

	public void detach(Activity activity) {
		// The activity is set only long enough for hideOverlay to remove the overlay, directly on
		// the calling thread. It is then cleared, so updates do nothing until the next attach.
		this.activity = activity;
		hideOverlay();
		this.activity = null;
	}
}
