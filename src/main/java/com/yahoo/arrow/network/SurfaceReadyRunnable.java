package com.yahoo.arrow.network;

import com.yahoo.arrow.GlRenderer;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.RtcClient;

/**
 * Posted when GL surface setup finishes. Acts only if surfaceGeneration still equals this task's
 * generation, so a result from an older setup is dropped.
 */
class SurfaceReadyRunnable implements Runnable {
    final GlSurfaceSetupTask owner;

    SurfaceReadyRunnable(GlSurfaceSetupTask task) {
        owner = task;
    }

    @Override
    public void run() {
        if (owner.generation == owner.chatManager.surfaceGeneration) {
            Logger.debugLines(WebRtcChatManager.LOG_TAG, "GLSurfaceView is ready for use.");
            
            owner.chatManager.surfaceReady = true;
            RtcClient.initializeGlobals(owner.appContext, GlRenderer.getContext());
            owner.chatManager.maybeStartVideo();
        }
    }
}
