package com.yahoo.mobile.client.share.crashmanager;

import com.yahoo.mobile.client.multipart.MultipartBuilder;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * One report for the crash server: a Java report from ACRA's data, sent as gzipped JSON with the
 * breadcrumbs in the order they were left, or a native minidump file, sent gzipped. Handled
 * exceptions are not crashes, so they don't count toward the daily crash limit.
 */
class CrashReport {

    private final JSONObject json;
    private final File minidump;
    private final boolean handledException;

    CrashReport(CrashReportData data) {
        json = new JSONObject();
        for (Map.Entry<ReportField, String> field : data.entrySet()) {
            String value = field.getValue();
            if (field.getKey() == ReportField.CUSTOM_DATA && value != null) {
                value = CrashUtils.sortReportLines(value);
            }
            try {
                json.put(field.getKey().name(), value);
            } catch (JSONException ignore) {
                // only a null name throws
            }
        }
        minidump = null;
        handledException = "true".equals(data.getProperty(ReportField.IS_SILENT));
    }

    CrashReport(File minidump) {
        this.json = null;
        this.minidump = minidump;
        handledException = false;
    }

    boolean isExcludedFromCountLimit() {
        return handledException;
    }

    /**
     * Parts: "report" (the gzipped body), "sha1" and "hmac" of it, and "build_uuid" and
     * "username" when known.
     */
    MultipartBuilder toMultipart(String buildUuid, String username) throws IOException {
        byte[] body;
        String fileName;
        if (minidump != null) {
            body = CrashUtils.gzipFile(minidump);
            fileName = minidump.getName() + ".gz";
        } else {
            body = CrashUtils.gzipBytes(json.toString().getBytes("UTF-8"));
            fileName = "report.json.gz";
        }
        MultipartBuilder multipart = new MultipartBuilder();
        multipart.addPart("report", body, "application/gzip", fileName);
        multipart.addPart("sha1", CrashUtils.sha1Hex(body).getBytes("UTF-8"), "text/plain", null);
        multipart.addPart("hmac", CrashUtils.hmacSha1Hex(body).getBytes("UTF-8"), "text/plain", null);
        if (buildUuid != null) {
            multipart.addPart("build_uuid", buildUuid.getBytes("UTF-8"), "text/plain", null);
        }
        if (username != null) {
            multipart.addPart("username", username.getBytes("UTF-8"), "text/plain", null);
        }
        return multipart;
    }
}
