/*
 * Checks that two kinds of chat envelope, a new text message and a WebRTC offer, keep their fields
 * after protobuf serialization to bytes and parsing back.
 */
package com.yahoo.arrow.network.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.protobuf.ByteString;
import org.junit.Test;

/** Envelopes survive the binary frame trip: built as the chat manager and signaler build them, parsed as SocketListener parses them. */
public class EnvelopeRoundTripTest {
  @Test
  public void textMessageNewEnvelopeRoundTrips() throws Exception {
    // A text message with exactly-once QoS; the QoS uuid is a ByteString, so it is read back as
    // UTF-8.
    Chat.PBChatEnvelope sent = Chat.PBChatEnvelope.newBuilder().setUserID("alice").setRecipientUserID("bob")
        .setType(Chat.PBChatEnvelope.EnvelopeType.MESSAGE_NEW)
        .setMessageNew(Chat.PBChatMessageNew.newBuilder()
            .setText(Chat.PBChatMessageText.newBuilder().setBody("hi there"))
            .setType(Chat.PBChatMessageNew.MessageType.TEXT).setTimestamp(1450000000).setMessageID(7))
        .setQos(Common.PBQualityOfService.newBuilder().setLevel(Common.PBQualityOfService.Level.EXACTLY_ONCE)
            .setUuid(ByteString.copyFromUtf8("u-1")).build())
        .build();

    // Round trip through the wire format, as the body of a binary frame would carry it.
    Chat.PBChatEnvelope got = Chat.PBChatEnvelope.parseFrom(sent.toByteArray());

    assertEquals(Chat.PBChatEnvelope.EnvelopeType.MESSAGE_NEW, got.getType());
    assertEquals("alice", got.getUserID());
    assertEquals("bob", got.getRecipientUserID());
    assertEquals("hi there", got.getMessageNew().getText().getBody());
    assertEquals(Chat.PBChatMessageNew.MessageType.TEXT, got.getMessageNew().getType());
    // Numeric fields come back exactly as set: message id 7 and timestamp 1450000000.
    assertEquals(7, got.getMessageNew().getMessageID());
    assertEquals(1450000000, got.getMessageNew().getTimestamp());
    assertEquals("u-1", got.getQos().getUuid().toStringUtf8());
    // The WebRTC part was never set, so the parsed envelope must not report it as present.
    assertFalse(got.hasWebRTC());
  }

  @Test
  public void webRtcOfferEnvelopeRoundTrips() throws Exception {
    // Only an offer is set, with its SDP, peer info and epoch; no answer is set.
    Chat.PBChatEnvelope sent = Chat.PBChatEnvelope.newBuilder().setUserID("bob").setRecipientUserID("alice")
        .setType(Chat.PBChatEnvelope.EnvelopeType.WEBRTC)
        .setWebRTC(Chat.PBChatWebRTCMessage.newBuilder()
            .setType(Chat.PBChatWebRTCMessage.MessageType.OFFER)
            .setOffer(Webrtc.PBWebRTCOffer.newBuilder().setSdp("v=0\r\n")
                .setPeerInfo(Webrtc.PBWebRTCPeerInfo.newBuilder().setUserId("bob")
                    .setOsFamily(Webrtc.PBWebRTCPeerInfo.OSFamily.ANDROID).setOsVersion("5.1"))
                .setEpoch(3).setWebRTCVersion(0).build())
            .build())
        .build();

    Chat.PBChatEnvelope got = Chat.PBChatEnvelope.parseFrom(sent.toByteArray());

    assertEquals(Chat.PBChatEnvelope.EnvelopeType.WEBRTC, got.getType());
    assertEquals(Chat.PBChatWebRTCMessage.MessageType.OFFER, got.getWebRTC().getType());
    Webrtc.PBWebRTCOffer offer = got.getWebRTC().getOffer();
    // The SDP text keeps its CRLF unchanged through the round trip.
    assertEquals("v=0\r\n", offer.getSdp());
    assertEquals(3, offer.getEpoch());
    assertEquals(Webrtc.PBWebRTCPeerInfo.OSFamily.ANDROID, offer.getPeerInfo().getOsFamily());
    assertEquals("bob", offer.getPeerInfo().getUserId());
    // Only the offer was set, so no answer may appear after parsing.
    assertFalse(got.getWebRTC().hasAnswer());
  }
}
