package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception of the same name (Play services is not served):
 * thrown when the services are missing on the device.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
