package com.yahoo.mobile.client.android.hockeyapp;

import android.app.Activity;
import android.os.AsyncTask;

import com.yahoo.mobile.client.share.app.AppUserAgentProvider;

import org.json.JSONArray;

/**
 * HockeyApp update check task. A task that is still running is reused
 * instead of starting a new one.
 */
public class HockeyUpdateTask extends net.hockeyapp.android.CheckUpdateTask {

	private static net.hockeyapp.android.CheckUpdateTask hockeyTask;
	
	private HockeyUpdateTask(Activity activity, String serverUrl,
			String appId, boolean checkStatus) {
		super(activity, serverUrl, appId, checkStatus);
	}

	/**
	 * Checks for updates in the background looking for in app update versions
	 * @param activity Context to use
	 */
	public static void checkForUpdates(Activity activity, boolean checkStatus){
		if(AppUserAgentProvider.isEnabled("ENABLE_HOCKEY")){
			// A new task is started only when none exists, the last one was cancelled, or it has
			// finished, because an AsyncTask instance can be executed only once.
			if (hockeyTask == null || hockeyTask.isCancelled() || hockeyTask.getStatus() == AsyncTask.Status.FINISHED) {
				hockeyTask = new HockeyUpdateTask(activity, AppUserAgentProvider.getValue("HOCKEY_SERVER"), null, checkStatus);
				hockeyTask.execute();
			} else {
				// A pending or running task is kept and given the new activity rather than
				// replaced.
				hockeyTask.attach(activity);
			}
		}
	}
	
	@Override
	protected void onUpdateInfo(JSONArray array){
		super.onUpdateInfo(array);
	}
	
	/**
	 * Hands the result over to the JSON handler.
	 */
	@Override
	protected void onPostExecute(Object result) {
		// Any result that is not null and not a JSONArray throws ClassCastException here.
		onUpdateInfo((JSONArray) result);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
}
