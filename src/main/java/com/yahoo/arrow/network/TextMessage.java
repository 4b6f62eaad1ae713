package com.yahoo.arrow.network;

/**
 * A text web socket message constructed from a text web socket data frame
 */
public class TextMessage extends WebSocketFrame
{
  final String text;

  public TextMessage(TextMessage other, Frame frame)
  {
    String parsed = WebSocket.decodeUtf8(frame.payload);

    // First frame in a continued message or only a single message frame
    if (other == null)
    {
      this.text = parsed;
      return;
    }

    // Continuation frame: concatenate with the original text message
    this.text = new StringBuilder(other.text).append(parsed).toString();
  }
}
