/*
 * Plays a bundled video as the background of a calling cell. Each constructor stores the context,
 * builds an android.resource URI for the app's package, and registers the view as its own surface
 * listener. When the surface becomes available, a MediaPlayer is created, pointed at the URI and
 * the surface, and prepared asynchronously. Destroying the surface releases the player and the
 * Surface wrapper.
 */
package com.yahoo.arrow.homegrid;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.yahoo.arrow.Logger;

import java.io.IOException;
import java.util.Random;

public class UserCallingCellBackgroundView extends TextureView implements TextureView.SurfaceTextureListener {

    static final String TAG = UserCallingCellBackgroundView.class.getName();
    static final Random random = new Random();
    private Uri videoUri;
    MediaPlayer mediaPlayer;
    private Surface surface;
    private Context context;

    public UserCallingCellBackgroundView(Context context) {
        super(context);
        setup(context);
    }

    public UserCallingCellBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public UserCallingCellBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(Context context) {
        Logger.debugLines(TAG, "creating new UserCallingCellBackgroundView: " + System.identityHashCode (this));

        this.context = context;

        // The URI addresses a resource of this app's own package by a fixed numeric path.
        String videoUriString = "android.resource://" + context.getPackageName() + "/2131099649";

        videoUri = Uri.parse(videoUriString);
        setSurfaceTextureListener(this);
    }

    private void initMediaPlayer(SurfaceTexture surfaceTexture) {
        Logger.debugLines(TAG, "initializeMediaPlayer");
        mediaPlayer = new MediaPlayer();
        // If the data source cannot be opened, the player is left unprepared and no Surface is
        // created, so onSurfaceTextureDestroyed then only releases the player.
        try {
            mediaPlayer.setDataSource(context, videoUri);
        } catch (IOException e) {
            Logger.error(TAG, "Gradient background video not found!", e);
            return;
        }
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
        mediaPlayer.setOnPreparedListener(new CallingCellPreparedListener(this));
        // prepareAsync returns at once; CallingCellPreparedListener is called when preparation
        // finishes.
        mediaPlayer.prepareAsync();
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        try {
            // The view is made invisible before the player is set up. MediaPlayer calls made in
            // the wrong state throw IllegalStateException, which is logged here rather than
            // propagated.
            setVisibility(View.INVISIBLE);
            initMediaPlayer(surfaceTexture);
        } catch (IllegalStateException ex) {
            Logger.error (TAG, "Failed to initialize media player for animated live chat background", ex);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // required interface method; no-op
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Both handles are nulled after release, so a repeated destroy does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // required interface method; no-op
    }
}
