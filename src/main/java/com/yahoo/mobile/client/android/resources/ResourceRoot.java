package com.yahoo.mobile.client.android.resources;

/**
 * Empty resource container.
 */
public final class ResourceRoot {

}
