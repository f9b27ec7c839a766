/*
 * Runs a timed practice session: the intent's template data supplies question numbers, one request
 * fetches their content, and each question becomes a fragment page in a pager that the previous
 * and next arrows move through. questionsList and fragmentList are filled together and stay
 * index-aligned, while positions holds the current page index that showTitle prints. Pressing next
 * on the last page scores every fragment's answer detail and asks for confirmation: confirming
 * fills the result panel, and cancelling jumps to the first question whose result is -1. onDestroy
 * sends a usage record from uploadUtil's creation time to the moment of destruction.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.fragmentAdapter;
import com.belvitia.lelstudent.adapter.spark.SparkPraResultAdapter;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.fragment.lessonfragment.BaseFragment;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.upload.UploadUtil;
import com.belvitia.lelstudent.utils.upload.UploadUtilKt;
import com.belvitia.lelstudent.view.NoScrollViewPage;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PracticeActivity extends BaseActivity {
    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @BindView(R.id.ivSparkPraBack)
    ImageView ivSparkPraBack;

    @BindView(R.id.tvSparkPraName)
    TextView tvSparkPraName;

    @BindView(R.id.ctSparkPraTime)
    Chronometer ctSparkPraTime;

    @BindView(R.id.tvSparkPraNumber)
    TextView tvSparkPraNumber;

    @BindView(R.id.nsvpSparkPraContain)
    NoScrollViewPage nsvpSparkPraContain;

    @BindView(R.id.ivSparkPraLast)
    ImageView ivSparkPraLast;

    @BindView(R.id.ivSparkPraNext)
    ImageView ivSparkPraNext;

    @BindView(R.id.ivSparkPraResultClose)
    ImageView ivSparkPraResultClose;

    @BindView(R.id.rvSparkPraResultList)
    RecyclerView rvSparkPraResultList;

    @BindView(R.id.tvSparkPraResultTure)
    TextView tvSparkPraResultTure;

    @BindView(R.id.tvSparkPraResultError)
    TextView tvSparkPraResultError;

    @BindView(R.id.rlSparkPraResult)
    RelativeLayout rlSparkPraResult;

    @BindView(R.id.llPraResultErrorList)
    LinearLayout llPraResultErrorList;

    @BindView(R.id.tvPraResultClose)
    TextView tvPraResultClose;

    private Context context;
    /**
     * Filled only in getQuestionContents, and only alongside fragmentList, so index i here always
     * describes the fragment at index i there; both stay null if initData returns early, which the
     * null checks in previousQuestion and nextQuestion cover.
     */
    private List<Question> questionsList;
    private List<BaseFragment> fragmentList;
    private fragmentAdapter adapter;
    /**
     * Current pager page index; changed only by previousQuestion, nextQuestion and the cancel
     * branch of the submit dialog, and read by showTitle instead of its argument.
     */
    private int positions = 0;
    private SparkPraResultAdapter resultAdapter;

    QueryTemplateOut out;
    private List<TemplateOutList> outList;
    private lelCommonRequest request;
    private Gson gson;
    String outTitle;
    /**
     * Created with the activity instance, so getCreateTime() used in onDestroy marks the start of
     * the session span sent there.
     */
    UploadUtil uploadUtil = UploadUtilKt.createUploadUtil(PracticeActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        // Binding must come before initData, which calls setNoScroll on a bound view; context is
        // set next because initData's error toasts use it.
        ButterKnife.bind(this);
        context = this;
        initData();

        // Runs even when initData returned early, so the back and close buttons still work on a
        // data error.
        setListener();

        ImmersionBar.with(this).fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).init();  //隐藏状态栏、导航栏
    }

    private void initData() {
        // A missing extra or a null list ends setup with a toast and no request, leaving request,
        // gson and both lists null.
        out = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if (out == null) {

            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }

        outList = out.getList();
        if (outList == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        nsvpSparkPraContain.setNoScroll(true);
        request = lelCommonRequest.getInstance();
        gson = new Gson();
        questionsList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        List<String> questionNumbers = new ArrayList<>();
        // The size check skips the network call for an empty list, so no pages and no timer appear
        // in that case.
        if (outList != null && outList.size() != 0) {
            for (int i = 0; i < outList.size(); i++) {
                questionNumbers.add(outList.get(i).getQuestionNum());
            }
            getQuestionContents(questionNumbers);
        }
    }

    private void setListener() {
        ivSparkPraBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvPraResultClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivSparkPraNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nextQuestion();

            }
        });
        ivSparkPraLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                previousQuestion();
            }
        });
        ivSparkPraResultClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSparkPraResult.setVisibility(View.GONE);
            }
        });

        // consume clicks so they don't reach the views below the result panel
        rlSparkPraResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Request body is the object returned by OuterParametersTokenFast with a "data" entry holding
     * the number list, serialized through Gson; the callback reuses this method's local gson, not
     * the field.
     */
    private void getQuestionContents(final List<String> questionNumbers) {
        try {
            showLoading();
            JSONObject jsonObject = StringTUtils.OuterParametersTokenFast(context);
            JSONObject data = new JSONObject();
            data.put("questionNumbers", questionNumbers);
            jsonObject.put("data", data);
            Gson gson = new Gson();
            String s = gson.toJson(jsonObject);
            request.upLoadData(s, lelConsts.GETALLBOOKWORKINFOS, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(String result) throws JSONException {
                    if (!TextUtils.isEmpty(result)) {
                        // The question list is parsed only when isResultSuess returns false; a
                        // true result shows the data error toast.
                        if (AppUtils.isResultSuess(result)) {
                            ToastUtils.showShort(context, getString(R.string.msg_data_error));

                        } else {

                            org.json.JSONObject jsonObject1 = new org.json.JSONObject(result);
                            JSONArray questionOutList = jsonObject1.getJSONArray("QuestionOutList");
                            int length = questionOutList.length();
                            for (int i = 0; i < length; i++) {
                                org.json.JSONObject object = questionOutList.getJSONObject(i);

                                Question question = gson.fromJson(object.toString(), Question.class);
                                // Only index 0 of the response can be marked as the first audio
                                // question, and only when it has an audio URL.
                                if (i == 0 && !TextUtils.isEmpty(question.getAudioUrl())) {
                                    question.setFirstAudio(true);
                                }
                                BaseFragment basefragment = FragmentChoseUtils.getPicsFragment(question.getQuestionTemplate(),
                                        question.getQuestionType());
                                // Questions for which getPicsFragment returns null are dropped
                                // from both lists together, so page numbering counts only
                                // questions that got a fragment; for example 5 returned with one
                                // unsupported gives "1/4".
                                if (basefragment != null) {
                                    fragmentList.add(basefragment);
                                    questionsList.add(question);
                                }
                            }

                            setViewShow();


                        }
                    }
                }

                @Override
                public void onFailures(Exception e) {

                    ToastUtils.showShort(context, "请求超时");

                }

                @Override
                public void onError(String msg) {
                    StringTUtils.requestBackLogShow(context, msg);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing with zero questions, so the chronometer starts only when at least one page
     * exists; its base is the moment the content arrived.
     */
    private void setViewShow() {

        if (questionsList.size() != 0) {
            ctSparkPraTime.setBase(SystemClock.elapsedRealtime());
            ctSparkPraTime.start();
            showTitle(0);
            adapter = new fragmentAdapter<>(getSupportFragmentManager(), fragmentList, questionsList);
            // With n questions the limit is n - 1, for example 4 for 5 questions, so the pager
            // keeps all pages at once rather than destroying far ones, and every fragment's detail
            // is still there when sumbitResult reads it.
            nsvpSparkPraContain.setOffscreenPageLimit(questionsList.size() - 1);
            nsvpSparkPraContain.setAdapter(adapter);
            nsvpSparkPraContain.setCurrentItem(positions, true);
        }
    }

    /**
     * Does nothing with one question or on the first page; positions is decremented before
     * setCurrentItem and showTitle so both see the new index.
     */
    private void previousQuestion() {
        if (questionsList == null || questionsList.size() <= 1) {
            return;
        } else {
            if (positions != 0) {
                nsvpSparkPraContain.setCurrentItem(--positions, true);
                showTitle(positions);
            }
        }
    }

    /**
     * With a single question this returns before the last-page branch, so sumbitResult is never
     * reached from here in that case; otherwise the last page submits instead of moving.
     */
    private void nextQuestion() {
        if (questionsList == null || questionsList.size() == 0) {
            return;
        } else if (questionsList.size() == 1) {
            return;
        } else {
            if (positions != questionsList.size() - 1) {
                nsvpSparkPraContain.setCurrentItem(++positions, true);
                showTitle(positions);
            } else {

                sumbitResult();
            }
        }
    }

    /**
     * Scores each fragment's detail: a result of -1 or 0 counts as wrong and anything else as
     * right, and only -1 sets firstFalse, which keeps the lowest such question index.
     */
    private void sumbitResult() {
        List<WorkQuestionDetail> workQuestionDetailList = new ArrayList<>();
        int trueCount = 0;
        int falseCount = 0;
        int firstFalse = -1;
        for (int i = 0; i < fragmentList.size(); i++) {
            WorkQuestionDetail selectQuestion = fragmentList.get(i).detail;
            // Multi-blank questions give one new detail row per blank, numbered "question -
            // blank"; for question 3, blank 2 the label is "3 - 2", and the right answer is taken
            // from the same index j of getRightAnswerList.
            if (selectQuestion.getListResult() != null) { //填空题 可能多个空
                for (int j = 0; j < selectQuestion.getListResult().size(); j++) {

                    int subResult = selectQuestion.getListResult().get(j);
                    if (subResult == -1) {
                        falseCount++;
                        if (firstFalse < 0)
                            firstFalse = i;
                    } else if (subResult == 0) {
                        falseCount++;
                    } else
                        trueCount++;

                    WorkQuestionDetail detail = new WorkQuestionDetail();

                    detail.setIndex(i);
                    detail.setSubResult(subResult);
                    detail.setQuestionNum(selectQuestion.getQuestionNum());
                    detail.setQuestionType(selectQuestion.getOptionKeyType());
                    detail.setQuestionNuber(i + 1 + " - " + (j + 1));
                    if (selectQuestion.getRightAnswerList() != null)
                        detail.setRightAnswer(selectQuestion.getRightAnswerList().get(j));
                    workQuestionDetailList.add(detail);
                }
            } else {
                // Single-result questions add the fragment's own detail object to the result list
                // after giving it the label i + 1, so the label is written onto that fragment's
                // detail.
                if (selectQuestion.getSubResult() == -1) {
                    falseCount++;
                    if (firstFalse < 0)
                        firstFalse = i;
                } else if (selectQuestion.getSubResult() == 0) {
                    falseCount++;
                } else
                    trueCount++;
                selectQuestion.setQuestionNuber(i + 1 + "");
                workQuestionDetailList.add(selectQuestion);
            }
        }
        // Copies into final locals so the dialog lambda can capture the counts.
        final int finalTrueCount = trueCount;
        final int finalFalseCount = falseCount;
        final int finalFirstFalse = firstFalse;

        CommomDialogText commomDialog = new CommomDialogText(context, R.style.dialog,
                getString(R.string.msg_dialog_content_commit),
                (dialog, confirm) -> {
                    dialog.dismiss();
                    if (confirm) {
                        tvSparkPraResultTure.setText(finalTrueCount + "");
                        tvSparkPraResultError.setText(finalFalseCount + "");
                        setAnswerListAdapter(workQuestionDetailList);
                        creatQueAnser(workQuestionDetailList);
                    } else if (finalFirstFalse >= 0) {
                        nsvpSparkPraContain.setCurrentItem(finalFirstFalse);
                        positions=finalFirstFalse;
                        showTitle(finalFirstFalse);
                    }
                });
        // Reapplies full screen with hidden bars each time the dialog closes, matching the state
        // set in onCreate.
        commomDialog.setOnDismissListener(dialogInterface -> ImmersionBar.with(mActivity).fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).init());
        commomDialog.show();

    }

    /**
     * removeAllViews keeps a repeated submission from stacking rows; a row is added for every
     * entry whose subResult is not 1, showing the label, the question text when present, the right
     * answer in colour and the optional right answer text.
     */
    private void creatQueAnser(List<WorkQuestionDetail> workQuestionDetailList) {
        llPraResultErrorList.removeAllViews();
        for (WorkQuestionDetail question : workQuestionDetailList) {
            if (question.getSubResult() != 1) {

                TextView title = new TextView(context);
                title.setTextColor(Color.parseColor("#333333"));
                title.setTextSize(12f);
                title.setText(Html.fromHtml(getString(R.string.di)
                        + question.getQuestionNuber()
                        + getString(R.string.ti)
                        + (TextUtils.isEmpty(question.getQuestionText()) ? "" : FragmentChoseUtils.ReplaceStringes(question.getQuestionText()) + "<br />" + "&emsp &emsp &emsp")
                        + "<font color='#fe6a41'>"
                        + question.getRightAnswer()
                        + "</font>"
                        + (TextUtils.isEmpty(question.getRightAnswerText()) ? "" : " " + question.getRightAnswerText())));
                title.setPadding(0, (int) getResources().getDimension(R.dimen.dp_8), 0, 0);

                llPraResultErrorList.addView(title);
            }
        }

    }

    /**
     * The adapter and its 9-column grid are created on the first call; later calls only swap in
     * the new list with setNewData.
     */
    private void setAnswerListAdapter(List<WorkQuestionDetail> list) {
        rlSparkPraResult.setVisibility(View.VISIBLE);
        if (resultAdapter == null) {
            resultAdapter = new SparkPraResultAdapter(R.layout.sparkpraresult_item, list);
            GridLayoutManager manager = new GridLayoutManager(context, 9);
            rvSparkPraResultList.setLayoutManager(manager);
            rvSparkPraResultList.setAdapter(resultAdapter);
        } else {
            resultAdapter.setNewData(list);
        }

    }

    /**
     * The parameter is ignored; the field gives the text, for example positions 2 with 5 questions
     * shows "3/5".
     */
    private void showTitle(int positions) {
        tvSparkPraNumber.setText((this.positions) + 1 + "/" + questionsList.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when the intent had no template data; a missing book sends 0L as the book id,
        // with the span from uploadUtil's creation time to now.
        if (out != null) {
            uploadUtil.upLoad(1, out.getBook() != null ? out.getBook().getBookId() : 0L, out.getModuleCode(), out.getTemplateCode(), null, uploadUtil.getCreateTime(), System.currentTimeMillis());
        }
    }
}
