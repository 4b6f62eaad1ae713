package com.yahoo.arrow;

import android.opengl.EGLContext;

import org.webrtc.VideoRendererGui;

/**
 * The GL context of the call video surface, for hardware video coding.
 */
public class GlRenderer {
    public static EGLContext getContext() {
        return VideoRendererGui.getEGLContext();
    }
}
