/*
 * Shows one picture-book page as a record player: a spinning disc, a swinging needle arm, a
 * background image and the full lyrics as scrolling text, with one play/pause button for the
 * page's audio. onCreateView builds the MediaPlayer and both animators, loads the image and
 * lyrics, then adds the listeners. setUserVisibleHint prepares audio when the page becomes visible
 * and stops and resets it when the page is left. onPause and onResume pause and restart playback
 * around the host's lifecycle, and onDestroyView releases the player. The isCanSee, isPause and
 * isPrepared flags carry state between these callbacks.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.stucenter.PicGayDetailActivity;
import com.belvitia.lelstudent.entity.practice.PicGlyInfo;
import com.belvitia.lelstudent.utils.media.LrcHandle;
import com.belvitia.lelstudent.view.MyLimitViewPage;

import java.io.IOException;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class GlyPlayAllFragment extends PicBaseFragment {


    /**
     * Filled by GlyPlayAllFragment_ViewBinding when ButterKnife.bind runs in onCreateView, and set
     * back to null by unbind in onDestroyView.
     */
    @BindView(R.id.ivPicGlyPlayCd)
    ImageView ivPicGlyPlayCd;
    @BindView(R.id.ivPicGlyPlayOrPause)
    ImageView ivPicGlyPlayOrPause;
    @BindView(R.id.tvPicGlyPlayLrc)
    TextView tvPicGlyPlayLrc;
    @BindView(R.id.ivPicGlyPlayLrcImg)
    ImageView ivPicGlyPlayLrcImg;
    @BindView(R.id.rlPicGlyPlayNodls)
    RelativeLayout rlPicGlyPlayNodls;
    private PicGayDetailActivity context;

    Unbinder unbinder;

    private MyLimitViewPage viewPager;
    /**
     * Created in setView and set to null in onDestroyView; the null checks elsewhere skip work
     * before creation and after release.
     */
    private MediaPlayer player;

    private List<String> mWords;
    private PicGlyInfo picGlyInfo;
    /***黑胶唱片旋转动画*/
    private ObjectAnimator mDiskAnimator;

    /***唱针旋转开始动画*/
    private ObjectAnimator mNeedleAnimator;

    /**
     * Starting angle of the needle arm; getNeedleAnimator swings it from this value to 35 degrees.
     */
    private float ROTATION_INIT_NEEDLE = 0;

    /**
     * True only after the page has been reported visible, so a hide event resets the player only
     * if it was shown first.
     */
    private boolean isCanSee = false;
    /**
     * Set when onPause interrupts running playback, so onResume restarts only what the lifecycle
     * paused and not audio the user paused.
     */
    private boolean isPause = false;
    /**
     * Set only after the current data source has been prepared, so start() may be called.
     */
    private boolean isPrepared = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            picGlyInfo= (PicGlyInfo) getArguments().getSerializable("PicFragmentData");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.activity_pic_gly_playall, container, false);
        unbinder= ButterKnife.bind(this,view);
        // The cast requires this fragment to be hosted by PicGayDetailActivity, whose vpPicPage
        // view pager is looked up here.
        context= (PicGayDetailActivity) getActivity();
        viewPager= (MyLimitViewPage) context.findViewById(R.id.vpPicPage);
        // setView must run before setListener because it creates the player that setListener
        // attaches listeners to.
        setView();
        init();
        setListener();
        // Covers a page that is already visible when its view is made: a visibility callback that
        // came earlier found player null and prepared nothing.
        if (getUserVisibleHint()) setMediaInfo();
        return view;
    }

    private void init() {
        // With no page data there is no image, no lyrics and the pager's scrolling is not changed.
        if (picGlyInfo==null)return;
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds=false;
        // ARGB_4444 stores 2 bytes per pixel rather than 4, halving the bitmap's memory at some
        // cost in color depth.
        options.inPreferredConfig= Bitmap.Config.ARGB_4444;
        Bitmap bitmap= BitmapFactory.decodeFile(picGlyInfo.getFilePath()+"/"+picGlyInfo.getBgImgName(),options);
        // A missing or unreadable file gives a null bitmap, and the view then keeps its layout
        // image.
        if (bitmap!=null)
            ivPicGlyPlayLrcImg.setImageBitmap(bitmap);
        String lyrPath=picGlyInfo.getFilePath()+"/"+picGlyInfo.getLyr();
        LrcHandle lrcHandle=new LrcHandle();
        lrcHandle.readLRC(lyrPath);
        mWords=lrcHandle.getWords();
        StringBuilder builder=new StringBuilder();
        // Blank lines are dropped and each remaining line ends with a newline, so lyrics "Hi", "",
        // "Bye" show as two lines.
        for (String word : mWords) {
            if (TextUtils.isEmpty(word))continue;
            builder.append(word+"\n");
        }
        tvPicGlyPlayLrc.setText(builder);
        viewPager.setScrollble(true);
    }

    private void setView() {
        player=new MediaPlayer();
        // Lets the lyrics text view scroll itself when the text is longer than the view.
        tvPicGlyPlayLrc.setMovementMethod(ScrollingMovementMethod.getInstance());
        mDiskAnimator = getDiscObjectAnimator(ivPicGlyPlayCd);
        mNeedleAnimator = getNeedleAnimator(rlPicGlyPlayNodls);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Setting isCanSee after setMediaInfo has no effect on it; setMediaInfo returns at once
        // while player is still null.
        if (isVisibleToUser){
            setMediaInfo();
            isCanSee=true;
        }else {
            if (player==null)return;
            if (isCanSee){
                isCanSee=false;
                if (player.isPlaying()){
                    player.stop();
                }
                // Reset returns the player to the idle state, so a later setMediaInfo can set a
                // new data source.
                player.reset();
                ivPicGlyPlayOrPause.setImageResource(R.mipmap.playbtn_play);
                pauseDiscAnimatior();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only running playback is paused and flagged; paused or idle audio leaves isPause false.
        if (player.isPlaying()){
            player.pause();
            pauseDiscAnimatior();
            isPause=true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player==null)return;
        if (isPause){
            isPause=false;
            player.start();
            playDiscAnimator();
            ivPicGlyPlayOrPause.setImageResource(R.mipmap.playbtn_pause);
        }
    }

    private void setMediaInfo() {
        if (player==null)return;
        // Reset is needed because setDataSource is allowed only in the idle state, and this method
        // runs each time the page is shown.
        player.reset();
        isPrepared=false;
        String sonFile=picGlyInfo.getFilePath()+"/"+picGlyInfo.getVoiceName();
        try {
            player.setDataSource(sonFile);
            // Prepares synchronously on the calling thread; the empty prepared listener adds
            // nothing to this.
            player.prepare();
            isPrepared=true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void playMedia() {
        if (player==null)return;
        // Toggles: running audio is paused with the disc, otherwise a prepared source is started
        // from its current position.
        if (player.isPlaying()){
            ivPicGlyPlayOrPause.setImageResource(R.mipmap.playbtn_play);
            player.pause();
            pauseDiscAnimatior();
        }else {
            if (!isPrepared)return;
            ivPicGlyPlayOrPause.setImageResource(R.mipmap.playbtn_pause);
            player.start();
            playDiscAnimator();
        }
    }

    private void setListener() {
        player.setOnPreparedListener(mp -> {
        });
        player.setOnCompletionListener(mp -> {
            // When the track ends, the disc stops, the needle swings back and the button shows
            // play again.
            pauseDiscAnimatior();
            ivPicGlyPlayOrPause.setImageResource(R.mipmap.playbtn_play);

        });
    }

    /**
     * 开启唱盘和唱针动画
     */
    private void playDiscAnimator() {
        //唱盘播放
        if (mDiskAnimator.isPaused()) {
            // Resuming keeps the disc at the angle it was paused at, instead of jumping back to 0
            // degrees as start would.
            mDiskAnimator.resume();
        } else {
            mDiskAnimator.start();
        }
        mNeedleAnimator.start();//开启唱针动画
    }


    /**
     * 暂停唱盘和唱针动画
     */
    private void pauseDiscAnimatior() {
        mDiskAnimator.pause();
        // Reversing runs the needle from its current angle back toward ROTATION_INIT_NEEDLE.
        mNeedleAnimator.reverse();
    }


    /**
     * 唱盘专辑旋转动画
     *
     * @param view ImageView
     * @return ObjectAnimator
     */
    private ObjectAnimator getDiscObjectAnimator(ImageView view) {
        ObjectAnimator discAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, new float[]{0, 360});
        discAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // One full turn in 20000 ms at a linear rate is a steady 18 degrees per second, repeated
        // without end.
        discAnimator.setDuration(20000L);
        discAnimator.setInterpolator(new LinearInterpolator());
        return discAnimator;
    }

    /**
     * 唱针旋转动画
     *
     * @param needleView RelativeLayout
     * @return ObjectAnimator
     */
    private ObjectAnimator getNeedleAnimator(RelativeLayout needleView) {
        // Puts the arm at the start angle at once, so it is in the right pose before the first
        // animation runs.
        needleView.setRotation(ROTATION_INIT_NEEDLE);
        ObjectAnimator needleAnimator = ObjectAnimator.ofFloat(needleView, View.ROTATION, new float[]{ROTATION_INIT_NEEDLE, 35.0F});
        // The arm moves from 0 to 35 degrees in 500 ms when playback starts.
        needleAnimator.setDuration(500);
        return needleAnimator;
    }


    @OnClick(R.id.ivPicGlyPlayOrPause)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only the play/pause button is bound to this handler.
            case R.id.ivPicGlyPlayOrPause:playMedia();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, so no view may be touched after this line.
        unbinder.unbind();
        if (player!=null){
            if (player.isPlaying())player.stop();
            player.reset();
            player.release();
            // Dropping the reference makes the player null checks in the other callbacks skip
            // their work once the view is gone.
            player=null;
        }
    }

}
