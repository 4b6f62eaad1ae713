/*
 * After each edit, sets or clears an error on the nickname field according to
 * StringUtils.hasNoPrintableChars on the whole current text.
 */
package com.yahoo.arrow.friendui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.yahoo.arrow.R;

/**
 * Marks the nickname field while its text has no printable character.
 */
class NicknameTextWatcher implements TextWatcher {
    final FriendDialogs dialogs;
    final EditText nicknameField;

    NicknameTextWatcher(FriendDialogs dialogs, EditText nicknameField) {
        this.dialogs = dialogs;
        this.nicknameField = nicknameField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Passing null clears any earlier error, so the mark goes away once the check returns
        // false; the message is read through the field's own context.
        nicknameField.setError(StringUtils.hasNoPrintableChars(s.toString())
                ? nicknameField.getContext().getString(R.string.illegal_nickname) : null);
    }
}
