/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.yahoo.arrow.myfriends;

class FriendsPlaceholder {
}
