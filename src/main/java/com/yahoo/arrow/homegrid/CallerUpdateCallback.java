/*
 * Handles a successful caller lookup, which arrives off the UI thread. It stores any profile
 * picture URLs for the remote user and records the invite state from the response. It then posts a
 * refresh through the fragment's mainHandler so the UI work happens on the UI thread.
 */
package com.yahoo.arrow.homegrid;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.network.ApiCallback;
import com.yahoo.arrow.network.api.JsonResponses;

class CallerUpdateCallback extends ApiCallback {

  final ChatFragment fragment;

  CallerUpdateCallback(ChatFragment fragment, Context appContext) {
    super(appContext);
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(JsonObject result) {
    Logger.debugLines(ChatFragment.TAG, "Updated caller with " + result);
    JsonObject user = JsonResponses.getObject(result, "user");
    if (user != null) {
      JsonObject profilePic = user.getAsJsonObject("profilePic");
      if (profilePic != null) {
        // Both the small and large keys are read without checks. The pictures are saved when at
        // least one is non-empty, so an empty small with a set large still updates.
        String smallPic = profilePic.get("small").getAsString();
        String largePic = profilePic.get("large").getAsString();
        if (!TextUtils.isEmpty(smallPic) || !TextUtils.isEmpty(largePic)) {
          fragment.chatRepository.updateProfilePics(fragment.getRemoteUserId(), smallPic, largePic);
        }
      }
    }
    // Set even when the response has no user object, and before the refresh is posted.
    fragment.inviteState = JsonResponses.getInverseRelationship(result);

    //since this came off the response thread, flip to the UI thread before updating
    fragment.mainHandler.post(new CallerUpdateRefreshTask(this));
  }

}
