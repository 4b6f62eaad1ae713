package com.yahoo.arrow.network;

import java.net.URL;

/**
 * An error negotiating the web socket handshake
 */
public class HandshakeException extends Exception
{
  /** The URL we were trying to connect to */
  final URL url;

  public HandshakeException(URL url)
  {
    this.url = url;
  }

}
