/*
 * Relays a click on the logout confirmation to the support fragment's listener.onDismissed,
 * whichever button was pressed.
 */
package com.yahoo.arrow;

import android.content.DialogInterface;

class SupportDialogClickListener implements DialogInterface.OnClickListener {

    final SupportDialogFragment dialog;

    SupportDialogClickListener(SupportDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        this.dialog.listener.onDismissed();
    }
}
