// Stand-in for DKPlayer (com.dueeeke.videoplayer): what a controller may ask of the video view.
package com.dueeeke.videoplayer.controller;

import android.graphics.Bitmap;

/**
 * Unlike DKPlayer's, this interface lacks the tiny-screen, rotation, mirroring and TCP-speed
 * methods.
 */
public interface MediaPlayerControl {
    void start();

    void pause();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    int getBufferedPercentage();

    void startFullScreen();

    void stopFullScreen();

    boolean isFullScreen();

    void setMute(boolean isMute);

    boolean isMute();

    void setScreenScaleType(int screenScaleType);

    void setSpeed(float speed);

    float getSpeed();

    void replay(boolean resetPosition);

    Bitmap doScreenShot();

    int[] getVideoSize();
}
