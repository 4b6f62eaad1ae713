/*
 * Two-valued enum for a shown or hidden state.
 */
package com.yahoo.arrow;

public enum Visibility {
    SHOWN, HIDDEN
}
