/*
 * Runnable that removes the connectivity overlay; ConnectivityOverlay posts it to the UI thread.
 */
package com.yahoo.arrow;

class HideOverlayTask implements Runnable {
    final ConnectivityOverlay overlay;

    HideOverlayTask(ConnectivityOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.hideOverlay();
    }
}
