/*
 * Describes the two callbacks that report account events: an error as a numeric code with a
 * message, and a plain message.
 */
package com.yahoo.arrow.authorization;

public interface AccountListener {
    void onError(int error, String msg);
    void onMessage(String msg);
}
