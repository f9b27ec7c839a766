/*
 * Wraps one reusable player that plays either asset files, prepared synchronously, or URLs,
 * prepared asynchronously. For URLs, playback starts in the prepared listener that
 * setPlayerListeners installs, and that listener also forwards prepared and completion events to
 * an optional AudioPlayInterface. setPlayOrPause reports each toggle to an optional
 * AudioPlayInterfaceComm. Every play method stops and resets the player, and after DestroyUtils
 * has released it they create a new one and attach the listeners again. As a lifecycle observer it
 * only handles destroy, by releasing the player.
 */
package com.belvitia.lelstudent.utils.onlinelesson;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.PlaybackParams;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.view.mediaplayer.MyMediaPlayer;

import java.io.IOException;

public class AudioPlayCommon implements LifecycleObserver {

    private MyMediaPlayer mediaPlayer;
    private Context context;
    /**
     * Optional callbacks; while null, events are simply not forwarded.
     */
    private AudioPlayInterface anInterface;
    private AudioPlayInterfaceComm ancInter;

    public AudioPlayCommon(Context context) {
        this.context = context;
        mediaPlayer = new MyMediaPlayer();
        setPlayerListeners();
    }

    /**
     * Listeners belong to one player instance, so this runs again for every new player. Calling
     * start inside the prepared listener is how asynchronously prepared URLs begin playing.
     */
    private void setPlayerListeners() {
        mediaPlayer.setOnPreparedListener(mp -> {
            mediaPlayer.start();
            if (anInterface!=null){
                anInterface.setPlayOnPrepared();
            }
        });

        mediaPlayer.setOnCompletionListener(mp -> {
            if (anInterface!=null){
                anInterface.setPlayOnCompletion();
            }
        });
    }

    /**
     * Set only when source setup does not throw, so after an IOException it keeps the previous
     * value.
     */
    public String recentPlayUrl;

    // isAsset: play a file from assets synchronously, otherwise prepare the url asynchronously
    public void PlayMedia(String mediaUrl, boolean isAsset) {
        if (mediaPlayer==null){
            mediaPlayer = new MyMediaPlayer();
            setPlayerListeners();
        }

        if (mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }

        mediaPlayer.reset();
        try {
            if (isAsset){
                AssetFileDescriptor fileDescriptor = context.getAssets().openFd(mediaUrl);
                // The inner finally closes the descriptor even if setDataSource throws; the outer
                // catch then handles the exception.
                try {
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
                } finally {
                    fileDescriptor.close();
                }
                mediaPlayer.prepare();
                mediaPlayer.start();
            }else{
                // Asynchronous path: start and setPlayOnPrepared happen later, in the prepared
                // listener.
                mediaPlayer.setDataSource(mediaUrl);
                mediaPlayer.prepareAsync();
            }
            recentPlayUrl=mediaUrl;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Behaves like PlayMedia with isAsset false.
     */
    public void playMedia(String mediaUrl) {
        if (mediaPlayer==null){
            mediaPlayer = new MyMediaPlayer();
            setPlayerListeners();
        }

        if (mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }

        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(mediaUrl);
            mediaPlayer.prepareAsync();
            recentPlayUrl=mediaUrl;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs API 23 or newer. On older devices, or when the player throws, a short toast is shown
     * and the speed stays as it was; for example, 1.5f plays one and a half times as fast. Nothing
     * happens when the player is null.
     */
    public void setPlaySpeed(float speed){
        if (mediaPlayer!=null){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    PlaybackParams playbackParams = new PlaybackParams();
                    playbackParams.setSpeed(speed);
                    mediaPlayer.setPlaybackParams(playbackParams);
                } catch (Exception e) {
                    ToastUtils.showShort(context,context.getString(R.string.shebeibuzhicbs));
                }
            }else{
                ToastUtils.showShort(context,context.getString(R.string.shebeibuzhicbs));
            }

        }
    }

    /**
     * Only stops and resets the player, creating it if needed; no source is set, so the player is
     * left idle.
     */
    public void playMediaStream(String mediaStreamUrl) {
        if (mediaPlayer==null){
            mediaPlayer = new MyMediaPlayer();
            setPlayerListeners();
        }

        if (mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }

        mediaPlayer.reset();
    }

    //获取媒体时长
    public int getMediaTotalTime() {
        // Precondition: the player must exist, so this must not be called after DestroyUtils; the
        // same holds for the two time getters below and setPlayOrPause.
        return mediaPlayer.getDuration();
    }

    //是否播放中
    public boolean isMediaPlaying(){
        if (mediaPlayer==null){return  false;}
        return mediaPlayer.isPlaying();
    }

    //设置音量大小
    public void setVolume(float left,float right){
        if (mediaPlayer==null){return;}
        mediaPlayer.setVolume(left,right);
    }

    //获取当前播放时长
    public int getMediaCurrentTime(){
        return mediaPlayer.getCurrentPosition();
    }

    //获取媒体总时长
    public int getMediaDurationTime(){
        return mediaPlayer.getDuration();
    }

    //继续播放或暂停
    public void setPlayOrPause() {
        // The new state is chosen from isPlaying, and ancInter receives the state after the
        // toggle: false after pause, true after start.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (ancInter!=null){
                ancInter.setAudioPlayIsPlay(false);
            }
        }else {
            mediaPlayer.start();
            if (ancInter!=null){
                ancInter.setAudioPlayIsPlay(true);
            }
        }
    }

    //seekto
    public void seekTo(int seekTo) {
        if (mediaPlayer!=null){
            mediaPlayer.seekTo(seekTo);
        }
    }

    public void setOnAudioPlayInterface(AudioPlayInterface inter){
        this.anInterface=inter;
    }

    /**
     * Each overload holds one listener and replaces any earlier one of its type.
     */
    public void setOnAudioPlayInterface(AudioPlayInterfaceComm inter){
        this.ancInter=inter;
    }

    public void setMediaPlayStop(){
        if (mediaPlayer==null){return;}
        if (mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
    }

    /**
     * Unlike setMediaPlayStop, this does not check isPlaying, so a paused player is stopped too.
     */
    public void setMediaPlayStopAnyWay(){
        if (mediaPlayer==null){return;}
        mediaPlayer.stop();
    }

    public void setMediaPlayRest(){
        if (mediaPlayer==null){return;}
        mediaPlayer.reset();
    }

    /**
     * After reset, release and null, the play methods create a new player with its listeners.
     */
    public void DestroyUtils(){
        if (mediaPlayer==null){return;}
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer=null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        DestroyUtils();
    }

    public interface AudioPlayInterfaceComm{
        void setAudioPlayIsPlay(boolean is);
    }


}
