package com.yahoo.mobile.client.android.snoopy;

/**
 * The name the account screens use for SnoopyParams.
 */
public class EventParams extends SnoopyParams {
}
