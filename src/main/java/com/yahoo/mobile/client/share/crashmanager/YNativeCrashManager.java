/*
 * Turns on native crash capture at most once per process. It loads the native library, makes sure
 * the app's files directory exists as the dump location and asks native code to set up Breakpad
 * there. On success it starts a NativeCrashReporter that uses the CrashSender shared with
 * CrashManager; any failure leaves reporting disabled.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;

import com.yahoo.mobile.client.multipart.NativeLibraryLoader;
import com.yahoo.mobile.client.share.logging.Logger;

import java.io.File;

class YNativeCrashManager {
    private static final String TAG = "YCrashManager";

    /** native libraries loaded by the crash manager */
    private static final String[] defaultLibraries = {"yahoo_crashmanager"};
    /**
     * The library names passed to the loader; they start as the defaults.
     */
    private static String[] libraries = defaultLibraries;

    /**
     * Starts UNINITIALIZED and is set to ENABLED or DISABLED by the first initialize call; later
     * calls just return the stored outcome.
     */
    private static CrashState status = CrashState.UNINITIALIZED;

    protected static synchronized boolean initialize(Application app, CrashSender reporter) {

        // Only the first call does any work, which the synchronized method makes hold across
        // threads.
        if (status == CrashState.UNINITIALIZED) {
            boolean libraryLoaded = true;

            String crashDirectory = null;

            try {
                NativeLibraryLoader.loadLibraries(app, false, libraries);
            } catch (UnsatisfiedLinkError e) {
                Logger.logException(TAG, e);
                // A link failure is logged and ends in DISABLED, never in an exception.
                libraryLoaded = false;
            }

            //set up crash dir before setting up breakpad
            if (libraryLoaded) {
                crashDirectory = app.getFilesDir().getAbsolutePath();
            } else {
                crashDirectory = null;
            }

            // Short-circuit order matters: native setup runs only once the library has loaded and
            // the dump directory exists.
            if (crashDirectory != null
                    && ensureDumpDirectory(crashDirectory)
                    && native_setUpBreakpad(crashDirectory)) {
                status = CrashState.ENABLED;
                Logger.info(TAG, "Native crash reporting enabled");

                NativeCrashReporter crashReporter = new NativeCrashReporter(app,
                                                           crashDirectory,
                                                           reporter);
                crashReporter.start();
            } else {
                status = CrashState.DISABLED;
                Logger.info(TAG, "Native crash reporting disabled");
            }
        }

        return status == CrashState.ENABLED;
    }

    /**
     * The result of mkdirs is ignored; isDirectory decides, so an existing directory passes and a
     * failed create fails.
     */
    private static boolean ensureDumpDirectory(String dumpPath) {
        File dumpDir = new File(dumpPath);
        boolean success = true;

        //make directory
        dumpDir.mkdirs();
        //fail if we didn't create directory (and it didn't already exist)
        //this means we can't save dump files, and thus can't report them.
        if (!dumpDir.isDirectory()) {
            Logger.warn(TAG, "createDumpDir can't create " + dumpDir);
            success = false;
        }

        return success;
    }

    private static native void native_induceCrash();
    private static native boolean native_setUpBreakpad(String crashDirectory);
}
