/*
 * Wraps org.json lookups so that empty required values fail with ResponseException and URL values
 * can be filtered through UrlValidator. The get* methods throw JSONException for a missing key and
 * ResponseException for an empty one. The opt* methods never throw and fall back to what
 * JSONObject.optString returns. getValidString and optValidString build on getString and
 * optString, replacing any value the validator rejects with null.
 */
package com.yahoo.mobile.client.share.account.response;

import android.util.Log;

import com.yahoo.mobile.client.share.accountmanager.UrlValidator;
import com.yahoo.mobile.client.share.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper methods for JSONObject
 */
public class JsonHelper {
    /** Log tag */
    private static final String LOG_TAG = JsonHelper.class.getSimpleName();

    public static int getInt(JSONObject json, String name) throws ResponseException,
    JSONException {
        String value = json.getString(name);
        if (CommonUtils.isEmpty(value)) {
            throw new ResponseException();
        }

        // The value is read as a string first so that an empty value can be rejected. A
        // non-numeric value then makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(value);
    }

    /**
     * Tolerates a null target by creating a new object, and logs and swallows put failures. The
     * returned object may therefore lack the entry.
     */
    public static JSONObject putValue(JSONObject json, String name, Object value) {
        if (json == null) {
            json = new JSONObject();
        }

        try {
            json.put(name, value);
        } catch (JSONException e) {
            logException(e);
        }

        return json;
    }

    private static void logException(Exception ex) {
        for (StackTraceElement stackTraceElement : ex.getStackTrace()) {
            Log.e(LOG_TAG, "JSONHelper Exception stack:");
            Log.e(LOG_TAG, "File:" + stackTraceElement.getFileName() +
                    ", Line:" + stackTraceElement.getLineNumber());
        }
    }

    public static String getString(JSONObject json, String name) throws ResponseException,
    JSONException {
        String value = json.getString(name);
        if (CommonUtils.isEmpty(value)) {
            throw new ResponseException();
        }

        return value;
    }

    public static String optString(JSONObject json, String name) {
        return json.optString(name);
    }

    public static String getValidString(JSONObject json, String name) throws ResponseException,
    JSONException {
        String value = JsonHelper.getString(json, name);

        if (!UrlValidator.isValidUrl(value)) {
            value = null;
        }

        return value;
    }

    public static String optValidString(JSONObject json, String name) {
        String value = JsonHelper.optString(json, name);

        if (!UrlValidator.isValidUrl(value)) {
            value = null;
        }

        return value;
    }
}
