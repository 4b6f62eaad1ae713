/*
 * Read access to a WebRTC message: a type enum plus optional offer, answer and candidate parts,
 * each as a message or view with a has check.
 */
package com.yahoo.arrow.network.pb;

import com.google.protobuf.MessageOrBuilder;

public interface Chat$PBChatWebRTCMessageOrBuilder extends MessageOrBuilder {
    Webrtc$PBWebRTCAnswer getAnswer();

    Webrtc$PBWebRTCAnswerOrBuilder getAnswerOrBuilder();

    Webrtc$PBWebRTCCandidate getCandidate();

    Webrtc$PBWebRTCCandidateOrBuilder getCandidateOrBuilder();

    Webrtc$PBWebRTCOffer getOffer();

    Webrtc$PBWebRTCOfferOrBuilder getOfferOrBuilder();

    Chat$PBChatWebRTCMessage$MessageType getType();

    boolean hasAnswer();

    boolean hasCandidate();

    boolean hasOffer();

    boolean hasType();
}
