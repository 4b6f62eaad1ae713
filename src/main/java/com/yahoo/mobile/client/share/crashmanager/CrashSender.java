/*
 * Queues crash reports as files in the app's files directory and uploads them one at a time from a
 * single scheduler thread. A report arrives through send or queueReport, is written by saveReport
 * into a size-prefixed file, and triggers an immediate SendTask. That task picks the oldest
 * sendable file via findNextReport, waits out getSendDelay, calls sendReport, and reschedules
 * while files remain. sendReport adjusts retryDelayMillis from the HTTP status, so successes, rate
 * limits and server errors change the pacing of later attempts. A daily count and a last-send time
 * kept through CrashUtils hold non-hx reports to 100 per day.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.yahoo.mobile.client.multipart.MultipartBuilder;
import com.yahoo.mobile.client.share.logging.Logger;

import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sends CrashReports on a background thread (one at a time) with retry delays if errors occur
 */
class CrashSender implements ReportSender {

    /**
     * Loaded on the first saveReport call; the separate loaded flags let a null result count as
     * loaded, so the lookup is not repeated.
     */
    private String buildUuid;
    private boolean buildUuidLoaded = false;
    private String username;
    private boolean usernameLoaded = false;

    /**
     * The single worker thread means at most one SendTask runs at a time, even when several are
     * scheduled.
     */
    private final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor();

    private final URL serverUrl;
    private final Application application;
    private final File reportsDir;
    /**
     * Gap in ms between sends. SendTask reads it to reschedule. sendReport resets it to 10 s on a
     * 2xx or 4xx reply, sets it to 60 s on 429, and otherwise grows it.
     */
    long retryDelayMillis = 10 * 1000;

    /**
     * The last scheduled task, guarded by this in scheduleSend, so an immediate request is dropped
     * while an earlier task has not finished.
     */
    private Future pendingTask;


    public CrashSender(Application application, String appId, CrashOptions config) throws
            FileNotFoundException, MalformedURLException {

        if (application == null) {
            throw new IllegalArgumentException("Must provide non-null Application");
        }
        if (appId == null) throw new IllegalArgumentException("Must provide non-null appId");
        if (config == null) throw new IllegalArgumentException("Must provide non-null config");

        this.application = application;

        // The base URL is concatenated directly, so it must already end with a separator; a
        // malformed result throws MalformedURLException out of the constructor.
        serverUrl = new URL(config.getBaseUrl() + "api/v1/crashes/" + appId);

        // Ensure we have a directory to store reports
        reportsDir = this.application.getFilesDir();
        // Construction fails here rather than letting later listing and writes act on a missing
        // directory.
        if (reportsDir == null || !reportsDir.isDirectory()) {
            throw new FileNotFoundException("No such directory: " + reportsDir);
        }

        // Send any pending reports
        scheduleNow();
    }


    /**
     * Make HTTP request.
     * @param size bytes to send
     * @param content stream to read until exhausted (or error)
     * @return HTTP status code, or -1
     */
    private int postReport(final int size, final String contentType, final InputStream content)
            throws IOException {

        // -1 is returned whenever connecting or writing fails, and sendReport treats it like a
        // server error because -1 / 100 is 0 in integer division.
        int result = -1;
        HttpURLConnection conn = null;
        try {
            OutputStream out;
            try {
                conn = (HttpURLConnection) serverUrl.openConnection();
                conn.setConnectTimeout(20000);
                conn.setRequestProperty("Content-type", contentType);
                conn.setRequestProperty("User-Agent", "YCrashManager/Android");
                conn.setDoOutput(true);
                // Fixed-length mode declares the size up front, so the stream must supply exactly
                // size bytes after its header.
                conn.setFixedLengthStreamingMode(size);
                out = conn.getOutputStream();
            } catch (IOException e) {
                Logger.error("YCrashManager", "IOException connecting to server");
                return result;
            }

            // The buffer is at most 4096 bytes; for size 0 it is empty, read returns 0 and the
            // loop ends without writing.
            byte[] buf = new byte[size > 4096 ? 4096 : size];
            int readSize;
            while ((readSize = content.read(buf)) > 0) {
                try {
                    out.write(buf, 0, readSize);
                } catch (IOException e) {
                    Logger.error("YCrashManager", "IOException writing content");
                    return result;
                }
            }
            try {
                // getResponseCode completes the request; a failure here is only logged, so result
                // keeps -1.
                result = conn.getResponseCode();
                InputStream response;
                try {
                    // For error statuses getInputStream throws, so the body is taken from the
                    // error stream instead and logged, capped at 500 chars.
                    response = conn.getInputStream();
                } catch (IOException e) {
                    response = conn.getErrorStream();
                }
                if (Logger.logLevel <= Log.DEBUG) {
                    Logger.debug("YCrashManager", "Reply " + CrashUtils.readString(response, 500));
                } else if (Logger.logLevel <= Log.INFO && (result / 100 == 2)) {
                    Logger.info("YCrashManager", "Reply " + CrashUtils.readString(response, 500));
                }
            } catch (IOException e) {
                Logger.error("YCrashManager", "IOException reading response");
            }
        } finally {
            // Disconnect runs on every path, including the early returns above.
            if (conn != null) conn.disconnect();
        }
        return result;
    }


