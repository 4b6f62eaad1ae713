/*
 * NFC status from NfcHelper.getNfcState: unavailable, turned off, or on.
 */
package com.yahoo.arrow;

public enum NfcState {
    ABSENT, DISABLED, ENABLED
}
