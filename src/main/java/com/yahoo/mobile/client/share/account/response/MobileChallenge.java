/*
 * Plain holder for one mobile challenge entry, filled field by field by ChallengeInfo.
 */
package com.yahoo.mobile.client.share.account.response;

/**
 * Mobile challenge entry
 */
public class MobileChallenge {
    public String value;
    public String smsUri;
    public String voiceUri;
    public int remainingSendAttempts;
}
