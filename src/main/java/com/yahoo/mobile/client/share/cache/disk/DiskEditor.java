package com.yahoo.mobile.client.share.cache.disk;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the values of one cache entry; they replace the old ones on commit(). Values left
 * unwritten keep their old content, or stay empty for a new entry.
 */
public class DiskEditor {
    private final LruDiskCache cache;
    private final String key;
    private final boolean[] written;
    private boolean done;

    DiskEditor(LruDiskCache cache, String key, int valueCount) {
        this.cache = cache;
        this.key = key;
        this.written = new boolean[valueCount];
    }

    public OutputStream newOutputStream(int index) throws IOException {
        written[index] = true;
        return new FileOutputStream(cache.file(key, index, true));
    }

    public void set(int index, String value) throws IOException {
        OutputStream out = newOutputStream(index);
        try {
            out.write(value.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public void commit() throws IOException {
        if (done) {
            throw new IllegalStateException("Edit already finished");
        }
        done = true;
        cache.complete(key, written);
    }
}
