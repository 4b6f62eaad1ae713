package com.yahoo.arrow;

import android.content.Context;
import android.opengl.GLSurfaceView;

import org.webrtc.VideoRendererGui;

/**
 * Makes the view the surface that call video is drawn on; onReady runs once its GL context is
 * ready.
 */
public class GlSurfaceSetup {
    public static void prepare(Context context, GLSurfaceView view, Runnable onReady) {
        VideoRendererGui.setView(view, onReady);
    }
}
