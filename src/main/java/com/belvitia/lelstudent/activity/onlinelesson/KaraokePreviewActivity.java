/*
 * Plays back a recorded karaoke video from a local file whose path arrives in the intent's
 * ShareInfoData extra, lets the user copy that file to a save folder, and runs a share flow.
 * initView reads the extra, builds the player controller and starts playback that repeats;
 * setListener then wires buttons that all read the same data object. Sharing first uploads through
 * OnLineShareUtils.ShowVideoService, keeps the returned ShareInfoBack, and opens a share panel
 * whose three targets reuse that kept result. Leaving through the back arrow or the back key
 * deletes the source video file and releases the player.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.online.ShareInfoBack;
import com.belvitia.lelstudent.entity.online.ShareInfoData;
import com.belvitia.lelstudent.utils.CacheBean;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.UploadLearn;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils;
import com.belvitia.lelstudent.utils.onlinelesson.VodControlView;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.video_view.ExoVideoView;
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class KaraokePreviewActivity extends BaseActivity {

	@BindView(R.id.ivKaraokePBack)
	ImageView ivKaraokePBack;

	@BindView(com.melvivik.lelstudent.R.id.ivKaraokePTitle)
	TextView ivKaraokePTitle;

	@BindView(R.id.tvKaraokePSaveBtn)
	TextView tvKaraokePSaveBtn;

	@BindView(R.id.tvKaraokePShowBtn)
	TextView tvKaraokePShowBtn;

	@BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
	RelativeLayout rlCommonShowWechartBg;

	@BindView(com.melvivik.lelstudent.R.id.tvGameCommonShowWC)
	TextView tvGameCommonShowWC;

	@BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFriend)
	LinearLayout llCommonShowshareFriend;

	@BindView(com.melvivik.lelstudent.R.id.llCommonShowshareAll)
	LinearLayout llCommonShowshareAll;

	@BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFb)
	LinearLayout llCommonShowshareFb;

	@BindView(com.melvivik.lelstudent.R.id.llCommonShowSaveAll)
	LinearLayout llCommonShowSaveAll;

	@BindView(R.id.vvKaraokePVideo)
	ExoVideoView vvKaraokePVideo;

	/**
	 * Created at the end of initView and passed to the two share targets that take an IWXAPI.
	 */
	private IWXAPI api;
	private UploadLearn uploadLearn;
	/**
	 * Set to 2 when the extra has no image URL and to 4 when it has one; every share call receives
	 * it, and at 4 the upload result's image resource is replaced.
	 */
	private int typleAudio = 2;

	private ShareInfoData data;
	private OnLineShareUtils utils;
	/**
	 * Stays null until the first upload succeeds; after that, share taps skip the upload and open
	 * the panel directly.
	 */
	private ShareInfoBack shareInfoBack;

	@BindView(com.melvivik.lelstudent.R.id.ivKaraokePVideoThumb)
	ImageView ivKaraokePVideoThumb;

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_karaoke_preview);
		ButterKnife.bind(this);
		// Must be assigned before initView, which hands it to OnLineShareUtils, Glide and the
		// WeChat factory.
		context = this;
		initView();
		setListener();
	}

	private void initView() {
		data = (ShareInfoData) getIntent().getSerializableExtra("KaraokePreviewData");
		// Without the extra, initView stops before the player, utils and api are set up, but
		// onCreate still calls setListener.
		if (data == null) return;
		utils = new OnLineShareUtils(context);
		String imgUrl = data.getImgUrl();
		//代码设置背景色，不修改xml文件 取出对应的背景
		GradientDrawable saveButtonBackground = (GradientDrawable) tvKaraokePSaveBtn.getBackground();
		GradientDrawable showButtonBackground = (GradientDrawable) tvKaraokePShowBtn.getBackground();
		saveButtonBackground.setColor(Color.parseColor("#c25eeb"));
		showButtonBackground.setColor(Color.parseColor("#f58431"));

		vvKaraokePVideo.setScreenScaleType(3);

		ShandardVideoContralls controller = new ShandardVideoContralls(this);

		// With no image URL the video view stays visible under a prepare overlay using the fixed
		// placeholder; with a URL the video view is hidden and the image view shows the loaded
		// picture, while playback is still started below.
		if (TextUtils.isEmpty(imgUrl)) {
			typleAudio = 2;
			PrepareView prepareView = new PrepareView(this);//准备播放界面
			ImageView thumb = prepareView.findViewById(R.id.thumb);//封面图
			thumb.setImageResource(R.mipmap.karaokezhanweitu);
			controller.addControlComponent(prepareView);
		} else {
			typleAudio = 4;
			ivKaraokePVideoThumb.setVisibility(View.VISIBLE);
			vvKaraokePVideo.setVisibility(View.GONE);
			Glide.with(context).load(imgUrl)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.mipmap.karaokezhanweitu)
					.error(R.mipmap.karaokezhanweitu)
					.into(ivKaraokePVideoThumb);
		}

		controller.addControlComponent(new CompleteView(this));//自动完成播放界面
		controller.addControlComponent(new ErrorView(this));//错误界面
		VodControlView vodControlView = new VodControlView(this);//点播控制条
		vodControlView.setLrcBtnShowAndHide(false);
		controller.addControlComponent(vodControlView);
		controller.addControlComponent(new GestureView(this));//滑动控制视图
		controller.setCanChangePosition(true);//拖动时候是否移动到指定位置
		vvKaraokePVideo.addOnStateChangeListener(mOnStateChangeListener);
		vvKaraokePVideo.setVideoController(controller);
		// The extra holds a plain file path, so the file scheme is prefixed to form the player
		// URL.
		vvKaraokePVideo.setUrl("file://" + data.getVideoPath());
		vvKaraokePVideo.start();
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
	}

	private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
		@Override
		public void onPlayerStateChanged(int playerState) {
		}

		@Override
		public void onPlayStateChanged(int playState) {
			// When the play state equals 5 the player is released and restarted on the same file,
			// so playback repeats for as long as the screen stays open.
			if (playState == 5) {//播放完成
				// 重新播放
				vvKaraokePVideo.release();
				vvKaraokePVideo.setUrl("file://" + data.getVideoPath());
				vvKaraokePVideo.start();
			}
		}
	};

	private void setListener() {
		ivKaraokePBack.setOnClickListener(v -> {
			onDestroyS();
			finish();
		});

		tvKaraokePSaveBtn.setOnClickListener(v -> {//保存到本地
			//判断文件存不存在
			File videoFile = new File(data.getVideoPath());
			// File.length returns 0 both for an empty file and for one that does not exist, so
			// either case ends the tap without any message.
			if (videoFile.length() == 0) return;
			String savePath = lelConsts.BOOKDOWNLOAD_PATH + "student_onlinelesson"
					+ "/karaoke_save" + File.separator;
			// On success the dialog text joins savePath with the source file's name.
			boolean copyFile = StringTUtils.copyFile(data.getVideoPath(), savePath);
			if (copyFile) {
				CommomDialogText commomDialog =
						new CommomDialogText(context, R.style.dialog, true, getString(R.string.msg_save_success)
								+ "\n" + savePath + videoFile.getName(), (dialog, isOk) -> {
					dialog.dismiss();
				});
				commomDialog.show();
			} else {
				ToastUtils.showShort(context, getString(R.string.msg_error_save_failure));
			}
		});
		tvKaraokePShowBtn.setOnClickListener(v -> {//分享
			if (ExtKt.checkAndToLogin(this)) {
				// Disabled to block repeat taps; ShowImformationUtils or the upload error callback
				// enables it again.
				tvKaraokePShowBtn.setEnabled(false);
				if (shareInfoBack != null) {
					ShowImformationUtils();
				} else {
					ShowKaraokeService();
				}
				if (uploadLearn == null)
					uploadLearn = new UploadLearn(null, context);
				// Runs on every logged-in tap, whether or not the upload later succeeds, with the
				// fixed arguments 4 and 0.
				uploadLearn.UplaodInfo(data.getBookId(), data.getModuleCode(), "", "",
						4, data.getTemplateCode(), 0);
			}
		});
		// The friend and all targets differ only in the leading boolean; the panel is hidden
		// before the share starts.
		llCommonShowshareFriend.setOnClickListener(v -> {
			rlCommonShowWechartBg.setVisibility(View.GONE);
			utils.ShareInfomation(true, shareInfoBack, CacheBean.shareName
					(mApplication.getPUserInfo()), api, data.getTitle(), typleAudio, new OnLineShareUtils.OnLineShareCallBack() {
				@Override
				public void onSuccess(ShareInfoBack shareInfoBack) {

				}

				@Override
				public void onError(String error) {
					ToastUtils.showShort(context, getString(R.string.msg_share_error));
				}
			});
		});
		llCommonShowshareAll.setOnClickListener(v -> {
			rlCommonShowWechartBg.setVisibility(View.GONE);
			utils.ShareInfomation(false, shareInfoBack, CacheBean.shareName
					(mApplication.getPUserInfo()), api, data.getTitle(), typleAudio, new OnLineShareUtils.OnLineShareCallBack() {
				@Override
				public void onSuccess(ShareInfoBack shareInfoBack) {

				}

				@Override
				public void onError(String error) {
					ToastUtils.showShort(context, getString(R.string.msg_share_error));
				}
			});
		});
		// This overload takes no IWXAPI and no callback, so this screen shows no error toast for
		// this target.
		llCommonShowshareFb.setOnClickListener(v -> {
			rlCommonShowWechartBg.setVisibility(View.GONE);
			utils.ShareInfomation(shareInfoBack, CacheBean.shareName
					(mApplication.getPUserInfo()), data.getTitle(), typleAudio);
		});
		tvGameCommonShowWC.setOnClickListener(v -> rlCommonShowWechartBg.setVisibility(View.GONE));

	}

	private void ShowKaraokeService() {
		showLoading(getString(R.string.msg_share_uploading));
		// The upload passes a fixed 2 rather than typleAudio.
		utils.ShowVideoService(data,2 , new OnLineShareUtils.OnLineShareCallBack() {
			@Override
			public void onSuccess(ShareInfoBack shareInfoBack) {
				dismissLoading();
				KaraokePreviewActivity.this.shareInfoBack = shareInfoBack;
				if (typleAudio == 4) {
					// In the image case the kept result's image resource is replaced before the
					// panel opens, so later taps that reuse it carry the same image.
					KaraokePreviewActivity.this.shareInfoBack.setResImage(R.mipmap.login_top);
				}
				ShowImformationUtils();
			}

			@Override
			public void onError(String error) {
				dismissLoading();
				tvKaraokePShowBtn.setEnabled(true);
			}
		});
	}

	private void ShowImformationUtils() {
		// Hides the save row inside the share panel so only the share targets are offered.
		llCommonShowSaveAll.setVisibility(View.GONE);
		rlCommonShowWechartBg.setVisibility(View.VISIBLE);
		tvKaraokePShowBtn.setEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (vvKaraokePVideo != null) {
			vvKaraokePVideo.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (vvKaraokePVideo != null) {
			vvKaraokePVideo.pause();
		}
	}

	@Override
	public void onBackPressed() {
		onDestroyS();
		super.onBackPressed();
	}

	private void onDestroyS() {
		// Deletes the recording at the extra's path itself; a copy made by the save button stays
		// in the save folder.
		File videoFile = new File(data.getVideoPath());
		if (videoFile.exists() && videoFile.isFile()) videoFile.delete();
		vvKaraokePVideo.release();
	}

	@Override
	protected void onDestroy() {
		// onDestroyS also releases the player, so on the back path release runs twice.
		if (vvKaraokePVideo != null) {
			vvKaraokePVideo.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean addLottieLoading() {
		return true;
	}
}
