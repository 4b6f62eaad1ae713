package com.yahoo.mobile.client.share.account;

/**
 * A sign-in the session manager tracks while it runs; getSignInTask and clearSignInTask are its
 * only uses.
 */
public class SignInTask {
}
