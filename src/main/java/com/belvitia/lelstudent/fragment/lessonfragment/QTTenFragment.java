/*
 * Shows one multiple-choice question with an image, optional question text, up to four lettered
 * options and an audio track, and records how the learner answered. The question arrives as a
 * serialized argument in onCreate. onCreateView binds the views, and initView then fills them,
 * restores any earlier choice and writes the answer record into detail. A tap on an option goes
 * through clickItemChoiced, which marks the option through fragmentCommonUtils, updates subResult
 * and detail, and tells the host LessonControllerActivity whether to play the true answer. Audio
 * plays or stops as the page becomes visible or hidden, and is released before the views are
 * unbound.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belvitia.lelstudent.utils.fragmentCommonUtils;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

import java.util.List;

public class QTTenFragment extends BaseFragment {
    @BindView(R.id.ivQTTopLImageShow)
    ImageView ivQTTopLImageShow;
    @BindView(R.id.tvQTTopLQuestionText)
    TextView tvQTTopLQuestionText;
    @BindView(R.id.tvQtTextA)
    TextView tvQtTextA;
    @BindView(R.id.llQtTextA)
    LinearLayout llQtTextA;
    @BindView(R.id.tvQtTextB)
    TextView tvQtTextB;
    @BindView(R.id.llQtTextB)
    LinearLayout llQtTextB;
    @BindView(R.id.tvQtTextC)
    TextView tvQtTextC;
    @BindView(R.id.llQtTextC)
    LinearLayout llQtTextC;
    @BindView(R.id.tvQtTextD)
    TextView tvQtTextD;
    @BindView(R.id.llQtTextD)
    LinearLayout llQtTextD;
    Unbinder unbinder;
    @BindView(com.melvivik.lelstudent.R.id.rpb_audio)
    NewRoundProgressBar rpb_audio;
    /**
     * Read from the "FragmentData" argument. When it is absent, initView leaves the views unfilled
     * and setUserVisibleHint skips playback.
     */
    private Question qt;
    private LessonControllerActivity context;
    /**
     * Holds the value returned by textItemChangeShow for the latest choice. It is -1 until
     * something is chosen, and 0 is the value the code records as a wrong answer.
     */
    private int subResult = -1;
    /**
     * The letter last tapped, A to D. It lives on the fragment instance, so if the view is
     * destroyed and rebuilt, initView redraws this pick rather than the stored wrong answer.
     */
    private String choseds = "";
    private String url = "";
    /**
     * Becomes true once the page has been shown, so stopAndReset runs only on a hide that follows
     * a show.
     */
    private boolean hasStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");

        }
    }


    private List<apiQuestion> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qtten_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The cast assumes the host is a LessonControllerActivity. Any other host throws
        // ClassCastException here.
        context = (LessonControllerActivity) getActivity();
        initView();
        // rpb_audio is registered as a lifecycle observer here and removed again in onDestroyView.
        getLifecycle().addObserver(rpb_audio);
        return view;
    }

    private void initView() {
        if (qt != null) {
            detail = new WorkQuestionDetail();
            list = qt.getApiChoiceQuestions();
            // Only the first entry of the choice list is used. The question must carry at least
            // one entry, or get(0) throws.
            List<QuestionBankDetailOutList> choslist = list.get(0).getQuestionBankDetailOutList();

            String s = qt.getQuestionText();
            if (!TextUtils.isEmpty(s)) {
                tvQTTopLQuestionText.setVisibility(View.VISIBLE);
                s = FragmentChoseUtils.ReplaceString(s);
                FragmentChoseUtils.setTextSizes(s, tvQTTopLQuestionText, context);
                tvQTTopLQuestionText.setText(s);
            } else {
                tvQTTopLQuestionText.setVisibility(View.GONE);
            }
            url = qt.getImageUrl();
            // Loading through the application context means the request follows the application's
            // lifecycle rather than the activity's.
            Glide.with(context.getApplicationContext()).load(url).fitCenter().into(ivQTTopLImageShow);

            fragmentCommonUtils.textChoseShow(choslist.size(), choslist, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD,
                    llQtTextA, llQtTextB, llQtTextC, llQtTextD);

            // If nothing has been picked yet, a stored wrong answer is shown when there is one;
            // otherwise subResult stays -1. A non-empty choseds takes precedence over the stored
            // answer.
            if (TextUtils.isEmpty(choseds)) {
                if(!TextUtils.isEmpty(qt.getWrongAnswer()))subResult = fragmentCommonUtils.textItemChangeShow(context, qt.getWrongAnswer(), list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);
            } else {
                subResult = fragmentCommonUtils.textItemChangeShow(context, choseds, list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);

            }
            //下面是作答情况统计
            detail.setQuestionNum(qt.getQuestionNum());
            detail.setQuestionTitle(qt.getQuestionTitle());
            detail.setQuestionType(qt.getQuestionType());
            detail.setSubResult(subResult);
            // For example, choseds "B" with subResult 0 stores "B". A pick with any other result,
            // or no pick at all, stores "-1".
            detail.setWrongAnswer(!TextUtils.isEmpty(choseds) && subResult == 0 ? choseds : "-1");
            detail.setScore(-1);
            //只有选择题保存正确答案
            if (detail.getQuestionType().equals("选择题"))
                detail.setRightAnswer(qt.getApiChoiceQuestions().get(0).getCorrectAnswer());


            // When isFirstAudio is true, the audio starts as soon as the view is built, without
            // waiting for setUserVisibleHint.
            if (qt.isFirstAudio()) {
                rpb_audio.playMedia(qt.getAudioUrl(), false);
            }

        }
    }


    @OnClick({R.id.ivQTTopLImageShow, R.id.tvQtTextA, R.id.tvQtTextB, R.id.tvQtTextC, R.id.tvQtTextD})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivQTTopLImageShow:
                // Passes the same URL that was loaded into the image view, so the host displays
                // the same picture.
                context.showQuestionImg(url);

                break;
            case R.id.tvQtTextA:
                clickItemChoiced("A");
                break;
            case R.id.tvQtTextB:
                clickItemChoiced("B");
                break;
            case R.id.tvQtTextC:
                clickItemChoiced("C");
                break;
            case R.id.tvQtTextD:
                clickItemChoiced("D");
                break;
        }
    }

    /**
     * Each tap replaces the previous choice. setWrongAnswer is called only for a result of 0, so a
     * later tap with a different result updates subResult but leaves the earlier wrong letter in
     * detail.
     */
    private void clickItemChoiced(String str) {
        choseds = str;
        subResult = fragmentCommonUtils.textItemChangeShow(context, str, list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);
        detail.setSubResult(subResult);
        if (subResult == 0) {
            detail.setWrongAnswer(str);
            context.setIsPlayTrueAnser(false);
        } else {
            context.setIsPlayTrueAnser(true);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // hasStarted is set before the null and empty-URL checks, so a later hide still calls
        // stopAndReset even when nothing was played.
        if (isVisibleToUser) {
            hasStarted = true;
            if (qt == null) {
                return;
            }
            if (TextUtils.isEmpty(qt.getAudioUrl())) {
                return;
            }
            rpb_audio.playMedia(qt.getAudioUrl(), false);

        } else {
            if (hasStarted) {
                hasStarted = false;
                rpb_audio.stopAndReset();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // release and removeObserver must run before unbind, because unbind sets rpb_audio to
        // null.
        rpb_audio.release();
        getLifecycle().removeObserver(rpb_audio);
        unbinder.unbind();
    }

    @Override
    public void getNewAnser(boolean isWrong) {
        String anser;
        if (isWrong) {
            anser = qt.getWrongAnswer();
        } else {
            anser = list.get(0).getCorrectAnswer();
        }

        fragmentCommonUtils.textItemChangeShow(context, anser, list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);
    }
}
