/*
 * Outcomes of a sign-in; AuthTask and ZeroTapRequest treat all but SUCCESS as failure.
 */
package com.yahoo.mobile.client.share.account;

public enum SignInResult {
    SUCCESS, FAILURE, LIMITED_CAPABILITIES, SCRUMB_FETCH, SECOND_CHALLENGE
}
