/*
 * IP family of a parsed peer address; INVALID when the address is unusable.
 */
package com.yahoo.arrow;

public enum IpVersion
{
    INVALID,
    V4,
    V6
}
