package com.yahoo.arrow.friendui;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams whose close failure the caller has no use for.
 */
public final class Closeables {
    private Closeables() {
    }

    /** Closes the closeable if it is not null, ignoring an IOException. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
