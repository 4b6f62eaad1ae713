/*
 * Contract for turning a raw configuration value found under a key into its device-specific form.
 */
package com.yahoo.config.resolve;

public interface ValueResolver {
    Object resolve(final String pKey, final Object pValues);
}
