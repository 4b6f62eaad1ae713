/*
 * Reposts finished surface preparation to the main thread as a SurfaceReadyRunnable, which
 * receives this task with its generation and application context.
 */
package com.yahoo.arrow.network;

import android.content.Context;

class GlSurfaceSetupTask implements Runnable {
    final WebRtcChatManager chatManager;
    final int generation;
    final Context appContext;

    GlSurfaceSetupTask(WebRtcChatManager chatManager, int generation, Context context) {
        this.chatManager = chatManager;
        this.generation = generation;
        this.appContext = context;
    }

    @Override
    public void run() {
        this.chatManager.mainHandler.post(new SurfaceReadyRunnable(this));
    }
}