    /**
     * Send next report immediately
     */
    private void scheduleNow() {
        scheduleSend(0);
    }


    /**
     * Schedule next message
     */
    void scheduleSend(final long delayInMillis) {
        // The task is built outside the lock and simply discarded if the condition below skips
        // scheduling.
        final SendTask task = new SendTask(this);

        // Multiple requests can come in on any thread, synchronize submission
        synchronized (this) {
            // Schedule unless a task is still pending, or always when a delay is given
            if (pendingTask == null || pendingTask.isDone() || delayInMillis > 0) {
                // A zero delay is skipped while a previous task is pending, since that task lists
                // the directory again. A positive delay always schedules and replaces the
                // reference, so only the newest task is tracked.
                pendingTask = scheduler.schedule(task, delayInMillis, TimeUnit.MILLISECONDS);
            }
        }
    }


    /**
     * Hx reports are always sendable, others only while under the daily limit.
     */
    private boolean isSendable(final String nextReport) {
        // Only the name suffix is checked, so hx files bypass the count of 100 kept per UTC day.
        if (CrashUtils.isHxReport(nextReport)) {
            return true;
        } else if (CrashUtils.getCrashesSentToday(application) >= 100) {
            return false;
        }
        return true;
    }


    /**
     * @return next report or null
     */
    final String findNextReport() {

        // Names are sorted by numeric timestamp, oldest first, so the oldest sendable report goes
        // first; once the daily limit is hit, only hx reports are returned.
        final String[] names = CrashUtils.listSortedReports(reportsDir);
        for (final String name : names) {

            // Check per-report quota
            if (isSendable(name)) {
                return name;
            }
        }

        return null;
    }


    /**
     * Writes the report to a temp file, then renames it into the reports directory
     */
    private void saveReport(CrashReport report) throws IOException {

        // Load build UUID if necessary
        if (!buildUuidLoaded) {
            // Temp files left by an interrupted save are cleared once per instance, before this
            // instance creates its own temp file.
            buildUuid = CrashUtils.readBuildUuid();
            buildUuidLoaded = true;

            // Remove leftover temp files
            for (String tmpName : CrashUtils.listFilesWithSuffix(reportsDir, ".ycrashtmp")) {
                CrashUtils.deleteFile(new File(reportsDir, tmpName));
            }
        }

        // Load username if necessary
        if (!usernameLoaded) {
            username = CrashUtils.getUsername(application);
            usernameLoaded = true;
        }

        // The multipart body is built in memory first; buildUuid and username may be null here.
        MultipartBuilder multipart = report.toMultipart(buildUuid, username);

        // Save the report to disk
        File nextTmp = File.createTempFile("ycm", ".ycrashtmp", reportsDir);
        // The name comes from the current time in ms, for example 1000.ycrashreport, or
        // 1000-hx.ycrashreport when the report is excluded from the count limit.
        final String reportName = CrashUtils.createReportFileName(report.isExcludedFromCountLimit());
        DataOutputStream reportFile = null;
        boolean success = false;
        try {
            // On-disk layout, read back in the same order by sendReport: a 4-byte big-endian body
            // size, the content type in modified UTF-8, then the multipart body.
            reportFile = new DataOutputStream(new FileOutputStream(nextTmp));

            // size is used to read exactly that many bytes back
            reportFile.writeInt(multipart.size());
            reportFile.writeUTF(multipart.getContentType());
            multipart.writeTo(reportFile);
            success = true;
        } finally {
            if (reportFile != null) try {
                reportFile.close();
            } catch (IOException e) {
                // A failed close may leave the file short, so it counts as a failed save.
                success = false;
            }

            // Move the temp file into place if it closed cleanly, else delete it
            if (success) {
                // Only now does the file get the .ycrashreport suffix that listSortedReports looks
                // for, so a half-written report is never picked up for sending.
                success = nextTmp.renameTo(new File(reportsDir, reportName));
            }
            // Any failure deletes the temp file; an IOException from writing still propagates to
            // queueReport after this finally block.
            if (!success) nextTmp.delete();
        }

        // Pruning is reached even when the rename failed. Afterwards only the five newest
        // .ycrashreport files remain, so seven on disk lose the two oldest.
        if (success && Logger.logLevel <= Log.DEBUG) Logger.debug("YCrashManager", "Saved " + reportName);

        // Delete old unsent reports
        CrashUtils.deleteOldReports(reportsDir, 5);
    }


