/*
 * Shows one question from the Question passed in the "FragmentData" argument, with optional text,
 * an optional image and up to four options A to D, and records the student's choice in detail.
 * onCreate reads the argument, onCreateView binds the views and calls initView, and initView fills
 * the views and restores any earlier choice before setting up detail. Option taps go through
 * clickItemChoiced, which updates detail and tells LessonControllerActivity whether to play the
 * true answer. getNewAnser lets the host switch the highlight between the stored wrong answer and
 * the correct one.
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

import java.util.List;

public class QTTwoFragment extends BaseFragment {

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
    /**
     * Set in onCreateView and released in onDestroyView, so the bound view fields are only usable
     * between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.tvQTTopLQuestionText)
    TextView tvQTTopLQuestionText;
    @BindView(R.id.ivQTTopLImageShow)
    ImageView ivQTTopLImageShow;
    private LessonControllerActivity context;
    private List<apiQuestion> list;
    private Question qt;
    /**
     * Stays -1 until a choice or a stored wrong answer has been shown; a value of 0 is the case
     * this class records as a wrong answer.
     */
    private int subResult = -1;
    /**
     * Last option letter tapped; it is kept when the view is destroyed, so a recreated view
     * highlights the same option again.
     */
    private String choseds = "";
    private String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.qttwo_fragment, container,false);
        unbinder = ButterKnife.bind(this, view);
        // The cast requires the host activity to be a LessonControllerActivity, otherwise it
        // throws ClassCastException.
        context = (LessonControllerActivity) getActivity();
        initView();
        return view;
    }

    private void initView() {
        // With no argument qt is null, and the views and detail are left unset.
        if (qt != null) {
            detail = new WorkQuestionDetail();
            list = qt.getApiChoiceQuestions();
            // Needs at least one entry in the choice-question list; an empty list throws
            // IndexOutOfBoundsException here.
            List<QuestionBankDetailOutList> lists = list.get(0).getQuestionBankDetailOutList();

            String text = qt.getQuestionText();
            if (!TextUtils.isEmpty(text)) {
                tvQTTopLQuestionText.setVisibility(View.VISIBLE);
                text = FragmentChoseUtils.ReplaceString(text);
                FragmentChoseUtils.setTextSizes(text, tvQTTopLQuestionText, context);
                tvQTTopLQuestionText.setText(text);
            } else {
                tvQTTopLQuestionText.setVisibility(View.GONE);
            }
            url = qt.getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                ivQTTopLImageShow.setVisibility(View.VISIBLE);
                Glide.with(context.getApplicationContext())
                        .load(qt.getImageUrl())
                        .placeholder(R.mipmap.heng_zanwei)
                        .error(R.mipmap.heng_zanwei)
                        .fitCenter()
                        .into(ivQTTopLImageShow);
            }else {
                ivQTTopLImageShow.setVisibility(View.GONE);
            }
            // Passes the option count so that only as many option rows as there are options get
            // filled.
            fragmentCommonUtils.textChoseShow(lists.size(),lists, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD,llQtTextA, llQtTextB, llQtTextC, llQtTextD);
            // A choice made in this fragment wins over the question's stored wrong answer; when
            // both are empty nothing is highlighted and subResult stays -1.
            if (TextUtils.isEmpty(choseds)) {
                if (!TextUtils.isEmpty(qt.getWrongAnswer())) {
                    subResult = fragmentCommonUtils.textItemChangeShow(context, qt.getWrongAnswer(), list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);
                }
            } else { subResult=fragmentCommonUtils.textItemChangeShow(context, choseds, list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);}
            detail.setQuestionNum(qt.getQuestionNum());
            detail.setQuestionTitle(qt.getQuestionTitle());
            detail.setQuestionType(qt.getQuestionType());
            detail.setSubResult(subResult);
            // Only a current choice that scored 0 is kept as the wrong answer; in every other case
            // the answer is recorded as "-1".
            detail.setWrongAnswer(!TextUtils.isEmpty(choseds) && subResult == 0 ? choseds : "-1");
            // A score of -1 is written for every question at this point.
            detail.setScore(-1);
            // The right answer is copied only when the question type equals this fixed string; for
            // other types it is left unset.
            if (detail.getQuestionType().equals("\u9009\u62e9\u9898")) {
                detail.setRightAnswer(qt.getApiChoiceQuestions().get(0).getCorrectAnswer());
            }
        }
    }

    @OnClick({R.id.tvQtTextA, R.id.tvQtTextB, R.id.tvQtTextC, R.id.tvQtTextD,R.id.ivQTTopLImageShow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivQTTopLImageShow:
                // The image tap passes the same URL that was loaded into the view.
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

    private void clickItemChoiced(String choser) {
        choseds = choser;
        // Re-highlights the options for the new letter, and its result replaces subResult.
        subResult = fragmentCommonUtils.textItemChangeShow(context, choser, list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);
        detail.setSubResult(subResult);
        // A result of 0 stores the letter as the wrong answer and sends false to the activity, any
        // other result sends true; a later correct tap does not clear a wrong answer stored
        // earlier.
        if (subResult == 0) {
            detail.setWrongAnswer(choser);
            context.setIsPlayTrueAnser(false);
        } else {
            context.setIsPlayTrueAnser(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void getNewAnser(boolean istrue) {
        // The highlight is redrawn, but the result is thrown away, so subResult and detail stay as
        // they were.
        String ox;
        if (istrue){
            // true shows the question's stored wrong answer and false shows the first choice
            // question's correct answer.
            ox=qt.getWrongAnswer();
        }else {
            ox=list.get(0).getCorrectAnswer();
        }
        fragmentCommonUtils.textItemChangeShow(context,ox,list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);
    }
}
