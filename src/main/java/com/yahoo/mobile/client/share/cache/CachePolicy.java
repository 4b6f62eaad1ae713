/*
 * Posting policies; LoadOptions defaults to ALWAYS, and DecodeCallback hands the chosen one to
 * postOnThread.
 */
package com.yahoo.mobile.client.share.cache;

public enum CachePolicy {
    ALWAYS,

    ALWAYS_IN_NEXT_LOOP,

    ASYNC_ONLY;

}
