/*
 * Handles the keep button of the remove-friend dialog by only closing the dialog, so nothing is
 * deleted.
 */
package com.yahoo.arrow.friendui;

import android.content.DialogInterface;

class KeepFriendListener implements DialogInterface.OnClickListener {
    final FriendDialogs dialogs;

    KeepFriendListener(FriendDialogs dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
