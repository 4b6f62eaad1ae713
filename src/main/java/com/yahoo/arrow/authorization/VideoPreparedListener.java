/*
 * When the onboarding video's player is prepared, sets it to loop and starts playback.
 */
package com.yahoo.arrow.authorization;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final OnBoardingVideoView view;

    VideoPreparedListener(OnBoardingVideoView v) {
        view = v;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // This uses the view's own mediaPlayer field rather than the mp argument.
        view.mediaPlayer.setLooping(true);
        view.mediaPlayer.start();
    }
}
