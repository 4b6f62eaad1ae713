/*
 * Vibrates for the given milliseconds, but only when the device has a vibrator and the ringer is
 * not set to silent.
 */
package com.yahoo.arrow.friendui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VibrationHelper {

    @Inject
    public VibrationHelper(){
    }

    public void vibrate(Context context, long duration) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only RINGER_MODE_SILENT blocks vibration; vibrate-only and normal ringer modes allow it.
        boolean isSilentMode = (audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT);

        if(v.hasVibrator() && !isSilentMode) {
            v.vibrate(duration);
        }
    }
}
