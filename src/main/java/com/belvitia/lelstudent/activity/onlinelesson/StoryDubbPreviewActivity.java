/*
 * Plays back a locally recorded dubbing video, shows its precise, fluent and comp scores, and lets
 * the user save, publish and share it. onCreate reads a ShareInfoData extra and only builds the
 * screen when it is present. getLepActivityInfoType() == 3 selects an alternate score panel, share
 * title and share type, and after publishing opens a web page instead of the share panel.
 * Publishing goes through ShowVideoService, which caches the returned ShareInfoBack so that later
 * taps go straight to ShowImformationUtils. Pressing back deletes the recorded file and releases
 * the player.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.ShareInfoBack;
import com.belvitia.lelstudent.entity.online.ShareInfoData;
import com.belvitia.lelstudent.event.RefreshOptionEvent;
import com.belvitia.lelstudent.utils.CacheBean;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.UploadLearn;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils;
import com.belvitia.lelstudent.utils.onlinelesson.VodControlView;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.belvitia.lelstudent.view.video_view.PrepareViews;
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class StoryDubbPreviewActivity extends BaseActivity {

    @BindView(R.id.tvDubShowTotalScore)
    TextView tvDubShowTotalScore;
    @BindView(R.id.llDubShowTotalScoreBg)
    LinearLayout llDubShowTotalScoreBg;
    @BindView(R.id.tvDubShowResultBg)
    TextView tvDubShowResultBg;
    @BindView(R.id.svDubShowResult)
    ScrollView svDubShowResult;
    @BindView(R.id.ivSDPreviewBack)
    ImageView ivSDPreviewBack;
    @BindView(com.melvivik.lelstudent.R.id.vvSDPreview)
    VideoView vvSDPreview;
    @BindView(com.melvivik.lelstudent.R.id.tvSDPreviewRusltScore)
    TextView tvSDPreviewRusltScore;
    @BindView(com.melvivik.lelstudent.R.id.xcppreciseProgress)
    XCRoundProgressBar xcppreciseProgress;
    @BindView(com.melvivik.lelstudent.R.id.xcpfluentProgress)
    XCRoundProgressBar xcpfluentProgress;
    @BindView(com.melvivik.lelstudent.R.id.xcpcompProgress)
    XCRoundProgressBar xcpcompProgress;
    @BindView(com.melvivik.lelstudent.R.id.tvSDPreviewRusltSave)
    TextView tvSDPreviewRusltSave;
    @BindView(com.melvivik.lelstudent.R.id.tvSDPreviewRusltRealse)
    TextView tvSDPreviewRusltRealse;
    @BindView(com.melvivik.lelstudent.R.id.tvGameCommonShowWC)
    TextView tvGameCommonShowWC;
    @BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;
    @BindView(R.id.rlPreviewRight)
    RelativeLayout rlPreviewRight;
    @BindView(R.id.xcpDSPreciseProgress)
    XCRoundProgressBar xcpDSPreciseProgress;
    @BindView(R.id.xcpDSFluentProgress)
    XCRoundProgressBar xcpDSFluentProgress;
    @BindView(R.id.xcpDSCompProgress)
    XCRoundProgressBar xcpDSCompProgress;
    @BindView(R.id.tvDubShowAgainBtn)
    TextView tvDubShowAgainBtn;
    @BindView(R.id.tvDubShowCompleteBtn)
    TextView tvDubShowCompleteBtn;
    @BindView(R.id.rlPreviewRightBg)
    RelativeLayout rlPreviewRightBg;
    @BindView(R.id.tvSDPreviewTitle)
    TextView tvSDPreviewTitle;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFriend)
    LinearLayout llCommonShowshareFriend;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareAll)
    LinearLayout llCommonShowshareAll;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFb)
    LinearLayout llCommonShowshareFb;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowSaveAll)
    LinearLayout llCommonShowSaveAll;

    /**
     * Preview data from the "StoryDubbPreviewData" extra; every method below dereferences it
     * freely because they only run after onCreate's null check passes.
     */
    ShareInfoData pData;
    private OnLineShareUtils utils;
    private IWXAPI api;
    private String title;

    private UploadLearn uploadLearn;

    Context context;
    /**
     * Share type handed to every OnLineShareUtils share call; initData sets it to 11 for
     * activity-info type 3 and to 1 otherwise.
     */
    private int type = 1;
    /**
     * Stays null until ShowVideoService succeeds; once set, the publish and complete buttons skip
     * the service call and reuse it.
     */
    private ShareInfoBack shareInfoBack ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_dubb_preview);
        ButterKnife.bind(this);
        context = this;
        pData = (ShareInfoData) getIntent().getSerializableExtra("StoryDubbPreviewData");
        // Returning here leaves views bound but no data, listeners or player URL, so every button
        // on the screen is inert.
        if (pData == null) {
            return;
        }
        initView();
        initData();
        setListener();
    }

    private VodControlView vodController;
    private PrepareViews prepareView;
    private ShandardVideoContralls videoController;
    private GestureView gestureView;
    private CompleteView completeView;
    private ErrorView errorView;

    private void initView() {
        vvSDPreview.setScreenScaleType(3);
        // All control components are added to the controller before it is attached to the view,
        // and the state listener is registered first so completion events reach it from the first
        // playback.
        videoController = new ShandardVideoContralls(this);
        videoController.setEnableOrientation(false);
        prepareView = new PrepareViews(this);
        videoController.addControlComponent(prepareView);
        completeView = new CompleteView(this);
        videoController.addControlComponent(completeView);
        errorView = new ErrorView(this);
        videoController.addControlComponent(errorView);
        vodController = new VodControlView(this);
        vodController.setLrcBtnShowAndHide(false);
        videoController.addControlComponent(vodController);
        gestureView = new GestureView(this);
        videoController.addControlComponent(gestureView);
        videoController.setCanChangePosition(true);
        vvSDPreview.addOnStateChangeListener(mOnStateChangeListener);
        vvSDPreview.setVideoController(videoController);
        // One share API object is created per activity and passed to both callback-style share
        // calls below.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        title = getString(R.string.peiyinxiu);
        // Type 3 hides the right-hand result panel and shows the scrolling result area with its
        // total-score box, and switches the share title string.
        if(pData.getLepActivityInfoType() == 3){
            rlPreviewRight.setVisibility(View.GONE);
            svDubShowResult.setVisibility(View.VISIBLE);
            tvDubShowResultBg.setVisibility(View.VISIBLE);
            llDubShowTotalScoreBg.setVisibility(View.VISIBLE);
            title = getString(R.string.bangwodianzan);
        }
    }

    private void initData() {
        utils = new OnLineShareUtils(context);
        // Each branch fills a different set of progress bars: the DS bars live in the type-3
        // panel, the others in the right panel that type 3 hides.
        if(pData.getLepActivityInfoType() == 3){
            type = 11;
            xcpDSPreciseProgress.setProgress(pData.getPrecise());
            xcpDSFluentProgress.setProgress(pData.getFluent());
            xcpDSCompProgress.setProgress(pData.getComp());
            tvDubShowTotalScore.setText(pData.getTotalScore()+"");
        }else{
            type = 1;
            xcppreciseProgress.setProgress(pData.getPrecise());
            xcpfluentProgress.setProgress(pData.getFluent());
            xcpcompProgress.setProgress(pData.getComp());
        }
        tvSDPreviewTitle.setText(pData.getTitle());
        vvSDPreview.setUrl("file://" + pData.getVideoPath());
        vvSDPreview.start();
        // pData is already known to be non-null here, so the score label in the right panel is
        // filled in both modes.
        if (pData != null) {
            int totalScore = pData.getTotalScore();
            tvSDPreviewRusltScore.setText(String.valueOf(totalScore));
        }
    }

    private void setListener() {
        ivSDPreviewBack.setOnClickListener(v -> onBackPressed());
        tvSDPreviewRusltSave.setOnClickListener(v -> {
            File sourceFile = new File(pData.getVideoPath());
            // File.length() is 0 both for an empty file and for a missing one, so in either case
            // the tap silently does nothing.
            if(sourceFile.length() == 0) return;
            // The target is a subfolder of the public Movies directory, ending in a separator; the
            // success dialog shows that folder followed by the source file's name.
            String destinPath = Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_MOVIES).getAbsolutePath()
                    +"/student_onlinelesson/storydubb_save" + File.separator;
            if (StringTUtils.copyFile(pData.getVideoPath(), destinPath)) {
                new CommomDialogText(context, R.style.dialog, true,
                        getString(R.string.msg_save_success) + "\n" + destinPath +
                                sourceFile.getName(),
                        (dialog, confirm) -> {
                            dialog.dismiss();
                        }).show();
            } else {
                ToastUtils.showShort(context, getString(R.string.msg_error_save_failure));
            }
        });

        // Publishing needs a logged-in user. The button is disabled to block repeat taps until
        // ShowImformationUtils or ShowVideoService's error path re-enables it.
        tvSDPreviewRusltRealse.setOnClickListener(v -> {
            if(ExtKt.checkAndToLogin(StoryDubbPreviewActivity.this)){
                tvSDPreviewRusltRealse.setEnabled(false);
                if (shareInfoBack != null){
                    ShowImformationUtils();
                }else{
                    ShowVideoService(1);
                }
                // UploadLearn is created on first use and reused; the upload is sent on every
                // logged-in tap, even when a cached shareInfoBack is reused.
                if(uploadLearn == null) uploadLearn = new UploadLearn(null,context);
                uploadLearn.UplaodInfo(pData.getBookId(),pData.getModuleCode(), "", "", 4, pData.getTemplateCode(), 0);
            }
        });

        // Without a "moduleCode" extra the tap does nothing. Otherwise it restarts dubbing and
        // finishes, which, unlike back, does not go through onDestroyUI, so the recorded file is
        // kept.
        tvDubShowAgainBtn.setOnClickListener(view -> {
            QueryTemplateOut moduleParent = (QueryTemplateOut) getIntent().getSerializableExtra ("moduleCode");
            if(moduleParent != null){
                Intent intentDub = new Intent(context, StoryDubbingActivity.class);
                intentDub.putExtra("moduleCode",moduleParent);
                startActivity(intentDub);
                finish();
            }
        });

        // Same flow as publish but with no login check and no upload, and it passes 8 instead of 1
        // to ShowVideoService.
        tvDubShowCompleteBtn.setOnClickListener(view -> {
            tvSDPreviewRusltRealse.setEnabled(false);
            if (shareInfoBack != null){
                ShowImformationUtils();
            }else{
                ShowVideoService(8);
            }
        });


        // Differs from the next listener only in the boolean first argument and in its success
        // handler, which for type 3 leaves through onBackPressed and so deletes the recorded file.
        llCommonShowshareFriend.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            utils.ShareInfomation(true, shareInfoBack, CacheBean.shareName(mApplication.getPUserInfo()), api, title,
                    type, new OnLineShareUtils.OnLineShareCallBack() {
                @Override
                public void onSuccess(ShareInfoBack shareInfoBack) {
                    if(pData.getLepActivityInfoType() == 3){
                        onBackPressed();
                    }
                }
                @Override
                public void onError(String msg) {
                    ToastUtils.showShort(context, getString(R.string.msg_error_share));
                }
            });
        });

        llCommonShowshareAll.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            utils.ShareInfomation(false, shareInfoBack,CacheBean.shareName(mApplication.getPUserInfo()), api, title,
                    type,new OnLineShareUtils.OnLineShareCallBack() {
                        @Override
                        public void onSuccess(ShareInfoBack shareInfoBack) {
                        }
                        @Override
                        public void onError(String msg) {
                            ToastUtils.showShort(context, getString(R.string.msg_error_share));
                        }
                    });
        });

        // Uses the overload without a callback, so failures are not reported here, and it always
        // uses the peiyinxiu title rather than the title field.
        llCommonShowshareFb.setOnClickListener(view -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            utils.ShareInfomation(shareInfoBack, CacheBean.shareName(mApplication.getPUserInfo()),
                    getString(R.string.peiyinxiu), type);
        });

        tvGameCommonShowWC.setOnClickListener(v -> rlCommonShowWechartBg.setVisibility(View.GONE));
    }

    /**
     * Shows the loading indicator, which both callbacks dismiss. On error shareInfoBack stays null
     * and the publish button is re-enabled, so the next tap retries the call.
     */
    private void ShowVideoService(int acticityType) {
        showLoading();
        utils.ShowVideoService(pData, acticityType, new OnLineShareUtils.OnLineShareCallBack() {
            @Override
            public void onSuccess(ShareInfoBack shareInfoBack) {
                dismissLoading();
                StoryDubbPreviewActivity.this.shareInfoBack = shareInfoBack;
                ShowImformationUtils();
            }
            @Override
            public void onError(String msg) {
                dismissLoading();
                tvSDPreviewRusltRealse.setEnabled(true);
            }
        });
    }

    /**
     * Requires shareInfoBack to be non-null; both callers ensure it. Type 3 posts
     * RefreshOptionEvent, opens DUBBSHOWSHARE2 with the share code and common HTML parameters, and
     * finishes. Other types show the share panel with the Fb item visible and the save item
     * hidden.
     */
    private void ShowImformationUtils(){
        if(pData.getLepActivityInfoType() == 3){
            EventBus.getDefault().post(new RefreshOptionEvent());
            String finalUrl = lelConsts.DUBBSHOWSHARE2 + "?shareCode=" +shareInfoBack.getCode();
            finalUrl += "&" + lelConsts.HtmlComParam(context);
            ExtKt.getWebActivityIntent(context,finalUrl);
            finish();
        }else{
            llCommonShowSaveAll.setVisibility(View.GONE);
            llCommonShowshareFb.setVisibility(View.VISIBLE);
            rlCommonShowWechartBg.setVisibility(View.VISIBLE);
            tvSDPreviewRusltRealse.setEnabled(true);
        }
    }

    /**
     * Only STATE_PLAYBACK_COMPLETED is acted on; the player-state callback is left empty.
     */
    private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {

        }
        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    // Loop the preview: restart playback once it completes
                    vvSDPreview.release();
                    vvSDPreview.setUrl("file://" + pData.getVideoPath());
                    vvSDPreview.start();
                    break;
            }
        }
    };

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (vvSDPreview != null) {
            vvSDPreview.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (vvSDPreview != null) {
            vvSDPreview.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vvSDPreview != null) {
            vvSDPreview.release();
        }
    }

    @Override
    public void onBackPressed() {
        onDestroyUI();
        super.onBackPressed();
    }

    private void onDestroyUI() {
        // Deletes the recorded video only if it exists and is a regular file; the release is
        // repeated later in onDestroy.
        if (pData != null) {
            File updateFile = new File(pData.getVideoPath());
            if (updateFile.exists() && updateFile.isFile()) {
                updateFile.delete();
            }
        }
        vvSDPreview.release();
    }
}
