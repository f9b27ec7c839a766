/*
 * Shows one picture-choice question and records the pupil's answer. onCreate reads the serialized
 * Question, and onCreateView binds the views and then runs init. init shows the question text and
 * top image, lays out the option images, restores an earlier pick and fills the detail result
 * record. Taps on the option images go through onViewClicked to clickItemChoiced, which updates
 * subResult and detail and tells the host activity whether to play the correct-answer sound.
 * getNewAnser only redraws the highlight and leaves the recorded result unchanged.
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

public class QTThreeFragment extends BaseFragment {
    /**
     * Set in onCreateView and released in onDestroyView, so it is valid only while a view exists.
     */
    Unbinder unbinder;
    @BindView(R.id.ivQTTopSImageShow)
    ImageView ivQTTopSImageShow;
    @BindView(R.id.tvQTTopSQuestionText)
    TextView tvQTTopSQuestionText;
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
    /**
     * The cast assumes the host is a LessonControllerActivity; any other host throws
     * ClassCastException in onCreateView.
     */
    private LessonControllerActivity context;
    private Question qt;
    /**
     * Only element 0 is ever read, both for the option images and for the correct answer.
     */
    private List<apiQuestion> list;
    /**
     * Stays -1 until imgItemChangeShow returns a value; clickItemChoiced treats 0 as a wrong pick.
     */
    private int subResult = -1;
    /**
     * Fields outlive onDestroyView, so when the view is rebuilt, init finds the last tapped letter
     * here and restores it.
     */
    private String choseds = "";
    private String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments qt stays null, and init then skips all setup, leaving detail
            // unset.
            qt  = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qtthree_fragment,container,false);
        unbinder =ButterKnife.bind(this,view);
        // Must be assigned before init, which passes context to Glide and the helper utilities.
        context = (LessonControllerActivity) getActivity();
        init();
        return view;
    }

    private void init() {
       if(qt != null){
           detail = new WorkQuestionDetail();
           list = qt.getApiChoiceQuestions();
           // Assumes at least one choice question; an empty list throws IndexOutOfBoundsException
           // here.
           List<QuestionBankDetailOutList>  q = list.get(0).getQuestionBankDetailOutList();
           //题目描述
           String questionText = qt.getQuestionText();
           if(!TextUtils.isEmpty(questionText)){ // 文字描述
               tvQTTopSQuestionText.setVisibility(View.VISIBLE);
               // The text is replaced before it is sized, so the size is computed on the string
               // that is actually shown.
               questionText = FragmentChoseUtils.ReplaceString(questionText);
               FragmentChoseUtils.setTextSizes(questionText,tvQTTopSQuestionText,context);
               tvQTTopSQuestionText.setText(questionText);
           }else{
               tvQTTopSQuestionText.setVisibility(View.GONE);
           }
           url = qt.getImageUrl();
           // Loading through the application context ties the request to the application rather
           // than to this activity's lifecycle.
           Glide.with(context.getApplicationContext())
                   .load(qt.getImageUrl())
                   .fitCenter().into(ivQTTopSImageShow);
           //选项图片
           fragmentCommonUtils.imgChoseShow(context,q.size(),q,ivQtImageA,ivQtImageB,ivQtImageC,ivQtImageCIndex,ivQtImageD,ivQtImageDIndex);
          //2.回显结果设置
           if(TextUtils.isEmpty(choseds)){
               if(!TextUtils.isEmpty(qt.getWrongAnswer())){
                   subResult = fragmentCommonUtils.imgItemChangeShow(context,qt.getWrongAnswer(),list,ivQtImageA,ivQtImageB,ivQtImageC,ivQtImageD);
               }
           }else{
               subResult = fragmentCommonUtils.imgItemChangeShow(context,choseds,list,ivQtImageA,ivQtImageB,ivQtImageC,ivQtImageD);
           }
           //3.结果封装
           detail.setQuestionNum(qt.getQuestionNum());
           detail.setQuestionTitle(qt.getQuestionTitle());
           detail.setQuestionType(qt.getQuestionType());
           detail.setSubResult(subResult);
           // Both start at -1, except that a restored wrong tap keeps its letter. A wrong tap later
           // replaces wrongAnswer with the tapped letter.
           detail.setWrongAnswer(!TextUtils.isEmpty(choseds) && subResult == 0 ? choseds : "-1");
           detail.setScore(-1);
           // The right answer is filled only for the choice-question type; for other types it
           // stays unset.
           if(detail.getQuestionType().equals("选择题")){
               apiQuestion choic = qt.getApiChoiceQuestions().get(0);
               detail.setRightAnswer(choic.getCorrectAnswer());
           }
       }
    }

    // 图片点击
    @OnClick({R.id.ivQTTopSImageShow, R.id.ivQtImageA, R.id.ivQtImageB, R.id.ivQtImageC, R.id.ivQtImageD})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivQTTopSImageShow: //题目图片显示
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

    // 点击选项触发
    private void clickItemChoiced(String cho) {
        // Saved before scoring, so that a rebuilt view restores this letter.
        choseds = cho;
        subResult = fragmentCommonUtils.imgItemChangeShow(context,cho,list,ivQtImageA,ivQtImageB,ivQtImageC,ivQtImageD);
        detail.setSubResult(subResult);
        // A result of 0 counts as wrong: the letter is recorded and the activity is told false;
        // every other value tells it true.
        if(subResult == 0){
            detail.setWrongAnswer(cho);
            context.setIsPlayTrueAnser(false);
        }else{
            context.setIsPlayTrueAnser(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     *  回显答案：true 为作答答案，false 为正确答案
     */
    @Override
    public void getNewAnser(boolean statu) {
        // true redraws the question's stored wrong answer, false the correct answer of the first
        // choice question; the returned result is discarded, so subResult and detail do not
        // change.
        String cho;
        if(statu){
           cho = qt.getWrongAnswer();
        }else{
           cho = list.get(0).getCorrectAnswer();
        }
        fragmentCommonUtils.imgItemChangeShow(context,cho,list,ivQtImageA,ivQtImageB,ivQtImageC,ivQtImageD);
    }
}
