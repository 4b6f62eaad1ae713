/*
 * Dialog button listener that finishes the activity held by the given NoFrontCameraDialog,
 * whichever button index is clicked.
 */
package com.yahoo.arrow;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final NoFrontCameraDialog dialog;

    DialogDismissListener(NoFrontCameraDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int idx) {
        dialog.activity.finish();
    }
}
