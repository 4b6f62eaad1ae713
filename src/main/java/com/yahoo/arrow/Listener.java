/*
 * Callback interface with a single no-argument method, onFinished.
 */
package com.yahoo.arrow;

public interface Listener {
    void onFinished();
}
