/*
 * Shows one text multiple-choice question from the Question passed in the fragment arguments and
 * records the student's answer in the inherited detail record. onCreate reads the Question.
 * onCreateView binds the views and calls initView, which renders the text, image and up to four
 * options and restores any earlier highlight. Taps on A to D go through clickItemChoiced, which
 * re-scores with fragmentCommonUtils and tells LessonControllerActivity whether the right answer
 * should be played. getNewAnser lets the host redraw the options with the wrong or correct answer
 * without changing the recorded result.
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

public class QTFourFragment extends BaseFragment {


    @BindView(R.id.ivQTTopSImageShow)
    ImageView ivQTTopSImageShow;
    @BindView(R.id.tvQTTopSQuestionText)
    TextView tvQTTopSQuestionText;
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
    /**
     * Question read from the arguments; it stays null when no arguments were given, and then
     * initView does nothing and the views keep their layout state.
     */
    private Question qt;
    /**
     * Last result from textItemChangeShow, -1 until an answer is scored; clickItemChoiced treats a
     * value of 0 as a wrong choice.
     */
    private int subResult = -1;
    /**
     * Letter of the last tap, empty until the first one; it lives on the fragment rather than the
     * view, so initView can restore the highlight when the view is rebuilt.
     */
    private String choseds = "";
    /**
     * Choice entries of the question; only element 0 is read, so the list must hold at least one
     * entry.
     */
    private List<apiQuestion> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            // The "FragmentData" key must hold a serialized Question, or the cast fails.
            qt = (Question) getArguments().getSerializable("FragmentData");

        }
    }

    /**
     * Host activity, set in onCreateView; the cast only succeeds when the fragment is attached to
     * a LessonControllerActivity.
     */
    private LessonControllerActivity context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qtfour_fragment, container, false);
        // Binding must come before initView, which writes to the bound views; the Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Assigned before initView because the text sizing, the Glide call and the highlight
        // helpers all use it.
        context = (LessonControllerActivity) getActivity();
        initView();
        return view;

    }

    private void initView() {
        if (qt != null) {
            detail = new WorkQuestionDetail();
            list = qt.getApiChoiceQuestions();
            // Only the first choice entry supplies the options and the correct answer.
            apiQuestion item = list.get(0);
            List<QuestionBankDetailOutList> questionBankDetailOutList = item.getQuestionBankDetailOutList();
            String questionText = this.qt.getQuestionText();
            if (!TextUtils.isEmpty(questionText)) {
                tvQTTopSQuestionText.setVisibility(View.VISIBLE);
                // The cleaned text is used both to pick the text size and as the shown text, so
                // size and content match.
                String replace = FragmentChoseUtils.ReplaceString(questionText);
                FragmentChoseUtils.setTextSizes(replace, tvQTTopSQuestionText, context);

                tvQTTopSQuestionText.setText(replace);
            } else {
                tvQTTopSQuestionText.setVisibility(View.GONE);
            }
            // Kept so a later tap on the image can pass the same URL to showQuestionImg.
            url = this.qt.getImageUrl();
            Glide.with(context.getApplicationContext()).load(url)
                    .fitCenter()
                    .into(ivQTTopSImageShow);
            int size = questionBankDetailOutList.size();
            // The option count is passed with the four text/row pairs; how rows beyond that count
            // are shown is decided by the helper.
            fragmentCommonUtils.textChoseShow(size, questionBankDetailOutList, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD, llQtTextA, llQtTextB, llQtTextC, llQtTextD);
            // A tap made in this fragment instance wins over the question's stored wrong answer;
            // when neither exists, subResult keeps its earlier value, -1 on the first build.
            if (TextUtils.isEmpty(choseds)) {
                if (!TextUtils.isEmpty(this.qt.getWrongAnswer())) {
                    subResult = fragmentCommonUtils.textItemChangeShow(context, this.qt.getWrongAnswer(), list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);
                }
            } else {
                subResult = fragmentCommonUtils.textItemChangeShow(context, choseds, list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);
            }
            detail.setQuestionNum(this.qt.getQuestionNum());
            detail.setQuestionTitle(this.qt.getQuestionTitle());
            detail.setQuestionType(this.qt.getQuestionType());
            detail.setSubResult(subResult);
            // Every build resets the score to -1, and the wrong answer to "-1" unless a restored
            // wrong tap keeps its letter. A later tap that yields 0 replaces it with the chosen letter.
            detail.setWrongAnswer(!TextUtils.isEmpty(choseds) && subResult == 0 ? choseds : "-1");
            detail.setScore(-1);
            if (detail.getQuestionType().equals("选择题")) {
                String correctAnswer = qt.getApiChoiceQuestions().get(0).getCorrectAnswer();
                detail.setRightAnswer(correctAnswer);

            }


        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners; a second call throws IllegalStateException
        // from the binding class.
        unbinder.unbind();
    }

    /**
     * The image opens an enlarged view, and each option text maps to its letter, which
     * clickItemChoiced scores.
     */
    @OnClick({R.id.ivQTTopSImageShow, R.id.tvQtTextA, R.id.tvQtTextB, R.id.tvQtTextC, R.id.tvQtTextD})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ivQTTopSImageShow:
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
     * Stays empty until initView runs with a non-null question.
     */
    private String url = "";

    /**
     * Example: tapping B stores "B"; if the helper returns 0, "B" becomes the recorded wrong
     * answer and the host is told false, while any other result only updates subResult and tells
     * the host true. A wrong answer set by an earlier tap is not cleared by a later non-zero tap.
     */
    private void clickItemChoiced(String s) {

        choseds = s;
        subResult = fragmentCommonUtils.textItemChangeShow(context, choseds, list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);
        detail.setSubResult(subResult);
        if (subResult == 0) {
            detail.setWrongAnswer(choseds);
            context.setIsPlayTrueAnser(false);
        } else {
            context.setIsPlayTrueAnser(true);
        }
    }

    /**
     * Redraws the options only: the helper's result is discarded, so subResult and the detail
     * record stay as the last tap left them. isWrong selects the question's stored wrong answer,
     * otherwise the first entry's correct answer is shown.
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

        fragmentCommonUtils.textItemChangeShow(context, content, list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);

    }


}
