/*
 * Shows one choice question with A–D option rows and an optional audio clip, and scores the
 * learner's taps into a WorkQuestionDetail. onCreate reads the Question from the arguments.
 * onCreateView binds the views and runs initData, which fills the stem, builds the option rows,
 * seeds the answer record with -1 placeholders and starts the audio. Each tap updates the row
 * selection, the choiced letter list and subResult, then writes subResult to detail. choiced lives
 * as long as the fragment, so a recreated view restores earlier picks, while onDestroyView clears
 * choiceItems so the rows get rebuilt.
 */
package com.belvitia.lelstudent.activity.spark.lesson;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.QuestionBankDetailOutList;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.entity.lesson.apiQuestion;
import com.belvitia.lelstudent.fragment.lessonfragment.BaseFragment;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

import java.util.ArrayList;
import java.util.List;

public class QT2101Fragment extends BaseFragment {
    Unbinder unbinder;
    private Context context;
    private Question qt;

    @Override
    public void getNewAnser(boolean newAnswer) {

    }

    /**
     * Score of the current picks: -1 until the first tap, 1 when they match answerList, 0
     * otherwise.
     */
    private int subResult = -1;
    private List<apiQuestion> list;
    /**
     * Correct letters taken from the first apiQuestion. Its size picks the mode: one entry means
     * single choice, more than one means multiple choice.
     */
    private List<String> answerList;
    /**
     * Option rows in display order; positions 0–3 stand for the letters A–D.
     */
    private List<TextView> choiceItems;
    /**
     * Letters the learner has selected. The list is kept when the view is recreated and is
     * replayed by setDataInfo.
     */
    private List<String> choiced;
    @BindView(R.id.tvSparkPraCText)
    TextView tvSparkPraCText;//选择题题干
    @BindView(R.id.llSparkPraCContain)
    LinearLayout llSparkPraCContain;//选项

    //音频播放
    private String audioUrl;
    @BindView(com.melvivik.lelstudent.R.id.rl_audio)
    RelativeLayout rlAudio;
    @BindView(com.melvivik.lelstudent.R.id.rpb_audio)
    NewRoundProgressBar rpbAudio;

