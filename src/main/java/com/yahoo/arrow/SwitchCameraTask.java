package com.yahoo.arrow;

/**
 * Moves the capture to the other camera. The listener hears whether that happened; a switch also
 * tells the connection listener whether the front camera is now in use.
 */
class SwitchCameraTask implements Runnable {
    final RtcClient owner;
    final ToggleListener listener;

    SwitchCameraTask(RtcClient owner, ToggleListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean switched = owner.capturer != null && owner.capturer.switchCamera(null);
        if (switched && owner.observer != null) {
            String front = RtcClient.getFrontCameraName();
            owner.observer.onRenegotiated(owner, front != null && front.equals(owner.capturer.getCameraName()));
        }
        if (listener != null) {
            listener.onToggled(switched);
        }
    }
}
