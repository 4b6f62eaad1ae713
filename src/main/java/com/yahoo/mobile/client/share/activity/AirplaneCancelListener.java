/*
 * A click handler that dismisses its dialog and does nothing more. The activity stays open and no
 * result is set.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Airplane-mode dialog: closes it.
 */
class AirplaneCancelListener implements View.OnClickListener {
    final BaseAccountActivity activity;
    final Dialog dialog;

    AirplaneCancelListener(BaseAccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
