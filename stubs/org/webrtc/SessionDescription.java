// Stand-in for WebRTC's org.webrtc.SessionDescription (the native engine does not load on a JVM).
package org.webrtc;

public class SessionDescription {
    public enum Type { OFFER, PRANSWER, ANSWER }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
