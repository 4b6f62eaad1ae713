/*
 * Checks usernames against one rule: ASCII letters, digits and underscore only, at least three
 * characters long.
 */
package com.yahoo.arrow.search;

import android.text.LoginFilter;

import com.yahoo.arrow.friendui.StringUtils;

public class UsernameValidator {

    /**
     * Creates the login filter that's used to validate input for usernames.
     */
    public static LoginFilter createLoginFilter() {
        return new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                // Only ASCII ranges pass, so accented letters such as é are refused.
                return ('a' <= c && c <= 'z') ||
                        ('A' <= c && c <= 'Z') ||
                        ('0' <= c && c <= '9') ||
                        (c == '_');
            }
        };
    }

    public static boolean isValidUsername(String searchString) {
        // Length is checked before the characters: ab fails on length, abc! fails on the
        // exclamation mark, and a_b passes.
        if (StringUtils.isNullOrBlank(searchString) || searchString.length() < 3) {
            return false;
        }
        LoginFilter checkFilter = createLoginFilter();
        for (char c : searchString.toCharArray()) {
            if (!checkFilter.isAllowed(c)) {
                return false;
            }
        }
        return true;
    }
}
