package com.yahoo.mobile.client.share.cache.disk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The values of one cache entry, open for reading. close() closes every stream not handed on.
 */
public class DiskSnapshot {
    private final InputStream[] streams;

    DiskSnapshot(InputStream[] streams) {
        this.streams = streams;
    }

    public InputStream getInputStream(int index) {
        return streams[index];
    }

    /** The whole value as UTF-8 text, or null when it was never written. */
    public String getString(int index) throws IOException {
        InputStream in = streams[index];
        streams[index] = null;
        return in == null ? null : read(in);
    }

    static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public void close() {
        closeExcept(null);
    }

    /** Closes every value stream but the one the caller keeps reading. */
    public void closeExcept(InputStream kept) {
        for (InputStream in : streams) {
            if (in != null && in != kept) {
                try {
                    in.close();
                } catch (IOException e) {
                    // Nothing to do: the stream is dropped either way.
                }
            }
        }
    }
}
