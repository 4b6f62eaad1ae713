/*
 * Three outcomes of a walled-garden check, UNKNOWN among them.
 */
package com.yahoo.mobile.client.share.accountmanager;

public enum WalledGardenResult {
    WALLED_GARDEN, NOT_WALLED_GARDEN, UNKNOWN
}
