/*
 * Runs a word-reading practice screen. The Intent supplies a list of ReViewInfo items, a local
 * folder and a ReadDetailData; the screen shows one word at a time, plays its reference audio,
 * records the learner reading it and shows a score. onCreate picks one of two recording engines,
 * once, from the application's record type: the TAI path through OralHelper, or the SkEgn path
 * through mOnRecorderListener. Both paths end in setStarShow and an UploadLearn upload. One
 * MediaPlayer plays both reference audio and saved takes, while mHandler ticks every 50 ms to
 * drive the record countdown and the playback rings. Scored words can then be uploaded and shared
 * through OnLineShareUtils, and isChangeRecoce decides whether a share needs a fresh upload.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity;
import com.belvitia.lelstudent.entity.ReadDetailData;
import com.belvitia.lelstudent.entity.RecordResult;
import com.belvitia.lelstudent.entity.ShareMedia;
import com.belvitia.lelstudent.entity.ShareMediaInfo;
import com.belvitia.lelstudent.entity.book.ErrorLocalLog;
import com.belvitia.lelstudent.entity.book.ReViewInfo;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.online.ShareInfoBack;
import com.belvitia.lelstudent.utils.CacheBean;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.OralHelper;
import com.belvitia.lelstudent.utils.RatingBar;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.UploadLearn;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.RecordSetting;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadWordActivity extends BaseActivity {
	Context context;

	@BindView(R.id.tvPage)
	TextView tvPage;
	@BindView(R.id.ivPrevious)
	ImageView ivPrevious;
	@BindView(R.id.ivNext)
	ImageView ivNext;
	@BindView(R.id.tvContentEng)
	TextView tvContentEng;
	@BindView(R.id.ivPlayContent)
	ImageView ivPlayContent;
	@BindView(R.id.tvRecordingText)
	TextView tvRecordingText;
	@BindView(R.id.ivRecord)
	ImageView ivRecord;
	@BindView(R.id.ivStopRecord)
	ImageView ivStopRecord;
	@BindView(R.id.ivPlayRecord)
	ImageView ivPlayRecord;
	@BindView(R.id.tvScore)
	TextView tvScore;
	@BindView(R.id.xcpRWcompProgress)
	XCRoundProgressBar xcpRWcompProgress;
	@BindView(R.id.xcpRWfluentProgress)
	XCRoundProgressBar xcpRWfluentProgress;
	@BindView(R.id.xcpRWpreciseProgress)
	XCRoundProgressBar xcpRWpreciseProgress;
	@BindView(R.id.line1)
	VoiceLineView line1;
	@BindView(R.id.line2)
	VoiceLineView line2;
	@BindView(R.id.rlRecording)
	RelativeLayout rlRecording;
	@BindView(R.id.rlResult)
	RelativeLayout rlResult;
	@BindView(R.id.rbStarResult)
	RatingBar rbStarResult;
	@BindView(R.id.rpProgressPlayVoice)
	RoundPro rpProgressPlayVoice;
	@BindView(R.id.rpProgressPlayRecord)
	RoundPro rpProgressPlayRecord;
	@BindView(R.id.llCommonShowshareFriend)
	LinearLayout llCommonShowshareFriend;
	@BindView(R.id.llCommonShowshareAll)
	LinearLayout llCommonShowshareAll;
	@BindView(R.id.llCommonShowshareFb)
	LinearLayout llCommonShowshareFb;
	@BindView(R.id.llCommonShowSaveAll)
	LinearLayout llCommonShowSaveAll;
	@BindView(R.id.rlCommonShowWechartBg)
	RelativeLayout rlCommonShowWechartBg;
	@BindView(R.id.tvGameCommonShowWC)
	TextView tvGameCommonShowWC;
	@BindView(R.id.rlContentAll)
	RelativeLayout rlContentAll;
	@BindView(R.id.ivExtOrTry)
	ImageView ivExtOrTry;
	@BindView(R.id.ivReadWordShare)
	ImageView ivReadWordShare;
	@BindView(R.id.conProgress)
	XCRoundProgressBar conProgress;
	@BindView(R.id.ivReadWordTips)
	ImageView ivReadWordTips;
	@BindView(R.id.ivTeacherWordBack)
	ImageView ivTeacherWordBack;
	@BindView(R.id.ivFinger)
	ImageView ivFinger;
	@BindView(R.id.control)
	LinearLayout control;
	/**
	 * Created lazily in ShareRecord; the share buttons that use it live in a panel that
	 * ShowImformationUtils only reveals after a ShareRecord call has run.
	 */
	private OnLineShareUtils utils;
	private UploadLearn uploadLearn;

	/**
	 * Items are changed in place: the listeners write each word's score and local recording path
	 * into them, and ShareRecord later reads those values back.
	 */
	private List<ReViewInfo> outList;
	/**
	 * Base folder; every recording is stored as localPath + "/record_files/" + name + "_ise.mp3".
	 */
	private String localPath;

	private ReadDetailData readDetailData;

	/**
	 * Index into outList; prevPage and nextPage wrap it around in both directions.
	 */
	private int position = 0;
	private String audioUrl;
	private String wordEng = "";
	/**
	 * Snapshot of wordEng taken when recording starts; it is the text that gets evaluated and the
	 * word written to the error log.
	 */
	private String evaText;

	private MediaPlayer mediaPlayer;
	/**
	 * Chooses which progress ring the START_PLAY_AUDIO tick moves: true for the reference audio,
	 * false for the learner's own take.
	 */
	private boolean isClickVoice;
	private Typeface typeface;

	private AudioPlayCommon common;
	private IWXAPI api;
	/**
	 * UpInfo success sets 1, and a later setStarShow moves 1 to 2, so the next share click uploads
	 * again with the new score.
	 */
	private int isChangeRecoce;// 标记是否已经上传语音并获取到图片和分用于制作分享卡片,0代表默认,1代表已经获得分享图片和背景信息但没有看分享,2已经看过分享不需要重新上传
	private ShareInfoBack shareInfoBack;
	/**
	 * Duration in ms of whatever the MediaPlayer last prepared. It sizes both the playback ring
	 * and the record window (timeTotal + 4000 ms) and is handed to setParamsZL.
	 */
	private int timeTotal;//语音播放时间
	/**
	 * destroyRecord and the end of playback set this to true, and playRecord sets it to false.
	 * While it is true, incoming evaluation results are dropped and stopRecordFocus shows no
	 * loading dialog.
	 */
	private boolean isFocueRecord;//是否强制评测

	/**
	 * Message codes for mHandler: the record countdown tick and the playback progress tick.
	 */
	private static final int START_RECORD_TIME = 0;
	private static final int START_PLAY_AUDIO = 1;

	private boolean isRecordTc; //true为录音腾讯,false为私有云录音
	private OralHelper oral;
	private TAIOralEvaluationParam paramZL;

	/**
	 * The word currently shown, set by getData; the recording listeners write their results into
	 * it.
	 */
	private ReViewInfo out;
	/**
	 * Set only by the SkEgn listener (true in onStart, false in onRecordEnd); stopRecord asks
	 * SkEgn to stop only while it is true.
	 */
	private boolean isRecording = false;    //录音回调判断参数

	@Override
	public boolean addLottieLoading() {
		return true;
	}

	/**
	 * Views must be bound before initData, because getData writes to them. The prepared callback
	 * from the first prepareAsync arrives later on the main thread, so setListener running after
	 * initData still catches the first word's audio.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_word);
		ButterKnife.bind(this);
		context = ReadWordActivity.this;

		initView();
		initData();
		setListener();

		// A record type of 0 selects the TAI engine; any other value initialises the SkEgn cloud
		// engine here, before any recording can start.
		if (MyApplication.instance.getRecordType().getDefault() == 0) {
			//打开腾讯录音
			isRecordTc = true;
		} else {
			//打开私有云录音
			isRecordTc = false;
			ExtKt.initSkEgnCloud(mContext);
		}
	}

	/**
	 * Creates the player, the sound-effect helper and the uploader, which initData and setListener
	 * expect to exist already.
	 */
	private void initView() {
		mediaPlayer = new MediaPlayer();
		common = new AudioPlayCommon(context);
		uploadLearn = new UploadLearn(null, context);
	}

	/**
	 * Reached from the stop button, from the end of the record window and from the end of
	 * playback. The loading dialog appears only when a result is still expected (isFocueRecord
	 * false); onFinalEvaluationData or onRecordEnd dismisses it.
	 */
	private void stopRecordFocus() {
		if (!isFocueRecord) {
			showLoading(getString(R.string.read_deil_vertical_follow_reading));
		}
		showRecording(false);
		mHandler.removeMessages(START_RECORD_TIME);

		stopRecord();

		if (readDetailData == null) {
			return;
		}

	}

	/**
	 * Each branch acts only while its engine is really recording, so a call when idle changes
	 * nothing. When it does stop, it hides the result and recording panels and shows the record
	 * button again.
	 */
	private void stopRecord(){
		if (isRecordTc){
			if (oral != null){
				if (oral.isRecording()){
					oral.stopRecordAndEvaluation();
					rlResult.setVisibility(View.INVISIBLE);

					rlRecording.setVisibility(View.INVISIBLE);
					ivPlayRecord.setVisibility(View.VISIBLE);
				}
			}
		}else {
			if(isRecording){
				SkEgnManager.getInstance(context).stopRecord();
				rlResult.setVisibility(View.INVISIBLE);

				rlRecording.setVisibility(View.INVISIBLE);
				ivPlayRecord.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Used before playing audio, when changing word and on destroy. isFocueRecord is set after
	 * stopping, so any final result that arrives late for the abandoned take is ignored.
	 */
	private void destroyRecord() {
		rlResult.setVisibility(View.INVISIBLE);
		dismissLoading();
		mHandler.removeMessages(START_RECORD_TIME);
		stopRecord();
		isFocueRecord = true;
	}

	/**
	 * 开始录音并评测
	 */
	private void playRecord() {
		// Zeroing progress restarts the countdown ring. isFocueRecord must be false here, or the
		// listeners would throw this take's result away.
		if (rlResult.getVisibility() == View.VISIBLE) {
			rlResult.setVisibility(View.GONE);
		}
		progress = 0;
		evaText = wordEng;

		//必须置否
		isFocueRecord = false;

		if (isRecordTc){
			//录音腾讯

			if (oral == null) {
				oral = new OralHelper(mContext);
			}

			// The evaluation parameters are built from the word text and the duration of the last
			// prepared audio.
			paramZL = oral.setParamsZL(evaText, timeTotal, false);

			// Deletes this word's earlier take before onEvaluationData writes the new take's audio
			// to the same path.
			oral.deleteHistoryData(localPath + "/record_files/" + getVoiceName(StringTUtils.replaceLetter(out.getReViewStr())) + "_ise.mp3");

			oral.startRecordAndEvaluation(paramZL);
			// On the TAI path the recording UI and countdown start right here; on the SkEgn path
			// they start from its onStart callback.
			showRecording(true);
			mHandler.sendEmptyMessage(START_RECORD_TIME);

			oral.setListener(new TAIOralEvaluationListener() {
				@Override
				public void onEvaluationData(TAIOralEvaluationData TAIOralEvaluationData, TAIOralEvaluationRet TAIOralEvaluationRet) {

					byte[] voiceByte = TAIOralEvaluationData.audio;
					WordCardActivity.writeFileToSDCard(voiceByte, localPath + "/record_files/", getVoiceName(StringTUtils.replaceLetter(out.getReViewStr())) + "_ise.mp3", true, false);
				}

				@Override
				public void onEvaluationError(TAIOralEvaluationData TAIOralEvaluationData, TAIError TAIError) {
					// Only a non-zero error code counts as a failure; it is handled on the UI
					// thread by restoring the UI, logging, and playing the fail sound.
					if (TAIError.code != 0) {
						runOnUiThread(() -> {
							recordAgain(TAIError.desc, 0);
							common.PlayMedia("gameflipfail.mp3", true);
						});
					}
				}

				@Override
				public void onFinalEvaluationData(TAIOralEvaluationData TAIOralEvaluationData, final TAIOralEvaluationRet TAIOralEvaluationRet) {
					runOnUiThread(() -> {
						// Only the final packet (bEnd) is scored, and even then it is dropped if
						// destroyRecord ran in the meantime.
						if (TAIOralEvaluationData.bEnd) {
							if (isFocueRecord) {
								return;
							}
							dismissLoading();
							if (TAIOralEvaluationRet != null) {
								out.setLocalRecord(localPath + "/record_files/" + getVoiceName(StringTUtils.replaceLetter(out.getReViewStr())) + "_ise.mp3");
								ivRecord.setImageResource(R.mipmap.readword_record_play);

								if (!isFocueRecord) {
									setStarShow(TAIOralEvaluationRet);

									// The score is truncated to an int for the upload, so 87.6 is
									// sent as 87.
									uploadLearn.UplaodInfo(readDetailData.getBook().getBookId(), readDetailData.getModuleCode(), "", "", 2
											, readDetailData.getTemplateCode(), (int) TAIOralEvaluationRet.suggestedScore);

								}
							}
						}
					});
				}

				@Override
				public void onVolumeChanged(int volume) {
					runOnUiThread(() -> {
						// Engine volume is multiplied by 8 before being passed to both voice-line
						// views.
						line1.setVolume(volume * 8);
						line2.setVolume(volume * 8);
					});
				}

				@Override
				public void onEndOfSpeech(boolean b) {

				}
			});
		}else {
			RecordSetting recordSetting = new RecordSetting(ExtKt.setRecordType(evaText), evaText);
			recordSetting.setNeedSoundIntensity(true);
			recordSetting.setRecordFilePath(localPath + "/record_files/");
			recordSetting.setRecordName(getVoiceName(StringTUtils.replaceLetter(out.getReViewStr())) + "_ise.mp3");
			recordSetting.setAudioType("mp3");
			SkEgnManager.getInstance(mContext).startRecord(recordSetting, mOnRecorderListener);
		}

	}

	/**
	 * 显示选择评分结果
	 */
	private void setStarShow(TAIOralEvaluationRet TAIOralEvaluationRet) {
		if (isChangeRecoce == 1) {//已经获取上传语音的图片结果,之后点击分享不用在上传
			isChangeRecoce = 2;//虽然每次查看图片都需要获得图片分享背景信息,但是不会上传语音接口
		}

		tvScore.setText((int) TAIOralEvaluationRet.suggestedScore + "");

		// Completion and fluency arrive as fractions and are scaled by 100 (0.85 becomes 85);
		// accuracy is used without scaling. Negative values are clamped to 0.
		xcpRWcompProgress.setProgress((int)(TAIOralEvaluationRet.pronCompletion*100) > 0 ? (int)(TAIOralEvaluationRet.pronCompletion*100) : 0);
		xcpRWfluentProgress.setProgress((int)(TAIOralEvaluationRet.pronFluency*100) > 0 ? (int)(TAIOralEvaluationRet.pronFluency*100) : 0);
		xcpRWpreciseProgress.setProgress((int)TAIOralEvaluationRet.pronAccuracy > 0 ? (int)TAIOralEvaluationRet.pronAccuracy : 0);

		// ShareRecord counts any word whose score is not -1 as recorded.
		out.setScore((int) TAIOralEvaluationRet.suggestedScore);

		if (TAIOralEvaluationRet.suggestedScore < 30) {
			rbStarResult.setStar(0);
			ivExtOrTry.setImageResource(R.mipmap.tryagainpic);
		} else if (TAIOralEvaluationRet.suggestedScore < 60) {
			rbStarResult.setStar(1);
			ivExtOrTry.setImageResource(R.mipmap.tryagainpic);
		} else if (TAIOralEvaluationRet.suggestedScore < 90) {
			rbStarResult.setStar(2);
			ivExtOrTry.setImageResource(R.mipmap.goodjob);
		} else {
			rbStarResult.setStar(3);
			ivExtOrTry.setImageResource(R.mipmap.excellent);
		}
		rlResult.setVisibility(View.VISIBLE);

		if (TAIOralEvaluationRet.suggestedScore < 60) {
			common.PlayMedia("gameflipfail.mp3", true);
		} else if (TAIOralEvaluationRet.suggestedScore < 90) {
			common.PlayMedia("fanHappyGood.mp3", true);
		} else {
			common.PlayMedia("gameflipsuccess.mp3", true);
		}
	}

	/**
	 * Callbacks for the SkEgn engine. onScore translates its JSON into a TAIOralEvaluationRet so
	 * that both engines share setStarShow.
	 */
	private OnRecorderListener mOnRecorderListener = new OnRecorderListener() {

		@Override
		public void onTick(long arg0, double arg1) {

		}

		@Override
		public void onStart() {
			showRecording(true);
			mHandler.sendEmptyMessage(START_RECORD_TIME);
			isRecording = true;
		}

		@Override
		public void onStartRecordFail(String info) {
			// Recording never started, so isRecording stays false and the UI returns to idle.
			ToastUtils.showShort(mContext, getString(R.string.msg_testing_again));
			showRecording(false);
		}

		@Override
		public void onScore(String RecordScoreString) {
			showRecording(false);
			if (!TextUtils.isEmpty(RecordScoreString)) {
				if (isFocueRecord) {
					return;
				}
				RecordResult recordResult = new Gson().fromJson(RecordScoreString, RecordResult.class);
				if (recordResult == null) {
					return;
				}
				TAIOralEvaluationRet TAIOralEvaluationRet = new TAIOralEvaluationRet();
				if (recordResult.getResult() != null){
					// Field mapping: rhythm goes to accuracy unscaled, while fluency and integrity
					// are divided by 100 so that setStarShow's ×100 restores them (fluency "80"
					// becomes 0.8, which becomes 80). Empty fields become 0, and a null result
					// leaves every value at 0.
					TAIOralEvaluationRet.pronAccuracy = TextUtils.isEmpty(recordResult.getResult().getRhythm()) ? 0 : Double.parseDouble(recordResult.getResult().getRhythm());
					TAIOralEvaluationRet.pronFluency = TextUtils.isEmpty(recordResult.getResult().getFluency()) ? 0 : (Double.parseDouble(recordResult.getResult().getFluency())/100);
					TAIOralEvaluationRet.pronCompletion = TextUtils.isEmpty(recordResult.getResult().getIntegrity()) ? 0 : (Double.parseDouble(recordResult.getResult().getIntegrity())/100);
					TAIOralEvaluationRet.suggestedScore = TextUtils.isEmpty(recordResult.getResult().getOverall()) ? 0 : Double.parseDouble(recordResult.getResult().getOverall());
				}
				out.setLocalRecord(localPath + "/record_files/" + getVoiceName(StringTUtils.replaceLetter(out.getReViewStr())) + "_ise.mp3");
				ivRecord.setImageResource(R.mipmap.readword_record_play);
				setStarShow(TAIOralEvaluationRet);
				uploadLearn.UplaodInfo(readDetailData.getBook().getBookId(), readDetailData.getModuleCode(), "", "", 2, readDetailData.getTemplateCode(), (int) TAIOralEvaluationRet.suggestedScore);
			}
		}

		@Override
		public void onRecordEnd() {
			// Dismisses the loading dialog shown by stopRecordFocus, whether or not a score
			// arrived.
			showRecording(false);
			dismissLoading();
			isRecording = false;
		}

		@Override
		public void onRecording(int time, int volume) {
			runOnUiThread(() -> {
				line1.setVolume(volume * 8);
				line2.setVolume(volume * 8);
			});
		}

		@Override
		public void onPause() {

		}
	};

	/**
	 * 录音和播放录音的之间状态切换
	 */
	private void showRecording(boolean isRecored) {
		if (isRecored) {
			ivPlayRecord.setImageResource(R.mipmap.teaword_record_star_un);
			ivPlayRecord.setEnabled(false);
			//单词录音中
			rlRecording.setVisibility(View.VISIBLE);

			FragmentChoseUtils.setTextSizes(wordEng, tvRecordingText, context);
			tvRecordingText.setText(wordEng);
			tvRecordingText.setVisibility(View.VISIBLE);
			tvContentEng.setVisibility(View.GONE);

			ivReadWordTips.setImageResource(R.mipmap.readwordtips1);
		} else {
			ivPlayRecord.setImageResource(R.mipmap.readword_record_star);
			ivPlayRecord.setEnabled(true);
			//播放录音
			rlRecording.setVisibility(View.INVISIBLE);
			tvRecordingText.setVisibility(View.GONE);
			tvContentEng.setVisibility(View.VISIBLE);

			ivReadWordTips.setImageResource(R.mipmap.readwordtips);
		}
	}

	/**
	 * Restores the idle UI, tells the user to try again, and records the error text with the word
	 * and ReadDetailData ids through addErrorLog.
	 */
	private void recordAgain(String info, int code) {
		showRecording(false);
		dismissLoading();
		ToastUtils.showShort(context, getString(R.string.read_deil_vertical_test_renew));
		ErrorLocalLog errorLocalLog = new ErrorLocalLog();
		errorLocalLog.setBookId(readDetailData.getBook().getBookId() + "");
		errorLocalLog.setBookId(readDetailData.getModuleId());
		errorLocalLog.setBookId(readDetailData.getUnitId());
		errorLocalLog.setWord(evaText);
		CommonMethodKt.addErrorLog(mContext, info, errorLocalLog.toString(), code);
	}

	/**
	 * The player is stopped and reset first, because setDataSource is only accepted in the idle
	 * state. A local file is prepared synchronously and a URL asynchronously; both paths reach the
	 * prepared listener, which starts playback. An IOException is only printed.
	 */
	private void playContent(String audioUrl, boolean isLocalVoice) {
		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
			}

			mediaPlayer.setDataSource(audioUrl);
			if (isLocalVoice) {
				mediaPlayer.prepare();
			} else {
				mediaPlayer.prepareAsync();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the Intent extras, then marks every word that already has a take on disk so it can be
	 * replayed. A null or empty list shows a toast and closes the screen.
	 */
	private void initData() {
		localPath = getIntent().getStringExtra("recoedLocalPath");
		outList = (List<ReViewInfo>) getIntent().getSerializableExtra("reViewList");
		readDetailData = (ReadDetailData) this.getIntent().getSerializableExtra("ReadDetailDataChild");

		List<String> nativeFileNames = StringTUtils.fileFind(localPath, "record_files");//获取文件路径

		if (outList == null || outList.size() == 0) {
			ToastUtils.showShort(context, getString(R.string.msg_data_error));
			finish();
			return;
		}
		String name;
		for (int i = 0; i < outList.size(); i++) {
			// Same path formula as in playRecord and both listeners, so a file is only matched
			// when its full path equals this string exactly.
			name = localPath + "/record_files/" + getVoiceName(StringTUtils.replaceLetter(outList.get(i).getReViewStr())) + "_ise.mp3";
			if (nativeFileNames.contains(name)) {
				outList.get(i).setLocalRecord(name);
			}
		}

		isChangeRecoce = 0;
		getData(position);
	}

	/**
	 * Shows the word and a page label such as "3/10" for position 2 of 10, auto-plays the
	 * reference audio, and picks the record icon by whether a saved take exists. A null item
	 * returns before any view changes.
	 */
	private void getData(int position) {
		out =outList.get(position);

		if(out ==null){
			return;
		}

		audioUrl = out.getVoiceName();

		wordEng = out.getReViewStr();

		FragmentChoseUtils.setTextSizes(wordEng, tvContentEng, context);
		tvContentEng.setText(wordEng);
		tvPage.setText((position + 1) + "/" + outList.size());

		isClickVoice = true;

		playContent(audioUrl, false);

		if (TextUtils.isEmpty(outList.get(position).getLocalRecord())) {
			ivRecord.setImageResource(R.mipmap.teaword_record_stop);
		} else {
			ivRecord.setImageResource(R.mipmap.readword_record_play);
		}
	}

	/**
	 * 获取语音文件名称
	 */
	private String getVoiceName(String reViewStr) {
		String name = reViewStr;

		if (name.length() > 80) {
			name = reViewStr.substring(0,80);
		}
		return name;
	}

	private void setListener() {

		// Starts playback and the progress tick. The ring advances by elapsed ticks, not by
		// reading the player's position.
		mediaPlayer.setOnPreparedListener(mp -> {
			timeTotal = mp.getDuration();
			mediaPlayer.start();
			mHandler.sendEmptyMessage(START_PLAY_AUDIO);
		});

		mediaPlayer.setOnCompletionListener(mp -> {
			//播放结束
		});

		// The button stays disabled until the share flow ends; every exit path turns it back on.
		// With no share info yet, or after a new score (state 2), the recordings are uploaded
		// again; otherwise the cached info is reused and only the panel is shown.
		ivReadWordShare.setOnClickListener(v -> {
			if (readDetailData == null) {
				return;
			}

			ivReadWordShare.setEnabled(false);

			if (shareInfoBack == null) {
				ShareRecord();
			} else {
				if (isChangeRecoce == 2) {
					ShareRecord();
				} else {
					ShowImformationUtils();
				}
			}
		});

		llCommonShowshareFriend.setOnClickListener(v -> {
			//微信朋友圈
			rlCommonShowWechartBg.setVisibility(View.GONE);
			ivReadWordShare.setEnabled(true);
			// The first argument is true here and false for the plain chat option below.
			utils.ShareInfomation(true, shareInfoBack, CacheBean.shareName(mApplication.getPUserInfo()), api, getString(R.string.read_deil_vertical_share_title), 6, new OnLineShareUtils.OnLineShareCallBack() {
				@Override
				public void onSuccess(ShareInfoBack shareInfoBack) {

				}

				@Override
				public void onError(String msg) {
					ToastUtils.showShort(context, getString(R.string.msg_error_share));
				}
			});
		});

		llCommonShowshareAll.setOnClickListener(view -> {
			//微信
			rlCommonShowWechartBg.setVisibility(View.GONE);

			ivReadWordShare.setEnabled(true);

			utils.ShareInfomation(false, shareInfoBack, CacheBean.shareName(mApplication.getPUserInfo()), api, getString(R.string.read_deil_vertical_share_title), 6, new OnLineShareUtils.OnLineShareCallBack() {
				@Override
				public void onSuccess(ShareInfoBack shareInfoBack) {

				}

				@Override
				public void onError(String msg) {
					ToastUtils.showShort(context, getString(R.string.msg_error_share));
				}
			});

		});

		llCommonShowshareFb.setVisibility(View.VISIBLE);

		llCommonShowshareFb.setOnClickListener(view -> {
			//Facebook
			rlCommonShowWechartBg.setVisibility(View.GONE);
			ivReadWordShare.setEnabled(true);

			utils.ShareInfomation(shareInfoBack, CacheBean.shareName(mApplication.getPUserInfo()), getString(R.string.read_deil_vertical_share_title),6);

		});
		// Closes the share panel without sharing.
		tvGameCommonShowWC.setOnClickListener(v -> {
			ivReadWordShare.setEnabled(true);
			rlCommonShowWechartBg.setVisibility(View.GONE);
		});

	}

	@OnClick({R.id.ivPrevious, R.id.ivNext, R.id.ivPlayContent, R.id.ivRecord, R.id.ivStopRecord, R.id.ivPlayRecord, R.id.ivTeacherWordBack, R.id.rlResult})
	public void onViewClicked(View v) {
		switch (v.getId()) {
			case R.id.ivPrevious:
				prevPage();
				break;
			case R.id.ivNext:
				nextPage();
				break;
			// Replays the reference audio and cancels any take in progress.
			case R.id.ivPlayContent:
				resetProgress();
				isClickVoice = true;
				playContent(audioUrl, false);
				destroyRecord();

				showRecording(false);
				break;
			// Plays the learner's saved take for this word; isClickVoice false sends the progress
			// to the record ring.
			case R.id.ivRecord:
				resetProgress();
				isClickVoice = false;
				destroyRecord();
				showRecording(false);

				if (TextUtils.isEmpty(outList.get(position).getLocalRecord())) {
					ToastUtils.showShort(context, getString(R.string.msg_please_complete_record));
				} else {
					playContent(outList.get(position).getLocalRecord(), true);
				}
				break;
			case R.id.ivStopRecord:
				stopRecordFocus();
				break;
			// Stops any playback, then starts a new take.
			case R.id.ivPlayRecord:
				resetProgress();
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
				}
				playRecord();
				break;
			case R.id.ivTeacherWordBack:
				finish();
				break;
            case R.id.rlResult:
            	rlResult.setVisibility(View.GONE);
                break;
		}
	}

	/**
	 * 上一页
	 */
	private void prevPage() {
		resetProgress();
		if (outList == null) {
			return;
		}

		if (position > 0) {
			position--;
		} else {
			position = outList.size() - 1;
		}

		getData(position);
		destroyRecord();
	}

	/**
	 * Wraps around from the last word back to 0.
	 */
	private void nextPage() {
		if (outList == null) {
			return;
		}

		resetProgress();
		if (position < outList.size() - 1) {
			position++;
		} else {
			position = 0;
		}
		getData(position);
		destroyRecord();
	}

	/**
	 * Collects the words whose score is not -1 and their recording paths. The 1-based indices of
	 * unscored words build the dialog prefix, so words 2 and 5 missing gives "2 5 ". With nothing
	 * scored the user gets a toast; with some words missing, a confirm dialog uploads the partial
	 * list and cancel just re-enables sharing.
	 */
	private void ShareRecord() {
		if(utils==null){
			utils = new OnLineShareUtils(context);
		}

		ShareMediaInfo shareMediaInfo = new ShareMediaInfo();
		if (readDetailData.getBook() != null) {
			shareMediaInfo.setBookId(readDetailData.getBook().getBookId());
		}

		shareMediaInfo.setModuleId(String.valueOf(readDetailData.getModuleId()));
		shareMediaInfo.setModuleType("31");
		shareMediaInfo.setModuleCode("T030");
		List<ShareMedia> list = new ArrayList<>();
		List<String> uploadList = new ArrayList<>();
		int count = 0;
		String errorId = "";
		for (int i = 0; i < outList.size(); i++) {
			ShareMedia shareMedia = new ShareMedia();
			ReViewInfo out = outList.get(i);
			if (out.getScore()!=-1) {
				shareMedia.setSocre(out.getScore());
				count++;
				uploadList.add(out.getLocalRecord());

				shareMedia.setChName(out.getReViewStr());
				shareMedia.setEnName(out.getReViewStr());
				shareMedia.setModuleType("31");
				list.add(shareMedia);
			} else {
				errorId = errorId + (i + 1) + " ";
			}
		}

		if (count == 0) {
			ToastUtils.showShort(context, getString(R.string.msg_error_share_no_record));
			ivReadWordShare.setEnabled(true);
			return;
		}

		if (count < outList.size()) {
			CommomDialogText dialog1 = new CommomDialogText(context, R.style.dialog, errorId + getString(R.string.msg_error_title_share_no_record), (dialog, confirm) -> {
				dialog.dismiss();
				if (confirm) {
					shareMediaInfo.setList(list);
					UpInfo(shareMediaInfo, uploadList);
				} else {
					ivReadWordShare.setEnabled(true);
				}
			});
			dialog1.show();
		} else {
			shareMediaInfo.setList(list);
			UpInfo(shareMediaInfo, uploadList);
		}
	}

	/**
	 * On success, attaches the book cover and name when present, caches the returned info, sets
	 * isChangeRecoce to 1 and opens the share panel. On error it only dismisses loading.
	 */
	private void UpInfo(ShareMediaInfo shareMediaInfo, List<String> uploadList) {
		showLoading(getString(R.string.msg_share_uploading));
		utils.ShowMediaService(uploadList, shareMediaInfo, new OnLineShareUtils.OnLineShareCallBack() {
			@Override public void onSuccess(ShareInfoBack info) {
				ivReadWordShare.setEnabled(true);
				dismissLoading();
				if (readDetailData.getBook() != null) {
					info.setMediaPath(readDetailData.getBook().getBookCoverUrl());
					info.setBookName(readDetailData.getBook().getBookName());
				}
				info.setPicture(true);
				isChangeRecoce = 1;
				shareInfoBack = info;
				ShowImformationUtils();
			}

			@Override public void onError(String msg) {
				ivReadWordShare.setEnabled(true);
				dismissLoading();
			}
		});
	}

	/**
	 * 分享信息展示
	 */
	private void ShowImformationUtils() {
		llCommonShowSaveAll.setVisibility(View.GONE);

		rlCommonShowWechartBg.setVisibility(View.VISIBLE);

		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER", false);
		}
	}

	/**
	 * Elapsed ms of the current record window, advanced by 50 on each tick.
	 */
	private int progress;


	/**
	 * Main-thread timer that drives both progress rings with self-posted messages 50 ms apart.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case START_RECORD_TIME:
					// The record window is timeTotal + 4000 ms. With timeTotal 2000 the window is
					// 6000, the ring shows 50 at 3000 ms, and at 6000 ms recording stops through
					// stopRecordFocus.
					conProgress.setProgress((progress * 100) / (timeTotal + 4000));
					if (progress < timeTotal + 4000) {
						mHandler.sendEmptyMessageDelayed(START_RECORD_TIME, 50);
					} else {
						mHandler.removeMessages(START_RECORD_TIME);
						//录音停止
						stopRecordFocus();
						progress = 0;
					}
					progress = progress + 50;
					break;
				case START_PLAY_AUDIO:
					// For a 1500 ms clip the ring shows 50 after 750 ms. At the end, isFocueRecord
					// is set before stopRecordFocus, so no loading dialog appears and the ring
					// resets to 0.
					int percent = playAudioPro * 100 / timeTotal;
					if (isClickVoice) {
						rpProgressPlayVoice.setProgress(percent);
					} else {
						rpProgressPlayRecord.setProgress(percent);
					}
					if (playAudioPro < timeTotal) {
						mHandler.sendEmptyMessageDelayed(START_PLAY_AUDIO, 50);
						playAudioPro = playAudioPro + 50;
					} else {
						mHandler.removeMessages(START_PLAY_AUDIO);
						//播放结束
						isFocueRecord = true;
						stopRecordFocus();

						playAudioPro = 0;
						if (isClickVoice) {
							rpProgressPlayVoice.setProgress(0);
						} else {
							rpProgressPlayRecord.setProgress(0);
						}
					}
					break;
			}
		}
	};
	/**
	 * Elapsed ms of the current playback, counted by ticks.
	 */
	private int playAudioPro = 0;

	/**
	 * Acts only while a playback tick is pending; it cancels the tick and clears both rings.
	 */
	private void resetProgress() {
		if (mHandler.hasMessages(START_PLAY_AUDIO)) {
			playAudioPro = 0;
			mHandler.removeMessages(START_PLAY_AUDIO);
			rpProgressPlayRecord.setProgress(0);
			rpProgressPlayVoice.setProgress(0);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops recording while the views are still bound, then removes every pending tick so none
		// touches views after destruction, and finally releases the player.
		destroyRecord();
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		common.DestroyUtils();
		if (mediaPlayer.isPlaying()){
			mediaPlayer.stop();
		}
		mediaPlayer.release();
		mediaPlayer = null;
	}
}
