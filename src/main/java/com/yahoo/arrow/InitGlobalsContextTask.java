package com.yahoo.arrow;

import android.content.Context;

/**
 * Sets the clients' context from the one the globals were initialized with.
 */
class InitGlobalsContextTask implements Runnable {
    final Context context;

    InitGlobalsContextTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        RtcClient.appContext = context.getApplicationContext();
    }
}
