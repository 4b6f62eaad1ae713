// Stand-in for WebRTC's org.webrtc.AudioSource (no microphone is opened).
package org.webrtc;

public class AudioSource {
}
