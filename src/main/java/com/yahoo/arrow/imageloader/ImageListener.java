/*
 * isImmediate is true for synchronous calls made from ImageLoader.get.
 */
package com.yahoo.arrow.imageloader;

import com.android.volley.Response;

public interface ImageListener extends Response.ErrorListener {
    public void onResponse(ImageContainer response, boolean isImmediate);
}
