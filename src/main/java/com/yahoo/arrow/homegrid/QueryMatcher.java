/*
 * Matches items against a query and tells whether one query extends another.
 */
package com.yahoo.arrow.homegrid;

public interface QueryMatcher<T> {
    boolean matches(T item, String query);

    boolean isExtension(String newQuery, String oldQuery);
}
