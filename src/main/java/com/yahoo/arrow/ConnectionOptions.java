/*
 * Per-connection media settings. Audio and video default to on, and relayOnly defaults to off.
 */
package com.yahoo.arrow;

public class ConnectionOptions {
    public boolean audioEnabled = true;
    public boolean videoEnabled = true;
    public boolean relayOnly;
}
