/*
 * Handles the cancel button of the edit-nickname dialog by closing it and leaving the nickname
 * unchanged.
 */
package com.yahoo.arrow.friendui;

import android.content.DialogInterface;

class CancelNicknameListener implements DialogInterface.OnClickListener {
    final FriendDialogs dialogs;

    CancelNicknameListener(FriendDialogs dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
