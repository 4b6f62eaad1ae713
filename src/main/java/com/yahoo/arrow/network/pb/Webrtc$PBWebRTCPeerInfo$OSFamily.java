/*
 * Defines the two operating-system families a peer can report, each carrying a position index and
 * a number, and converts between numbers, constants and descriptor entries. valueOf(int) maps a
 * number to its constant, and the internalValueMap lookup delegates to it. getValueDescriptor uses
 * a constant's index to pick its entry from the getDescriptor().e() list. valueOf(dm) goes the
 * other way, checking that the entry belongs to this type before indexing VALUES.
 */
package com.yahoo.arrow.network.pb;

import com.google.b.dl;
import com.google.b.dm;
import com.google.b.fj;
import com.google.b.gi;

public enum Webrtc$PBWebRTCPeerInfo$OSFamily
        implements
        gi {
    /**
     * The first argument is the position used by getValueDescriptor, the second the number
     * returned by getNumber; for example, ANDROID has position 1 and number 2.
     */
    IOS(0, 1),
    ANDROID(1, 2),
    ;
    public static final int IOS_VALUE = 1;
    public static final int ANDROID_VALUE = 2;
    @Override
    public final int getNumber() {
        return value;
    }
    /**
     * Numbers outside 1 and 2, such as 0 or 3, return null rather than throwing, so callers must
     * check the result.
     */
    public static Webrtc$PBWebRTCPeerInfo$OSFamily valueOf(int value) {
        switch (value) {
            case 1:
                return IOS;
            case 2:
                return ANDROID;
            default:
                return null;
        }
    }
    public static fj<Webrtc$PBWebRTCPeerInfo$OSFamily>
    internalGetValueMap() {
        return internalValueMap;
    }
    private static fj<Webrtc$PBWebRTCPeerInfo$OSFamily>
            internalValueMap =
            new fj<Webrtc$PBWebRTCPeerInfo$OSFamily>() {
                public Webrtc$PBWebRTCPeerInfo$OSFamily findValueByNumber(int number) {
                    return Webrtc$PBWebRTCPeerInfo$OSFamily.valueOf(number);
                }
            };
    public final dm
    getValueDescriptor() {
        return (dm) getDescriptor().e().get(index);
    }
    public final dl
    getDescriptorForType() {
        return getDescriptor();
    }
    public static final dl
    getDescriptor() {
        return (dl) Webrtc$PBWebRTCPeerInfo.getDescriptor().i().get(0);
    }
    /**
     * Java's values() builds a fresh array on each call, so it is cached once for the lookups in
     * valueOf(dm).
     */
    private static final Webrtc$PBWebRTCPeerInfo$OSFamily[] VALUES = values();
    public static Webrtc$PBWebRTCPeerInfo$OSFamily valueOf(
            dm desc) {
        // The identity check stops desc.a() from another type being used as an index into VALUES.
        if (desc.f() != getDescriptor()) {
            throw new java.lang.IllegalArgumentException(
                    "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.a()];
    }
    private final int index;
    private final int value;
    private Webrtc$PBWebRTCPeerInfo$OSFamily(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
