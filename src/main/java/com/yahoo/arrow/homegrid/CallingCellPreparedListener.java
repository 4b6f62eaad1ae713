/*
 * Once the player is prepared, its video loops from a random start offset and the view is made
 * visible, so playback is already running when it appears.
 */
package com.yahoo.arrow.homegrid;

import android.media.MediaPlayer;
import android.view.View;

import com.yahoo.arrow.Logger;

/**
 * Starts the video when ready
 */
class CallingCellPreparedListener implements MediaPlayer.OnPreparedListener {

  final UserCallingCellBackgroundView view;

  CallingCellPreparedListener(UserCallingCellBackgroundView view) {
    this.view = view;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    Logger.debugLines(UserCallingCellBackgroundView.TAG, "onPrepared");
    view.mediaPlayer.setLooping(true);
    // The offset is 0 to 11999 ms, so cells sharing a clip start at different points.
    view.mediaPlayer.seekTo(UserCallingCellBackgroundView.random.nextInt(12000));
    view.mediaPlayer.start();
    view.setVisibility(View.VISIBLE);
  }

}
