package com.yahoo.mobile.client.share.activity;

/**
 * How a native sign-in is presented: password only, user name and password, or one tap on a
 * stored account.
 */
public enum SignInMode {
    PWD, UNAMEPWD, SINGLETAP
}
