/*
 * Plays a locally recorded video, named by the ShareInfoData in the intent, as a looping preview,
 * and lets the user save a copy to the public Movies folder or share it. The first share tap
 * fetches share info through OnLineShareUtils.ShowVideoService and keeps it in shareInfoBack.
 * Later taps reuse that value to open the share panel directly. Each panel button passes
 * shareInfoBack to OnLineShareUtils.ShareInfomation, and every share tap also reports through
 * UploadLearn. Leaving by the back icon or the back key deletes the preview file and releases the
 * player.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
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

public class SeeandDo2PreviewActivity extends BaseActivity {
    @BindView(com.melvivik.lelstudent.R.id.vvSDPreview)
    ExoVideoView vvSDPreview;
    @BindView(R.id.ivSDPreviewBack)
    ImageView ivSDPreviewBack;
    @BindView(com.melvivik.lelstudent.R.id.tvShare)
    TextView tvShare;
    @BindView(com.melvivik.lelstudent.R.id.tvSave)
    TextView tvSave;
    Context context;
    /**
     * Read from the intent extra "SeeandDoPreviewData"; supplies the video path, title, book,
     * module and template codes used by the listeners.
     */
    private ShareInfoData pData;
    @BindView(com.melvivik.lelstudent.R.id.tvGameCommonShowWC)
    TextView tvGameCommonShowWC;
    @BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFriend)
    LinearLayout llCommonShowshareFriend;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareAll)
    LinearLayout llCommonShowshareAll;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFb)
    LinearLayout llCommonShowshareFb;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowSaveAll)
    LinearLayout llCommonShowSaveAll;
    private OnLineShareUtils utils;
    private IWXAPI api;
    /**
     * Never reset once set, so the fetched share info is reused for the rest of this activity's
     * life.
     */
    private ShareInfoBack shareInfoBack;//分享的数据，第一次分享的时候得到
    /**
     * Created lazily on the first share tap and reused for later taps.
     */
    private UploadLearn uploadLearn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeand_do2_preview);
        // Binding must come before initView, which installs the controller on the bound
        // vvSDPreview.
        ButterKnife.bind(this);
        context=this;
        // The controller is set in initView before initData sets the URL and starts playback, and
        // listeners are attached last.
        initView();
        initData();
        setListener();
    }

    private void initData() {
        pData= (ShareInfoData) getIntent().getSerializableExtra("SeeandDoPreviewData");
        // Without the extra, playback never starts and utils stays null.
        if(pData==null){
            return;
        }
        utils=new OnLineShareUtils(context);
        vvSDPreview.setUrl("file://"+pData.getVideoPath());
        vvSDPreview.start();
    }

    private void initView() {
        ShandardVideoContralls contralls = new ShandardVideoContralls(this);
        contralls.setEnableOrientation(false);
        contralls.addControlComponent(new CompleteView(this));
        contralls.addControlComponent(new ErrorView(this));
        contralls.addControlComponent(new PrepareViews(context));
        contralls.addControlComponent(new GestureView(this));
        contralls.setCanChangePosition(true);
        vvSDPreview.setVideoController(contralls);
        api=WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID",false);
    }

    private void setListener() {
        ivSDPreviewBack.setOnClickListener(v -> {
            onDestroyS();
            finish();
        });
        tvShare.setOnClickListener(v -> {
            // Disabled until the panel opens or the request fails, so repeated taps cannot start
            // parallel share-info requests.
            tvShare.setEnabled(false);
            if(shareInfoBack!=null){
                ShowImformationUtils();
            }else {
                ShowVideoService();
            }
            if (uploadLearn==null){
                uploadLearn=new UploadLearn(null,context);
            }
            // Sent on every share tap, whether the share info was cached or had to be fetched.
            uploadLearn.UplaodInfo(pData.getBookId(),pData.getModuleCode(),"","",4,pData.getTemplateCode(),0);
        });
        tvSave.setOnClickListener(v -> {
            File mFile=new File(pData.getVideoPath());
            // length() is 0 for a missing or empty file, so nothing is copied and no message is
            // shown.
            if (mFile.length()==0){
                return;
            }
            // Gives, for example, "<Movies dir>/student_onlinelesson/seedo_save/"; the trailing
            // separator lets the dialog append the file name to show the full saved path.
            String saveFilePath= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                    .getAbsolutePath()+"/student_onlinelesson/seedo_save"+ File.separator;
            // The success dialog's confirm button only dismisses it; a failed copy shows a toast
            // instead.
            if(StringTUtils.copyFile(pData.getVideoPath(),saveFilePath)){
                CommomDialogText dialogText=new CommomDialogText(context, R.style.dialog, true, getString(R.string.msg_save_success)+"\n"+saveFilePath+mFile.getName(),
                        (dialog, confirm) -> {
                            dialog.dismiss();
                        });
                dialogText.show();
            }else {
                ToastUtils.showShort(context,getString(R.string.msg_error_save_failure));
            }
        });
        vvSDPreview.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // On completion the same file is loaded and started again, so the preview loops;
                // release() resets the player before the URL is set again.
                switch (playState) {
                    //视频状态为完成之后的信号来重写播放视频
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        //重新播放视频
                        vvSDPreview.release();
                        vvSDPreview.setUrl("file://"+pData.getVideoPath());
                        vvSDPreview.start();
                        break;
                    default:
                        break;
                }
            }
        });
        // Closes the share panel without sharing.
        tvGameCommonShowWC.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
        });
        llCommonShowshareAll.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            // The first argument is false here and true for the friend button; success is ignored
            // and only errors show a toast.
            utils.ShareInfomation(false,shareInfoBack, CacheBean.shareName(mApplication.getPUserInfo()),api,pData.getTitle(),3,new OnLineShareUtils.OnLineShareCallBack() {
                @Override
                public void onSuccess(ShareInfoBack bean) {

                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShort(context,getString(R.string.msg_error_share));
                }
            });
        });
        llCommonShowshareFriend.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            utils.ShareInfomation(true,shareInfoBack, CacheBean.shareName(mApplication.getPUserInfo()),api,pData.getTitle(),3,new OnLineShareUtils.OnLineShareCallBack() {
                @Override
                public void onSuccess(ShareInfoBack bean) {

                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShort(context,getString(R.string.msg_error_share));
                }
            });
        });
        llCommonShowshareFb.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            // This overload gets no API object and no callback, so a failure here shows no toast.
            utils.ShareInfomation(shareInfoBack, CacheBean.shareName(mApplication.getPUserInfo()),pData.getTitle(),3);
        });
    }
    /**
     * Shows the loading view while fetching; success caches the result and opens the panel, and
     * failure only re-enables the share button so the user can retry.
     */
    private void ShowVideoService(){
        showLoading();
        utils.ShowVideoService(pData, 3, new OnLineShareUtils.OnLineShareCallBack() {
            @Override
            public void onSuccess(ShareInfoBack bean) {
                dismissLoading();
                shareInfoBack=bean;//第一次获取分享信息之后，变成不为空
                ShowImformationUtils();
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                tvShare.setEnabled(true);
            }
        });
    }
    /**
     * Hides the save row, shows the share panel and re-enables the share button disabled by the
     * tap.
     */
    private void ShowImformationUtils(){
        llCommonShowSaveAll.setVisibility(View.GONE);
        rlCommonShowWechartBg.setVisibility(View.VISIBLE);
        tvShare.setEnabled(true);
    }
    @Override
    public void onBackPressed() {
        // Cleanup runs before the default back handling, so the file is deleted and the player
        // released before the activity finishes.
        onDestroyS();
        super.onBackPressed();
    }

    /**
     * 退出界面之后做的事情
     */
    private void onDestroyS(){
        // The preview file is deleted only when leaving; after that, save has nothing to copy.
        if (pData!=null){
            File file=new File(pData.getVideoPath());
            if (file.exists() && file.isFile()){
                file.delete();
            }
        }
        vvSDPreview.release();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The player follows the activity lifecycle, pausing in onPause and resuming here.
        if (vvSDPreview!=null){
            vvSDPreview.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (vvSDPreview!=null){
            vvSDPreview.pause();
        }
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }
}
