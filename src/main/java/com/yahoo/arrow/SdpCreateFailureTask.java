/*
 * Runs when creating an SDP fails. Callbacks from an older stream generation are ignored.
 * Otherwise it logs the error, marks the connection state ERROR with a fixed message, and restarts
 * streaming with no remote SDP and epoch 0.
 */
package com.yahoo.arrow;

class SdpCreateFailureTask implements Runnable {
        final SdpObserverImpl owner;
        final String error;

        SdpCreateFailureTask(SdpObserverImpl owner, String error) {
            this.owner = owner;
            this.error = error;
        }
        @Override
        public void run() {
            if (this.owner.generation != this.owner.owner.streamGeneration) { // Ignore callbacks from an outdated connection.
                return;
            }
            Logger.error("ArrowRTC", "Restarting connection, SDP create failure: " + this.error);
            this.owner.owner.connectionState.signalingState = ConnectionPhase.ERROR;
            this.owner.owner.connectionState.lastError = "Error creating SDP.";
            this.owner.owner.startStreaming(null, 0);
        }
}
