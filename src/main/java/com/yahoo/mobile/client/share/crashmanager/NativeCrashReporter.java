package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;

import com.yahoo.mobile.client.share.logging.Logger;

import java.io.File;

/**
 * Queues the minidumps that the native handler left in the crash directory (from crashes of
 * earlier runs) as reports, then deletes them.
 */
class NativeCrashReporter extends Thread {

    private final File crashDirectory;
    private final CrashSender sender;

    NativeCrashReporter(Application app, String crashDirectory, CrashSender sender) {
        super("YNativeCrashReporter");
        this.crashDirectory = new File(crashDirectory);
        this.sender = sender;
    }

    @Override
    public void run() {
        for (String name : CrashUtils.listFilesWithSuffix(crashDirectory, ".dmp")) {
            File dump = new File(crashDirectory, name);
            Logger.info("YCrashManager", "Queueing native crash " + name);
            sender.queueReport(new CrashReport(dump));
            CrashUtils.deleteFile(dump);
        }
    }
}
