/*
 * Turns lifecycle timestamps into startup durations. Callers record points with the mark methods,
 * each of which reads the injected Clock. markResume picks one scenario and reports its duration
 * to RequestStats and to Analytics under a duration parameter. It then clears every timestamp so
 * the next measurement starts from scratch. All public methods synchronize on the instance.
 */
package com.yahoo.arrow.analytics;

import android.content.Context;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.Logger;
import com.yahoo.mobile.client.share.stats.RequestStats;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Metrics for app startup times.  Reported to both analytics and the perf tracker.
 * A cold start is measured from app start to the first resume; warm starts are
 * measured from the last activity create, activity start or activity resume.
 */
@Singleton
public class StartupTimer {
	private static final String TAG = StartupTimer.class.getSimpleName();
	@Inject Analytics tracker;
	@Inject RequestStats perfTracker;
	@Inject Clock clock;
	
	/**
	 * Zero means not marked, and markResume relies on that to choose a branch.
	 */
	private long appStartMs;
	private long appCreateMs;
	private long activityCreateMs;
	private long mainActivityCreateMs;
	private long activityStartMs;
	private long activityPauseMs;
	private long activityResumeMs;

	private long resumeMs;
	/**
	 * Stays true until setColdStart changes it; markResume never flips it, but resetting
	 * appStartMs to zero stops the cold branch from firing again unless markAppStart runs once
	 * more.
	 */
	private boolean coldStart = true;

	/**
	 * The injected fields are still null here because the factory sets them after construction, so
	 * only field resets belong in the constructor.
	 */
	@Inject public StartupTimer() {
		resetTimestamps();
	}

	private synchronized void trackTiming(Context context, String event, long durationMs) {
		trackTiming(context, event, durationMs, new HashMap<String,Object>());
	}

	/**
	 * Writes duration into the given map, changing the caller's map; the two-argument form always
	 * passes a fresh one.
	 */
	private synchronized void trackTiming(Context context, String event, long durationMs, Map<String,Object> params) {
		params.put("duration", durationMs);
		tracker.logEventWithParams(event, params);
	}

	private void resetTimestamps() {
		this.appStartMs = 0;
		this.appCreateMs = 0;
		this.activityCreateMs = 0;
		this.mainActivityCreateMs = 0;
		this.activityStartMs = 0;
		this.activityPauseMs = 0;
		this.activityResumeMs = 0;
		this.resumeMs = 0;
	}

	public synchronized long markAppStart() {
		appStartMs = clock.elapsedRealtime();
		return appStartMs;
	}

	public synchronized long markResume(Context context) {
		// Kept locally because the timestamps are reset before returning.
		final long now = resumeMs = clock.elapsedRealtime();
		
		// A cold start counts app creation plus activity create to resume, and skips the gap
		// between them: start 1000, app create 1300, activity create 1500 and resume 2200 give 300
		// + 700 = 1000 ms.
		if (coldStart && appStartMs > 0) { // Scenario COLD START.
			final long coldStartMs = (appCreateMs - appStartMs) + (resumeMs - activityCreateMs); 
	        Logger.debugLines(TAG, "COLD START " + coldStartMs + "ms");
	        perfTracker.recordColdStart(coldStartMs);
	        trackTiming(context, "cold_start", coldStartMs);
		} else if (activityCreateMs > 0) {
			final long recreateMs = resumeMs - activityCreateMs; 
	        Logger.debugLines(TAG, "WARM START CREATE->RESUME " + recreateMs + "ms");
	        perfTracker.recordTiming("ev_warm_app_resume_time", recreateMs);
	        trackTiming(context, "ev_warm_app_resume_time", recreateMs);
		} else if (activityStartMs > 0) {
			final long rerunMs = resumeMs - activityStartMs; 
	        Logger.debugLines(TAG, "WARM START START->RESUME " + rerunMs + "ms");
	        perfTracker.recordTiming("ev_warm_app_resume_time", rerunMs);
	        trackTiming(context, "ev_warm_app_resume_time", rerunMs);
		} else if (activityResumeMs > 0) {
			final long resumeRunMs = resumeMs - activityResumeMs; 
            Logger.debugLines(TAG, "WARM START RESUME " + resumeRunMs + "ms");
            perfTracker.recordTiming("ev_warm_app_resume_time", resumeRunMs);
            trackTiming(context, "ev_warm_app_resume_time", resumeRunMs);
		}
		// Runs on every path, including when no branch matched.
		resetTimestamps();
		return now;
	}

	public synchronized void setColdStart(boolean coldStart) {
		this.coldStart = coldStart;
	}

	public synchronized long markAppCreate() {
		appCreateMs = clock.elapsedRealtime();
		Logger.debugLines(TAG, "TIME TO CREATE APP: " + (appCreateMs - appStartMs) + "ms");
		return appCreateMs;
	}

	public synchronized long markActivityCreate() {
		activityCreateMs = clock.elapsedRealtime();
		return activityCreateMs;
	}

	public synchronized long markMainActivityCreate() {
		mainActivityCreateMs = clock.elapsedRealtime();
		Logger.debugLines(TAG, "TIME TO CREATE MAIN ACTIVITY: " + (mainActivityCreateMs - activityCreateMs) + "ms");
		return mainActivityCreateMs;
	}

	public synchronized void markActivityStart() {
		activityStartMs = clock.elapsedRealtime();
	}

	public synchronized void markActivityPause() {
		activityPauseMs = clock.elapsedRealtime();
	}

	public synchronized long markActivityResume() {
		activityResumeMs = clock.elapsedRealtime();
		return activityResumeMs;
	}
}
