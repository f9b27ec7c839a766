/*
 * Shows one picture-and-text choice question with four lettered option views (A to D), plays its
 * audio and records the learner's pick for the lesson host activity. onCreate reads the Question
 * from the arguments, and onCreateView binds the views and calls initView. initView fills the
 * stem, image and options, redraws any earlier pick and builds the answer record in detail. A tap
 * on an option updates detail and tells the host how it was judged, and visibility changes start
 * or stop the audio. A Handler loop, started by the player's prepared callback and stopped on
 * completion, redraws the round progress ring every 100 ms while audio plays.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.practiceday.LessonControllerActivity;
import com.belvitia.lelstudent.entity.QuestionBankDetailOutList;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.entity.lesson.apiQuestion;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.fragmentCommonUtils;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

import java.util.List;

public class QTThirtyThreeFragment extends BaseFragment {

    @BindView(R.id.tvQTBottomImgTextA)
    TextView tvQTBottomImgTextA;
    @BindView(R.id.tvQTBottomImgTextB)
    TextView tvQTBottomImgTextB;
    @BindView(R.id.tvQTBottomImgTextC)
    TextView tvQTBottomImgTextC;
    @BindView(R.id.tvQTBottomImgTextD)
    TextView tvQTBottomImgTextD;
    @BindView(R.id.ivQTTopLImageShow)
    ImageView ivQTTopLImageShow;
    @BindView(R.id.tvQTTopLQuestionText)
    TextView tvQTTopLQuestionText;
    @BindView(R.id.exoProgress)
    RoundPro exoProgress;
    @BindView(R.id.ivShowMediaLisenter)
    RelativeLayout ivShowMediaLisenter;
    Unbinder unbinder;
    private Question qt;
    private LessonControllerActivity context;
    /**
     * Result of the last highlight call. It stays -1 until an option is judged, and 0 is handled
     * as a wrong pick by both clickItemChoiced and initView.
     */
    private int subResult = -1;
    private List<apiQuestion> list;
    /**
     * Letter of the option picked in this fragment instance. It is empty until the first tap and
     * is kept across view recreation, so initView can redraw the same pick.
     */
    private String choseds = "";
    private AudioPlayCommon common;
    /**
     * Set when the page becomes visible, so a later hide stops audio only after this page was
     * shown.
     */
    private boolean hasStarted = false;
    /**
     * The what code of the progress tick message; only its identity matters to the send, has and
     * remove calls.
     */
    private int PROGRESS_CIRCLE = 0;
    /**
     * Each tick reads the player position and reschedules itself only while audio plays. Once
     * playing stops the chain ends on its own, and the prepared callback starts a new one.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_CIRCLE) {
                boolean mPlaying = common.isMediaPlaying();
                if (mPlaying) {
                    // Integer percentage plus one. For example, position 30 of duration 200 gives
                    // 3000 / 200 + 1 = 16.
                    int proNum = (common.getMediaCurrentTime() * 100) /
                            (common.getMediaDurationTime()) + 1;
                    exoProgress.setProgress(proNum);
                    nHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 100);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the "FragmentData" argument qt stays null, and initView then only shows an error
        // toast.
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
        detail = new WorkQuestionDetail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.qtthirtythree_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        context = (LessonControllerActivity) this.getActivity();
        initView();
        return view;
    }

    /**
     * Called as the page is shown or hidden. Playback here goes through common, which initView
     * creates.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("TAG----", "setUserVisibleHint " + isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            LogUtil.e("TAG----", "开始界面");
            if (qt == null) {
                return;
            } else {
                common.PlayMedia(qt.getAudioUrl(), false);
            }
        } else {
            // Stopping is tied to hasStarted, so a page that was never shown does not touch the
            // player. Resetting the flag means repeated hide calls stop it only once.
            if (hasStarted) {
                hasStarted = false;
                if (qt == null) {
                    return;
                }
                common.setMediaPlayStop();
            }
        }
    }

    private void initView() {
        // With no question, the toast is shown and everything else, including creation of common,
        // is skipped.
        if (qt == null) {
            ToastUtils.showShort(context, "数据异常，请退出后重试！");
            return;
        }
        common = new AudioPlayCommon(context);
        detail = new WorkQuestionDetail();
        list = qt.getApiChoiceQuestions();
        // The options come from the first choice group only. The group list must be non-empty, or
        // get(0) throws.
        List<QuestionBankDetailOutList> outLists = list.get(0).getQuestionBankDetailOutList();
        //题干
        String questionText = qt.getQuestionText();
        if (!TextUtils.isEmpty(questionText)) {
            tvQTTopLQuestionText.setVisibility(View.VISIBLE);
            questionText = FragmentChoseUtils.ReplaceString(questionText);
            FragmentChoseUtils.setTextSizes(questionText, tvQTTopLQuestionText, context);
            tvQTTopLQuestionText.setText(questionText);
        } else {
            tvQTTopLQuestionText.setVisibility(View.GONE);
        }

        // The play button shows only when the question has an audio URL.
        if (TextUtils.isEmpty(qt.getAudioUrl())) {
            ivShowMediaLisenter.setVisibility(View.GONE);
        } else {
            ivShowMediaLisenter.setVisibility(View.VISIBLE);
        }

        Glide.with(context.getApplicationContext())
                .load(qt.getImageUrl())
                .placeholder(R.mipmap.heng_zanwei)
                .error(R.mipmap.heng_zanwei)
                .into(ivQTTopLImageShow);
        //题目选项文字
        fragmentCommonUtils.textImgBgChoseShow(outLists.size(), outLists, tvQTBottomImgTextA, tvQTBottomImgTextB, tvQTBottomImgTextC,
                tvQTBottomImgTextD);
        // A pick from this instance wins. Otherwise a stored wrong answer from the question, if
        // any, is highlighted, and subResult keeps -1 when neither exists.
        if (TextUtils.isEmpty(choseds)) {
            if (!TextUtils.isEmpty(qt.getWrongAnswer())) {
                subResult = fragmentCommonUtils.textImgBgItemChangeShow(context, qt.getWrongAnswer(), list, tvQTBottomImgTextA,
                        tvQTBottomImgTextB, tvQTBottomImgTextC, tvQTBottomImgTextD);
            }
        } else {
            subResult = fragmentCommonUtils.textImgBgItemChangeShow(context, choseds, list, tvQTBottomImgTextA, tvQTBottomImgTextB,
                    tvQTBottomImgTextC, tvQTBottomImgTextD);
        }

        //获取传递过来的答案结果
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setSubResult(subResult);
        // The chosen letter is saved as the wrong answer only when there is a pick and it was
        // judged 0; every other case stores "-1".
        detail.setWrongAnswer(!TextUtils.isEmpty(choseds) && subResult == 0 ? choseds : "-1");
        detail.setScore(-1);
        // The right answer is filled in only for the multiple-choice type label. getQuestionType
        // must be non-null here because equals is called on it.
        if (detail.getQuestionType().equals("选择题")) {
            detail.setRightAnswer(qt.getApiChoiceQuestions().get(0).getCorrectAnswer());
        }
        // Questions flagged to play first start their audio as soon as the view is built.
        if (qt.isFirstAudio()) {
            if (qt == null) {
                return;
            } else {
                common.PlayMedia(qt.getAudioUrl(), false);
            }
        }

        common.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                // At the end of playback the tick chain is cancelled and the ring is reset to 0.
                nHandler.removeMessages(PROGRESS_CIRCLE);
                exoProgress.setProgress(0);
            }

            @Override
            public void setPlayOnPrepared() {
                // If a tick loop is still queued from an earlier clip, it is cancelled and the
                // ring zeroed first. That way only one loop drives the ring after each prepare.
                boolean b = nHandler.hasMessages(PROGRESS_CIRCLE);
                if (b) {
                    nHandler.removeMessages(PROGRESS_CIRCLE);
                    exoProgress.setProgress(0);
                }
                nHandler.sendEmptyMessage(PROGRESS_CIRCLE);
            }
        });
    }

    /**
     * Option views map to letters A to D. The image opens the host's image viewer, and the audio
     * button plays the question audio again.
     */
    @OnClick({R.id.tvQTBottomImgTextA, R.id.tvQTBottomImgTextB, R.id.tvQTBottomImgTextC, R.id.tvQTBottomImgTextD, R.id.ivQTTopLImageShow, R.id.ivShowMediaLisenter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvQTBottomImgTextA:
                clickItemChoiced("A");
                break;
            case R.id.tvQTBottomImgTextB:
                clickItemChoiced("B");
                break;
            case R.id.tvQTBottomImgTextC:
                clickItemChoiced("C");
                break;
            case R.id.tvQTBottomImgTextD:
                clickItemChoiced("D");
                break;
            case R.id.ivQTTopLImageShow:
                if (qt != null) {
                    context.showQuestionImg(qt.getImageUrl());
                }

                break;
            case R.id.ivShowMediaLisenter:
                if (qt == null) {
                    return;
                } else {
                    common.PlayMedia(qt.getAudioUrl(), false);
                }
                break;
        }
    }

    /**
     * Each tap replaces the previous pick, redraws the highlights and updates detail. A result of
     * 0 records the letter as the wrong answer and passes false to the host's setIsPlayTrueAnser;
     * any other result passes true.
     */
    private void clickItemChoiced(String choseds) {
        this.choseds = choseds;
        subResult = fragmentCommonUtils.textImgBgItemChangeShow(context, choseds, list, tvQTBottomImgTextA, tvQTBottomImgTextB,
                tvQTBottomImgTextC, tvQTBottomImgTextD);
        detail.setSubResult(subResult);
        if (subResult == 0) {
            detail.setWrongAnswer(choseds);
            context.setIsPlayTrueAnser(false);
        } else {
            context.setIsPlayTrueAnser(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound, the player is released and any queued ticks are dropped, so no
        // tick runs against the cleared views.
        unbinder.unbind();
        if (common != null) {
            common.DestroyUtils();
        }
        if (nHandler.hasMessages(PROGRESS_CIRCLE)) {
            nHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Redraws highlights for feedback: true shows the question's stored wrong answer, and false
     * shows the correct answer of the first choice group. The returned result is discarded, so
     * subResult and detail stay as they were.
     */
    @Override
    public void getNewAnser(boolean trueorfalse) {
        String correctAnswer = "";
        if (trueorfalse) {
            correctAnswer = qt.getWrongAnswer();
        } else {
            correctAnswer = list.get(0).getCorrectAnswer();
        }
        fragmentCommonUtils.textImgBgItemChangeShow(context, correctAnswer, list, tvQTBottomImgTextA, tvQTBottomImgTextB,
                tvQTBottomImgTextC, tvQTBottomImgTextD);
    }
}
