/*
 * Null-tolerant emptiness checks and small stateless helpers for joining, stream copying, the SDK
 * preference name and Apache HttpClient setup. The methods do not depend on one another, with two
 * exceptions: isEmpty(Uri) reuses the text check on the URI's string form, and
 * createDefaultHttpClient fills in protocol and timeout parameters and passes them to
 * createHttpClient.
 */
package com.yahoo.mobile.client.share.util;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.yahoo.mobile.client.share.app.AppUserAgentProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe checks and small helpers shared by the SDKs.
 */
public class CommonUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Uri uri) {
        // A Uri whose text form is "" counts as empty, just like a null one.
        return uri == null || isEmpty(uri.toString());
    }

    public static boolean isEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }

    public static boolean isEmpty(JSONArray json) {
        return json == null || json.length() == 0;
    }

    /** A cursor that is there and still open. */
    public static boolean isValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    public static boolean areEqual(Object a, Object b) {
        // Two nulls are equal; otherwise a's equals decides, so the argument order can matter for
        // classes with one-sided equals.
        return a == null ? b == null : a.equals(b);
    }

    /** Joins the items with the separator: ["a", "b"] and ';' give "a;b". */
    public static String join(Collection<?> items, char separator) {
        // An empty collection gives ""; a null item is appended as the text "null".
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first) sb.append(separator);
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }

    /** The shared preferences file of the SDKs, named after the app's package. */
    public static String getPrefsName() {
        // The two settings are joined with no separator: base "a." and id "b" give "a.b".
        return AppUserAgentProvider.getString("PACKAGE_NAME_BASE") + AppUserAgentProvider.getString("APP_ID");
    }

    /**
     * Copies in to out until the end of in.
     * @param close closes both streams afterwards, also on failure
     */
    public static void copyStream(InputStream in, OutputStream out, boolean close) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int n;
            // The loop stops at the first read that returns 0 or -1.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.flush();
        } finally {
            if (close) {
                // A failure to close in is ignored so that out is still closed; a failure to close
                // out is thrown.
                try { in.close(); } catch (IOException ignore) { }
                out.close();
            }
        }
    }

    public static AbstractHttpClient createDefaultHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        // 60000 ms is one minute to connect; 300000 ms is five minutes of socket read inactivity.
        HttpConnectionParams.setConnectionTimeout(params, 60000);
        HttpConnectionParams.setSoTimeout(params, 300000);
        return createHttpClient(params);
    }

    public static AbstractHttpClient createHttpClient(HttpParams params) {
        SchemeRegistry registry = new SchemeRegistry();
        // Plain sockets on port 80 for http and the default SSL factory on port 443 for https.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // ThreadSafeClientConnManager pools connections, so one client can serve several threads
        // at once.
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    /** Old platforms read with a small default socket buffer, so an 8K one is set there. */
    public static boolean shouldSetSocketBufferSize() {
        // True only below API level 9.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
    }
}
