/*
 * Focuses the nickname field and asks for the soft keyboard once the edit-nickname dialog is
 * shown.
 */
package com.yahoo.arrow.friendui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class NicknameFocusListener implements DialogInterface.OnShowListener {
    final FriendDialogs dialogs;
    final EditText nicknameField;
    final Activity activity;

    NicknameFocusListener(FriendDialogs dialogs, EditText nicknameField, Activity activity) {
        this.dialogs = dialogs;
        this.nicknameField = nicknameField;
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Runs on show, when the field belongs to the visible dialog. SHOW_IMPLICIT marks the
        // keyboard request as one the user did not make explicitly.
        nicknameField.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(nicknameField, InputMethodManager.SHOW_IMPLICIT);
    }
}
