// Stand-in for WebRTC's org.webrtc.VideoRendererGui, the GL renderer of a GLSurfaceView. It keeps
// each renderer's layout; it draws nothing, has no EGL context and reports the view ready at once.
package org.webrtc;

import android.opengl.EGLContext;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class VideoRendererGui {
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    /** One region of the view, in percent of its size. */
    static class Region implements VideoRenderer.Callbacks {
        int x, y, width, height;
        ScalingType scalingType;
        boolean mirror;

        void set(int x, int y, int width, int height, ScalingType scalingType, boolean mirror) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.scalingType = scalingType;
            this.mirror = mirror;
        }
    }

    private static final List<Region> regions = new ArrayList<>();

    /**
     * The callback runs at once on the calling thread, whereas WebRTC's renderer runs it only
     * after the view's GL surface is created and its EGL context exists.
     */
    public static synchronized void setView(GLSurfaceView view, Runnable eglContextReadyCallback) {
        if (eglContextReadyCallback != null) {
            eglContextReadyCallback.run();
        }
    }

    /**
     * This stub always returns null, whereas WebRTC returns the GL thread's EGL context once
     * setView has made it ready.
     */
    public static EGLContext getEGLContext() {
        return null;
    }

    public static synchronized VideoRenderer.Callbacks create(int x, int y, int width, int height,
            ScalingType scalingType, boolean mirror) {
        if (x < 0 || x > 100 || y < 0 || y > 100 || width < 0 || width > 100 || height < 0
                || height > 100 || x + width > 100 || y + height > 100) {
            throw new RuntimeException("Incorrect window parameters.");
        }
        Region region = new Region();
        region.set(x, y, width, height, scalingType, mirror);
        regions.add(region);
        return region;
    }

    public static synchronized void update(VideoRenderer.Callbacks renderer, int x, int y, int width,
            int height, ScalingType scalingType, boolean mirror) {
        ((Region) renderer).set(x, y, width, height, scalingType, mirror);
    }

    public static synchronized void remove(VideoRenderer.Callbacks renderer) {
        if (!regions.remove(renderer)) {
            throw new RuntimeException("Attempted to remove a renderer that is not there.");
        }
    }
}
