package com.yahoo.mobile.client.share.cache.disk;

import java.io.File;
import java.io.IOException;

public class DiskCacheFactory {

    /**
     * Opens the cache in the directory; entries written by another version are dropped. Each
     * entry holds valueCount values, and the least recently used entries go once the files pass
     * maxSize bytes.
     */
    public static LruDiskCache create(File directory, int version, int valueCount, long maxSize) throws IOException {
        return new LruDiskCache(directory, version, valueCount, maxSize);
    }
}
