package com.yahoo.cookies;

/**
 * Persistent storage for cookies.
 */
public interface CookieStore { }
