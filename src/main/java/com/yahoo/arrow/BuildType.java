/*
 * Lists the three API environments that BuildFlags compares ServerConfig against.
 */
package com.yahoo.arrow;

public enum BuildType {
    DEV, DOGFOOD, PRODUCTION
}
