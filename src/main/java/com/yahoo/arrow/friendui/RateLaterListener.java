/*
 * Handles the later button of the rate-app dialog by closing it; showRateAppDialog has already
 * marked it as viewed.
 */
package com.yahoo.arrow.friendui;

import android.content.DialogInterface;

class RateLaterListener implements DialogInterface.OnClickListener {
    final FriendDialogs dialogs;

    RateLaterListener(FriendDialogs dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
