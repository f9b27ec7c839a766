/*
 * Runs a timed practice session over questions passed in the launching intent. initData reads the
 * question numbers and hands them to getQuestionContents, which fetches the full questions and
 * pairs each with a fragment chosen by its template. setViewShow then starts the timer and shows
 * the pages. The back and next buttons move the shared positions index, and tapping next on the
 * last page calls sumbitResult, which tallies each fragment's detail, asks for confirmation, then
 * shows the result panel and calls UploadUtilKt.upLoadLearn. questionsList and fragmentList only
 * ever grow together, so index i in one matches index i in the other.
 */
package com.belvitia.lelstudent.activity.spark;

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
import com.belvitia.lelstudent.entity.spark.QuestionInterface;
import com.belvitia.lelstudent.fragment.lessonfragment.BaseFragment;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.spark.UploadUtilKt;
import com.belvitia.lelstudent.view.NoScrollViewPage;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SparkPraticeActivity extends BaseActivity {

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
    @BindView(R.id.rlSparkPraResult)
    RelativeLayout rlSparkPraResult;
    @BindView(R.id.tvSparkPraResultTure)
    TextView tvSparkPraResultTure;
    @BindView(R.id.tvSparkPraResultError)
    TextView tvSparkPraResultError;
    @BindView(R.id.llPraResultErrorList)
    LinearLayout llPraResultErrorList;
    @BindView(R.id.tvPraResultClose)
    TextView tvPraResultClose;

    private Context context;
    /**
     * Index of the page being shown. previousQuestion, nextQuestion and the declined-commit branch
     * of sumbitResult keep it equal to the pager's current item, and showTitle reads it for the
     * counter.
     */
    private int positions = 0;

    private lelCommonRequest request;
    /**
     * Filled only in the success callback, and only for questions whose template yields a
     * fragment, so it can be shorter than the list of requested question numbers.
     */
    private List<Question> questionsList;
    private List<BaseFragment> fragmentList;
    private fragmentAdapter adapter;
    private Gson gson;
    private SparkPraResultAdapter resultAdapter;
    /**
     * Copied from the intent in initData. bookId defaults to 0 when absent, and together with
     * moduleCode it is passed to upLoadLearn after a confirmed commit.
     */
    String outTitle;
    long bookId;
    String moduleCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, which writes the title and configures the pager.
        setContentView(R.layout.activity_spark_pratice);
        ButterKnife.bind(this);
        context = this;
        initData();
        setListener();
        // Hides the system bars; the dismiss listener in sumbitResult repeats this call after the
        // commit dialog closes.
        ImmersionBar.with(this).fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    /**
     * Needs the "TemplateOutData" extra to be a serializable List of QuestionInterface. An absent
     * or empty list shows a data-error toast and returns with questionsList still null, so the
     * next and previous buttons stop at their null checks while the back buttons still work.
     */
    private void initData() {
        Serializable TemplateOutData = getIntent().getSerializableExtra("TemplateOutData");
        // Only the List type is checked by this cast; the elements are first used as
        // QuestionInterface in the loop below.
        List<QuestionInterface> templateOut = (List<QuestionInterface>) TemplateOutData;
        if (templateOut == null || templateOut.isEmpty()) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        outTitle = getIntent().getStringExtra("title");
        bookId = getIntent().getLongExtra("bookId", 0);
        moduleCode = getIntent().getStringExtra("moduleCode");
        tvSparkPraName.setText(outTitle);
        request = lelCommonRequest.getInstance();
        gson = new Gson();
        questionsList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        List<String> sas = new ArrayList<>();
        if (templateOut.size() != 0) {
            for (int i = 0; i < templateOut.size(); i++) {
                sas.add(templateOut.get(i).getQuestionNum());
            }
            // Disables swiping so that pages change only through the buttons, which keep positions
            // in step with the pager.
            nsvpSparkPraContain.setNoScroll(true);
            getQuestionContents(sas);
        }
    }

    private void setListener() {
        ivSparkPraBack.setOnClickListener(v -> finish());
        ivSparkPraNext.setOnClickListener(v -> nextQuestion());
        ivSparkPraLast.setOnClickListener(v -> previousQuestion());
        ivSparkPraResultClose.setOnClickListener(view -> rlSparkPraResult.setVisibility(View.GONE));
        // An empty listener still makes the panel consume taps, so they do not reach the views
        // behind it.
        rlSparkPraResult.setOnClickListener(view -> {
        });
        tvPraResultClose.setOnClickListener(view -> finish());
    }

    /**
     * Posts the question numbers as data.questionNumbers inside the envelope from
     * StringTUtils.OuterParametersTokenFast and builds the pages from the reply. The loading
     * indicator shown here is dismissed in onRequsetResultUI.
     */
    private void getQuestionContents(List<String> sas) {
        try {
            showLoading();
            JSONObject mSendData = StringTUtils.OuterParametersTokenFast(context);
            JSONObject objectRequest = new JSONObject();
            objectRequest.put("questionNumbers", sas);
            mSendData.put("data", objectRequest);
            String sendData = new Gson().toJson(mSendData);
            request.upLoadData(sendData, lelConsts.GETALLBOOKWORKINFOS, "",
                    new lelCommonRequestCallback<String>() {
                        @Override
                        public void onRequsetResultUI() {
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(String response) throws JSONException {
                            // An empty response is ignored without a message, leaving the pager
                            // without an adapter.
                            if (!TextUtils.isEmpty(response)) {
                                if (AppUtils.isResultSuess(response)) {
                                    ToastUtils.showShort(context, getString(R.string.msg_data_error));
                                    return;
                                }
                                // Expects a QuestionOutList array; a reply without that key throws
                                // JSONException out of onSuccess.
                                org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                                JSONArray myList = jsonObject.getJSONArray("QuestionOutList");
                                int length = myList.length();
                                for (int i = 0; i < length; i++) {
                                    org.json.JSONObject QuestionOut = myList.getJSONObject(i);
                                    Question question = gson.fromJson(QuestionOut.toString(), Question.class);
                                    // Only the question at index 0 can be flagged as the first
                                    // audio, and only when it has an audio URL.
                                    if (i == 0) {
                                        if (!TextUtils.isEmpty(question.getAudioUrl())) {
                                            question.setFirstAudio(true);
                                        }
                                    }
                                    // Questions with no template, or with a template that
                                    // FragmentChoseUtils maps to no fragment, are dropped. Both
                                    // lists are appended in the same step so their indices stay
                                    // aligned.
                                    if (!TextUtils.isEmpty(question.getQuestionTemplate())) {
                                        BaseFragment fragment = FragmentChoseUtils.getFragment(question.getQuestionTemplate());
                                        if (fragment != null) {
                                            fragmentList.add(fragment);
                                            questionsList.add(question);
                                        }
                                    }
                                }
                                setViewShow();
                            }
                        }

                        @Override
                        public void onFailures(Exception e) {
                            ToastUtils.showShort(context, "请求超时");
                        }

                        @Override
                        public void onError(String response) {
                            StringTUtils.requestBackLogShow(context, response);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no question survived the filtering, so the timer never starts in that
     * case.
     */
    private void setViewShow() {
        if (questionsList.size() != 0) {
            ctSparkPraTime.setBase(SystemClock.elapsedRealtime());
            ctSparkPraTime.start();
            showTitle(0);
            adapter = new fragmentAdapter<>(getSupportFragmentManager(),
                    fragmentList, questionsList);
            // Asks the pager to keep all other pages around, so pages are not rebuilt while moving
            // between questions.
            nsvpSparkPraContain.setOffscreenPageLimit(questionsList.size() - 1);
            nsvpSparkPraContain.setAdapter(adapter);
            // positions is still 0 at this point, so the first page is shown.
            nsvpSparkPraContain.setCurrentItem(positions, true);
        }
    }

    private void previousQuestion() {
        // With a single question there is no earlier page to go back to.
        if (questionsList == null || questionsList.size() <= 1) {
            return;
        }
        if (positions != 0) {
            positions--;
            nsvpSparkPraContain.setCurrentItem(positions, true);
            showTitle(positions);
        }
    }

    /**
     * Advances one page, or submits when already on the last page. With a single question, every
     * tap submits.
     */
    private void nextQuestion() {
        if (questionsList == null || questionsList.size() == 0) {
            return;
        }
        if (questionsList.size() == 1) {
            sumbitResult();
        } else if (positions != questionsList.size() - 1) {
            positions++;
            nsvpSparkPraContain.setCurrentItem(positions, true);
            showTitle(positions);
        } else {
            sumbitResult();
        }
    }

    /**
     * Walks every fragment's detail and counts one answer per entry. A detail with listResult adds
     * one new WorkQuestionDetail per sub-answer, labelled "page - sub". Otherwise the detail
     * itself is relabelled with its page number and reused. Both -1 and 0 count as wrong, every
     * other value counts as right, and the first page holding a -1 is remembered. Example: page 0
     * with listResult [1, -1, 0] and page 1 with subResult 1 give 2 right, 2 wrong, the labels "1
     * - 1", "1 - 2", "1 - 3" and "2", and locationit 0.
     */
    private void sumbitResult() {
        List<WorkQuestionDetail> questionDetails = new ArrayList<>();
        int rightReult = 0;
        int errorResult = 0;
        // index of the first question with a -1 result, shown again when the commit is declined
        int locationit = -1;
        for (int i = 0; i < fragmentList.size(); i++) {
            WorkQuestionDetail detail = fragmentList.get(i).detail;
            if (detail.getListResult() != null) {
                for (int j = 0; j < detail.getListResult().size(); j++) {
                    int subAns = detail.getListResult().get(j);
                    if (subAns == -1) {
                        errorResult++;
                        if (locationit < 0) {
                            locationit = i;
                        }
                    } else if (subAns == 0) {
                        errorResult++;
                    } else {
                        rightReult++;
                    }
                    WorkQuestionDetail Detail = new WorkQuestionDetail();
                    Detail.setIndex(i);
                    Detail.setSubResult(subAns);
                    Detail.setQuestionNum(detail.getQuestionNum());
                    Detail.setQuestionType(detail.getOptionKeyType());
                    Detail.setQuestionNuber((i + 1) + " - " + (j + 1));
                    // When rightAnswerList is present it needs at least as many entries as
                    // listResult, because it is read at the same index j.
                    if (detail.getRightAnswerList() != null) {
                        Detail.setRightAnswer(detail.getRightAnswerList().get(j));
                    }
                    questionDetails.add(Detail);
                }
            } else {
                if (detail.getSubResult() == -1) {
                    errorResult++;
                    if (locationit < 0) {
                        locationit = i;
                    }
                } else if (detail.getSubResult() == 0) {
                    errorResult++;
                } else {
                    rightReult++;
                }
                detail.setQuestionNuber((i + 1) + "");
                questionDetails.add(detail);
            }
        }

        // Effectively final copies, so the dialog lambda can capture the tallies.
        int finalErrorResult = errorResult;
        int finalLocationit = locationit;
        int finalRightReult = rightReult;
        CommomDialogText commomDialogText = new CommomDialogText(context, R.style.dialog,
                getString(R.string.msg_dialog_content_commit), (dialog, isComfirmCommit) -> {
            dialog.dismiss();
            // Confirming fills in the counts, the grid and the answer list, then reports the study
            // record. Declining jumps to the first page with a -1 result, or stays on the current
            // page when there is none.
            if (isComfirmCommit) {
                tvSparkPraResultTure.setText("" + finalRightReult);
                tvSparkPraResultError.setText("" + finalErrorResult);
                setAnswerListAdapter(questionDetails);
                creatQueAnser(questionDetails);
                UploadUtilKt.upLoadLearn(context,bookId,moduleCode,null);
            } else if (finalLocationit >= 0) {
                nsvpSparkPraContain.setCurrentItem(finalLocationit);
                // positions must be set before showTitle, because showTitle reads it for the
                // counter.
                positions = finalLocationit;
                showTitle(finalLocationit);
            }
        });
        // Re-applies the full-screen bar hiding each time the dialog closes, whichever choice was
        // made.
        commomDialogText.setOnDismissListener(dialog -> ImmersionBar.with(this).fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).init());
        commomDialogText.show();
    }

    /**
     * Clears the list and rebuilds it with one text line per entry, right or wrong: the entry's
     * label followed by its right answer in a highlight colour. Clearing first keeps repeated
     * commits from stacking copies.
     */
    private void creatQueAnser(List<WorkQuestionDetail> questionDetails) {
        llPraResultErrorList.removeAllViews();
        for (WorkQuestionDetail detail : questionDetails) {
            TextView view = new TextView(context);
            view.setTextColor(Color.parseColor("#333333"));
            view.setTextSize(12);
            view.setText(Html.fromHtml("第" + detail.getQuestionNuber() + "题：<font color='#fe6a41'>" + detail.getRightAnswer() + "</font>"));
            view.setPadding(0, (int) getResources().getDimension(R.dimen.dp_8), 0, 0);
            llPraResultErrorList.addView(view);
        }
    }

    /**
     * Makes the result panel visible and lays out the entries in a nine-column grid. The adapter
     * is created on the first commit, and later commits only replace its data.
     */
    private void setAnswerListAdapter(List<WorkQuestionDetail> questionDetails) {
        rlSparkPraResult.setVisibility(View.VISIBLE);
        if (resultAdapter == null) {
            resultAdapter = new SparkPraResultAdapter(R.layout.sparkpraresult_item, questionDetails);
            GridLayoutManager manager = new GridLayoutManager(context, 9);
            rvSparkPraResultList.setLayoutManager(manager);
            rvSparkPraResultList.setAdapter(resultAdapter);
        } else {
            resultAdapter.setNewData(questionDetails);
        }
    }

    /**
     * Shows the title of the question at posit, or clears the title when it is empty. The counter
     * shows positions + 1 over the total, so positions 2 of 10 questions reads 3/10. posit must be
     * a valid index into questionsList.
     */
    private void showTitle(int posit) {
        String questionTitle = questionsList.get(posit).getQuestionTitle();
        if (!TextUtils.isEmpty(questionTitle)) {
            tvSparkPraName.setText(questionTitle);
        } else {
            tvSparkPraName.setText("");
        }
        tvSparkPraNumber.setText((positions + 1) + "/" + questionsList.size());
    }
}