    /**
     * Increments count of reports sent
     */
    private void countSentReport(String name) {
        // Hx reports are not counted, matching the rule in isSendable and canQueueReport.
        if (!CrashUtils.isHxReport(name)) {
            CrashUtils.incrementCrashesSentToday(application);
        }
    }


    final long getSendDelay() {
        // Returns 0 once at least retryDelayMillis has passed since the saved last-send time, and
        // the remaining ms otherwise.
        return CrashUtils.getMillisUntilNextSend(application, retryDelayMillis);
    }


    private void deleteReport(final String name) {
        CrashUtils.deleteFile(new File(reportsDir, name));
    }


    private boolean canQueueReport(CrashReport report) {
        // Same rule as isSendable, but it reads the report's flag and is applied before the file
        // is written.
        if (report.isExcludedFromCountLimit()) {
            return true;
        } else if (CrashUtils.getCrashesSentToday(application) >= 100) {
            return false;
        }
        return true;
    }


    /**
     * @return null if no such file
     */
    private FileInputStream openReport(String name) {
        // A missing file yields null, which sendReport treats as nothing to send.
        FileInputStream result = null;
        try {
            result = new FileInputStream(new File(reportsDir, name));
        } catch (FileNotFoundException e) {
        }
        return result;
    }


    final void markSentNow() {
        // SendTask calls this before each send attempt, so the gap is measured from the start of
        // an attempt, whatever its result.
        CrashUtils.saveLastCrashSentTime(application);
    }


    /**
     * Sends a single report
     */
    final void sendReport(String name) {

        if (Logger.logLevel <= Log.DEBUG) {
            Logger.debug("YCrashManager", "Send " + name);
        }

        FileInputStream stream = null;
        try {
            stream = openReport(name);
            if (stream != null) {
                try {
                    DataInputStream reader = new DataInputStream(stream);
                    // The header must be read in saveReport's order; the DataInputStream is then
                    // left at the body for postReport to read to the end.
                    int size = reader.readInt();
                    String contentType = reader.readUTF();
                    final int result = postReport(size, contentType, reader);

                    if (Logger.logLevel <= Log.INFO) {
                        Logger.info("YCrashManager", "Send " + name + " result " + result);
                    }

                    // 429 sets a fixed 60 s gap and keeps the file for a retry.
                    if (result == 429) {
                        retryDelayMillis = 60 * 1000;
                    } else if (result / 100 == 2 || result / 100 == 4) {

                        // Remove report after any 200-299 or 400-499 reply
                        retryDelayMillis = 10 * 1000;
                        // 2xx and 4xx replies both end the report: it is deleted and counted, so a
                        // rejected report is not retried.
                        deleteReport(name);
                        countSentReport(name);
                    } else {

                        // Increase retry duration (exponential backoff), but limit to 1 hour
                        retryDelayMillis *= 1.5;
                        // Other codes, including -1, grow the delay by 1.5: 10000 becomes 15000,
                        // then 22500, and so on until it is capped at 3600000 ms.
                        if (retryDelayMillis > 60 * 60 * 1000) {
                            retryDelayMillis = 60 * 60 * 1000;
                        }
                    }
                } catch (IOException e) {
                    Logger.debugWithThrowable("YCrashManager", "IOException reading " + name, e);
                    // A file whose header or body can't be read is deleted, so it does not block
                    // later reports.
                    deleteReport(name);
                }
            }
        } finally {
            if (stream != null) try { stream.close(); } catch (IOException ignore) { }
        }
    }


    /**
     * From ReportSender
     */
    @Override
    public void send(Context context, CrashReportData crashDetails) {
        // The crash-reporting library calls this; it wraps the data and goes through the same
        // queue path.
        queueReport(new CrashReport(crashDetails));
    }


    /**
     * Add a report to the on-disk cache.
     */
    public synchronized void queueReport(CrashReport report) {
        try {
            // This runs under the same lock on this that scheduleSend uses, so saves from several
            // threads don't interleave.
            if (!canQueueReport(report)) {
                Logger.info("YCrashManager", "Not queueing new report - maximum crashes per day reached");
            } else {

                Logger.info("YCrashManager", "Queueing new report");
                saveReport(report);
                scheduleNow();
            }
        } catch (Exception e) {
            // Every exception, including save failures, is logged and swallowed, so queueing never
            // throws to the caller.
            Logger.logException("YCrashManager", e);
        }
    }

}
