package com.yahoo.mobile.client.share.activity;

import android.view.View;

import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;

/**
 * A listener that is called when the cancel button of the remove dialog is clicked.
 */
class SsoCancelRemoveListener implements View.OnClickListener {
    final SSOActivity activity;

    SsoCancelRemoveListener(SSOActivity activity) {
        this.activity = activity;
    }


    /**
     * Logs asdk_cancel with a_method cancel_remove, then only dismisses the confirm dialog; no
     * account is removed.
     */
    @Override
    public void onClick(View v) {
        EventParams snpyParams = new EventParams();
        snpyParams.put("a_method", "cancel_remove");
        AccountUtils.logEvent("asdk_cancel", true,
                snpyParams);

        activity.confirmDialog.dismiss();
    }
}
