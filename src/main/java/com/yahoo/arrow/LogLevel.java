/*
 * Two log levels; BuildFlags.isDebug checks ServerConfig.environment against DEBUG.
 */
package com.yahoo.arrow;

public enum LogLevel {
    DEBUG, RELEASE
}
