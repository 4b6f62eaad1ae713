/*
 * Two-value state telling whether something is shown or hidden.
 */
package com.yahoo.arrow;

public enum VisibilityState{
    SHOWN,
    HIDDEN
}
