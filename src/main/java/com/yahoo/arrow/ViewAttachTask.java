/*
 * Runnable that asks the application to remove the held view when run.
 */
package com.yahoo.arrow;

import android.view.View;

class ViewAttachTask implements Runnable {
    final MainApplication application;
    final View view;

    ViewAttachTask(MainApplication application, View view) {
        this.application = application;
        this.view = view;
    }

    @Override
    public void run() {
        application.removeView(view);
    }
}
