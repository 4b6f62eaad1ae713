/*
 * Declares an empty package-private class with no members.
 */
package com.yahoo.mobile.client.android.snoopy;

class EmptyPlaceholder {
}
