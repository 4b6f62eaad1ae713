/*
 * Holds a received ping frame's whole payload decoded as UTF-8 text.
 */
package com.yahoo.arrow.network;

/**
 * Text ping frame
 */
public class TextFrame extends WebSocketFrame
{
  final String text;

  public TextFrame(Frame frame)
  {
    this.text = WebSocket.decodeUtf8(frame.payload);
  }
}
