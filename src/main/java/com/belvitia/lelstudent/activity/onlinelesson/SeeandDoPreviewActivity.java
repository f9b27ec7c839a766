/*
 * Plays a recorded video file whose details arrive in the intent extra "SeeandDoPreviewData",
 * restarting it whenever it finishes, and lets the user save a copy to the public Movies directory
 * or share it. A share tap first asks OnLineShareUtils.ShowVideoService for share info, caches the
 * result in shareInfoBack and opens the share panel; the panel's buttons then pass that cached
 * info to a WeChat friend share, a moments share or a Facebook share. A main-thread Handler hides
 * the control bar five seconds after it is shown or after playback restarts. Leaving through the
 * back icon or the back key deletes the recorded file and releases the player.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.online.ShareInfoBack;
import com.belvitia.lelstudent.entity.online.ShareInfoData;
import com.belvitia.lelstudent.utils.CacheBean;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.UploadLearn;
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.video_view.ExoVideoView;
import com.belvitia.lelstudent.view.video_view.PrepareViews;
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class SeeandDoPreviewActivity extends BaseActivity{

    @BindView(R.id.vvSeeDPreview)
    ExoVideoView vvSeeDPreview;

    @BindView(R.id.ivSeeDPreBack)
    ImageView ivSeeDPreBack;

    @BindView(R.id.ivSeeDPreShare)
    ImageView ivSeeDPreShare;

    @BindView(R.id.ivSeeDPreSave)
    ImageView ivSeeDPreSave;

    @BindView(com.melvivik.lelstudent.R.id.tvGameCommonShowWC)
    TextView tvGameCommonShowWC;// 取消分享
    @BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;//分享主图层
    @BindView(R.id.rlSeeDPreShowHide)
    RelativeLayout rlSeeDPreShowHide;//点击显示或隐藏工具栏
    @BindView(R.id.llSeeDPreContrall)
    LinearLayout llSeeDPreContrall;

    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFriend)
    LinearLayout llCommonShowshareFriend;//分享好友
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareAll)
    LinearLayout llCommonShowshareAll;//分享朋友圈
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFb)
    LinearLayout llCommonShowshareFb;//分享FackBook
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowSaveAll)
    LinearLayout llCommonShowSaveAll;


    /**
     * Assigned in onCreate before initView runs, because initView passes it to PrepareViews and to
     * the WeChat API factory.
     */
    Context context;
    private IWXAPI api;
    /**
     * Read from the intent in initData; when the extra is missing, initData returns early, so
     * playback never starts and utils is never created.
     */
    private ShareInfoData pData;
    /**
     * Null until the first successful ShowVideoService call; later share taps reuse it and open
     * the panel without another request.
     */
    private ShareInfoBack shareInfoBack;
    private OnLineShareUtils utils;
    private UploadLearn uploadLearn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeand_do_preview);
        // Binding has to happen before initView and initData, which both use the bound video view.
        ButterKnife.bind(this);
        context=this;
        initView();
        initData();
        setListener();
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the activity, so the hide
     * runs on the UI thread; message 0 is the only one ever sent.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            isHideContrall(true);
        }
    };


    private void initData() {
        Intent intent=getIntent();
        pData= (ShareInfoData) intent.getSerializableExtra("SeeandDoPreviewData");
        if (pData==null)
            return;
        utils=new OnLineShareUtils(context);
        vvSeeDPreview.setUrl("file://"+pData.getVideoPath());
        vvSeeDPreview.start();
    }

    private void initView() {
        // Builds the player controller with orientation following turned off, complete, error,
        // prepare and gesture components, and seeking by drag enabled.
        ShandardVideoContralls shandardVideoContralls=new ShandardVideoContralls(this);
        shandardVideoContralls.setEnableOrientation(false);
        shandardVideoContralls.addControlComponent(new CompleteView(this));
        shandardVideoContralls.addControlComponent(new ErrorView(this));
        shandardVideoContralls.addControlComponent(new PrepareViews(context));
        shandardVideoContralls.addControlComponent(new GestureView(this));
        shandardVideoContralls.setCanChangePosition(true);
        vvSeeDPreview.setVideoController(shandardVideoContralls);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
    }

    private void setListener() {
        ivSeeDPreBack.setOnClickListener(view -> {
            onDestroyS();
            finish();
        });
        ivSeeDPreShare.setOnClickListener(view -> {
            // The button stays disabled until the share panel opens or the share-info request
            // fails, so repeated taps cannot start overlapping requests.
            ivSeeDPreShare.setEnabled(false);
            if (shareInfoBack!=null){
                ShowImformationUtils();
            }else{
                ShowVideoService();
            }
            // UploadLearn is created on the first tap and reused; the upload runs on every tap,
            // whether or not share info is later obtained.
            if (uploadLearn==null)
                uploadLearn=new UploadLearn(null,context);
            uploadLearn.UplaodInfo(pData.getBookId(),pData.getModuleCode(),"","", 4,pData.getTemplateCode(),0);
        });
        ivSeeDPreSave.setOnClickListener(view -> {
            // File.length returns 0 both for an empty file and for one that does not exist, so
            // either case skips the save without any message.
            File file=new File(pData.getVideoPath());
            if (file.length()==0){
                return;
            }
            // The destination is a directory path ending in a separator; the success dialog
            // appends the source file name to it, e.g. .../seedo_save/ plus rec.mp4.
            String path=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath()+"/student_onlinelesson/seedo_save"+File.separator;
            if (StringTUtils.copyFile(pData.getVideoPath(),path)){
                new CommomDialogText(context,R.style.dialog,true,getString(R.string.msg_save_success)+"\n"+path+file.getName(),
                        (dialog, confirm) -> {
                            dialog.dismiss();
                        }).show();
            }else{
                ToastUtils.showShort(context,getString(R.string.msg_error_save_failure));
            }
        });

        vvSeeDPreview.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Releasing and reloading the same file on completion makes the preview loop, and
                // the control bar is scheduled to hide five seconds after each restart.
                if (playState==VideoView.STATE_PLAYBACK_COMPLETED){
                    vvSeeDPreview.release();
                    vvSeeDPreview.setUrl("file://"+pData.getVideoPath());
                    vvSeeDPreview.start();
                    mHandler.sendEmptyMessageDelayed(0,5000);
                }
            }
        });
        tvGameCommonShowWC.setOnClickListener(view -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
        });
        // The panel is hidden before sharing starts; only failures give feedback, as a toast, and
        // success does nothing here.
        llCommonShowshareAll.setOnClickListener(view -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            utils.ShareInfomation(false, shareInfoBack, CacheBean.shareName(mApplication.getPUserInfo()),api, pData.getTitle(), 3, new OnLineShareUtils.OnLineShareCallBack() {
                @Override
                public void onSuccess(ShareInfoBack data) {
                }
                @Override
                public void onError(String e) {
                    ToastUtils.showShort(context,getString(R.string.msg_error_share));
                }
            });
        });
        llCommonShowshareFriend.setOnClickListener(view -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            utils.ShareInfomation(true, shareInfoBack,CacheBean.shareName(mApplication.getPUserInfo()),api, pData.getTitle(), 3, new OnLineShareUtils.OnLineShareCallBack() {
                @Override
                public void onSuccess(ShareInfoBack data) {

                }
                @Override
                public void onError(String e) {
                    ToastUtils.showShort(context,getString(R.string.msg_error_share));
                }
            });
        });
        // This overload takes neither the WeChat API object nor a callback, so a failure in this
        // path is not reported on this screen.
        llCommonShowshareFb.setOnClickListener(view -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            utils.ShareInfomation(shareInfoBack,CacheBean.shareName(mApplication.getPUserInfo()), pData.getTitle(), 3);
        });
        // Any pending hide is removed before a new one is queued, so each tap restarts the
        // five-second countdown: taps at 0 s and 3 s hide the bar at 8 s, not 5 s.
        rlSeeDPreShowHide.setOnClickListener(view -> {
            if (mHandler.hasMessages(0)){
                mHandler.removeMessages(0);
            }
            isHideContrall(false);
            mHandler.sendEmptyMessageDelayed(0,5000);
        });
    }

    /**
     * A loading indicator covers the request; on success the book name is overwritten with a fixed
     * value before the data is cached and the panel shown, and on error the share button is
     * re-enabled so the user can try again.
     */
    private void ShowVideoService(){
        showLoading();
        utils.ShowVideoService(pData, 3, new OnLineShareUtils.OnLineShareCallBack() {
            @Override
            public void onSuccess(ShareInfoBack data) {
                dismissLoading();
                data.setBookName("FingerABC");
                shareInfoBack=data;
                ShowImformationUtils();
            }
            @Override
            public void onError(String e) {
                dismissLoading();
                ivSeeDPreShare.setEnabled(true);
            }
        });
    }

    /**
     * Opening the panel hides its save row, which leaves only the share actions, and re-enables
     * the share button disabled by the tap.
     */
    private void ShowImformationUtils(){
        llCommonShowSaveAll.setVisibility(View.GONE);
        rlCommonShowWechartBg.setVisibility(View.VISIBLE);
        ivSeeDPreShare.setEnabled(true);
    }


    @Override
    public void onBackPressed() {
        // Cleanup runs before the default back handling finishes the activity, so the recorded
        // file is deleted on this path as well as through the back icon.
        onDestroyS();
        super.onBackPressed();
    }

    /**
     * The recording is deleted only if it exists as a regular file; onDestroy releases the player
     * again afterwards, and leaving by any other route keeps the file.
     */
    private void onDestroyS() {
        if (pData!=null) {
            File file=new File(pData.getVideoPath());
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
        vvSeeDPreview.release();
    }


    @Override
    public boolean addLottieLoading() {
        return true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed and paused together with the activity, so playback stops while the
        // screen is not in the foreground.
        if (vvSeeDPreview!=null)
            vvSeeDPreview.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (vvSeeDPreview!=null)
            vvSeeDPreview.pause();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message, so a queued hide cannot touch the views
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (vvSeeDPreview!=null)
            vvSeeDPreview.release();
        super.onDestroy();
    }


    /**
     * Exactly one of the two is visible at a time: hiding the control bar shows the tap overlay,
     * which can bring the bar back.
     */
    private void isHideContrall(boolean isHide){
        llSeeDPreContrall.setVisibility(isHide?View.GONE:View.VISIBLE);
        rlSeeDPreShowHide.setVisibility(isHide?View.VISIBLE:View.GONE);
    }
}
