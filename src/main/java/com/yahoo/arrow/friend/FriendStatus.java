/*
 * Parses text into one of three contact states, with NONE as the fallback.
 */
package com.yahoo.arrow.friend;

import com.yahoo.arrow.friendui.StringUtils;

import java.util.Locale;

public enum FriendStatus {
    NONE, CONTACT, INVITED;

    public static FriendStatus parse(String statusString) {
        if (StringUtils.isNullOrBlank(statusString)) {
            return NONE;
        }
        FriendStatus statusType;
        try {
            // Upper-casing in the English locale keeps matching independent of the device locale:
            // "invited" gives INVITED, and an unknown name such as "friend" gives NONE.
            statusType = valueOf(statusString.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            statusType = NONE;
        }
        return statusType;
    }
}
