/*
 * Wraps a received pong frame, decoding its whole payload as UTF-8 text.
 */
package com.yahoo.arrow.network;

/**
 * Pong frame
 */
public class PongFrame extends WebSocketFrame
{
  final String text;

  public PongFrame(Frame frame)
  {
    this.text = WebSocket.decodeUtf8(frame.payload);
  }
}
