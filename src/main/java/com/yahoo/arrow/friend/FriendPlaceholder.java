/*
 * Declares a package-private class with no members.
 */
package com.yahoo.arrow.friend;

class FriendPlaceholder {
}
