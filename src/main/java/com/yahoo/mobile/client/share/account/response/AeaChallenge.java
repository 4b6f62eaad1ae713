package com.yahoo.mobile.client.share.account.response;

/**
 * Alternate email challenge entry
 */
public class AeaChallenge {
    public String value;
    public String uri;
    public int remainingSendAttempts;
}
