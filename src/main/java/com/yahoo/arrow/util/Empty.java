/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.yahoo.arrow.util;

class Empty {
}
