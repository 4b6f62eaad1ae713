/*
 * Contract for choosing one branch of a raw configuration value, or null when none applies.
 */
package com.yahoo.config.resolve.matcher;

public interface ValueMatcher {
    Object match(Object pValue);
}
