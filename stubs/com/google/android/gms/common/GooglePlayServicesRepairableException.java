package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception of the same name (Play services is not served):
 * thrown when the services need an update or are disabled.
 */
public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
