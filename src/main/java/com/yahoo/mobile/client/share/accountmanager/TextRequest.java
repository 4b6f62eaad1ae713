package com.yahoo.mobile.client.share.accountmanager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A Volley request that delivers the response body as a String decoded with the charset from the
 * headers.
 */
public class TextRequest extends Request<String> {

    private final Response.Listener<String> listener;
    /** A silent request is one the user did not ask for, such as a prefetch. */
    boolean silent;

    public TextRequest(int method, String url, Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        //can apply whatever kind of parsing here to fit your need
        String html = null;
        try {
            // parseCharset looks up "Content-Type" by its exact key, so a lowercase header is
            // copied under that key. Without a charset, Volley falls back to ISO-8859-1.
            if(response.headers.get("Content-Type")==null)
                response.headers.put("Content-Type", response.headers.get("content-type"));
            html = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            html = new String(response.data); // falls back to the platform default charset
        }
        // Cache headers are parsed so Volley can apply its usual cache rules to this response.
        return Response.success(html, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
