/*
 * Recomputes the fragment's register enabled state after every edit of the watched text.
 */
package com.yahoo.arrow.authorization;

import android.text.Editable;
import android.text.TextWatcher;

import com.yahoo.arrow.friendui.StringUtils;

/**
 * Continue is enabled only while the username field holds more than blanks.
 */
class UsernameTextWatcher implements TextWatcher {
    final AuthorizationFragment fragment;

    UsernameTextWatcher(AuthorizationFragment f) {
        fragment = f;
    }

    /**
     * Only the settled text matters here, so the in-progress callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The state comes from the whole current text, not the changed range, so deleting text can
        // disable it again.
        fragment.setRegisterEnabled(!StringUtils.isNullOrBlank(s.toString()));
    }
}
