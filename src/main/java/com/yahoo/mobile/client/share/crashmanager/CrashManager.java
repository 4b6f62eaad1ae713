/*
 * Process-wide singleton that sets up ACRA crash reporting, records breadcrumbs and forwards
 * handled exceptions. init checks its arguments, marks the manager started, then startReporting
 * builds a CrashSender, configures ACRA with a fixed field list and starts a thread that checks
 * reports at start-up. If the options allow, it also starts native crash capture with the same
 * sender. trackBreadcrumb and handleSilentException do nothing but log a warning until init has
 * succeeded. Failures inside these calls are logged, not thrown.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;

import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.util.CommonUtils;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ErrorReporter;
import org.acra.ReportField;

/**
 * The crash manager gathers custom attribute data and device and app info in an exception report.
 */
public class CrashManager {

    private static final String TAG = "YCrashManager";

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static CrashManager instance = null;

    /**
     * The list of fields that will be reported with every exception.
     */
    private static final ReportField[] reportFields = {
        ReportField.ANDROID_VERSION,
        ReportField.APP_VERSION_CODE,
        ReportField.APP_VERSION_NAME,
        ReportField.CUSTOM_DATA,
        ReportField.INSTALLATION_ID,
        ReportField.PACKAGE_NAME,
        ReportField.PHONE_MODEL,
        ReportField.REPORT_ID,
        ReportField.STACK_TRACE,
        ReportField.USER_APP_START_DATE,
        ReportField.USER_CRASH_DATE
    };

    /**
     * Read and written only inside synchronized instance methods; it moves from false to true at
     * most once.
     */
    private boolean started = false;
    /**
     * Grows by one per breadcrumb and is used as the custom-data key, so keys run "0", "1", "2"
     * and so on; changed only while holding the CrashManager.class lock.
     */
    private long breadcrumbCount = 0;

    /*
     * Used to send the crash reports
     */
    private CrashSender reporter = null;

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private CrashManager() {

    }

    /**
     * Double-checked: the unsynchronized test avoids locking once the instance exists, and the
     * second test inside the lock stops two threads from each creating one.
     */
    public static CrashManager getInstance() {
        if (instance == null) {
            synchronized (CrashManager.class) {
                if (instance == null) {
                    instance = new CrashManager();
                }
            }
        }
        return instance;
    }

    /**
     * Connects the reporter to ACRA.
     * @param app   The application
     * @param reporter The reporter to be used to send crash reports
     */
    private static void setUpReporter(Application app, CrashSender reporter) {
        // A default configuration is built without an Application; the app itself is supplied to
        // ACRA.init below.
        ACRAConfiguration config = ACRA.getNewDefaultConfig((Application) null);

        config.setCustomReportContent(reportFields);
        // Unsent reports from earlier runs are kept at start-up rather than deleted.
        config.setDeleteOldUnsentReportsOnApplicationStart(Boolean.valueOf(false));

        ACRA.init(app, config, false);

        ErrorReporter acra = ACRA.getErrorReporter();
        // The sender is attached before ReportThread starts, so reports handled by the start-up
        // check go through this CrashSender.
        acra.setReportSender(reporter);

        new ReportThread(acra).start();
    }

    private void startReporting(Application app, String appId, CrashOptions options) throws FileNotFoundException, MalformedURLException {
        // Null options are replaced with defaults, so the native-reporting check below always has
        // an object to ask.
        if (options == null) {
            options = new CrashOptions();
        }

        // The sender is stored and also passed to the native manager, so Java and native crashes
        // share one sender.
        reporter = new CrashSender(app, appId, options);
        setUpReporter(app, reporter);
        Logger.info(TAG, "Crash reporting enabled");

        if (options.isNativeCrashReportingEnabled()) {
            YNativeCrashManager.initialize(app, reporter);
        }
    }

    /**
     * Static shortcuts forward to the singleton, so callers never need getInstance.
     */
    public static void start(Application app, String appId, boolean enableFlurryVerboseLogging) {
        getInstance().init(app, appId, enableFlurryVerboseLogging);
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        getInstance().trackBreadcrumb(breadcrumb);
    }

    public static void logHandledException(Throwable exception) {
        getInstance().handleSilentException(exception);
    }

    /**
     * Sets up the crash manager.
     * @param app   The application
     * @param appId A string to identify the app to report to
     * @param options configures the CrashManager
     */
    public synchronized void init(Application app, String appId, CrashOptions options) {
        // Each rejected case only logs and returns, leaving started false so a later valid call
        // can still succeed; a second valid call only warns.
        if (app == null) {
            Logger.error(TAG, "init: app is null");
        } else if (CommonUtils.isEmpty(appId)) {
            Logger.error(TAG, "init: appId is null or empty");
        } else if (started) {
            Logger.warn(TAG, "init: called more than once (YCrashManager already started)");
        } else {
            // The flag is set before reporting starts, so if startReporting throws, the error is
            // logged, the manager still counts as started and later init calls just warn.
            started = true;

            try {
                // Startup time is measured only when debug logging is on
                if (Logger.logLevel <= Log.DEBUG) {
                    final long start = SystemClock.elapsedRealtime();

                    startReporting(app, appId, options);

                    final long end = SystemClock.elapsedRealtime();
                    final long total = end - start;
                    Logger.debug(TAG, "Startup time: " + total + " ms");
                } else {
                    startReporting(app, appId, options);
                }
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
        }
    }

    /**
     * Only the verbose-logging option is set from the flag; every other option keeps its
     * CrashOptions default.
     */
    public void init(Application app, String appId, boolean enableFlurryVerboseLogging) {
        CrashOptions options = new CrashOptions();
        options.setVerboseLogging(enableFlurryVerboseLogging);
        init(app, appId, options);
    }

    /**
     * Leave a breadcrumb for debugging in the crash logs.
     * Only the latest 500 breadcrumbs are kept; longer breadcrumbs are cut to 1000 characters.
     */
    public void trackBreadcrumb(String breadcrumb) {
        if (!isStarted()) {
            Logger.warn(TAG, "trackBreadcrumb: YCrashManager not started");
        } else if (CommonUtils.isEmpty(breadcrumb)) {
            Logger.warn(TAG, "trackBreadcrumb: ignoring empty breadcrumb");
        } else {
            try {
                ErrorReporter acra = ACRA.getErrorReporter();
                // The lock keeps the counter increment and the remove and put pair together, so
                // two threads cannot claim the same key or remove the wrong entry.
                synchronized (CrashManager.class) {
                    // Example: at count 500, key "0" is removed and key "500" is added, leaving
                    // keys 1 to 500; the text is cut to 1000 characters before being timestamped.
                    if (breadcrumbCount >= 500) {
                        acra.removeCustomData(Long.toString(breadcrumbCount - 500));
                    }
                    acra.putCustomData(Long.toString(breadcrumbCount++), CrashUtils.withTimestamp(breadcrumb.length() > 1000 ? breadcrumb.substring(0, 1000) : breadcrumb));
                }
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
        }
    }

    /**
     * Sends a report for the given throwable.
     */
    public void handleSilentException(Throwable exception) {
        // Before start-up the exception is dropped with a warning; afterwards ACRA sends it, and
        // any failure while doing so is logged.
        if (!isStarted()) {
            Logger.warn(TAG, "handleSilentException: YCrashManager not started");
        } else {
            try {
                ErrorReporter acra = ACRA.getErrorReporter();
                acra.handleSilentException(exception);
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
        }
    }

    /**
     * Synchronized on the instance, like init, so a caller sees the flag that init wrote.
     */
    public synchronized boolean isStarted() {
        return started;
    }
}
