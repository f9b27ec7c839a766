/*
 * Runs one practice session: it takes a LessonIntoData from the launching intent, loads its
 * questions from the server or takes a single question from the intent, and shows one fragment per
 * question in a pager that cannot be swiped. Each question whose template FragmentChoseUtils maps
 * to a fragment is appended to questionsList and fragmentList at the same index, and the shared
 * index positions keeps the pager, the page counter, the title and the progress strip in step.
 * Pages change only through the next, previous and progress-dot handlers. Submitting reads each
 * fragment's detail, computes the accuracy rate, and then either saves homework results (entry
 * type 0) or saves practice results and goes on to a grade dialog and the share screen. When the
 * activity is destroyed it stops the timer and uploads a study record.
 */
package com.belvitia.lelstudent.activity.practiceday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.onlinelesson.PracticeShareActivity;
import com.belvitia.lelstudent.adapter.book.LessonIntoData;
import com.belvitia.lelstudent.adapter.fragmentAdapter;
import com.belvitia.lelstudent.entity.PracticeShareData;
import com.belvitia.lelstudent.entity.RequestCommData;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.MyLesson;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.WorkErrorDetail;
import com.belvitia.lelstudent.entity.lesson.WorkErrorSaveDetail;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.entity.lesson.WorkSaveDetail;
import com.belvitia.lelstudent.fragment.lessonfragment.BaseFragment;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.UploadLearn;
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.ReportReadInfo;
import com.belvitia.lelstudent.view.NoScrollViewPage;
import com.belvitia.lelstudent.view.dialog.ComDialogGrade;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Views are bound by ButterKnife in onCreate. Loading and navigation begin only after the
 * permission callback succeeds, so any code that runs earlier must not rely on the lists or the
 * request object.
 */
