package com.yahoo.mobile.client.share.http;

/**
 * HttpConnector implements this with an empty callback.
 */
public interface CloseListener {
    /* 
     * called when a stream is closed 
     * (i.e. after the calling element has read what ever it will read
     * and should release any related resources
     */
    void onStreamClosed();
}
