package com.yahoo.arrow;

import android.content.Context;

import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

/**
 * Regions of the call video surface, in percent of its size. Regions are drawn in the order they
 * are created, so the one on top (onTop, higher zOrder) is created last.
 */
public class RendererHelper {
    private static VideoRendererGui.ScalingType toGui(ScalingType scalingType) {
        return VideoRendererGui.ScalingType.valueOf(scalingType.name());
    }

    public static VideoRenderer.Callbacks createCallbacks(Context context, int x, int y, int width, int height,
            ScalingType scalingType, boolean mirror, int zOrder, boolean onTop) {
        return VideoRendererGui.create(x, y, width, height, toGui(scalingType), mirror);
    }

    public static void updateCallbacks(VideoRenderer.Callbacks callbacks, int x, int y, int width, int height,
            ScalingType scalingType, boolean mirror, boolean onTop) {
        VideoRendererGui.update(callbacks, x, y, width, height, toGui(scalingType), mirror);
    }

    public static void releaseCallbacks(VideoRenderer.Callbacks callbacks) {
        VideoRendererGui.remove(callbacks);
    }
}
