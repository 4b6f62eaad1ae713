package com.yahoo.arrow.imageloader;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.LinkedList;

/**
 * Holds one network request plus every container waiting on it. Containers are kept in arrival
 * order, which is also the order they are notified in.
 */
class CacheEntry {
    final ImageLoader imageLoader;
    final LinkedList<ImageContainer> requests;
    /**
     * The request being tracked
     */
    private final Request<?> request;
    /**
     * The response of the request
     */
    Bitmap bitmap;
    /**
     * The error if one occurred for this response
     */
    private VolleyError error;

    /**
     * Starts with the container of the caller that triggered the request, so the list is never
     * empty at creation.
     */
    public CacheEntry(ImageLoader imageLoader, Request request, ImageContainer container) {
        this.imageLoader = imageLoader;
        requests = new LinkedList<ImageContainer>();
        this.request = request;
        requests.add(container);
    }

    /**
     * Retrieves the error from the batch response
     */
    public VolleyError getError() {
        return error;
    }

    /**
     * Sets the error of this batch response
     */
    public void setError(VolleyError error) {
        this.error = error;
    }

    /**
     * Adds a request to this entry's list.
     */
    public void addRequest(ImageContainer container) {
        requests.add(container);
    }

    /**
     * Removes a request from this entry's list.  If there are no remaining listeners, cancel the
     * request.
     */
    public boolean removeRequest(ImageContainer container) {
        requests.remove(container);
        // Returns true whenever the list is empty afterwards, even if the given container was not
        // in it.
        if (requests.size() == 0) {
            request.cancel();
            return true;
        }
        return false;
    }

}
