/*
 * Shows one question with an optional text and image prompt and up to four image answer choices,
 * and records the student's pick in the detail record. onCreate reads the Question stored under
 * "FragmentData", and onCreateView binds the views and calls init. init fills the prompt and
 * options, redraws any earlier mark, and fills detail with the question's number, title, type,
 * result and answers. Taps on an option go through onViewClicked to clickItemChoiced, which marks
 * the option, updates detail and reports to the host activity. getNewAnser redraws the marks
 * without changing the recorded result.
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

import java.util.List;

/**
 * description：题目文字/图片，图片选项
 */
public class QTOneFragment extends BaseFragment {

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
    @BindView(R.id.ivQtImageD)
    ImageView ivQtImageD;

    @BindView(R.id.ivQtImageCIndex)
    TextView ivQtImageCIndex;
    @BindView(R.id.ivQtImageDIndex)
    TextView ivQtImageDIndex;
    /**
     * Question read from the arguments in onCreate; when it is null, init returns at once and the
     * views keep their layout defaults.
     */
    private Question qt;//问题
    Unbinder unbinder;
    private List<apiQuestion> list;
    /**
     * Outcome code from the marking helper; it stays -1 until a choice has been marked, and 0 is
     * the case this class treats as a wrong answer.
     */
    private int subResult=-1;
    private LessonControllerActivity context;
    /**
     * Letter of the option last tapped, A to D. It lives in the fragment rather than the view, so
     * it survives a view rebuild and then takes priority over the stored wrong answer in init.
     */
    private String choseds="";
    /**
     * Prompt image URL, kept so that a tap on the image can pass it to the activity for the large
     * view.
     */
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.qtone_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The cast assumes the host is a LessonControllerActivity, whose methods init and the
        // click handlers call.
        context = (LessonControllerActivity) getActivity();
        init();
        return view;
    }

    private void init()
    {
        if(qt==null)return;
        detail=new WorkQuestionDetail();

        list=qt.getApiChoiceQuestions();
        // The options come from the first entry of the choice list, and their count decides how
        // many image slots the helper below fills.
        List<QuestionBankDetailOutList> choseList = list.get(0).getQuestionBankDetailOutList();
        String questiontext=qt.getQuestionText();
        if(!TextUtils.isEmpty(questiontext))//题目文字
        {
            tvQTTopLQuestionText.setVisibility(View.VISIBLE);
            questiontext= FragmentChoseUtils.ReplaceString(questiontext);
            FragmentChoseUtils.setTextSizes(questiontext, tvQTTopLQuestionText,context);
            tvQTTopLQuestionText.setText(questiontext);

        }
        else
        {
            tvQTTopLQuestionText.setVisibility(View.GONE);
        }
        url=qt.getImageUrl();
        // This check sees the text after ReplaceString. The image shows when a URL exists or when
        // there is no text, so at least one of the two prompt views is always visible.
        if(!TextUtils.isEmpty(url)||TextUtils.isEmpty(questiontext))//题目图片
        {

            if(ivQTTopLImageShow.getVisibility()==View.GONE)
            {
                ivQTTopLImageShow.setVisibility(View.VISIBLE);
            }
            // Glide with the application context ties the load to the application lifecycle
            // instead of this fragment's.
            Glide.with(context.getApplicationContext()).load(url).fitCenter().into(ivQTTopLImageShow);
        }
        else {
            ivQTTopLImageShow.setVisibility(View.GONE);
        }

        int chosedCount=choseList.size();
        fragmentCommonUtils.imgChoseShow(context, chosedCount,choseList,ivQtImageA,
                ivQtImageB, ivQtImageC, ivQtImageCIndex, ivQtImageD, ivQtImageDIndex);


       //判断对错之后显示
        if(TextUtils.isEmpty(choseds))
        {
            // No tap has happened yet in this fragment, so the marks come from the answer already
            // stored on the question. After a view rebuild, the branch below redraws the last tap
            // instead.
            if(!TextUtils.isEmpty(qt.getWrongAnswer()))
            {
               subResult= fragmentCommonUtils.imgItemChangeShow(context, qt.getWrongAnswer(),
                        list, ivQtImageA, ivQtImageB, ivQtImageC, ivQtImageD);
            }
        }
        else
        {
            subResult=fragmentCommonUtils.imgItemChangeShow(context, choseds,
                    list, ivQtImageA, ivQtImageB, ivQtImageC, ivQtImageD);
        }
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setSubResult(subResult);
        // A wrong answer is recorded only for a choice made here that was marked 0. For example,
        // tapping B with result 0 stores B; no tap, or any other result, stores -1.
        detail.setWrongAnswer(!TextUtils.isEmpty(choseds) && subResult == 0 ? choseds : "-1");
        detail.setScore(-1);
        // The right answer is copied only when the type equals the literal choice-question label.
        if(detail.getQuestionType().equals("选择题"))
        {
            detail.setRightAnswer(qt.getApiChoiceQuestions().get(0).getCorrectAnswer());

        }
    }
    @OnClick({R.id.ivQtImageD,R.id.ivQtImageA,R.id.ivQtImageB,R.id.ivQtImageC,R.id.ivQTTopLImageShow})
    public void onViewClicked(View view) {

        switch (view.getId()) {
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

            case R.id.ivQTTopLImageShow:
                 //显示大图展示
                context.showQuestionImg(url);
                break;
        }
    }

    /**
     * The parameter shadows the field, so the first line stores the tap. The result goes straight
     * into detail. setIsPlayTrueAnser receives false when the result is 0 and true otherwise.
     */
    private void clickItemChoiced(String choseds)
    {

        this.choseds=choseds;
       subResult = fragmentCommonUtils.imgItemChangeShow(context, choseds, list,
                ivQtImageA, ivQtImageB, ivQtImageC, ivQtImageD);
        detail.setSubResult(subResult);
        if(subResult==0)
        {
            detail.setWrongAnswer(choseds);
            context.setIsPlayTrueAnser(false);
        }
        else {
            context.setIsPlayTrueAnser(true);
        }
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which no longer point at live views once the view is
        // destroyed.
        unbinder.unbind();
    }

    @Override
    public void getNewAnser(boolean isTrue) {
        String right;
        if(isTrue)
        {
            right=qt.getWrongAnswer();
        }
        else
        {
            right=list.get(0).getCorrectAnswer();
        }
        fragmentCommonUtils.imgItemChangeShow(context,right, list, ivQtImageA,ivQtImageB, ivQtImageC, ivQtImageD);


    }
}
