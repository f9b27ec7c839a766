// Stand-in for DKPlayer (com.dueeeke.videoplayer): the TextureView a VideoView draws the video on,
// sized by the video's size and the screen scale type.
package com.dueeeke.videoplayer.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

@SuppressLint("ViewConstructor")
class RenderView extends TextureView implements TextureView.SurfaceTextureListener {
    private final AbstractPlayer mPlayer;
    private Surface mSurface;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mScaleType;

    RenderView(Context context, AbstractPlayer player) {
        super(context);
        mPlayer = player;
        setSurfaceTextureListener(this);
    }

    void setVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }
    }

    void setScaleType(int scaleType) {
        mScaleType = scaleType;
        requestLayout();
    }

    Bitmap doScreenShot() {
        return getBitmap();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            float ratio;
            switch (mScaleType) {
                case VideoView.SCREEN_SCALE_16_9: ratio = 16f / 9; break;
                case VideoView.SCREEN_SCALE_4_3: ratio = 4f / 3; break;
                default: ratio = (float) mVideoWidth / mVideoHeight;
            }
            switch (mScaleType) {
                case VideoView.SCREEN_SCALE_MATCH_PARENT:
                    break;
                case VideoView.SCREEN_SCALE_ORIGINAL:
                    width = Math.min(width, mVideoWidth);
                    height = Math.min(height, mVideoHeight);
                    break;
                case VideoView.SCREEN_SCALE_CENTER_CROP:
                    if (width > height * ratio) height = (int) (width / ratio); else width = (int) (height * ratio);
                    break;
                default:
                    if (width > height * ratio) width = (int) (height * ratio); else height = (int) (width / ratio);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        mPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mSurface != null) mSurface.release();
        mSurface = null;
        // Returning true lets the TextureView release the texture, so a later attach gets a new
        // one; DKPlayer's TextureRenderView returns false and reuses the texture it kept.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
