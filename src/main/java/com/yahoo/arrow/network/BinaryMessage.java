package com.yahoo.arrow.network;

/**
 * A binary web socket message constructed from a binary web socket data frame and its continuations
 */
public class BinaryMessage extends WebSocketFrame
{
  final byte[] data;

  public BinaryMessage(BinaryMessage other, Frame frame)
  {
    // First frame in a continued message or only a single message frame
    if (other == null)
    {
      this.data = frame.payload;
      return;
    }

    // Continuation frame: concatenate with the original binary message
    this.data = new byte[other.data.length + frame.payload.length];
    System.arraycopy(other.data, 0, data, 0, other.data.length);
    System.arraycopy(frame.payload, 0, data, other.data.length, frame.payload.length);
  }
}
