/*
 * Immutable pair holding a value's state before and after one change.
 */
package com.yahoo.arrow.cache;

public class Change<T> {
    public final T before;
    public final T after;

    Change(T before, T after) {
        this.before = before;
        this.after = after;
    }
}
