/*
 * Displays a multiple-choice question with text options, with an optional prompt text and image
 * above the four A to D options, and records the learner's pick in the detail record for the
 * hosting lesson activity. onCreate reads the Question from the arguments, then onCreateView binds
 * the views and runs init. init lays out the prompt, hides the divider when both the prompt text
 * and the image are absent, draws the options, restores an earlier pick or stored wrong answer,
 * and fills detail. Clicks go through onViewClicked to clickItemChoiced. Audio follows the
 * visibility hint, and getNewAnser redraws the wrong or correct answer on demand.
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
import com.belvitia.lelstudent.utils.fragmentCommonUtils;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

import java.util.List;

public class QTFortyFourFragment extends BaseFragment {

    @BindView(R.id.ivQTTopLImageShow)
    ImageView ivQTTopLImageShow;
    @BindView(R.id.tvQTTopLQuestionText)
    TextView tvQTTopLQuestionText;
    @BindView(R.id.tvQTMiddleDivier)
    TextView tvQTMiddleDivier;
    @BindView(R.id.tvQtRightTextBgA)
    TextView tvQtRightTextBgA;
    @BindView(R.id.tvQtRightTextBgB)
    TextView tvQtRightTextBgB;
    @BindView(R.id.tvQtRightTextBgC)
    TextView tvQtRightTextBgC;
    @BindView(R.id.tvQtRightTextBgCIndex)
    TextView tvQtRightTextBgCIndex;
    @BindView(R.id.tvQtRightTextBgD)
    TextView tvQtRightTextBgD;
    @BindView(R.id.tvQtRightTextBgDIndex)
    TextView tvQtRightTextBgDIndex;

    Unbinder unbinder;
    private Question qt;
    /**
     * -1 until an answer is evaluated; otherwise it holds the value returned by
     * textBgItemChangeShow, where 0 is the case that stores the pick as the wrong answer.
     */
    private int subResult = -1;
    /**
     * Holds the image URL read in init; an empty value hides the image.
     */
    private String url = "";
    /**
     * Empty until the first click in this instance; init uses it to redraw the pick when the view
     * is rebuilt.
     */
    private String choseds = "";//已经选择的答案
    private List<apiQuestion> list;
    @BindView(com.melvivik.lelstudent.R.id.rpb_audio)
    NewRoundProgressBar rpb_audio;//播放按钮
    private LessonControllerActivity context;
    /**
     * Set when the page becomes visible, so a false hint without an earlier true one skips
     * stopAndReset.
     */
    private boolean hasStarted = false;


    public QTFortyFourFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
            // init creates another detail before using it, so this instance is the one left in
            // place only when init returns early for a null qt.
            detail = new WorkQuestionDetail();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.qtfortyfour_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The cast requires the host to be a LessonControllerActivity; any other host throws
        // ClassCastException here.
        context = (LessonControllerActivity) getActivity();
        //设置界面
        init();
        //暂停和播放对象
        getLifecycle().addObserver(rpb_audio);
        return view;
    }

    @OnClick({R.id.tvQtRightTextBgA, R.id.tvQtRightTextBgB, R.id.tvQtRightTextBgC,
            R.id.tvQtRightTextBgD})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvQtRightTextBgA:
                clickItemChoiced("A");
                break;
            case R.id.tvQtRightTextBgB:
                clickItemChoiced("B");
                break;
            case R.id.tvQtRightTextBgC:
                clickItemChoiced("C");
                break;
            case R.id.tvQtRightTextBgD:
                clickItemChoiced("D");
                break;
        }
    }

    private void init() {
        if(qt == null){
            return;
        }
        detail = new WorkQuestionDetail();
        list = qt.getApiChoiceQuestions();
        // Precondition: the question carries at least one apiQuestion, and the options come from
        // the first one only.
        List<QuestionBankDetailOutList> questionBankDetailOutList = list.get(0)
                .getQuestionBankDetailOutList();
        // num counts the hidden top elements: missing text and missing image give 2, which also
        // hides the divider; if either one is present, the divider stays.
        int num = 0;
        String text = qt.getQuestionText();
        if(!TextUtils.isEmpty(text)){
            tvQTTopLQuestionText.setVisibility(View.VISIBLE);
            String strNew = FragmentChoseUtils.ReplaceString(text);
            FragmentChoseUtils.setTextSizes(strNew,tvQTTopLQuestionText,context);
            tvQTTopLQuestionText.setText(strNew);
        } else {
            num++;
            tvQTTopLQuestionText.setVisibility(View.GONE);
        }
        url = qt.getImageUrl();
        if (TextUtils.isEmpty(url)) {
            num++;
            ivQTTopLImageShow.setVisibility(View.GONE);
        } else {
            ivQTTopLImageShow.setVisibility(View.VISIBLE);
            // This load uses the application context, while showQuestionImg loads with the
            // activity context.
            Glide.with(context.getApplicationContext()).load(url).into(
                    ivQTTopLImageShow);
        }
        if(num == 2){
            tvQTMiddleDivier.setVisibility(View.GONE);
        }
        //ABCD选项的显示
        fragmentCommonUtils.textBgChoseShow(context, questionBankDetailOutList.size(),
                questionBankDetailOutList, tvQtRightTextBgA, tvQtRightTextBgB,
                tvQtRightTextBgC, tvQtRightTextBgCIndex, tvQtRightTextBgD,
                tvQtRightTextBgDIndex);
        if (TextUtils.isEmpty(choseds)) {//不是来自用户的单击
            if (TextUtils.isEmpty(qt.getWrongAnswer())) {
                //无选项，不自动填充
            } else {
                // With no click yet, the question's stored wrong answer is highlighted; if that is
                // also empty, subResult stays -1.
                subResult = fragmentCommonUtils.textBgItemChangeShow(context,
                        qt.getWrongAnswer(), list, tvQtRightTextBgA,
                        tvQtRightTextBgB, tvQtRightTextBgC, tvQtRightTextBgD);
            }
        } else {
            subResult = fragmentCommonUtils.textBgItemChangeShow(context, choseds,
                    list,tvQtRightTextBgA, tvQtRightTextBgB, tvQtRightTextBgC,
                    tvQtRightTextBgD);
        }
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setSubResult(subResult);
        // The wrong answer is kept only for a pick made in this instance with result 0. For
        // example, choseds "C" with subResult 0 stores "C", while an empty choseds stores "-1"
        // even when a stored wrong answer was restored.
        detail.setWrongAnswer(!TextUtils.isEmpty(choseds) && subResult == 0 ? choseds : "-1");
        detail.setScore(-1);
        // Only questions whose type is exactly 选择题 get the correct answer copied into detail.
        if (detail.getQuestionType().equals("选择题")) {
            detail.setRightAnswer(qt.getApiChoiceQuestions().get(0).getCorrectAnswer());
        }
        // When qt.isFirstAudio() is true, audio starts at view creation; other pages start it in
        // setUserVisibleHint.
        if (qt.isFirstAudio()) {
            rpb_audio.playMedia(qt.getAudioUrl(), false);
        }
    }

    //用户选择作答结果
    private void clickItemChoiced(String choiced) {
        // Stored so that init can redraw this pick if the view is rebuilt.
        this.choseds = choiced;
        subResult = fragmentCommonUtils.textBgItemChangeShow(context, choiced, list,
                tvQtRightTextBgA, tvQtRightTextBgB, tvQtRightTextBgC, tvQtRightTextBgD);
        detail.setSubResult(subResult);
        // Only a result of 0 writes the wrong answer, and the activity flag is set to false in
        // that case and true otherwise; a later non-zero click keeps any earlier stored wrong
        // answer.
        if (subResult == 0) {
            detail.setWrongAnswer(choiced);
            context.setIsPlayTrueAnser(false);
        } else {
            context.setIsPlayTrueAnser(true);
        }
    }

    //显示图片
    public void showQuestionImg(String url) {
        // Shows the image whatever init decided and loads url into it. It relies on context and
        // the bound view, so it works only between onCreateView and onDestroyView.
        ivQTTopLImageShow.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).into(ivQTTopLImageShow);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            if(qt == null){
                return;
            }
            if(TextUtils.isEmpty(qt.getAudioUrl())){
                return;
            }
            // rpb_audio is null before onCreateView binds it and after unbind, so in those cases a
            // hint starts no playback.
            if (rpb_audio != null) {
                rpb_audio.playMedia(qt.getAudioUrl(),false);
            }
        } else if(hasStarted){//已经显示过的才停止播放
            hasStarted = false;
            if (rpb_audio != null) {
                rpb_audio.stopAndReset();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released before unbind, because unbind sets rpb_audio to null.
        rpb_audio.release();
        getLifecycle().removeObserver(rpb_audio);
        unbinder.unbind();
    }

    @Override
    public void getNewAnser(boolean self) {
        // self selects the question's stored wrong answer, otherwise the first apiQuestion's
        // correct answer. The returned result is discarded, so subResult and detail stay
        // unchanged.
        String answer = "";
        if(self){
            answer = qt.getWrongAnswer();
        } else {
            answer = list.get(0).getCorrectAnswer();
        }
        fragmentCommonUtils.textBgItemChangeShow(context, answer, list,
                tvQtRightTextBgA, tvQtRightTextBgB, tvQtRightTextBgC, tvQtRightTextBgD);
    }
}
