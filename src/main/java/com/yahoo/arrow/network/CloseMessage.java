package com.yahoo.arrow.network;

/**
 * A close message frame listing a close code and optional reason string
 */
public class CloseMessage extends WebSocketFrame
{
  final int code;

  final String reason;

  public CloseMessage(Frame frame)
  {
    this.code = frame.payload.length >= 2 ? (frame.payload[0] & 0xFF) * 256 + (frame.payload[1] & 0xFF) : 0;
    this.reason = frame.payload.length > 2 ? WebSocket.decodeUtf8(WebSocket.dropPrefix(frame.payload, 2)) : null;
  }
}
