package com.yahoo.arrow.analytics;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.yahoo.arrow.Logger;
import com.yahoo.arrow.MainApplication;

import javax.inject.Inject;

/**
 * Receives the install referrer broadcast and forwards it to the receivers
 * listed in this receiver's meta-data.
 */
public class InstallReferrerReceiver 
extends BroadcastReceiver 
{
    private static final String TAG = InstallReferrerReceiver.class.getSimpleName();

	@Inject CrashReporter crashReporter;

    /**
     * Reads the meta-data bundle for the "forward" entries naming broadcast receivers
     * and calls each with the provided intent.
     * @param context
     * @param intent
     */
	private void forwardToReceivers(Context context, Intent intent) {
    	ActivityInfo info;
		try {
			info = context.getPackageManager().getReceiverInfo(
					new ComponentName(context, InstallReferrerReceiver.class), PackageManager.GET_META_DATA);
			Bundle bundle = info.metaData;
			// Every meta-data key starting with "forward", such as "forward1", names a receiver
			// class. Bundle key order is not defined, so receivers must not depend on running
			// order.
			for (String key : bundle.keySet()) {
				if (key.startsWith("forward")) {
					Class<?> clzz = Class.forName(bundle.getString(key));
					// Each forwarded receiver is a new instance built with its no-arg constructor
					// and gets the same intent.
					BroadcastReceiver receiver = (BroadcastReceiver) clzz.newInstance();
					receiver.onReceive(context, intent);
				}
			}
		} catch (final PackageManager.NameNotFoundException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            Logger.error(TAG, "Error forwarding intent.", e);
            crashReporter.reportException(e);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Injection must come first, because the catch in forwardToReceivers uses crashReporter.
		MainApplication.getAppComponent(context).inject(this);
        // Only broadcasts carrying a "referrer" extra are forwarded.
        if (intent.hasExtra("referrer")) {
            forwardToReceivers(context, intent);
        }
    }

}
