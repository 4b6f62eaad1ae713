/*
 * Mutable snapshot of one peer connection's signaling and ICE status, room membership and
 * counters, used for diagnostics. The Context constructor starts a fresh state. The copy
 * constructor takes a field-by-field copy that shares the same ConnectivityManager. reset prepares
 * the object for another attempt by clearing the per-connection values while counting the restart.
 * toString renders all of this, plus the device's live network status, as one bracketed line.
 */
package com.yahoo.arrow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.webrtc.PeerConnection;

public class PeerState {
    /**
     * Incremented by each reset and kept across it, so it counts restarts over this object's life.
     */
    public int connectionCount;
    String name;
    public ConnectionPhase signalingState;
    public PeerConnection.IceConnectionState iceConnectionState;
    String lastError;
    public boolean inRoom;
    public int streamsAdded;
    public int streamsRemoved;
    int iceCandidateCount;
    /**
     * Queried on every toString call for the active network. Copies share this one instance.
     */
    ConnectivityManager connectivityManager;

    /**
     * A fresh state starts STOPPED with ICE NEW, outside the room, and with every counter at zero.
     * name and lastError stay null until set.
     */
    public PeerState(Context context)
    {
        this.connectionCount = 0;
        this.signalingState = ConnectionPhase.STOPPED;
        this.iceConnectionState = PeerConnection.IceConnectionState.NEW;
        this.inRoom = false;
        this.iceCandidateCount = 0;
        this.streamsAdded = 0;
        this.streamsRemoved = 0;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Each field is copied on its own, so later changes to this copy's counters or phases don't
     * touch other. The enums and Strings are immutable.
     */
    public PeerState(PeerState other)
    {
        this.connectionCount = other.connectionCount;
        this.name = other.name;
        this.signalingState = other.signalingState;
        this.iceConnectionState = other.iceConnectionState;
        this.lastError = other.lastError;
        this.inRoom = other.inRoom;
        this.iceCandidateCount = other.iceCandidateCount;
        this.streamsAdded = other.streamsAdded;
        this.streamsRemoved = other.streamsRemoved;
        this.connectivityManager = other.connectivityManager;
    }

    /**
     * Phases and the ICE, stream and candidate counters return to their start values. name,
     * lastError and inRoom are kept, and connectionCount goes up by one.
     */
    public void reset()
    {
        this.connectionCount++;
        this.signalingState = ConnectionPhase.STOPPED;
        this.iceConnectionState = PeerConnection.IceConnectionState.NEW;
        this.iceCandidateCount = 0;
        this.streamsAdded = 0;
        this.streamsRemoved = 0;
    }

    @Override
    public String toString()
    {
        StringBuilder s = new StringBuilder();
        s.append("[");
        if (this.name != null) {
            s.append(this.name);
        }
        s.append(";conns:").append(this.connectionCount);
        if (this.signalingState != null) {
            s.append(";signaling:").append(this.signalingState);
        }
        if (this.iceConnectionState != null) {
            s.append(";ICE:").append(this.iceConnectionState);
        }
        s.append(";in room:").append(this.inRoom);
        s.append(";ICE candidates:").append(this.iceCandidateCount);
        // Prints the live stream count, which is added minus removed. For example, 3 added and 1
        // removed prints streams:2.
        s.append(";streams:").append(this.streamsAdded - this.streamsRemoved);
        if (this.lastError != null) {
            s.append(";last error:").append(this.lastError);
        }
        // getActiveNetworkInfo returns null when there is no default network. Both null and a
        // network that isn't connected print net:none.
        NetworkInfo info = this.connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            s.append(";net:none");
        } else {
            s.append(";net:").append(info.getTypeName());
            if (info.isRoaming()) {
                s.append(";roaming");
            }
        }
        s.append("]");
        return s.toString();
    }
}
