package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyQueue {

    private static VolleyQueue instance;
    private RequestQueue queue;
    private Context context;

    public VolleyQueue(Context context) {
        // The application context is held, so this long-lived object never keeps an Activity
        // alive.
        this.context = context.getApplicationContext();
        queue = Volley.newRequestQueue(this.context);
    }

    /**
     * Synchronized so concurrent first calls build a single queue. The context passed on later
     * calls is ignored.
     */
    public static synchronized VolleyQueue getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyQueue(context);
        }
        return instance;
    }

    public RequestQueue getQueue() {
        return queue;
    }

    /**
     * Adds the volley request to queue
     *
     * @param request the request
     * @param tag     the tag, or empty for the default tag
     * @param <T>     the response type
     */
    public <T> void addToQueue(Request<T> request, String tag) {
        // The tag is what RequestQueue.cancelAll(tag) matches on. A null or empty tag becomes
        // "AccountVolleyAPI".
        request.setTag((TextUtils.isEmpty(tag) ? "AccountVolleyAPI" : tag));
        getQueue().add(request);
    }
}
