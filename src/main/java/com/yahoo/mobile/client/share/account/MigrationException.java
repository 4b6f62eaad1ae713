/*
 * Carries a numeric error code and its message out of a credential migration. The message is also
 * passed to super, so getMessage returns it too.
 */
package com.yahoo.mobile.client.share.account;

public class MigrationException extends Exception {
    private final int errorCode;
    private final String errorMessage;

    public MigrationException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
