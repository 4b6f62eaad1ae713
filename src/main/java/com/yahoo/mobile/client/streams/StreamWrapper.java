package com.yahoo.mobile.client.streams;

import java.io.InputStream;

/**
 * Turns a stored stream back into the plain one it was written from.
 */
public interface StreamWrapper {
    InputStream wrap(InputStream in);
}
