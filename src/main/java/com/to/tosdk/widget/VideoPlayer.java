package com.to.tosdk.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lib.tosdk.R;

/**
 * Plays one video (URL or file) with the framework's MediaPlayer on its surface, and tells its
 * listener when playback starts, completes or fails.
 */
public class VideoPlayer extends FrameLayout implements SurfaceHolder.Callback {

    public interface VideoListener {
        void onVideoStart();

        void onVideoComplete();

        void onVideoError();
    }

    private VideoListener listener;
    private MediaPlayer player;
    private SurfaceHolder surface;
    private boolean prepared;
    private boolean completed;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.to_ad_video_player_layout, this);
        ((SurfaceView) findViewById(R.id.video_view)).getHolder().addCallback(this);
    }

    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    /**
     * Starts over with the given source; the player of an earlier call is released.
     */
    public void play(String url) {
        // Any earlier player is freed and both flags are reset first.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                // The listener must be set before play; every callback calls it without a null
                // check.
                listener.onVideoStart();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                listener.onVideoComplete();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                release();
                listener.onVideoError();
                return true;
            }
        });
        try {
            player.setDataSource(url);
            // The surface may still be null here; surfaceCreated attaches it when it is ready.
            player.setDisplay(surface);
            // Prepares asynchronously; playback starts in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            // setDataSource and prepareAsync can throw, e.g. for a bad URL; this ends the same way
            // as a playback error.
            release();
            listener.onVideoError();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    /**
     * Goes on after pause; does nothing before the video is ready or after it has ended.
     */
    public void resume() {
        // Only starts a prepared, unfinished, paused player; any other state leaves it alone.
        if (player != null && prepared && !completed && !player.isPlaying()) {
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // The flags are reset even when there was no player, so the next play starts clean.
        prepared = false;
        completed = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is dropped so the player doesn't draw into a destroyed surface; playback
        // itself keeps going.
        surface = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
