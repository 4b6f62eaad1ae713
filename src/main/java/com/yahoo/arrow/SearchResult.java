/*
 * Lists three search-outcome constants; they carry no data or behavior of their own.
 */
package com.yahoo.arrow;

public enum SearchResult {
    ALREADY_ADDED,
    FOUND,
    NOT_FOUND
}
