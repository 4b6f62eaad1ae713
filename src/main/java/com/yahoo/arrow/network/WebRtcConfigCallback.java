/*
 * Handles a WebRTC config response. It stores the STUN and TURN settings in app preferences,
 * schedules the next fetch at half the expiry, then posts room state so video can start.
 */
package com.yahoo.arrow.network;

import android.content.Context;

import com.google.gson.JsonObject;
import com.yahoo.arrow.Logger;

import java.util.concurrent.TimeUnit;

class WebRtcConfigCallback extends ApiCallback {
  final WebRtcChatManager chatManager;

  WebRtcConfigCallback(WebRtcChatManager chatManager, Context context) {
    super(context);
    this.chatManager = chatManager;
  }

  @Override
  public void onNext(JsonObject jsonObject) {
    // Needs data with expiresIn, stunURL, turnURL, turnUsername and turnCredential; a missing key
    // throws when read.
    JsonObject data = jsonObject.get("data").getAsJsonObject();
    long expirationInSeconds = data.get("expiresIn").getAsLong();
    Logger.debugLines(WebRtcChatManager.LOG_TAG, new String[]{ "Received new WebRtcConfig which expires in " + expirationInSeconds + " seconds" });
    chatManager.appPreferences.setTurnConfig(
        data.get("stunURL").getAsString(),
        data.get("turnURL").getAsString(),
        data.get("turnUsername").getAsString(),
        data.get("turnCredential").getAsString(),
        expirationInSeconds);
    // An expiry of 3600 seconds schedules the refetch after 1800; integer division turns an expiry
    // of 1 into a delay of 0.
    chatManager.webRtcFetchFuture = chatManager.webRtcFetcher.schedule(new WebRtcConfigRefresh(this), expirationInSeconds / 2, TimeUnit.SECONDS);
    chatManager.postRoomState();
  }
}
