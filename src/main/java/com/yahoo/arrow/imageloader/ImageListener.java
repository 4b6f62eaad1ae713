package com.yahoo.arrow.imageloader;

import com.a.a.u;

public interface ImageListener extends u {
    /**
     * isImmediate is true when called synchronously from get, and false when called from a batch
     * pass.
     */
    public void onResponse(ImageContainer response, boolean isImmediate);
}
