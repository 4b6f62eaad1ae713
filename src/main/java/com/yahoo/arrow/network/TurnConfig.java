package com.yahoo.arrow.network;

import com.yahoo.arrow.util.ToStringHelpers;

/**
 * The STUN/TURN relay settings fetched from /v1/webrtc/server and cached by AppPreferences.
 * fetchedAt is the wall-clock time of the fetch (0 when never fetched); expires is in seconds.
 */
public class TurnConfig {
  private final long fetchedAt;
  private final String stunUrl;
  private final String turnUrl;
  private final String username;
  private final String credential;
  private final long expires;

  public TurnConfig(long fetchedAt, String stunUrl, String turnUrl, String username, String credential, long expires) {
    this.fetchedAt = fetchedAt;
    this.stunUrl = stunUrl;
    this.turnUrl = turnUrl;
    this.username = username;
    this.credential = credential;
    this.expires = expires;
  }

  public long getFetchedAt() {
    return fetchedAt;
  }

  /** The TURN relay's address, handed to the call as RelayInfo.ipAddress. */
  public String getIpAddress() {
    return turnUrl;
  }

  public String getUsername() {
    return username;
  }

  public String getCredential() {
    return credential;
  }

  @Override
  public String toString() {
    return ToStringHelpers.toStringHelper(this).add("stun", stunUrl).add("turn", turnUrl)
        .add("fetchedAt", fetchedAt).add("expires", expires).toString();
  }
}