    /**
     * Remembered so initData can start the audio if the page was already visible before its views
     * existed.
     */
    private boolean isVisibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;
        // rpbAudio is null before binding and after unbind, so visibility changes outside that
        // window only record the flag.
        if (rpbAudio != null) {
            if (isVisibleToUser) {
                rpbAudio.playMedia(audioUrl, false);
            } else {
                rpbAudio.stopAndReset();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The Question arrives serialized under FragmentData. Without it qt stays null and
            // initData returns early, leaving the views empty.
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View v =
                inflater.inflate(R.layout.qt2101_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);
        // creatChoiceProject needs context to build the option TextViews, so it is set before
        // initData runs.
        context = getActivity();
        initData();
        return v;
    }

    private void initData() {
        if (qt == null)
            return;
        detail = new WorkQuestionDetail();
        list = qt.getApiChoiceQuestions();
        // Only the first apiQuestion is used; its options and answers drive the whole page.
        List<QuestionBankDetailOutList> questionBankDetailOutList = list.get(0).getQuestionBankDetailOutList();//选项信息
        answerList = list.get(0).getAnswerList();
        // With no correct answers the method stops here, leaving the stem, the options, the detail
        // fields and the audio unset.
        if (answerList == null || answerList.size() == 0) return;

        //1. 初始化题干部分
        String text = qt.getQuestionText();
        if (!TextUtils.isEmpty(text)) {
            text = FragmentChoseUtils.ReplaceStringes(text);
            tvSparkPraCText.setText(text);
        }

        //2. 初始化选项部分
        if (choiceItems == null) {
            choiceItems = new ArrayList<>();
        }
        if (choiced == null) {
            choiced = new ArrayList<>();
        }
        creatChoiceProject(questionBankDetailOutList);

        //3. 初始化用户答案部分
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        // subResult is -1 on the first build, but after the view is recreated it carries the last
        // computed score.
        detail.setSubResult(subResult);
        detail.setWrongAnswer("-1");
        detail.setScore(-1);

        // The right answer is stored only when the type equals "选择题"; for other types rightAnswer
        // is not set here.
        if (detail.getQuestionType().equals("选择题")) {
            detail.setRightAnswer(qt.getApiChoiceQuestions().get(0).getCorrectAnswer());
        }
//        4. 初始化音频
        getLifecycle().addObserver(rpbAudio);
        audioUrl = qt.getAudioUrl();
        if (!audioUrl.isEmpty()) {
            // Plays at once only if the visible hint arrived earlier; otherwise setUserVisibleHint
            // starts it later.
            if (isVisibleToUser) {
                rpbAudio.playMedia(audioUrl, false);
            }
            // A play limit other than -1 switches the player to mode 1.
            if (qt.getPlayLimit() != -1) {
                rpbAudio.setMode(1);
            }
        }

        rlAudio.setVisibility(audioUrl.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void creatChoiceProject(List<QuestionBankDetailOutList> questionBankDetailOutList) {
        // Rows are built only while choiceItems is empty, so a repeat call on the same view does
        // not add duplicate rows.
        if (choiceItems.size() == 0) {
            for (int i = 0; i < questionBankDetailOutList.size(); i++) {
                QuestionBankDetailOutList option = questionBankDetailOutList.get(i);
                if (option != null) {
                    TextView textView = new TextView(context);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_14));
                    textView.setTextColor(Color.parseColor("#000000"));
                    textView.setText("" + option.getOptionValueType());
                    // The drawable depends on the row position and the mode. With answerList [B],
                    // row 0 gets yuan_a_selector; with [A, C] it gets fang_a_selector. Rows past
                    // position 3 get no drawable.
                    if (i == 0) {
                        int resId = answerList.size() != 1 ? R.drawable.fang_a_selector : R.drawable.yuan_a_selector;
                        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
                    } else if (i == 1) {
                        int resId = answerList.size() != 1 ? R.drawable.fang_b_selector : R.drawable.yuan_b_selector;
                        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
                    } else if (i == 2) {
                        int resId = answerList.size() != 1 ? R.drawable.fang_c_selector : R.drawable.yuan_c_selector;
                        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
                    } else if (i == 3) {
                        int resId = answerList.size() != 1 ? R.drawable.fang_d_selector : R.drawable.yuan_d_selector;
                        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
                    }
                    textView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp_9));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(
                            (int) getResources().getDimension(R.dimen.dp_12), (int) getResources().getDimension(R.dimen.dp_12),
                            (int) getResources().getDimension(R.dimen.dp_12), (int) getResources().getDimension(R.dimen.dp_12)
                    );
                    textView.setLayoutParams(layoutParams);
                    choiceItems.add(textView);
                    llSparkPraCContain.addView(textView);
                    // Runs again after each row is added and reassigns listeners to every row
                    // built so far, so all rows have one once the loop ends.
                    setTextViewClickListener();
                }
            }
        }
        // Restores earlier selections after the view is rebuilt.
        if (choiced.size() != 0) {
            setDataInfo(choiced);
        }
    }

    private void setTextViewClickListener() {
        for (int i = 0; i < choiceItems.size(); i++) {
            TextView textView = choiceItems.get(i);
            final int finalI = i;
            // The row position becomes its letter: 0→A, 1→B, 2→C, 3→D.
            textView.setOnClickListener(view -> {
                String text = "A";
                if (finalI != 0) {
                    if (finalI == 1) {
                        text = "B";
                    } else if (finalI == 2) {
                        text = "C";
                    } else if (finalI == 3) {
                        text = "D";
                    }
                }
                // Single choice clears every row, selects the tapped one and replaces choiced with
                // its letter. Tapping the same row again keeps it selected.
                if (answerList.size() == 1) {//单选
                    for (int j = 0; j < choiceItems.size(); j++) {
                        choiceItems.get(j).setSelected(false);
                    }
                    textView.setSelected(true);
                    choiced.clear();
                    choiced.add(text);
                    if (answerList.get(0).equals(text)) {
                        subResult = 1;
                    } else {
                        subResult = 0;
                    }
                } else {//多选
                    // Multiple choice toggles the tapped row and adds or removes its letter.
                    if (textView.isSelected()) {
                        textView.setSelected(false);
                        choiced.remove(text);
                    } else {
                        textView.setSelected(true);
                        choiced.add(text);
                    }
                    // Scoring happens only when the number of picks equals the number of answers,
                    // by counting how many answers appear among the picks. Answers [A, C] with
                    // picks [C, A] give 2, so subResult is 1; picks [A, B] give 1, so subResult is
                    // 0.
                    if (choiced.size() == answerList.size()) {
                        int result = 0;
                        for (int j = 0; j < answerList.size(); j++) {
                            for (int k = 0; k < choiced.size(); k++) {
                                if (choiced.get(k).equals(answerList.get(j))) {
                                    result++;
                                }
                            }
                        }
                        if (result == answerList.size()) {
                            subResult = 1;
                        } else {
                            subResult = 0;
                        }
                    } else {
                        // Too few or too many picks score 0.
                        subResult = 0;
                    }
                }
                // detail is updated on every tap, so it holds the latest score.
                detail.setSubResult(subResult);
            });
        }
    }

    /**
     * Selects the rows for the letters A to D; any other string is ignored.
     */
    private void setDataInfo(List<String> choiced_) {
        for (int i = 0; i < choiced_.size(); i++) {
            String choice = choiced_.get(i);
            if (choice.equals("A")) {
                choiceItems.get(0).setSelected(true);
            } else if (choice.equals("B")) {
                choiceItems.get(1).setSelected(true);
            } else if (choice.equals("C")) {
                choiceItems.get(2).setSelected(true);
            } else if (choice.equals("D")) {
                choiceItems.get(3).setSelected(true);
            }
        }
    }

    //单项选择，answerList size 为 1；
    //多项选择，answerList size 大于 1；
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released and detached from the lifecycle before unbind nulls rpbAudio.
        rpbAudio.release();
        getLifecycle().removeObserver(rpbAudio);
        // Emptying choiceItems makes the next onCreateView build fresh rows in the new container.
        if (choiceItems != null) {
            choiceItems.clear();
        }
        unbinder.unbind();
    }
}
