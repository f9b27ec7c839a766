/*
 * Loops a sound from the app's assets and ties it to a lifecycle owner: on pause playback stops,
 * on resume the last looped track restarts, and on destroy the player is released. Every play call
 * stops and resets one reused player, creating a new one if it was released, before it loads the
 * new asset. Only the one-argument PlayAudio records recentPlayUrl, and that is the track onResume
 * replays at the leftVolume and rightVolume values.
 */
package com.belvitia.lelstudent.utils.onlinelesson;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.view.mediaplayer.MyMediaPlayer;

import java.io.IOException;

public class AudioPlayBackground implements LifecycleObserver {

    /**
     * Created in the constructor and set to null by DeleteMediaPlayer; every play method creates a
     * new one when it is null.
     */
    private MyMediaPlayer mediaPlayer;
    private Context context;

    /**
     * Read by the one-argument PlayAudio after start, so changing these fields affects the next
     * call, not the current sound.
     */
    public float leftVolume=0.5f;
    public float rightVolume=0.5f;

    public AudioPlayBackground(Context context) {
        this.context = context;
        mediaPlayer=new MyMediaPlayer();

        mediaPlayer.setOnPreparedListener(mp -> {
        });

        mediaPlayer.setOnCompletionListener(mp -> {
        });
    }

    /**
     * Not cleared by stop or release, so once set, every resume replays it.
     */
    public String recentPlayUrl;

    public void PlayAudio(String audioUrl) {
        try {
            if (mediaPlayer==null){
                mediaPlayer=new MyMediaPlayer();
            }

            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            // Reset returns the player to idle even if it was already stopped, so setDataSource is
            // accepted for the new asset.
            mediaPlayer.reset();

            // The argument is an asset path; a missing asset throws IOException, which is caught
            // below and shown as a short toast.
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(audioUrl);
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
            fileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            mediaPlayer.setVolume(leftVolume,rightVolume);
            recentPlayUrl=audioUrl;

        } catch (IOException e) {
            ToastUtils.showShort(context, "播放器初始化失败， 请稍后重试！");
            e.printStackTrace();
        }
    }

    /**
     * Same sequence with explicit volumes, but recentPlayUrl is left unchanged, so a later resume
     * replays the earlier track at the field volumes.
     */
    public void PlayAudio(String audioUrl, float leftvolume, float rightvolume) {
        try {
            if (mediaPlayer==null){
                mediaPlayer=new MyMediaPlayer();
            }

            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();

            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(audioUrl);
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
            fileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            mediaPlayer.setVolume(leftvolume,rightvolume);

        } catch (IOException e) {
            ToastUtils.showShort(context, "播放器初始化失败， 请稍后重试！");
            e.printStackTrace();
        }
    }

    /**
     * Starts the asset without enabling looping or setting a volume; recentPlayUrl stays
     * unchanged.
     */
    public void PlayAudio(String audioUrl, boolean islooping) {
        try {
            if (mediaPlayer==null){
                mediaPlayer=new MyMediaPlayer();
            }

            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();

            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(audioUrl);
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
            fileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IOException e) {
            ToastUtils.showShort(context, "播放器初始化失败， 请稍后重试！");
            e.printStackTrace();
        }
    }

    /**
     * Stops only when playing; the next play call resets the player before reuse.
     */
    public void setMediaPlayStop(){
        if (mediaPlayer==null){return;}
        if (mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
    }

    public void DeleteMediaPlayer(){
        if (mediaPlayer==null){return;}
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer=null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        DeleteMediaPlayer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        setMediaPlayStop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Resume does nothing until the one-argument PlayAudio has run; otherwise the track starts
        // again from the beginning, because pause stopped the player instead of pausing it.
        if (recentPlayUrl==null){return;}
        PlayAudio(recentPlayUrl);
    }

}
