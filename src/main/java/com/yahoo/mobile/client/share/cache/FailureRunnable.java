/*
 * Reports a failed decode by passing the callback's URI and request, with the status code, to
 * ImageLoader.notifyError.
 */
package com.yahoo.mobile.client.share.cache;

class FailureRunnable implements Runnable {
    final DecodeCallback callback;
    final int status;

    FailureRunnable(DecodeCallback cb, int status) {
        this.callback = cb;
        this.status = status;
    }

    @Override
    public void run() {
        ImageLoader.notifyError(callback.uri, callback.request, status);
    }
}
