/*
 * Lists the push kinds keyed by the string code in a GCM payload's type extra. A code-to-constant
 * map, filled once when the enum loads, lets fromBundle return the match, or null for a missing or
 * unknown code.
 */
package com.yahoo.arrow.gcm;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public enum PushType {
  CONTACT_ADD("0"),
  TYPING("1"),
  MESSAGE_NEW("2"),
  ACCEPTED_FRIEND_REQUEST("3"),
  ANNOUNCEMENT("4");

  private static final Map<String, PushType> byCode = new HashMap<String, PushType>();

  static {
    for (PushType e : PushType.values()) {
      byCode.put(e.code, e);
    }
  }

  final String code;

  PushType(String code) {
    this.code = code;
  }

  public static PushType fromBundle(Bundle extras) {
    String code = extras.getString("type");
    return code != null ? byCode.get(code) : null;
  }
}
