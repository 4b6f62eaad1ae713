/*
 * Fetches the document by POSTing the JSON from ParameterProvider and returning the response
 * stream to Fetcher.run(), which reads it and closes it. The B cookie is attached when one is
 * available. An HTTP status of 400 or more becomes an IOException. The connection is kept in a
 * field so release() can disconnect it after reading.
 */
package com.yahoo.a.a.a.fetch;

import android.os.Build;
import android.text.TextUtils;

import com.yahoo.cookies.CookieStore;
import com.yahoo.mobile.client.android.snoopy.CookieHelper;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher extends Fetcher
{
    /**
     * Built once when the class loads, from SDK properties plus the Android release and build ID.
     */
    private static final String USER_AGENT = AppUserAgentProvider
        .getProperty("YCONFIG_SDK_NAME")
        + "/"
        + AppUserAgentProvider.getProperty("YCONFIG_SDK_VERSION")
        + " (Android "
        + Build.VERSION.RELEASE
        + "/" + Build.ID + ")";

    private String url;

    private CookieStore callback;

    private HttpURLConnection connection;

    private ParameterProvider paramProvider;

    HttpFetcher(String url, CookieStore callback,
        ParameterProvider paramProvider) {
        // A null url leaves the field null, so new URL(null) below throws MalformedURLException,
        // which Fetcher reports as an OTHER error.
        if (url != null) {
            this.url = url;
        }

        this.callback = callback;
        this.paramProvider = paramProvider;
    }

    @Override
    protected InputStream openStream() throws IOException
    {
        String bcookieValue = CookieHelper.getBcookie();

        if(TextUtils.isEmpty(bcookieValue)){

            final String[] cookie_holder = new String[1];
    
            CookieListener listener = new CookieListener(this, cookie_holder);
    
            CookieHelper.setCookieListener(listener);
            // This uses whatever value the listener has stored by this point; if the slot is still
            // null, the Cookie header is left out below.
            bcookieValue = cookie_holder[0];
        }

        URL u = new URL(url);
        connection = (HttpURLConnection) u.openConnection();
        connection.setReadTimeout(10 * 1000);
        connection.setConnectTimeout(15 * 1000);
        connection.setRequestMethod("POST");

        connection.setRequestProperty("User-Agent", USER_AGENT);
        connection.setRequestProperty("Content-Type", "application/json");

        connection.setDoInput(true);
        connection.setDoOutput(true);

        if (bcookieValue != null) {

            String cookie;

            // A bare value gets the B= prefix: "abc" is sent as "B=abc", and "B=abc" is sent
            // unchanged.
            if (!bcookieValue.startsWith("B=")) {
                cookie = "B=" + bcookieValue;
            } else {
                cookie = bcookieValue;
            }
            connection.setRequestProperty("Cookie", cookie);
        }

        OutputStream os = connection.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os,
            "UTF-8"));

        writer.write(paramProvider.toJson());

        writer.close();
        os.close();

        int responseCode = connection.getResponseCode();

        // This throws inside Fetcher.run(), so an HTTP error is recorded as an IO error, and
        // release() still disconnects.
        if (responseCode >= 400) {
            throw new IOException("Server response code is " + responseCode);
        }

        return connection.getInputStream();
    }

    @Override
    protected void release()
    {
        if (connection != null) {
            connection.disconnect();
        }
    }

}
