/*
 * Keeps two WebRTC video renderers: a primary one at z-order 1 drawn on top, and a secondary one
 * at z-order 0. Each is built from RendererHelper callbacks sized to a ViewBounds region with
 * aspect-fill scaling. Each getter releases the slot's previous callbacks before creating new
 * ones, so calling a getter again swaps in a new renderer instead of stacking a second one. Only
 * the primary renderer is ever repositioned: it moves between the session's scaledBounds while the
 * call is connected and its fixed default region otherwise.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.ConnectionState;
import com.yahoo.arrow.RendererHelper;
import com.yahoo.arrow.ScalingType;

import org.webrtc.VideoRenderer;

class CallVideoRenderers {
    final WebRtcChatManager session;

    /**
     * Default primary region, fixed at 0,0,100,100 when constructed and used whenever the primary
     * renderer is not in the connected layout.
     */
    private final ViewBounds primaryRegion;
    private VideoRenderer primaryRenderer;
    private VideoRenderer.Callbacks primaryCallbacks;

    private final ViewBounds secondaryRegion;
    private VideoRenderer secondaryRenderer;
    private VideoRenderer.Callbacks secondaryCallbacks;

    CallVideoRenderers(WebRtcChatManager session) {
        this.session = session;
        this.primaryRegion = new ViewBounds(this.session, 0, 0, 100, 100);
        this.secondaryRegion = new ViewBounds(this.session, 0, 0, 100, 100);
    }

    /**
     * May return null; both getters check for that and leave the renderer null rather than
     * wrapping a null callbacks object.
     */
    private VideoRenderer.Callbacks createRenderCallbacks(ViewBounds region, boolean mirror, int zOrder, boolean onTop) {
        return RendererHelper.createCallbacks(session.context, region.x, region.y, region.width, region.height, ScalingType.SCALE_ASPECT_FILL, mirror, zOrder, onTop);
    }

    private void updateRenderCallbacks(VideoRenderer.Callbacks callbacks, ViewBounds region, boolean mirror, boolean onTop) {
        RendererHelper.updateCallbacks(callbacks, region.x, region.y, region.width, region.height, ScalingType.SCALE_ASPECT_FILL, mirror, onTop);
    }

    /**
     * The old callbacks are released first, so if creation then returns null the slot stays empty
     * and this returns null rather than the previous renderer.
     */
    public VideoRenderer getSecondaryRenderer() {
        if (secondaryCallbacks != null) {
            RendererHelper.releaseCallbacks(secondaryCallbacks);
            secondaryCallbacks = null;
        }

        if (secondaryRenderer != null) {
            secondaryRenderer = null;
        }

        secondaryCallbacks = createRenderCallbacks(secondaryRegion, false, 0, false);
        if (secondaryCallbacks != null) {
            secondaryRenderer = new VideoRenderer(secondaryCallbacks);
        }

        return secondaryRenderer;
    }

    /**
     * The primary renderer is created in its default region, not the connected one, until an
     * update method moves it.
     */
    public VideoRenderer getPrimaryRenderer(boolean mirror) {
        if (primaryCallbacks != null) {
            RendererHelper.releaseCallbacks(primaryCallbacks);
            primaryCallbacks = null;
        }

        if (primaryRenderer != null) {
            primaryRenderer = null;
        }

        primaryCallbacks = createRenderCallbacks(primaryRegion, mirror, 1, true);
        if (primaryCallbacks != null) {
            primaryRenderer = new VideoRenderer(primaryCallbacks);
        }

        return primaryRenderer;
    }

    /**
     * Can be called repeatedly, because already-cleared slots are skipped; renderers come back
     * only through the getters.
     */
    void release() {
        if (primaryCallbacks != null)
            RendererHelper.releaseCallbacks(primaryCallbacks);
        primaryCallbacks = null;
        primaryRenderer = null;

        if (secondaryCallbacks != null)
            RendererHelper.releaseCallbacks(secondaryCallbacks);
        secondaryCallbacks = null;
        secondaryRenderer = null;
    }

    /**
     * Forces the connected layout without checking the call state; does nothing before
     * getPrimaryRenderer has produced a renderer.
     */
    public void updateConnectedLayout(boolean mirror) {
        if (primaryRenderer != null)
            updateRenderCallbacks(primaryCallbacks, session.scaledBounds, mirror, true);
    }

    /**
     * Forces the default layout and drops the on-top flag, whatever the call state.
     */
    public void updateDefaultLayout(boolean mirror) {
        if (primaryRenderer != null)
            updateRenderCallbacks(primaryCallbacks, primaryRegion, mirror, false);
    }

    public void updateLayout(boolean mirror) {
        if (primaryRenderer != null) {
            // Connected calls use the session's bounds, otherwise the default primary region
            ViewBounds region;
            boolean onTop;
            // For example, a CONNECTED call places the primary renderer at session.scaledBounds on
            // top, and any other state puts it back at the default region, not on top.
            if (session.callStateMachine.getState() == ConnectionState.CONNECTED) {
                region = session.scaledBounds;
                onTop = true;
            } else {
                region = primaryRegion;
                onTop = false;
            }

            updateRenderCallbacks(primaryCallbacks, region, mirror, onTop);
        }
    }
}
