/*
 * Covers crash reporting from three sides: a handled exception sent end to end to a local crash
 * server, the ordering and pruning of stored report files, and the sender's retry delay after a
 * server error versus a client error. Each test that uploads points CRASH_MANAGER_BASE_URL at its
 * own server before the reporting code runs, and stops that server in a finally block. The first
 * test clears the crash manager's static instance by reflection, so a new one is built against the
 * current base URL.
 */
package com.yahoo.mobile.client.share.crashmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.mobile.client.AppConfig;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.crashmanager.server.CrashServer;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A handled exception goes from the app's crash reporter through the crash manager, ACRA and the
 * crash sender to the crash server stand-in as a multipart report. It runs under the app's base
 * Application, so that no start-up of the whole app reports alongside.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppUserAgentProvider.class)
public class CrashManagerTest {

    @Test
    public void handledExceptionIsUploadedWithBreadcrumbs() throws Exception {
        CrashServer server = new CrashServer();
        AppConfig.config.put("CRASH_MANAGER_BASE_URL", server.start());
        try {
            // A crash manager started by an earlier test of this sandbox would keep its own server.
            Field instance = CrashManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            CrashReporter reporter = new CrashReporter(RuntimeEnvironment.getApplication());
            // Twelve breadcrumbs, so the order check below spans the change from one-digit to
            // two-digit step numbers.
            for (int i = 0; i < 12; i++) {
                reporter.logMessage("step " + i);
            }
            reporter.reportException(new IllegalStateException("handled boom"));

            // Waits up to 30 seconds for a report to arrive; null means none came in time.
            CrashServer.Report report = server.takeReport(30000);
            assertNotNull("no report reached the crash server", report);
            assertEquals(Analytics.getApiKey(), report.appId);
            JSONObject body = new JSONObject(report.body());
            assertTrue(body.getString("STACK_TRACE").contains("handled boom"));
            // Breadcrumbs come in the order they were left: "step 10" after "step 9".
            String crumbs = body.getString("CUSTOM_DATA");
            // A sort on the text would put "step 10" before "step 9", so this passes only if log
            // order is kept.
            assertTrue(crumbs, crumbs.indexOf("step 9") < crumbs.indexOf("step 10"));
            // The report must include an hmac part; its value is not checked.
            assertNotNull(report.text("hmac"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void reportsAreOrderedByTimeAndTheOldestArePruned() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "reports");
        dir.mkdirs();
        // Names sort by their leading number, not as text, giving 9, 10-hx, 100; the .ycrashtmp
        // file is not listed.
        for (String name : new String[] {"100.ycrashreport", "9.ycrashreport", "10-hx.ycrashreport", "x.ycrashtmp"}) {
            new File(dir, name).createNewFile();
        }
        assertArrayEquals(new String[] {"9.ycrashreport", "10-hx.ycrashreport", "100.ycrashreport"},
                CrashUtils.listSortedReports(dir));
        // Keeping two reports deletes the oldest, 9.ycrashreport.
        CrashUtils.deleteOldReports(dir, 2);
        assertArrayEquals(new String[] {"10-hx.ycrashreport", "100.ycrashreport"}, CrashUtils.listSortedReports(dir));
    }

    @Test
    public void serverErrorKeepsTheReportAndBacksOffWhileAClientErrorDropsIt() throws Exception {
        // Starts at 503 so the first upload gets a server error; it is switched to 404 later.
        final AtomicInteger status = new AtomicInteger(503);
        final AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Drains the request body, then replies with the current status and no body
                // (length -1).
                ex.getRequestBody().close();
                hits.incrementAndGet();
                ex.sendResponseHeaders(status.get(), -1);
                ex.close();
            }
        });
        server.start();
        AppConfig.config.put("CRASH_MANAGER_BASE_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Application app = RuntimeEnvironment.getApplication();
            CrashSender sender = new CrashSender(app, "arrowtest", new CrashOptions());
            CrashReportData data = new CrashReportData();
            data.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: crash");
            sender.queueReport(new CrashReport(data));
            // Waits, up to about ten seconds, for the retry delay to leave its starting value of
            // 10000 ms, which marks that the failed upload has been handled.
            for (int i = 0; i < 200 && sender.retryDelayMillis == 10000; i++) {
                Thread.sleep(50);
            }
            // One attempt with a 503 raises the delay from 10000 to 15000 ms and leaves the report
            // file on disk for a later try.
            assertEquals(1, hits.get());
            assertEquals(15000, sender.retryDelayMillis);
            String[] kept = CrashUtils.listSortedReports(app.getFilesDir());
            assertEquals(1, kept.length);

            status.set(404);
            // Resending against a 404 deletes the report, resets the delay to 10000 ms and counts
            // one crash sent today.
            sender.sendReport(kept[0]);
            assertEquals(0, CrashUtils.listSortedReports(app.getFilesDir()).length);
            assertEquals(10000, sender.retryDelayMillis);
            assertEquals(1, CrashUtils.getCrashesSentToday(app));
        } finally {
            server.stop(0);
        }
    }
}
