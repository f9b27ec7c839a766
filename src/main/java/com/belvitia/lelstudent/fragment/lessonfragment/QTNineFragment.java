/*
 * Shows one picture multiple-choice question with an audio prompt and records the student's answer
 * in the inherited detail record. It follows the same path as the text variant: onCreate reads the
 * Question, onCreateView binds the views and calls initView, taps on the four images go through
 * clickItemChoiced, and getNewAnser redraws the choices for the host. The round progress bar plays
 * the question audio and is tied to the fragment lifecycle. It starts when the page becomes
 * visible, or at build time when the question asks for audio first, and it is stopped when the
 * page is hidden and released with the view.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.belvitia.lelstudent.utils.fragmentCommonUtils;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

import java.util.List;

public class QTNineFragment extends BaseFragment {

    @BindView(R.id.ivQTTopLImageShow)
    ImageView ivQTTopLImageShow;
    @BindView(R.id.tvQTTopLQuestionText)
    TextView tvQTTopLQuestionText;
    @BindView(R.id.ivQtImageA)
    ImageView ivQtImageA;
    @BindView(R.id.ivQtImageB)
    ImageView ivQtImageB;
    @BindView(R.id.ivQtImageC)
    ImageView ivQtImageC;
    @BindView(R.id.ivQtImageCIndex)
    TextView ivQtImageCIndex;
    @BindView(R.id.ivQtImageD)
    ImageView ivQtImageD;
    @BindView(R.id.ivQtImageDIndex)
    TextView ivQtImageDIndex;
    Unbinder unbinder;
    /**
     * Audio player with a progress ring; it is registered as a lifecycle observer in onCreateView
     * and released in onDestroyView.
     */
    @BindView(com.melvivik.lelstudent.R.id.rpb_audio)
    NewRoundProgressBar rpb_audio;
    /**
     * Question read from the arguments; when it is null, initView skips all rendering and
     * setUserVisibleHint plays nothing.
     */
    private Question qt;
    private int subResult = -1;
    /**
     * Letter of the last tap; it survives view rebuilds so initView can restore the highlight.
     */
    private String choseds = "";
    /**
     * Only element 0 is read; the field is null until initView runs with a question.
     */
    private List<apiQuestion> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");

        }
    }

    private LessonControllerActivity context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.qtnine_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Assigned before initView, which passes it to Glide and to the image helpers.
        context = (LessonControllerActivity) getActivity();
        initView();
        // The observer is added after initView, so playback started there for an audio-first
        // question begins before the bar follows lifecycle events.
        getLifecycle().addObserver(rpb_audio);
        return view;
    }

    private void initView() {
        if (qt != null) {
            detail = new WorkQuestionDetail();
            list = qt.getApiChoiceQuestions();
            apiQuestion item = list.get(0);
            List<QuestionBankDetailOutList> questionBankDetailOutList = item.getQuestionBankDetailOutList();

            String questionText = this.qt.getQuestionText();
            if (!TextUtils.isEmpty(questionText)) {
                tvQTTopLQuestionText.setVisibility(View.VISIBLE);
                String replace = FragmentChoseUtils.ReplaceString(questionText);
                FragmentChoseUtils.setTextSizes(replace, tvQTTopLQuestionText, context);

                tvQTTopLQuestionText.setText(replace);
            } else {
                tvQTTopLQuestionText.setVisibility(View.GONE);
            }
            url = this.qt.getImageUrl();
            // The same placeholder image is shown both while the header loads and after a failed
            // load.
            Glide.with(context.getApplicationContext()).load(url)
                    .placeholder(R.mipmap.heng_zanwei)
                    .error(R.mipmap.heng_zanwei)
                    .into(ivQTTopLImageShow);

            // Options C and D have extra index labels that the helper handles along with their
            // images; the option count comes from the first entry's list.
            fragmentCommonUtils.imgChoseShow(context, questionBankDetailOutList.size(), questionBankDetailOutList, ivQtImageA, ivQtImageB, ivQtImageC, ivQtImageCIndex, ivQtImageD, ivQtImageDIndex);
            // Same restore order as the text variant: a tap in this instance first, then the
            // question's stored wrong answer.
            if (TextUtils.isEmpty(choseds)) {
                if (!TextUtils.isEmpty(this.qt.getWrongAnswer())) {
                    subResult = fragmentCommonUtils.imgItemChangeShow(context, this.qt.getWrongAnswer(), list, ivQtImageA, ivQtImageB, ivQtImageC, ivQtImageD);
                }

            } else {

                subResult = fragmentCommonUtils.imgItemChangeShow(context, choseds, list, ivQtImageA, ivQtImageB, ivQtImageC, ivQtImageD);
            }
            detail.setQuestionNum(this.qt.getQuestionNum());
            detail.setQuestionTitle(this.qt.getQuestionTitle());
            detail.setQuestionType(this.qt.getQuestionType());
            detail.setSubResult(subResult);
            // Each build writes a fixed marker string as the wrong answer; only a tap scored 0
            // replaces it with a letter.
            detail.setWrongAnswer("c错误标志");
            detail.setScore(-1);
            if (detail.getQuestionType().equals("选择题")) {
                String correctAnswer = qt.getApiChoiceQuestions().get(0).getCorrectAnswer();
                detail.setRightAnswer(correctAnswer);

            }
            // Audio starts at build time only when the question asks for it first; becoming
            // visible handles the other case.
            if (qt.isFirstAudio()) {
                rpb_audio.playMedia(qt.getAudioUrl(), false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Release has to run before unbind, which nulls rpb_audio; the observer is then removed so
        // the lifecycle stops calling the released bar.
        rpb_audio.release();
        getLifecycle().removeObserver(rpb_audio);
        unbinder.unbind();
    }

    /**
     * Set when the page becomes visible, so hiding the page stops audio only after it was shown.
     */
    private boolean hasStarted = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("TAG----", "setUserVisibleHint " + isVisibleToUser);
        // Becoming visible replays the question audio from its URL; a null question or an empty
        // URL skips playback but still sets hasStarted.
        if (isVisibleToUser) {
            hasStarted = true;
            if (qt == null)
                return;
            if (TextUtils.isEmpty(qt.getAudioUrl())) {
                return;
            }
            rpb_audio.playMedia(qt.getAudioUrl(), false);
        } else {
            // stopAndReset runs once for each shown-then-hidden cycle, because the flag is cleared
            // here.
            if (hasStarted) {
                hasStarted = false;
                rpb_audio.stopAndReset();
            }
        }
    }

    /**
     * The header image opens an enlarged view, and each option image maps to its letter for
     * scoring.
     */
    @OnClick({R.id.ivQTTopLImageShow, R.id.ivQtImageA, R.id.ivQtImageB, R.id.ivQtImageC, R.id.ivQtImageD})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ivQTTopLImageShow:
                context.showQuestionImg(url);
                break;
            case R.id.ivQtImageA:
                clickItemChoiced("A");
                break;
            case R.id.ivQtImageB:
                clickItemChoiced("B");
                break;
            case R.id.ivQtImageC:
                clickItemChoiced("C");
                break;
            case R.id.ivQtImageD:
                clickItemChoiced("D");
                break;
        }
    }

    private String url = "";

    /**
     * Same scoring as the text variant, using the image helper: a result of 0 records the tapped
     * letter as wrong and tells the host false, and any other result tells it true.
     */
    private void clickItemChoiced(String s) {
        choseds = s;
        subResult = fragmentCommonUtils.imgItemChangeShow(context, choseds, list, ivQtImageA, ivQtImageB, ivQtImageC, ivQtImageD);
        detail.setSubResult(subResult);
        if (subResult == 0) {
            detail.setWrongAnswer(choseds);
            context.setIsPlayTrueAnser(false);
        } else {
            context.setIsPlayTrueAnser(true);
        }
    }

    /**
     * Only redraws the image choices with the wrong or correct answer; subResult and the detail
     * record are not changed.
     */
    @Override
    public void getNewAnser(boolean isWrong) {
        String content;
        if (isWrong) {
            content = qt.getWrongAnswer();
        } else {
            apiQuestion item = list.get(0);
            content = item.getCorrectAnswer();
        }

        fragmentCommonUtils.imgItemChangeShow(context, content, list, ivQtImageA, ivQtImageB, ivQtImageC, ivQtImageD);

    }


}