public class LessonControllerActivity extends BaseActivity {
    @BindView(R.id.fragment_container)
    NoScrollViewPage fragmentContainer;
    @BindView(com.melvivik.lelstudent.R.id.ivPrevious)
    ImageView ivPrevious;
    @BindView(com.melvivik.lelstudent.R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.ivLessonBack)
    ImageView ivLessonBack;
    @BindView(R.id.tvPageShow)
    TextView tvPageShow;
    @BindView(R.id.rvProgress)
    RecyclerView rvProgress;
    @BindView(R.id.ctHWTime)
    Chronometer ctHWTime;
    @BindView(R.id.ivQuestionImageShow)
    ImageView ivQuestionImageShow;
    @BindView(R.id.tvCantPlay)
    TextView tvCantPlay;
    @BindView(R.id.ctHWTitle)
    TextView ctHWTitle;
    @BindView(R.id.ivLessonControllerBg)
    ImageView ivLessonControllerBg;
    @BindView(R.id.rlShowGuide)
    RelativeLayout rlShowGuide;
    @BindView(R.id.rlContentMid)
    RelativeLayout rlContentMid;
    @BindView(R.id.showTitle)
    LinearLayout showTitle;
    /**
     * The activity itself. It is kept as the Context for requests, toasts, dialogs and Glide.
     */
    private Context context;
    /**
     * Parallel to fragmentList, so index i of one list belongs to index i of the other. A question
     * with no template, or one whose template gives no fragment, is left out of both lists.
     */
    private List<Question> questionsList;
    private List<BaseFragment> fragmentList;
    /**
     * Filled by sumbitResult from each fragment's non-null detail. It is cleared when submission
     * starts again, when a confirm dialog is cancelled and after homework is saved.
     */
    private List<WorkQuestionDetail> answeList;
    /**
     * Rebuilt from fragmentList on every initProgressAdapter call and handed to ProgressAdapter as
     * its data.
     */
    private List<WorkQuestionDetail> detailList;
    private fragmentAdapter adapter;
    private LessonIntoData lessonData;
    private Gson gson;
    private ProgressAdapter progressAdapter;
    /**
     * Zero-based index of the page on screen. The counter shows it as positions + 1 out of the
     * total, so index 2 of 5 reads "3/5".
     */
    private int positions = 0;
    /**
     * Percentage from 0 to 100, truncated, set by sumbitResult and read by both submit paths and
     * by the share screen.
     */
    private int accuracyRate = 0;
    /**
     * Result code returned to the caller after homework is saved.
     */
    private int RESULT_PRAWORK = 3;
    private AudioPlayBackground bgPlay;
    /**
     * The homework being answered. It is only set for entry type 0, which is the only path that
     * reaches SubmitLessonResult.
     */
    private MyLesson workS;
    /**
     * Index from the caller for homework entries, returned unchanged as the "indexMark" extra.
     */
    private int index = 1;
    private lelCommonRequest request;
    /**
     * Only created when the book id is not -1; UplaodLearnLesson returns early while it is null.
     */
    private UploadLearn uploadLearn;
    private ComDialogPlayGuide comDialogPlayGuide;
    /**
     * 开始时间
     */
    private String learnStar;
    /**
     * 结束时间
     */
    private String learnEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView, because it looks up the views in the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_controller);
        ButterKnife.bind(this);
        context = this;
        // Every later method reads lessonData without a null check, so the intent must carry this
        // extra.
        lessonData = (LessonIntoData) getIntent().getSerializableExtra("LESSONCONTROLLERDATA");
        // initView and setListener run only when the permission result reports success; otherwise
        // nothing loads and the buttons stay without handlers.
        GetCheckPermission getCheckPermission = new GetCheckPermission(info -> {
            if (info.getSuccess()) {
                initView();
                setListener();
            }
        });
        getCheckPermission.checkPermission(this, true, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
    }

    private void initView() {

        request = lelCommonRequest.getInstance();

        questionsList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        answeList = new ArrayList<>();
        detailList = new ArrayList<>();

        // For one particular book id the background image is replaced; every other book keeps the
        // layout default.
        if (String.valueOf(lessonData.getBookId()).equals("4585115981251667")) {
            ivLessonControllerBg.setImageResource(R.mipmap.lesson_bg_centerrace);
        }

        /**
         * 当BOOKID为-1时，不记录学课数
         */
        if (lessonData.getBookId() != -1) {
            // Start time in epoch milliseconds as a string, set only when a study record will be
            // uploaded; onDestroy supplies the matching end time.
            learnStar = String.valueOf(System.currentTimeMillis());
            uploadLearn = new UploadLearn(request, context);
        }

        bgPlay = new AudioPlayBackground(context);
        gson = new Gson();
        // Swiping is turned off, so pages change only through the buttons and progress dots, which
        // keep positions in step.
        fragmentContainer.setNoScroll(true);
        // Error-review mode shows the single question carried in the intent. The two arrow buttons
        // get other images and later act on that one fragment, while the timer, page counter and
        // progress strip are hidden.
        if (lessonData.isError()) {
            ivPrevious.setImageResource(R.mipmap.wodehuida);
            ivNext.setImageResource(R.mipmap.zhengquedaan);
            tvCantPlay.setVisibility(View.VISIBLE);
            ctHWTime.setVisibility(View.GONE);
            tvPageShow.setVisibility(View.GONE);
            rvProgress.setVisibility(View.GONE);
            Question question = lessonData.getQuestion();
            // With no question the method returns before setViewShow, so the screen stays empty
            // instead of closing.
            if (question == null) {
                return;
            }
            String questionTemple = question.getQuestionTemplate();
            // Marks the question so its audio is treated as the first one; the list loaders set
            // this only on the question at index 0.
            if (!TextUtils.isEmpty(question.getAudioUrl())) {
                question.setFirstAudio(true);
            }
            if (!TextUtils.isEmpty(questionTemple)) {
                BaseFragment baseFragment = FragmentChoseUtils.getFragment(question.getQuestionTemplate());
                if (baseFragment != null) {
                    fragmentList.add(baseFragment);
                    questionsList.add(question);
                }
            }
            setViewShow();
        } else {
            // Entry types: 0 loads a homework by work id, 1 loads one question by number, 2 loads
            // a work series by id, and 3 loads a list of question numbers. Other values load
            // nothing.
            if (lessonData.getIntoTyple() == 0) {
                workS = lessonData.getWorkS();
                if (workS == null) {
                    return;
                }
                index = lessonData.getIndex();
                getHomeworkInfomation();
            } else if (lessonData.getIntoTyple() == 1) {
                String questionNum = lessonData.getQuestionNum();
                if (TextUtils.isEmpty(questionNum)) {
                    return;
                }
                getQuestionContent(questionNum);
            } else if (lessonData.getIntoTyple() == 2) {
                getBookworkInfomation(lessonData.getContentId());
            } else if (lessonData.getIntoTyple() == 3) {
                List<String> list = lessonData.getQuestionNums();
                if (list == null) {
                    return;
                }
                getQuestionContents(list);
            }
            // The read report is sent when the status is 2, whether or not the questions load.
            if (lessonData.getStuas() == 2) {
                ReportReadInformation();
            }
        }

    }


    /**
     * Rebuilds the whole strip on each call, so the highlighted dot follows the current positions.
     * Details may be null; convert skips them.
     */
    private void initProgressAdapter() {
        detailList.clear();
        for (int i = 0; i < fragmentList.size(); i++) {
            WorkQuestionDetail detail = fragmentList.get(i).detail;
            detailList.add(detail);
        }
        if (progressAdapter != null) {
            progressAdapter = null;
        }
        rvProgress.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        progressAdapter = new ProgressAdapter(R.layout.progress_item, (ArrayList<WorkQuestionDetail>) detailList);
        rvProgress.setAdapter(progressAdapter);
        // Tapping a dot jumps straight to that page and updates the counter, title and next icon
        // the same way the arrow buttons do, then rebuilds the strip to move the highlight.
        progressAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.rlBg) {
                positions = position;
                tvPageShow.setText(positions + 1 + "/" + questionsList.size());
                fragmentContainer.setCurrentItem(positions, true);

                //题目标题显示
                showTitle(positions);

                if (positions != questionsList.size() - 1) {
                    ivNext.setImageResource(R.mipmap.next);
                } else {
                    ivNext.setImageResource(R.mipmap.submit);
                }
                initProgressAdapter();
            }
        });
        // From index 5 on, the strip scrolls toward positions + 4, so position 6 asks for item 10.
        // For positions 0 to 4 no scroll is requested.
        if (positions > 4) rvProgress.smoothScrollToPosition(positions + 4);
    }

    /**
     * 根据题号列表获取题目
     */
    private void getQuestionContents(List<String> questionNumList) {
        try {
            showLoading();
            JSONObject object = StringTUtils.OuterParametersTokenFast(context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("questionNumbers", questionNumList);
            object.put("data", jsonObject);
            String json = gson.toJson(object);

            request.upLoadData(json, lelConsts.GETALLBOOKWORKINFOS, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(String backJson) throws JSONException {
                    if (!TextUtils.isEmpty(backJson)) {
                        // When AppUtils.isResultSuess reports true for the body, a data-error
                        // toast is shown and no questions are built.
                        if (AppUtils.isResultSuess(backJson)) {
                            ToastUtils.showShort(context, getString(R.string.msg_data_error));
                            return;
                        }
                        org.json.JSONObject result = new org.json.JSONObject(backJson);
                        JSONArray jsonArray = result.getJSONArray("QuestionOutList");
                        int size = jsonArray.length();
                        for (int i = 0; i < size; i++) {
                            org.json.JSONObject object1 = jsonArray.getJSONObject(i);
                            Question question = gson.fromJson(object1.toString(), Question.class);
                            // Only the question at index 0 gets the first-audio flag, and only
                            // when it has an audio URL.
                            if (i == 0 && !TextUtils.isEmpty(question.getAudioUrl())) {
                                question.setFirstAudio(true);
                            }
                            if(!TextUtils.isEmpty(question.getQuestionTemplate())){
                                BaseFragment baseFragment = FragmentChoseUtils.getFragment(question.getQuestionTemplate());
                                if (baseFragment != null) {
                                    fragmentList.add(baseFragment);
                                    questionsList.add(question);
                                }
                            }

                        }
                        // Called even when no item produced a fragment; setViewShow then shows a
                        // toast and closes the screen.
                        setViewShow();
                    }
                }

                @Override
                public void onFailures(Exception e) {
                    ToastUtils.showShort(context, "请求超时");
                }

                @Override
                public void onError(String code) {
                    StringTUtils.requestBackLogShow(context, code);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据系列ID获取题目
     *
     * @param workSeriesId
     */
    private void getBookworkInfomation(int workSeriesId) {
        try {
            showLoading();
            org.json.JSONObject object = StringTUtils.OuterParametersToken(context);
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.put("workSeriesId", workSeriesId);
            object.put("data", jsonObject);
            request.upLoadData(object.toString(), lelConsts.GETALLBOOKWORKINFO, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(String backJson) throws JSONException {
                    if (!TextUtils.isEmpty(backJson)) {
                        if (AppUtils.isResultSuess(backJson)) {
                            ToastUtils.showShort(context, getString(R.string.msg_data_error));
                            return;
                        }
                        org.json.JSONObject result = new org.json.JSONObject(backJson);
                        JSONArray jsonArray = result.getJSONArray("QuestionOutList");
                        int size = jsonArray.length();
                        for (int i = 0; i < size; i++) {
                            org.json.JSONObject object1 = jsonArray.getJSONObject(i);
                            Question question = gson.fromJson(object1.toString(), Question.class);
                            if (i == 0 && !TextUtils.isEmpty(question.getAudioUrl())) {
                                question.setFirstAudio(true);
                            }
                            if(!TextUtils.isEmpty(question.getQuestionTemplate())){
                                BaseFragment baseFragment = FragmentChoseUtils.getFragment(question.getQuestionTemplate());
                                if (baseFragment != null) {
                                    fragmentList.add(baseFragment);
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
                public void onError(String code) {
                    StringTUtils.requestBackLogShow(context, code);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first. Each child of a directory is removed recursively before the directory
     * itself, and a plain file is deleted directly. A path that does not exist is ignored.
     */
    private void deleteDir(File dir) {
        if (!dir.exists()) return;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                dir.delete();
            } else {
                for (int i = 0; i < files.length; i++) {
                    deleteDir(files[i]);
                }
            }
        }
        dir.delete();
    }


    /**
     * 获取作业信息
     */
    private void getHomeworkInfomation() {
        try {
            showLoading();
            org.json.JSONObject object = StringTUtils.OuterParametersToken(context);
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.put("workId", workS.getWorkId());
            object.put("data", jsonObject);
            request.upLoadData(object.toString(), lelConsts.GETALLHOMEWORKINFO,
                    "", new lelCommonRequestCallback<String>() {
                        @Override
                        public void onRequsetResultUI() {
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(String backJson) throws JSONException {
                            if (!TextUtils.isEmpty(backJson)) {
                                if (AppUtils.isResultSuess(backJson)) {
                                    ToastUtils.showShort(context, getString(R.string.msg_no_pratice));
                                    return;
                                }
                                org.json.JSONObject result = new org.json.JSONObject(backJson);
                                JSONArray jsonArray = result.getJSONArray("QuestionOutList");
                                int size = jsonArray.length();
                                LogUtil.e("+++++++++++++", "耗时中3：" + System.currentTimeMillis());
                                for (int i = 0; i < size; i++) {
                                    org.json.JSONObject object1 = jsonArray.getJSONObject(i);
                                    Question question = gson.fromJson(object1.toString(), Question.class);
                                    if (i == 0 && !TextUtils.isEmpty(question.getAudioUrl())) {
                                        question.setFirstAudio(true);
                                    }
                                    if(!TextUtils.isEmpty(question.getQuestionTemplate())){
                                        BaseFragment baseFragment = FragmentChoseUtils.getFragment(question.getQuestionTemplate());
                                        if (baseFragment != null) {
                                            fragmentList.add(baseFragment);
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
                        public void onError(String code) {
                            StringTUtils.requestBackLogShow(context, code);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据题号获取题目
     *
     * @param questionNum
     */
    private void getQuestionContent(String questionNum) {
        try {
            org.json.JSONObject jsonObject = StringTUtils.OuterParameters(context);
            org.json.JSONObject data = new org.json.JSONObject();
            data.put("questionNum", questionNum);
            jsonObject.put("data", data);
            showLoading();
            request.upLoadData(jsonObject.toString(), lelConsts.GET_GLY_QUESTION,
                    new lelCommonRequestCallback<JSONObject>() {

                        @Override
                        public void onRequsetResultUI() {
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(JSONObject result) throws JSONException {
                            if (result == null) return;
                            JSONObject result1 = result.getJSONObject("result");
                            JSONObject questionOut = result1.getJSONObject("QuestionOut");
                            String json = questionOut.toJSONString();
                            Question questionOut1 = new Gson().fromJson(json, Question.class);
                            if (!TextUtils.isEmpty(questionOut1.getQuestionTemplate())) {
                                BaseFragment baseFragment = FragmentChoseUtils.getFragment(questionOut1.getQuestionTemplate());
                                if (baseFragment != null) {
                                    fragmentList.add(baseFragment);
                                    questionsList.add(questionOut1);
                                }
                            }
                            setViewShow();
                        }

                        @Override
                        public void onFailures(Exception e) {
                            // A failed request here goes through requestBackLogShow with a fixed
                            // message, where the other loaders show a toast.
                            StringTUtils.requestBackLogShow(context, "请求超时");
                        }

                        @Override
                        public void onError(String code) {
                            StringTUtils.requestBackLogShow(context, code);
                        }

                    }, "Common");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once the lists are filled. It resets and starts the timer, sets the counter and next
     * icon, binds the fragments to the pager and builds the progress strip. An empty list shows a
     * toast and finishes the activity.
     */
    private void setViewShow() {
        if (questionsList.size() != 0) {
            ctHWTime.setBase(SystemClock.elapsedRealtime());//计时器清零
            ctHWTime.start();
            showTitle(0);

            if (questionsList.size() == 1) {
                // In error mode the next button keeps its error-review image even when there is
                // only one question.
                if (!lessonData.isError()) {
                    ivNext.setImageResource(R.mipmap.submit);
                }
            } else {
                ivNext.setImageResource(R.mipmap.next);
            }
            tvPageShow.setText(positions + 1 + "/" + questionsList.size());
            adapter = new fragmentAdapter<>(getSupportFragmentManager(), fragmentList, questionsList);
            // With a limit of size minus one, every page can stay built beside the current one;
            // for 6 questions the limit is 5.
            fragmentContainer.setOffscreenPageLimit(questionsList.size() - 1);
            fragmentContainer.setAdapter(adapter);
            fragmentContainer.setCurrentItem(positions, true);
            // The guide video dialog is shown only when a URL is present and the status is 2. Its
            // callback is empty.
            if (!TextUtils.isEmpty(lessonData.getGuideVideoUrl()) && lessonData.getStuas() == 2) {
                comDialogPlayGuide = new ComDialogPlayGuide(LessonControllerActivity.this, R.style.Dialog_Fullscreen, lessonData.getGuideVideoUrl(), (dialog, position) -> {
                });
                comDialogPlayGuide.show();
            }
            initProgressAdapter();
        } else {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            finish();
        }
    }

    /**
     * One dot per question, drawn from detailList.
     */
    private class ProgressAdapter extends BaseQuickAdapter<WorkQuestionDetail, BaseViewHolder> {

        public ProgressAdapter(int layoutResId, ArrayList<WorkQuestionDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WorkQuestionDetail item) {
            if (item == null) {
                return;
            }
            RelativeLayout rlBg = helper.getView(R.id.rlBg);
            ImageView ivStatu = helper.getView(R.id.ivStatu);
            helper.addOnClickListener(R.id.rlBg);
            Integer statu = item.getSubResult();
            // subResult 1 shows a tick, 0 shows a cross, and any other value, such as -1, shows a
            // plain circle with no icon.
            if (statu == 1) {
                ivStatu.setImageResource(R.mipmap.gou_white);
                ivStatu.setVisibility(View.VISIBLE);
                rlBg.setBackgroundResource(R.drawable.circle_hasread);
            } else if (statu == 0) {
                ivStatu.setImageResource(R.mipmap.cha_white);
                ivStatu.setVisibility(View.VISIBLE);
                rlBg.setBackgroundResource(R.drawable.circle_wrongread);
            } else {
                ivStatu.setVisibility(View.INVISIBLE);
                rlBg.setBackgroundResource(R.drawable.circle_unread);
            }
            // The current page overrides the result style: it gets the read circle and its icon is
            // hidden.
            if (positions == helper.getAdapterPosition()) {
                rlBg.setBackgroundResource(R.drawable.circle_read);
                ivStatu.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen at once without asking; onDestroy still uploads the study record.
        finish();
    }

    private void setListener() {

        // The empty listener makes the guide area clickable, so taps on it do not reach the views
        // beneath it.
        rlShowGuide.setOnClickListener(view -> {
        });

        ivLessonBack.setOnClickListener(view -> {
            finish();
        });

        ivNext.setOnClickListener(view -> {
            if (lessonData.isError()) {
                // In error mode both arrows act on the only fragment: next calls getNewAnser with
                // false and previous calls it with true.
                if (!fragmentList.isEmpty()) fragmentList.get(0).getNewAnser(false);
            } else {
                nextQuestion();
            }

        });

        ivPrevious.setOnClickListener(view -> {
            if (lessonData.isError()) {
                if (!fragmentList.isEmpty()) fragmentList.get(0).getNewAnser(true);
            } else {
                previousQuestion();
            }
        });

        // Hides the enlarged image that showQuestionImg put on screen.
        ivQuestionImageShow.setOnClickListener(view -> {
            ivQuestionImageShow.setVisibility(View.GONE);
        });
    }

/**
 * -----------------------------------------------------提交作业-----------------------------------------------------------
 */

    /**
     * 提交作业
     */
    private void SubmitLessonResult() {
        showLoading();
        RequestCommData data = StringTUtils.requestCommData(context);
        WorkSaveDetail detail = new WorkSaveDetail();
        detail.setAccuracyRate(accuracyRate);
        detail.setClassGuid(workS.getClassGuid());
        detail.setClassName(workS.getClassName());
        detail.setCorporationGuid(workS.getCorporationGuid());
        detail.setStudentName(workS.getStudentName());
        detail.setSubCount(workS.getSubmitCount());
        detail.setWorkId(workS.getWorkId());
        detail.setWorkName(workS.getWorkName());
        detail.setWorkQuestionDetailInputList(answeList);
        data.setData(detail);
        String json = gson.toJson(data);
        request.upLoadData(json, lelConsts.SUBMIT_WORKDETAL,
                new lelCommonRequestCallback<String>() {
                    @Override
                    public void onRequsetResultUI() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(String backJson) throws JSONException {
                        LogUtil.e("lelStudent+++++++++++", "作业提交成功");

                        // After a save the answers are dropped, the homework is marked with status
                        // 1, and the caller gets the result code, the index and the homework
                        // before the screen closes.
                        answeList.clear();
                        Intent intent = new Intent();
                        workS.setWorkStatus(1);
                        intent.putExtra("indexMark", index);
                        setResult(RESULT_PRAWORK, intent);
                        intent.putExtra("LessonWorkId", workS);
                        finish();
                    }

                    @Override
                    public void onFailures(Exception e) {
                        ToastUtils.showShort(context, "请求超时");
                    }

                    @Override
                    public void onError(String code) {
                        StringTUtils.requestBackLogShow(context, code);
                    }
                });
    }

    /**
     * Turns each collected answer into a WorkErrorDetail holding its question number, result and
     * wrong answer, and tags the batch with the book, module and template codes. Only when the
     * flag is true does a successful save open the grade dialog and refresh the strip.
     */
    private void SubmitErrorLessonResult(boolean isClosethelesson) {
        showLoading();
        List<WorkErrorDetail> detailList = new ArrayList<>();
        int size = answeList.size();
        for (int i = 0; i < size; i++) {
            WorkQuestionDetail questionDetail = answeList.get(i);
            WorkErrorDetail detail1 = new WorkErrorDetail();
            detail1.setQuestionNum(questionDetail.getQuestionNum());
            detail1.setSubResult(questionDetail.getSubResult());
            detail1.setWrongAnswer(questionDetail.getWrongAnswer());
            detailList.add(detail1);
        }
        WorkErrorSaveDetail detail = new WorkErrorSaveDetail();
        detail.setQuestionBankSelectVoList(detailList);
        detail.setBookId(lessonData.getBookId());
        detail.setModuleCode(lessonData.getModeCode());
        detail.setTemplateCode(lessonData.getTemplateCode());
        RequestCommData data = StringTUtils.requestCommData(context);
        data.setData(detail);
        String json = gson.toJson(data);
        request.upLoadData(json, lelConsts.SUBMIT_ERRORWORKDETAL,
                new lelCommonRequestCallback<String>() {
                    @Override
                    public void onRequsetResultUI() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(String backJson) throws JSONException {

                        if (isClosethelesson) {
                            alertGDialog(answeList);
                            initProgressAdapter();
                        }
                    }

                    @Override
                    public void onFailures(Exception e) {
                        ToastUtils.showShort(context, "请求超时");
                    }

                    @Override
                    public void onError(String code) {
                        StringTUtils.requestBackLogShow(context, code);
                    }
                });
    }

    /**
     * Does nothing for zero or one question. On the first page positions does not move, but the
     * counter and strip are still refreshed.
     */
    private void previousQuestion() {
        if (questionsList.size() == 0) return;
        if (questionsList.size() != 1) {
            if (positions != 0) {
                positions--;
                fragmentContainer.setCurrentItem(positions, true);

                //题目标题显示
                showTitle(positions);

                // After a step back the page is never the last one, so the next icon goes back to
                // "next".
                if (positions != questionsList.size() - 1) {
                    ivNext.setImageResource(R.mipmap.next);
                }
            }
            tvPageShow.setText(positions + 1 + "/" + questionsList.size());
            initProgressAdapter();
            dismissLoading();
        }
    }

    /**
     * With one question, or on the last page, the next button starts submission. Any other page
     * goes through showSingleDialog with the current fragment's detail, which advances one page.
     */
    private void nextQuestion() {
        if (questionsList.size() == 0) return;
        if (questionsList.size() == 1) {
            sumbitResult();
        } else {
            if (positions != questionsList.size() - 1) {
                WorkQuestionDetail detail = fragmentList.get(positions).detail;
                List<WorkQuestionDetail> details = new ArrayList<>();
                details.add(detail);
                showSingleDialog(detail);
                tvPageShow.setText(positions + 1 + "/" + questionsList.size());
            } else {
                sumbitResult();
            }
        }
    }

    /**
     * 单独答案处理
     *
     * @param detail
     */
    private void showSingleDialog(WorkQuestionDetail detail) {
        if (positions == answeList.size() - 1 && answeList.size() == questionsList.size()) {
            if (detail.getSubResult() == -1) {
                return;
            }
            SubmitErrorLessonResult(true);
        } else {
            nextQue();
        }
    }

    /**
     * 下一题
     */
    private void nextQue() {
        // When the move lands on the last page, which happens when positions is size minus 2
        // before the increment, the next icon switches to submit.
        if (positions == questionsList.size() - 2) ivNext.setImageResource(R.mipmap.submit);
        positions++;
        fragmentContainer.setCurrentItem(positions, true);
        tvPageShow.setText(positions + 1 + "/" + questionsList.size());
        showTitle(positions);
        initProgressAdapter();
        dismissLoading();
    }

    /**
     * 提交结果
     */
    private void sumbitResult() {
        if (answeList.size() != 0) {
            answeList.clear();
        }
        // count is a float, so the later division is not integer division.
        float count = 0;
        for (int i = 0; i < fragmentList.size(); i++) {
            WorkQuestionDetail fragmentDetail = fragmentList.get(i).detail;
            if (fragmentDetail != null) {
                if (fragmentDetail.getSubResult() == -1) {
                    positions = i;
                    alertDialog(true, getResources().getString(R.string.tipson) + (positions + 1) + getResources().getString(R.string.tipsend));
                    return;
                }
                if (fragmentDetail.getSubResult() == 1) {
                    count++;
                }
                answeList.add(fragmentDetail);
            }
        }
        // Rounds down to whole percent: 3 correct of 4 gives 75, and 2 of 3 gives 66.
        accuracyRate = (int) ((count / answeList.size()) * 100);
        // Entry types other than homework go on to practice submission through showSingleDialog.
        // Homework asks for confirmation first.
        if (lessonData.getIntoTyple() != 0) {
            showSingleDialog(answeList.get(answeList.size() - 1));
        } else {
            if (answeList.get(answeList.size() - 1).getSubResult() == -1) {
                showSingleDialog(answeList.get(answeList.size() - 1));
            } else {
                /**
                 * 作业提交方式和单独答案处理方式不一只
                 */
                alertDialog(false, getResources().getString(R.string.submitteacher));
            }

        }
    }

    /**
     * Numbers the answers from 1 in list order before handing them to the grade dialog.
     */
    private void alertGDialog(List<WorkQuestionDetail> details) {
//      题目标识
        for (int i = 0; i < details.size(); i++) {
            WorkQuestionDetail detail1 = details.get(i);
            detail1.setIndex(i + 1);
        }

        ComDialogGrade alertDialog = new ComDialogGrade(context, R.style.Dialog_Fullscreen, details, (dialog, confirm) -> {
            dialog.dismiss();
            if (confirm) {
                // A perfect score plays the all-pass sound and opens the share screen 1500 ms
                // later; any other score opens it at once.
                if (accuracyRate == 100) {
                    bgPlay.PlayAudio("all_pass.mp3", true);
                    new Handler().postDelayed(() -> {
                        skipPracticeShare(details);
                    }, 1500);
                } else {
                    skipPracticeShare(details);
                }
            }
        });
        alertDialog.show();
        // The dialog is stretched to the display width after show, once its window exists.
        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth(); //设置宽为屏幕的宽
        dialogWindow.setAttributes(lp);
    }


    /**
     * 跳转到练习分享界面
     *
     * @param details
     */
    private void skipPracticeShare(List<WorkQuestionDetail> details) {
        // The elapsed time is formatted from the chronometer. Question count and score are passed
        // as strings, and finishing this screen triggers the study-record upload in onDestroy.
        String time = StringTUtils.setGameResultByMS(ctHWTime);
        Intent intent = new Intent(context, PracticeShareActivity.class);
        PracticeShareData data = new PracticeShareData();
        data.setBookName(lessonData.getBookName());
        data.setBookLogo(lessonData.getBookLogo());
        data.setBookId(lessonData.getBookId());
        data.setQuestions(details.size() + "");
        data.setScore(accuracyRate + "");
        data.setTime(time);
        intent.putExtra("PracticeShareData", data);
        startActivity(intent);
        finish();
    }

    /**
     * With isMidButton true it is the one-button "unanswered question" notice, whose confirm opens
     * the page at positions. With false it is the homework confirm dialog, whose confirm saves.
     * Closing without confirming clears answeList, so the next submit collects the answers again.
     */
    private void alertDialog(boolean isMidButton, String str) {
        CommomDialogText alertDialog = new CommomDialogText(context, R.style.dialog, isMidButton, str, (dialog, confirm) -> {
            dialog.dismiss();
            if (confirm) {
                if (!isMidButton) {
                    SubmitLessonResult();
                } else {
                    tvPageShow.setText(positions + 1 + "/" + questionsList.size());
                    fragmentContainer.setCurrentItem(positions, true);

                    //题目标题显示
                    showTitle(positions);

                    if (positions != questionsList.size() - 1) {
                        ivNext.setImageResource(R.mipmap.next);
                    } else {
                        ivNext.setImageResource(R.mipmap.submit);
                    }
                    initProgressAdapter();
                }
            } else {
                answeList.clear();
            }
        });
        if (isMidButton) {
            alertDialog.setMidPositiveButton(getString(R.string.lesson_controller_dialog_middle_btn));
        } else {
            alertDialog.setPositiveButton(getString(R.string.lesson_controller_dialog_pos_btn));
            alertDialog.setNegativeButton(getString(R.string.lesson_controller_dialog_nag_btn));
        }
        alertDialog.show();
    }

    public void isShowLoadingAnimation(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    /**
     * Shows the image from url over the content with Glide; a tap on it hides it again.
     */
    public void showQuestionImg(String url) {
        ivQuestionImageShow.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).into(ivQuestionImageShow);
    }

    public void setIsPlayTrueAnser(boolean b) {
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    /**
     * 上传阅读完成
     */
    private void ReportReadInformation() {
        try {
            ReportReadInfo info = new ReportReadInfo();
            org.json.JSONObject object = StringTUtils.OuterParametersToken(context);
            if (TextUtils.isEmpty(lessonData.getUnitId())) {
                info.ReportReadInfoUpLoad(object, lessonData.getBookId(), lessonData.getUnitCode(),
                        lessonData.getModuleId(), lessonData.getModeCode(), () -> {
                            lessonData.setStuas(1);
                            SharedPrefStuUtils.getInstance(context).putBoolean("REPORT_READ_UPDAPA", true);
                        });
            } else {
                info.ReportReadInfoUpLoad(object, lessonData.getModeCode(), lessonData.getBookId(),
                        lessonData.getUnitId(), () -> {
                            lessonData.setStuas(1);
                            SharedPrefStuUtils.getInstance(context).putBoolean("REPORT_READ_UPDAPA", true);
                        });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller must pass a valid index. An empty title is replaced by two spaces instead of
     * being cleared.
     */
    private void showTitle(int positions) {
        String title = questionsList.get(positions).getQuestionTitle();
        if (!TextUtils.isEmpty(title)) {
            ctHWTitle.setText(title);
        } else {
            ctHWTitle.setText("  ");
        }

    }

    /**
     * 上传记录学课记录
     *
     * @param i
     */
    private void UplaodLearnLesson(int i) {
        if (lessonData == null) {
            return;
        }
        if (lessonData.getBookId() == -1) {
            return;
        }
        if (uploadLearn == null) {
            return;
        }
        uploadLearn.UplaodInfo(lessonData.getBookId(), lessonData.getModeCode(), learnEnd, learnStar, i, lessonData.getTemplateCode(), 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ctHWTime.stop();
        // The end time has to be set before the upload, because UplaodLearnLesson reads learnEnd.
        learnEnd = String.valueOf(System.currentTimeMillis());
        UplaodLearnLesson(1);
        // Releases the background audio player once the screen is gone.
        if (bgPlay != null) bgPlay.DeleteMediaPlayer();
    }
}
