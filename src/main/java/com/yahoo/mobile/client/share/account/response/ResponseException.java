package com.yahoo.mobile.client.share.account.response;

/**
 * A sign-in service answer that is missing a field or holds an invalid value.
 */
public class ResponseException extends Exception {
}
