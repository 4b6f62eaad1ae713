/*
 * Stores the given context in RtcClient's static appContext field when the task runs.
 */
package com.yahoo.arrow;

import android.content.Context;

class SetAppContextTask implements Runnable {
    final Context context;

    SetAppContextTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        RtcClient.appContext = context;
    }
}
