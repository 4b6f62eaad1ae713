package com.yahoo.arrow.network;

import java.net.Proxy;
import java.net.URL;

/**
 * An unsupported proxy was being used when trying to connect
 */
public class UnsupportedProxyException extends Exception
{
  /** The URL we were trying to connect to */
  final URL url;

  /** The unsupported proxy */
  final Proxy proxy;

  public UnsupportedProxyException(URL url, Proxy proxy)
  {
    this.url = url;
    this.proxy = proxy;
  }
}
