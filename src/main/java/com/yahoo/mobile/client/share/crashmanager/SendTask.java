package com.yahoo.mobile.client.share.crashmanager;

import android.util.Log;

import com.yahoo.mobile.client.share.logging.Logger;

class SendTask implements Runnable {

    final CrashSender sender;

    SendTask(CrashSender sender) {
        this.sender = sender;
    }


    @Override
    public void run() {

        // Stop scheduling tasks when no work to do
        final String reportName = sender.findNextReport();
        // Returning without rescheduling ends the chain; queueReport starts a new one.
        if (reportName == null) {
            return;
        }

        // If we should delay sending, schedule a new task
        long delayInMillis = sender.getSendDelay();
        if (delayInMillis == 0) {
            // Marked before sending, so even a failed send spaces out the next attempt.
            sender.markSentNow();
            sender.sendReport(reportName);

            // Schedule another send after this has finished only if there is another report ready
            if (sender.findNextReport() != null) {
                // Uses the delay sendReport has just set; if no report remains, delayInMillis
                // stays 0 and nothing is scheduled.
                delayInMillis =  sender.retryDelayMillis;
            }
        }

        // Schedule another attempt if necessary
        if (delayInMillis > 0) {
            if (Logger.logLevel <= Log.DEBUG) {
                Logger.debug("YCrashManager", "Next send attempt in " + (delayInMillis / 1000) +
                        " seconds");
            }
            sender.scheduleSend(delayInMillis);
        }
    }
}
