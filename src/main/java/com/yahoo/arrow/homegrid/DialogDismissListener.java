/*
 * Dialog button listener whose click only dismisses the dialog that raised it, leaving the
 * fragment's state untouched.
 */
package com.yahoo.arrow.homegrid;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final HomeGridFragment fragment;

    DialogDismissListener(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
