/*
 * Displays an image-based multiple-choice question passed in the fragment arguments, lets the
 * learner pick A to D, and records the outcome in the detail record for the hosting lesson
 * activity. onCreate reads the Question, then onCreateView binds the views and calls initView.
 * initView draws the title and option images, restores any earlier pick or stored wrong answer,
 * and fills detail. Clicks go through onViewClicked to clickItemChoiced, which updates the
 * highlight, subResult and detail and sets a flag on the activity. Audio starts when the page
 * becomes visible and stops only after such a start.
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

public class QTFiveFragment extends BaseFragment {


    Unbinder unbinder;
    private Question qt;
    @BindView(R.id.tvQtTopRQuestionTitle)
    TextView tvQtTopRQuestionTitle;
    @BindView(R.id.ivQtRightImgA)
    ImageView ivQtRightImgA;
    @BindView(R.id.ivQtRightImgB)
    ImageView ivQtRightImgB;
    @BindView(R.id.ivQtRightImgC)
    ImageView ivQtRightImgC;
    @BindView(R.id.ivQtRightImgCIndex)
    TextView ivQtRightImgCIndex;
    @BindView(R.id.ivQtRightImgD)
    ImageView ivQtRightImgD;
    @BindView(R.id.ivQtRightImgDIndex)
    TextView ivQtRightImgDIndex;
    @BindView(com.melvivik.lelstudent.R.id.rpb_audio)
    NewRoundProgressBar rpb_audio;//播放按钮
    private List<apiQuestion> list;
    /**
     * -1 until an answer is evaluated; after that it holds the value returned by
     * imgItemChangeShow, where 0 is the case that stores the pick as the wrong answer.
     */
    private int subResult = -1;
    /**
     * Empty until the first click in this instance; initView uses it to redraw the pick when the
     * view is rebuilt while the fragment instance survives.
     */
    private String choseds = "";
    private LessonControllerActivity context;
    /**
     * Set when the page becomes visible, so a false visibility hint that was never preceded by a
     * true one does nothing.
     */
    private boolean hasStarted = false;

    public QTFiveFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            // The Question arrives serialized under the "FragmentData" key; without arguments qt
            // stays null and initView returns without drawing anything.
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qtfive_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The cast requires the host to be a LessonControllerActivity; any other host throws
        // ClassCastException here.
        context = (LessonControllerActivity) getActivity();
        initView();
        //暂停和播放
        getLifecycle().addObserver(rpb_audio);
        return view;
    }

    @OnClick({R.id.ivQtRightImgA, R.id.ivQtRightImgB, R.id.ivQtRightImgC,
            R.id.ivQtRightImgD})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivQtRightImgA:
                clickItemChoiced("A");
                break;
            case R.id.ivQtRightImgB:
                clickItemChoiced("B");
                break;
            case R.id.ivQtRightImgC:
                clickItemChoiced("C");
                break;
            case R.id.ivQtRightImgD:
                clickItemChoiced("D");
                break;
        }
    }

    //设置界面
    private void initView(){
        if(qt == null){
            return;
        }
        // A new detail is built on every view creation, so it reflects the current choseds rather
        // than values from an earlier view.
        detail = new WorkQuestionDetail();
        list = qt.getApiChoiceQuestions();
        // Precondition: the question carries at least one apiQuestion, and the options come from
        // the first one only.
        List<QuestionBankDetailOutList> questionBankDetailOutList =
                list.get(0).getQuestionBankDetailOutList();
        String text = qt.getQuestionText();
        if(!TextUtils.isEmpty(text)){
            tvQtTopRQuestionTitle.setVisibility(View.VISIBLE);
            String strNew = FragmentChoseUtils.ReplaceString(text);
            FragmentChoseUtils.setTextSizes(strNew,tvQtTopRQuestionTitle,context);
            tvQtTopRQuestionTitle.setText(strNew);
        } else {
            tvQtTopRQuestionTitle.setVisibility(View.GONE);
        }
        fragmentCommonUtils.imgChoseShow(context, questionBankDetailOutList.size(),
                questionBankDetailOutList, ivQtRightImgA, ivQtRightImgB,
                ivQtRightImgC, ivQtRightImgCIndex, ivQtRightImgD, ivQtRightImgDIndex);
        // Restore order: a pick made in this instance wins, otherwise the question's stored wrong
        // answer is highlighted; with neither, no highlight call is made and subResult stays -1.
        if(TextUtils.isEmpty(choseds)){
            if(TextUtils.isEmpty(qt.getWrongAnswer())){
            }else {
                subResult = fragmentCommonUtils.imgItemChangeShow(context,
                        qt.getWrongAnswer(), list,
                        ivQtRightImgA, ivQtRightImgB, ivQtRightImgC, ivQtRightImgD);
            }
        }else {
            subResult = fragmentCommonUtils.imgItemChangeShow(context, choseds, list,
                            ivQtRightImgA, ivQtRightImgB, ivQtRightImgC, ivQtRightImgD);
        }
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setSubResult(subResult);
        // The wrong answer is kept only for a pick made in this instance with result 0. For
        // example, choseds "B" with subResult 0 stores "B", while an empty choseds stores "-1"
        // even when a stored wrong answer was restored.
        detail.setWrongAnswer(!TextUtils.isEmpty(choseds) && subResult == 0 ? choseds : "-1");
        detail.setScore(-1);
        // Only questions whose type is exactly 选择题 get the correct answer copied into detail.
        if (detail.getQuestionType().equals("选择题")) {
            detail.setRightAnswer(qt.getApiChoiceQuestions().get(0).getCorrectAnswer());
        }
        // When qt.isFirstAudio() is true, audio starts as soon as the view exists; otherwise it
        // starts in setUserVisibleHint.
        if(qt.isFirstAudio()){
            rpb_audio.playMedia(qt.getAudioUrl(),false);
        }
    }

    //用户选择答案
    private void clickItemChoiced(String choiced){
        // Stored so that initView can redraw this pick if the view is rebuilt.
        this.choseds = choiced;
        subResult = fragmentCommonUtils.imgItemChangeShow(context, choiced, list,
                ivQtRightImgA, ivQtRightImgB, ivQtRightImgC, ivQtRightImgD);
        detail.setSubResult(subResult);
        // Only a result of 0 writes the wrong answer, so a later click with a non-zero result
        // leaves an earlier stored wrong answer in detail. The activity flag is false for 0 and
        // true otherwise.
        if (subResult == 0) {
            detail.setWrongAnswer(choiced);
            context.setIsPlayTrueAnser(false);
        }else{
            context.setIsPlayTrueAnser(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("TAG----","setUserVisibleHint " + isVisibleToUser);
        // Becoming visible marks the page as started and plays the question's audio, unless there
        // is no question or no audio URL.
        if(isVisibleToUser){
            hasStarted = true;
            LogUtil.e("TAG----","开始界面");
            if(qt == null){
                return;
            }
            if(TextUtils.isEmpty(qt.getAudioUrl())){
                return;
            }
            rpb_audio.playMedia(qt.getAudioUrl(),false);
        } else if(hasStarted){
            hasStarted = false;
            LogUtil.e("TAG----","结束界面");
            rpb_audio.stopAndReset();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released before unbind, because unbind sets rpb_audio to null.
        rpb_audio.release();
        getLifecycle().removeObserver(rpb_audio);
        unbinder.unbind();
        LogUtil.e("FiveFragLess","onDestroyView");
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
        fragmentCommonUtils.imgItemChangeShow(context, answer, list,
                ivQtRightImgA, ivQtRightImgB, ivQtRightImgC, ivQtRightImgD);
    }
}
