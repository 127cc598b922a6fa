package com.to.tosdk.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lib.tosdk.R;

/**
 * "Loading" spinner over the video while it buffers.
 */
public class VideoLoadingView extends FrameLayout {

    private ImageView loadingImage;

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.to_video_loading_layout, this);
        loadingImage = findViewById(R.id.iv_loading);
        // Hidden until show is called.
        setVisibility(GONE);
    }

    public void show() {
        // The layout's image must be an AnimationDrawable; the cast fails otherwise, in hide as
        // well.
        setVisibility(VISIBLE);
        ((AnimationDrawable) loadingImage.getDrawable()).start();
    }

    public void hide() {
        ((AnimationDrawable) loadingImage.getDrawable()).stop();
        setVisibility(GONE);
    }
}
