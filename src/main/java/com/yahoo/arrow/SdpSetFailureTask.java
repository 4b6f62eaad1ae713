/*
 * Runs when applying an SDP to the peer connection fails. A callback from an older stream
 * generation is ignored. Otherwise the state is marked ERROR and streaming restarts.
 */
package com.yahoo.arrow;

class SdpSetFailureTask implements Runnable {
        final SdpObserverImpl owner;
        final String error;

        SdpSetFailureTask(SdpObserverImpl owner, String error) {
            this.owner = owner;
            this.error = error;
        }
        @Override
        public void run() {
            if (this.owner.generation != this.owner.owner.streamGeneration) { // Ignore callbacks from an outdated connection.
                return;
            }
            Logger.error("ArrowRTC", "Restarting connection, SDP set failure: " + this.error);
            this.owner.owner.connectionState.signalingState = ConnectionPhase.ERROR;
            this.owner.owner.connectionState.lastError = "Error setting SDP.";
            // Type 2 is the type SdpSetSuccessTask gives the observer when it creates an answer.
            // Such an observer restarts from the stored remote SDP and its epoch. Every other type
            // restarts from scratch with no SDP and epoch 0.
            if (this.owner.sdpType == 2) {
                this.owner.owner.startStreaming(this.owner.owner.remoteSdp, this.owner.owner.sdpEpoch);
            } else {
                this.owner.owner.startStreaming(null, 0);
            }
        }
}
