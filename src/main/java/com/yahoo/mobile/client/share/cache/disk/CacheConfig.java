package com.yahoo.mobile.client.share.cache.disk;

/**
 * How the image disk cache is kept: in DIR_NAME, with its streams wrapped (enciphered) when the
 * encrypted cache is on.
 */
public class CacheConfig {
    public static final String DIR_NAME = "imgCache";

    public final boolean wrapDiskStreams;

    public CacheConfig(boolean wrapDiskStreams) {
        this.wrapDiskStreams = wrapDiskStreams;
    }
}
