package com.yahoo.arrow.network;

/**
 * SendBytesTask calls this on the writer thread, with false when no socket was connected.
 */
public interface SendResultCallback {
    /**
     * Called back once send results are known.
     * WARNING: This may be called back on a non-ui thread.
     * @param success true for success, false for fail.
     */
    public void onResult(boolean success);
}
