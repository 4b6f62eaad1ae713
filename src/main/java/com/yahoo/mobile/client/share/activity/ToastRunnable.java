package com.yahoo.mobile.client.share.activity;

import android.util.Log;
import android.view.InflateException;
import android.widget.Toast;

import com.yahoo.mobile.client.share.logging.Logger;

class ToastRunnable implements Runnable {
    final SSOActivity activity;
    final String text;

    ToastRunnable(SSOActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }


    /**
     * Shows a long toast. An InflateException is swallowed, and it is logged only when
     * Logger.logLevel is at most Log.ERROR.
     */
    @Override
    public void run() {
        try {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        } catch (InflateException e) {
            // There was an error showing this toast, log and not throw.
            if (Logger.logLevel <= Log.ERROR) {
                Logger.error(activity.logTag, "Error showing toast", e);
            }
        }
    }
}
