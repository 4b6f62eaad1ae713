/*
 * Plays a video packaged in the app's resources on a TextureView. Playback starts only once the
 * view's surface texture becomes available. A MediaPlayer is then pointed at the resource, given a
 * Surface wrapping the texture, and prepared asynchronously, with a listener holding this view
 * called when it is ready. The player and the Surface are both released when the texture is
 * destroyed.
 */
package com.yahoo.arrow.authorization;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.yahoo.arrow.Logger;

import java.io.IOException;

public class OnBoardingVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String logTag = OnBoardingVideoView.class.getName();
    private Surface surface;
    private Context context;
    private Uri videoUri;
    /**
     * Package-private, so other classes in this package can reach the player; it is null before
     * the first surface and after teardown.
     */
    MediaPlayer mediaPlayer;

    public OnBoardingVideoView(Context context) {
        super(context);
        initPlayerContext(context);
    }

    public OnBoardingVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPlayerContext(context);
    }

    public OnBoardingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayerContext(context);
    }

    private void initPlayerContext(Context context) {
        this.context = context;
        videoUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131099648");
        // Registering itself as the listener is what triggers playback; nothing starts until the
        // texture exists.
        this.setSurfaceTextureListener(this);
    }


    private void startPlayback(SurfaceTexture surface) {
        // Rendering the video onto a SurfaceTexture
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, videoUri);
        } catch (IOException e) {
            Logger.error(logTag, "Video not found!", e);
            return;
        }

        this.surface = new Surface(surface);
        mediaPlayer.setSurface(this.surface);
        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
        // Preparation runs asynchronously, so the texture callback returns without waiting for the
        // video to load.
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            startPlayback(surface);
        } catch (IllegalStateException e) {
            Logger.error(logTag, "Failed to initialize media player for animated live chat background", e);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself after this
        // callback.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


}
