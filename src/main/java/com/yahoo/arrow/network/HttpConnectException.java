package com.yahoo.arrow.network;

import java.net.URL;

/**
 * An error connecting to a server
 */
public class HttpConnectException extends Exception
{
  /** The URL we were trying to connect to */
  final URL url;

  /** The http status code */
  final int statusCode;

  /** Any error message text returned as html or plain text */
  final String message;

  public HttpConnectException(URL url, int statusCode)
  {
    this.url = url;
    this.statusCode = statusCode;
    this.message = null;
  }
}
