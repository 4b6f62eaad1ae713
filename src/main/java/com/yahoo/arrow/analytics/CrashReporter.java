/*
 * Wraps the crash manager so the rest of the app can leave breadcrumbs and report handled
 * exceptions. Reporting is switched on once, in the constructor, and only when an Application
 * context and a non-empty API key are present. Otherwise logMessage does nothing and
 * reportException only writes to the local log.
 */
package com.yahoo.arrow.analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.Logger;
import com.yahoo.mobile.client.share.crashmanager.CrashManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CrashReporter {

    private static final String TAG = CrashReporter.class.getName();

    private boolean initialized = false;

    @Inject
    public CrashReporter(Context context) {
        initialize(context);
    }

    private void initialize(Context context) {
        // A null context skips startup without any log entry.
        if (context != null) {
            startCrashManager(context);
        }
    }

    private void startCrashManager(Context context) {
        // A plain Context such as an Activity is refused, because start takes an Application.
        if (!(context instanceof Application)) {
            Logger.error(TAG, "YCM was not initialized with an Application instance.");
            return;
        }

        String apiKey = Analytics.getApiKey();
        if (!TextUtils.isEmpty(apiKey)) {
            CrashManager.start((Application) context, apiKey, true);
            // Set only after start returns, so a start that throws leaves reporting off.
            initialized = true;
        }
    }
    
    // Leaves a breadcrumb message for crash reports.
    public void logMessage(String message) {
    	if (initialized) {
    		CrashManager.leaveBreadcrumb(message);
    	}
    }

    public void reportException(Throwable t) {
        Logger.error(TAG, "Handled exception: ", t);
        if (initialized) {
            CrashManager.logHandledException(t);
        }
    }

}
