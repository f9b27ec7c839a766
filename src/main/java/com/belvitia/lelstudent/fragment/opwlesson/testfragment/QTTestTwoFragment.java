/*
 * A read-aloud recording page. Tapping the record button stops any replay, shows an overlay with
 * the word to say, starts a countdown ring and starts recording and evaluation through OralHelper.
 * When the ring completes or is tapped, stopRecordFocus runs: it hides the overlay, marks the stop
 * as forced, stops the helper and advances the host activity. If evaluation ends with a final
 * result before any forced stop, the final-data callback advances the page instead. The
 * isFocueRecord flag is shared by both paths so that a forced stop is not followed by a second
 * advance from the final-result callback.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.lesson.question.QTEval;
import com.belvitia.lelstudent.fragment.opwlesson.GuideLessonActivity;
import com.belvitia.lelstudent.utils.OralHelper;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.util.ArrayList;

public class QTTestTwoFragment extends BasisQTFragment<QTEval> {
    @BindView(R.id.ivRecordBtn)
    ImageView ivRecordBtn;
    @BindView(R.id.rpbRecordProgress)
    NewRoundProgressBar rpbRecordProgress;
    @BindView(com.melvivik.lelstudent.R.id.tvComRecordingContent)
    TextView tvComRecordingContent;
    @BindView(R.id.ivComRecordingStop)
    ImageView ivComRecordingStop;
    @BindView(com.melvivik.lelstudent.R.id.rpbComRecordingProgress)
    NewRoundProgressBar rpbComRecordingProgress;
    @BindView(com.melvivik.lelstudent.R.id.vlvComRecordingLine1)
    VoiceLineView vlvComRecordingLine1;
    @BindView(com.melvivik.lelstudent.R.id.vlvComRecordingLine2)
    VoiceLineView vlvComRecordingLine2;
    @BindView(com.melvivik.lelstudent.R.id.rlComRecordingBg)
    RelativeLayout rlComRecordingBg;

    private Unbinder unbinder;
    private GuideLessonActivity context;
    /**
     * Created in initData from the host activity and used for every take.
     */
    private OralHelper helper;
    /**
     * Text the student must read; set in playRecord and shown in the overlay.
     */
    private String wordEng;
    /**
     * Replay of the recorded take is refused with a toast while this is null or empty.
     */
    private String recordPath;
    /**
     * Set to 5 in initData; passed as an int to the evaluation parameters and unchanged to the
     * countdown ring.
     */
    private long totalTime;
    private int subResult = -1;
    /**
     * True after stopRecordFocus or onDestroy and reset to false by playRecord; while true, the
     * final-result callback only clears the animation and does not change pages.
     */
    private boolean isFocueRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (GuideLessonActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.qttest2_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initData();
        setListener();
        return rootView;
    }

    private void setListener() {
        // Completing the ring is the time-out path, and it stops recording exactly as tapping the
        // ring does.
        rpbComRecordingProgress.setCallBackListener(new NewRoundProgressBar.RoundProCallBack() {
            @Override
            public void completeRound() {
               stopRecordFocus();
            }
        });
        ivRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops replay of an earlier take so its audio is not playing while the microphone
                // records.
                if (rpbRecordProgress.getPlayCommon().isMediaPlaying()) {
                    rpbRecordProgress.stopAndReset();
                }
                playRecord();//开始录音
            }
        });

        rpbRecordProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(recordPath)) {
                    ToastUtils.showShort(context, getString(R.string.msg_please_complete_record));
                    return;
                }
                rpbRecordProgress.playMedia(recordPath, false);
            }
        });

        rpbComRecordingProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecordFocus();
            }
        });
    }

    private void initData() {
        totalTime = 5;
        // getDimension already converts dp_90 into pixels, so the size is applied in pixel units.
        tvComRecordingContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_90));
        getLifecycle().addObserver(rpbRecordProgress);
        // Both bars are registered on the fragment's lifecycle.
        getLifecycle().addObserver(rpbComRecordingProgress);
        // The context is non-null here because onCreate runs before onCreateView.
        helper = new OralHelper(context);
    }

    /**
     *  停止录音
     */
    private void stopRecordFocus() {
        // The assessing animation is shown only when this take has not already been force-stopped.
        if (!isFocueRecord) {
            context.isPlayAnimation(true, getString(R.string.sentence_assessment) + "...");
        }
        showRecording(false);
        // Set before stopping the helper, so a final result produced by the stop returns early
        // instead of advancing a second time.
        isFocueRecord = true;
        // Guarded so that a stop with no recording in progress does not call into the helper.
        if (helper.isRecording()) {
            helper.stopRecordAndEvaluation();
        }
        context.changeGuidNextPage();
    }
    /**
     * 录音
     */
    private void playRecord() {
        wordEng = "A";
        isFocueRecord = false;
        // totalTime is narrowed to int here, so 5 stays 5; the same value sets the ring on the
        // next lines.
        TAIOralEvaluationParam params = helper.setParamsZL(wordEng, (int) totalTime, false);
        showRecording(true);
        rpbComRecordingProgress.setPlayRound(totalTime);
        helper.startRecordAndEvaluation(params);

        // A new anonymous listener is installed on every take.
        helper.setListener(new TAIOralEvaluationListener() {
            @Override
            public void onEvaluationData(TAIOralEvaluationData taiOralEvaluationData,
                                         TAIOralEvaluationRet taiOralEvaluationRet) {
            }

            @Override
            public void onEvaluationError(TAIOralEvaluationData taiOralEvaluationData, TAIError taiError) {
                // Only a non-zero error code hides the overlay; a code of 0 is ignored.
                if (taiError.code != 0) {
                    showRecording(false);
                }
            }
            @Override
            public void onFinalEvaluationData(TAIOralEvaluationData taiOralEvaluationData,
                                              TAIOralEvaluationRet taiOralEvaluationRet) {
                // Posted to the UI thread because it updates the activity's animation and may
                // change pages.
                context.runOnUiThread(() -> {
                    // Results with bEnd false do nothing.
                    if (taiOralEvaluationData.bEnd) {
                    context.isPlayAnimation(false, "");
                    // After a forced stop, stopRecordFocus has already advanced the page, so only
                    // the animation is cleared here.
                    if (isFocueRecord) return;
                    // On a natural end, the page advances only when a result object is present.
                    if (taiOralEvaluationData.bEnd && taiOralEvaluationRet != null && !isFocueRecord) {
                        context.changeGuidNextPage();
                    }
                }});
            }

            @Override
            public void onVolumeChanged(int i) {
                context.runOnUiThread(()->{
                    // These fields are null once unbind has run in onDestroy, so late volume
                    // callbacks are dropped.
                    if (vlvComRecordingLine1 == null || vlvComRecordingLine2 == null) return;
                    // The volume is scaled by 8 for both lines; for example, a reading of 5 draws
                    // as 40.
                    vlvComRecordingLine1.setVolume(i * 8);
                    vlvComRecordingLine2.setVolume(i * 8);
                });
            }

            @Override
            public void onEndOfSpeech(boolean b) {

            }
        });
    }

    /**
     * 显示或隐藏录音界面
     *
     * @param isShow true 显示
     */
    private void showRecording(boolean isShow) {
        // The view fields are null after unbind; this check keeps late error callbacks from
        // touching them.
        if (rlComRecordingBg == null) return;
        if (isShow) {
            rlComRecordingBg.setVisibility(View.VISIBLE);
            tvComRecordingContent.setText(wordEng);
        } else {
            rlComRecordingBg.setVisibility(View.GONE);
            // Hiding the overlay also stops the countdown ring.
            rpbComRecordingProgress.setPlayRoundStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Set so that a final callback arriving during teardown does not change pages.
        isFocueRecord = true;
        // helper is null if onCreateView never ran.
        if (helper != null && helper.isRecording()) {
            helper.stopRecordAndEvaluation();
        }
    }

    @Override
    public int setLayoutId() {
        return 0;
    }

    @Override
    public void getParameter(Bundle bundle) {

    }

    @Override
    public void onClick(View v, int postion) {

    }

    @Override
    public void setFragment() {

    }

    @Override
    public void initQTDetail(ArrayList<QTEval> list) {
        // Adds one empty QTEval to the supplied list.
        list.add(new QTEval());
    }
}
