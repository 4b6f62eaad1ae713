/*
 * Runnable that adds the connectivity overlay; ConnectivityOverlay posts it to the UI thread.
 */
package com.yahoo.arrow;

class ShowOverlayTask implements Runnable {
    final ConnectivityOverlay overlay;

    ShowOverlayTask(ConnectivityOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.showOverlay();
    }
}
