/*
 * Shows a fill-in-the-blank question with an optional image and audio clip. onCreate reads the
 * Question, and onCreateView binds the views, sets the image tap listener, runs initView and
 * registers the audio bar as a lifecycle observer. initView marks every blank marker in the
 * processed text and passes the text, the blank ranges and the comma-separated answers to
 * FillBlankView. FillBlankView reports its scoring back through result(). setUserVisibleHint
 * starts the audio when the page becomes visible and stops it when the page is hidden.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.practiceday.LessonControllerActivity;
import com.belvitia.lelstudent.entity.FillBlankQ;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.entity.lesson.apiQuestion;
import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.AnswerRange;
import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.FillBlankView;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementing this interface lets fbvContent deliver its score through result().
 */
public class QTTwelveFragment extends BaseFragment implements FillBlankView.FillblananswerInter {
    Unbinder unbinder;
    @BindView(R.id.tvQTFBMainTextshow)
    TextView tvQTFBMainTextshow;
    /**
     * These ids come from com.melvivik.lelstudent.R, while the layout comes from
     * com.belvitia.lelstudent.R. All of them must resolve inside qttwelve_fragment.
     */
    @BindView(com.melvivik.lelstudent.R.id.ivQTFillBlankImageShow)
    ImageView ivQTFillBlankImageShow;
    @BindView(com.melvivik.lelstudent.R.id.fbv_content)
    FillBlankView fbvContent;
    @BindView(com.melvivik.lelstudent.R.id.rpb_audio)
    NewRoundProgressBar rpb_audio;
    @BindView(com.melvivik.lelstudent.R.id.rl_audio)
    RelativeLayout rl_audio;
    private LessonControllerActivity context;
    private Question qt;
    /**
     * Written to detail as -1 by initView; only result() replaces it afterwards.
     */
    private int subResult = -1;
    /**
     * Stays null when there is no completionVo or the correct answer is empty, and it is passed to
     * setData unchanged.
     */
    private List<String> list;
    private String url = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qt  = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qttwelve_fragment, container, false);
        // Binding has to come first, because setListener and initView both use bound views.
        unbinder = ButterKnife.bind(this,view);
        this.context = (LessonControllerActivity) getActivity();
        setListener();
        initView();
        // Registered after initView, so from here on rpb_audio receives this fragment's lifecycle
        // events until onDestroyView removes it.
        getLifecycle().addObserver(rpb_audio);
        return view;
    }

    /**
     * 图片点击监听
     */
    private void setListener() {
        // The lambda reads url at tap time, so it sees the value that initView assigns after this.
        ivQTFillBlankImageShow.setOnClickListener((v)->{
            context.showQuestionImg(url);
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // With no question nothing is filled in and detail is not created.
        if(qt == null) return;
        detail = new WorkQuestionDetail();
        //2.设置上面的控件
        String questionText = qt.getQuestionText();
        url = qt.getImageUrl();
        if(!TextUtils.isEmpty(url)){ // 图片显示
            ivQTFillBlankImageShow.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext())
                    .load(qt.getImageUrl())
                    .fitCenter().into(ivQTFillBlankImageShow);
        }else{
            ivQTFillBlankImageShow.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(qt.getAudioUrl())){ // 如果有音频
            rl_audio.setVisibility(View.VISIBLE);
        }else{
            rl_audio.setVisibility(View.GONE);
        }
        FillBlankQ completionVo =  qt.getCompletionVo();
        if(completionVo != null){
            if(!TextUtils.isEmpty(completionVo.getAlternamteWord())){ // 题目主内容填写框
                tvQTFBMainTextshow.setVisibility(View.VISIBLE);
                tvQTFBMainTextshow.setText(completionVo.getAlternamteWord());
            }else{
                tvQTFBMainTextshow.setVisibility(View.GONE);
            }
            String correctAnswer = completionVo.getCorrectAnswer() ;
            if(!TextUtils.isEmpty(correctAnswer)){
                // Example: "cat,dog" becomes ["cat","dog"]; the parts are not trimmed, so "cat,
                // dog" gives " dog", and the list has a fixed size.
                list = Arrays.asList(correctAnswer.split(","));
            }
        }
        // The blanks are searched in the replaced text, so the offsets match the string handed to
        // setData.
        questionText = FragmentChoseUtils.ReplaceStrings(questionText);
        List<AnswerRange> answerRanges = new ArrayList<>();
        // The marker is exactly ten underscores and has no regex metacharacters. Example: "I
        // __________ it" yields start 2, end 12; a run of twenty underscores yields two ranges,
        // 2–12 and 12–22.
        String blank = "__________";
        Pattern pattern = Pattern.compile(blank);
        Matcher matcher = pattern.matcher(questionText);
        // find continues after each match, so the ranges never overlap.
        while (matcher.find()) {
            int j = matcher.start();
            AnswerRange ansRange = new AnswerRange();
            ansRange.setStart(j);
            ansRange.setEnd(j + blank.length());
            answerRanges.add(ansRange);
        }
        fbvContent.setData(questionText, answerRanges, list);
        fbvContent.setFillblananswerInter(this);
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setSubResult(subResult);
        detail.setWrongAnswer("-1");
        detail.setScore(-1);
        if(detail.getQuestionType().equals("选择题")){
            apiQuestion choic = qt.getApiChoiceQuestions().get(0);
            detail.setRightAnswer(choic.getCorrectAnswer());
        }
        // When the question is flagged with isFirstAudio, playback starts right away, without
        // waiting for the visibility callback.
        if(qt.isFirstAudio()){
                rpb_audio.playMedia(qt.getAudioUrl(), false);
        }
    }

    /**
     * Tracks whether a visible hint has been seen, so that stopAndReset runs only after a start.
     */
    private boolean hasStarted = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("TAG----","setUserVisibleHint "+isVisibleToUser);
        if(isVisibleToUser) { // 界面起始
            hasStarted = true;
            LogUtil.e("TAG----","开始界面");
            if(qt == null) return;
            if(TextUtils.isEmpty(qt.getAudioUrl()) || rpb_audio == null) return;
            rpb_audio.playMedia(qt.getAudioUrl(),false);
        }else {
            if(hasStarted){
                // Always resets to false here, so the next visible hint starts playback again.
                hasStarted = !hasStarted;
                LogUtil.e("TAG----","结束界面");
                rpb_audio.stopAndReset();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player and removes the observer before unbind nulls rpb_audio.
        rpb_audio.release();
        getLifecycle().removeObserver(rpb_audio);
        unbinder.unbind();
    }

    @Override
    public void getNewAnser(boolean statu) {

    }

    @Override
    public void result(int result) {
        // Any result other than -2 replaces the recorded subResult; -2 keeps the previous value
        // and shows only the toast.
        if (result != -2){ // -2;题目错误
            detail.setSubResult(result);
        }else{
            ToastUtils.showShort(context,"题目错误，请退出后重新获取！");
        }
    }
}
