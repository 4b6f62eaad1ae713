/*
 * Relays surface holder events for one GLSurfaceView to the manager, but only while its generation
 * equals the manager's surfaceGeneration. Events from a view replaced by a later setSurfaceView
 * call therefore do nothing. Size changes are forwarded for layout, and destruction is only
 * logged.
 */
package com.yahoo.arrow.network;

import android.view.SurfaceHolder;

import com.yahoo.arrow.Logger;

class GlSurfaceCallback implements SurfaceHolder.Callback {
    final WebRtcChatManager chatManager;
    final int generation;

    GlSurfaceCallback(WebRtcChatManager chatManager, int generation) {
        this.chatManager = chatManager;
        this.generation = generation;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (this.generation == this.chatManager.surfaceGeneration) {
            this.chatManager.onSurfaceSizeChanged(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (this.generation == this.chatManager.surfaceGeneration) {
            Logger.debugLines(WebRtcChatManager.LOG_TAG, "GLSurfaceView destroyed.");
        }
    }
}
