/*
 * Holds the descriptor for five WebRTC signalling message types (config, peer info, offer, answer
 * and candidate) and the read-only accessor interfaces over their fields. The static initializer
 * builds the root descriptor by passing descriptorData and an assigner to dq.a, and the assigner
 * stores the root in descriptor. The initializer then reads each message descriptor from
 * getDescriptor().g() at positions 0 to 4. It pairs each descriptor with its field names in an
 * accessor table.
 */
package com.yahoo.arrow.network.pb;

import com.google.b.df;
import com.google.b.dq;
import com.google.b.dr;
import com.google.b.eb;
import com.google.b.ev;
import com.google.b.ga;
import com.google.b.j;

public final class Webrtc {
    private Webrtc() {}
    /**
     * The body is empty, so calling this adds nothing to the registry.
     */
    public static void registerAllExtensions(eb registry) {
    }
    /**
     * The offer interface below declares the same members as this one: sdp, peer info, epoch and
     * WebRTC version.
     */
    public interface PBWebRTCAnswerOrBuilder extends ga {
        boolean hasSdp();
        String getSdp();
        j getSdpBytes();
        boolean hasPeerInfo();
        Webrtc$PBWebRTCPeerInfo getPeerInfo();
        PBWebRTCPeerInfoOrBuilder getPeerInfoOrBuilder();
        boolean hasEpoch();
        int getEpoch();
        boolean hasWebRTCVersion();
        int getWebRTCVersion();
    }
    /**
     * Unlike offer and answer, a candidate has no peer info; instead it carries a line index and a
     * mid string.
     */
    public interface PBWebRTCCandidateOrBuilder extends ga {
        boolean hasSdp();
        String getSdp();
        j getSdpBytes();
        boolean hasLineIndex();
        int getLineIndex();
        boolean hasMid();
        String getMid();
        j getMidBytes();
        boolean hasEpoch();
        int getEpoch();
        boolean hasWebRTCVersion();
        int getWebRTCVersion();
    }
    /**
     * All four fields are strings, and each has a presence check and a getXBytes variant returning
     * j.
     */
    public interface PBWebRTCConfigOrBuilder extends ga {
        boolean hasStunURL();
        String getStunURL();
        j getStunURLBytes();
        boolean hasTurnURL();
        String getTurnURL();
        j getTurnURLBytes();
        boolean hasTurnUsername();
        String getTurnUsername();
        j getTurnUsernameBytes();
        boolean hasTurnCredential();
        String getTurnCredential();
        j getTurnCredentialBytes();
    }
    public interface PBWebRTCOfferOrBuilder extends ga {
        boolean hasSdp();
        String getSdp();
        j getSdpBytes();
        boolean hasPeerInfo();
        Webrtc$PBWebRTCPeerInfo getPeerInfo();
        PBWebRTCPeerInfoOrBuilder getPeerInfoOrBuilder();
        boolean hasEpoch();
        int getEpoch();
        boolean hasWebRTCVersion();
        int getWebRTCVersion();
    }
    /**
     * OsFamily is the only field that isn't a string; it is returned as the enum.
     */
    public interface PBWebRTCPeerInfoOrBuilder extends ga {
        boolean hasUserId();
        String getUserId();
        j getUserIdBytes();
        boolean hasUserName();
        String getUserName();
        j getUserNameBytes();
        boolean hasOsFamily();
        Webrtc$PBWebRTCPeerInfo$OSFamily getOsFamily();
        boolean hasOsVersion();
        String getOsVersion();
        j getOsVersionBytes();
        boolean hasAppVersion();
        String getAppVersion();
        j getAppVersionBytes();
        boolean hasDevice();
        String getDevice();
        j getDeviceBytes();
        boolean hasNetwork();
        String getNetwork();
        j getNetworkBytes();
        boolean hasCarrier();
        String getCarrier();
        j getCarrierBytes();
        boolean hasLocale();
        String getLocale();
        j getLocaleBytes();
    }
    /**
     * A call from outside the class triggers the static initializer first. Inside the initializer,
     * this is read only after the assigner has been handed to dq.a.
     */
    public static dq getDescriptor() {
        return descriptor;
    }
    /**
     * This field is not final because it is assigned inside the anonymous assigner class, which
     * Java does not allow for a static final field.
     */
    static dq descriptor;
    static final df internal_static_arrow_PBWebRTCConfig_descriptor;
    static ev
            internal_static_arrow_PBWebRTCConfig_fieldAccessorTable;
    static final df internal_static_arrow_PBWebRTCPeerInfo_descriptor;
    static ev
            internal_static_arrow_PBWebRTCPeerInfo_fieldAccessorTable;
    static final df internal_static_arrow_PBWebRTCOffer_descriptor;
    static ev
            internal_static_arrow_PBWebRTCOffer_fieldAccessorTable;
    static final df
            internal_static_arrow_PBWebRTCAnswer_descriptor;
    static ev
            internal_static_arrow_PBWebRTCAnswer_fieldAccessorTable;
    static final df
            internal_static_arrow_PBWebRTCCandidate_descriptor;
    static ev
            internal_static_arrow_PBWebRTCCandidate_fieldAccessorTable;
    static {
        java.lang.String[] descriptorData = {
                ""
                , ""
        };
        // The callback keeps the root it receives so that the lines after dq.a can reach it
        // through getDescriptor(), and it returns null.
        dr assigner =
                new dr() {
                    public eb assignDescriptors(
                            dq root) {
                        descriptor = root;
                        return null;
                    }
                };
        // The dependency array is empty, so the root is built from descriptorData alone.
        dq
                .a(descriptorData, new dq[] {
                }, assigner);
        // Each get position must match the order in which the message types were declared.
        // Shifting one would pair an accessor table with another message's descriptor and field
        // names.
        internal_static_arrow_PBWebRTCConfig_descriptor =
                (df) getDescriptor().g().get(0);
        internal_static_arrow_PBWebRTCConfig_fieldAccessorTable = new
                ev(
                internal_static_arrow_PBWebRTCConfig_descriptor,
                new java.lang.String[] {"StunURL", "TurnURL", "TurnUsername", "TurnCredential"});
        // The nine names follow the same order as the accessors in PBWebRTCPeerInfoOrBuilder.
        internal_static_arrow_PBWebRTCPeerInfo_descriptor =
                (df) getDescriptor().g().get(1);
        internal_static_arrow_PBWebRTCPeerInfo_fieldAccessorTable = new
                ev(
                internal_static_arrow_PBWebRTCPeerInfo_descriptor,
                new java.lang.String[] {"UserId", "UserName", "OsFamily", "OsVersion", "AppVersion", "Device", "Network", "Carrier", "Locale"});
        // Offer and answer share the same four-entry name list, matching their identical
        // interfaces.
        internal_static_arrow_PBWebRTCOffer_descriptor =
                (df) getDescriptor().g().get(2);
        internal_static_arrow_PBWebRTCOffer_fieldAccessorTable = new
                ev(
                internal_static_arrow_PBWebRTCOffer_descriptor,
                new java.lang.String[] {"", "PeerInfo", "Epoch", "WebRTCVersion"});
        internal_static_arrow_PBWebRTCAnswer_descriptor =
                (df) getDescriptor().g().get(3);
        internal_static_arrow_PBWebRTCAnswer_fieldAccessorTable = new
                ev(
                internal_static_arrow_PBWebRTCAnswer_descriptor,
                new java.lang.String[] {"", "PeerInfo", "Epoch", "WebRTCVersion"});
        // Candidate lists LineIndex and Mid between the first entry and Epoch, matching
        // PBWebRTCCandidateOrBuilder.
        internal_static_arrow_PBWebRTCCandidate_descriptor =
                (df) getDescriptor().g().get(4);
        internal_static_arrow_PBWebRTCCandidate_fieldAccessorTable = new
                ev(
                internal_static_arrow_PBWebRTCCandidate_descriptor,
                new java.lang.String[] {"", "LineIndex", "Mid", "Epoch", "WebRTCVersion"});
    }
}
