package com.yahoo.arrow.network;

import com.yahoo.arrow.GlRenderer;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.RtcClient;

/**
 * Posted when GL surface setup finishes. Acts only if surfaceId still equals this task's
 * generation, so a result from an older setup is dropped.
 */
class SurfaceReadyRunnable implements Runnable {
    final GlSurfaceSetupTask owner;

    SurfaceReadyRunnable(GlSurfaceSetupTask task) {
        owner = task;
    }

    @Override
    public void run() {
        if (owner.generation == owner.chatManager.surfaceId) {
            Logger.debugLines(WebRtcChatManager.LOG_TAG, "GLSurfaceView is ready for use.");
            
            owner.chatManager.viewReady = true;
            RtcClient.initializeGlobals(owner.appContext, GlRenderer.getContext());
            owner.chatManager.maybeStartVideo();
        }
    }
}
