package com.yahoo.mobile.client.share.crashmanager;

import org.acra.ErrorReporter;

/**
 * Runs the error reporter's work on a background thread.
 */
final class ReportThread extends Thread {
    /**
     * Reporter whose checkReportsOnApplicationStart() runs on this thread. setUpReporter starts the thread once.
     */
    final ErrorReporter reporter;

    /**
     * @param reporter The error reporter to run.
     */
    ReportThread(ErrorReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.checkReportsOnApplicationStart();
    }
}
