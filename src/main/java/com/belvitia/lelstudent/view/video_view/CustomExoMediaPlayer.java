package com.belvitia.lelstudent.view.video_view;

import android.content.Context;

import com.dueeeke.videoplayer.exo.ExoMediaPlayer;

/**
 * The ExoPlayer-backed player of the app's own video views (LifeExoVideoView, ExoVideoView): they
 * give it a ready MediaSource (for example a clipped one) through setDataSource(MediaSource).
 */
public class CustomExoMediaPlayer extends ExoMediaPlayer {

    public CustomExoMediaPlayer(Context context) {
        super(context);
    }
}
