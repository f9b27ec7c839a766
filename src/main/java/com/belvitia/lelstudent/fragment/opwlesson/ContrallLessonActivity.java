/*
 * Runs one group of questions, one fragment per page, in a pager that does not scroll by swiping,
 * and then scores and uploads the answers. The "parttest_type" extra (typeTest) picks the flow: a
 * level test, a practice test, a lesson, sentence or word practice, checkpoints or AI single
 * tests, while other values fall back to the "type" extra (pageType). onCreate reads the extras
 * and initView loads the questions, either from the intent or from a server request by question
 * number. commonFragmentCreate or setFragmentList then fill questionsList and fragmentList in
 * step, and setViewShow shows page 0. Submitting or the countdown ending calls upLoadResult, which
 * gathers answers into answerList and hands off by typeTest to scoring, uploads, star animations
 * or result screens. Multi-group flows go on by starting a fresh instance of this activity,
 * passing index, level and group data in extras, and finishing the current one.
 */
package com.belvitia.lelstudent.fragment.opwlesson;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.lep.LepEvalResultActivity;
import com.belvitia.lelstudent.activity.lep.PraTestResultActivity;
import com.belvitia.lelstudent.activity.leplearn.AiTestResultActivity;
import com.belvitia.lelstudent.activity.leplearn.LepPtResultActivity;
import com.belvitia.lelstudent.activity.onlinelesson.PracticeShareActivity;
import com.belvitia.lelstudent.adapter.book.LessonIntoData;
import com.belvitia.lelstudent.adapter.fragmentAdapter;
import com.belvitia.lelstudent.entity.PracticeShareData;
import com.belvitia.lelstudent.entity.lellearn.AiTestOuts;
import com.belvitia.lelstudent.entity.lellearn.CheckPoint;
import com.belvitia.lelstudent.entity.lellearn.UploadBackOuts;
import com.belvitia.lelstudent.entity.lep.LepSpeakingChallengePojo;
import com.belvitia.lelstudent.entity.lep.LepSpeakingChallengeTopicPojo;
import com.belvitia.lelstudent.entity.lep.PraTestChild;
import com.belvitia.lelstudent.entity.lep.PraTestResult;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.PartChild;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.QuestionInfo;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.entity.lesson.question.QTInterface;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.event.QTFragmentBtnEvent;
import com.belvitia.lelstudent.event.RefusePathWayEvent;
import com.belvitia.lelstudent.event.SpeakingChallengeEndEvent;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.BasisQTFragment;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.RequestUtilsKt;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil;
import com.belvitia.lelstudent.utils.common.CommonMethodCallback;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.common.onUploadPathWayCallback;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.ReportReadInfo;
import com.belvitia.lelstudent.utils.singleclick.SingleClickUtilsKt;
import com.belvitia.lelstudent.view.NoScrollViewPage;
import com.belvitia.lelstudent.view.dialog.ComDialogGrade;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.lesson.Anticlockwise;
import com.lxj.xpopup.XPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class ContrallLessonActivity extends BaseActivity {

    @BindView(R.id.ivContraLesBack)
    ImageView ivContraLesBack;
    @BindView(R.id.tvContraLesSubmit)
    TextView tvContraLesSubmit;
    @BindView(R.id.ivContraLesLast)
    ImageView ivContraLesLast;
    @BindView(R.id.ivContraLesNext)
    ImageView ivContraLesNext;
    /**
     * Countdown timer shown for the flows that do not use the chronometer; changePage restarts it
     * with 60 on every page, and when it completes the listener set in setListener moves on or
     * submits.
     */
    @BindView(R.id.actContraLesTime)
    Anticlockwise actContraLesTime;
    /**
     * Count-up timer used by types 4, 5, 6, 8 and 9; changePage resets its base to the current
     * elapsed time on every page, and skipPracticeShare reads it for the time text.
     */
    @BindView(R.id.ctContraLesTime)
    Chronometer ctContraLesTime;
    @BindView(R.id.tvContraLesNumber)
    TextView tvContraLesNumber;
    @BindView(R.id.tvContraLesName)
    TextView tvContraLesName;
    /**
     * Swiping is turned off in setAdapter, so pages change only through changePage and the last
     * and next buttons.
     */
    @BindView(R.id.nvpContraLesContain)
    NoScrollViewPage nvpContraLesContain;
    @BindView(R.id.ivContraLesXiaLa)
    ImageView ivContraLesXiaLa;
    /**
     * Side panel holding the example image; the close and open icons slide it out and in with
     * hideAnimation and showAnimation.
     */
    @BindView(R.id.rlImageShowPage)
    RelativeLayout rlImageShowPage;
    @BindView(R.id.ivImageShowPageClose)
    ImageView ivImageShowPageClose;
    @BindView(R.id.ivImageShowPageImg)
    ImageView ivImageShowPageImg;
    @BindView(R.id.ivImageShowPageOpen)
    ImageView ivImageShowPageOpen;
    @BindView(R.id.tvImageShowPageBg)
    TextView tvImageShowPageBg;

    /**
     * Read from "ContrallLessonData" for type 3 and for the pageType 0 flow; upLoadAnswerData's
     * default branch reads its evaluatingId, type and version. A non-null value also makes a
     * successful upload return a "pass" result to the caller.
     */
    private PartChild partChild;

    /**
     * 页面类型：0 按题号请求题目，1 使用传入的题目列表
     */
    private int pageType = 0;
    /**
     * 题目 fragment 列表
     */
    private List<BasisQTFragment<QTInterface>> fragmentList;
    /**
     * questions 数据数组
     */
    private List<Question> questionsList;

    /**
     * 答案数组
     */
    private ArrayList<QTInterface> answerList;

    /**
     * The activity itself, used as the context for toasts, dialogs, requests and Glide.
     */
    private Context context;

    /**
     * Built in setListener before any click can use them; see ShowChlidAnimation and
     * HideChlidAnimation for the motion.
     */
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    /**
     * 正确率
     */
    private int accuracyRate = 0;
    /**
     * Type 3 only: the current question group. Null on the first entry makes initView request the
     * first group; non-null when a new group arrives makes setQuestionGuidContent open a new
     * instance instead of filling this one.
     */
    private List<Question> questions;//测试题
    private Gson gson;
    /**
     * Values handled here are 3, 4 and 6, 5, 7, 8 and 9; any other value, including the default 0,
     * uses the pageType branches of initView and SubmitLessonResult.
     */
    private int typeTest;//页面类型
    /**
     * Type 7 only: the question number string sent as "questionNumber" by
     * getQuestionContentsByStr; submitting in this flow closes the page without uploading.
     */
    private String questionStye;
    /**
     * Types 4 and 6: the groups of the practice test; index picks the group this instance runs,
     * and its size decides startType in upLoadAnswerData.
     */
    private ArrayList<PraTestChild> praTestList;
    /**
     * For type 3 this is the test dimension, running from 3 up to 8 and sent as "type" when a
     * group is requested; for types 4, 6, 8 and 9 it is the position in praTestList, checkPoints
     * or aiTests.
     */
    private int index = 3;//当前测试维度,默认从 3 开始
    /**
     * Type 3: the level asked for in the next group; it comes from "LEP_levelCount", and -1 there
     * means start from mLevel.
     */
    private int levelCount;//当前 level 值
    /**
     * Starting level, taken from the logged-in StudentInfo or 1 when that level is absent;
     * setUpDimensionReset returns levelCount to it for each new dimension.
     */
    private int mLevel;//初始level值
    /**
     * Direction of the last level change in type 3: -1 for none, 0 after a step down, 1 after a
     * step up. uploadQuestionGuidContent uses it to stop a level from moving back the other way.
     */
    private int isUp = -1;// "0" Down降低;"1"Up升高;
    /**
     * Stars earned in types 5 and 8, set before a star animation plays and sent to uploadPathWay
     * when it ends; 0 when the accuracy is below 60.
     */
    private int starNum = 0;

    /**
     * Type 8: every checkpoint of the run, passed from instance to instance so that each one's
     * stored accuracy is there for the final average.
     */
    private ArrayList<CheckPoint> checkPoints;//ai闯关数据
    private CheckPoint checkPoint;//当前闯关数据

    /**
     * Type 9: every AI single test of the run; aiTest is the element at index.
     */
    private ArrayList<AiTestOuts> aiTests;//ai 单项测试

    private ArrayList<String> questionNumbs;

    /**
     * 分组播放时  内容播放中对Fragment的控制
     */
    public AudioPlayBackground playBackground;
    /**
     * Type 5: lesson data giving question numbers, stage, star count and the identifiers used by
     * reading reports, pathway uploads and the share screen.
     */
    private LessonIntoData lessonData;
    /**
     * Shared request helper from lelCommonRequest.getInstance, used for the JSON uploads; other
     * requests go through RequestUtilsKt.createRequest.
     */
    private lelCommonRequest request;

    /**
     * 当前 AI 单项测试
     */
    private AiTestOuts aiTest;

    /**
     * Views are bound first, because every later step touches them. The intent is read before
     * initView, which branches on typeTest, and the animations are built in setListener. Any
     * exception thrown while these steps run shows the data error and closes the page; callbacks
     * that run later are outside this try.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contrall_lesson);
        ButterKnife.bind(this);
        context = this;
        try {
            getWindowSet();
            getIntentIndata();
            initView();
            setListener();
        } catch (Exception e) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            finish();
        }
    }

    /**
     * 获取初次传入进来的值
     */
    private void getIntentIndata() {
        // Both extras default to 0, and a typeTest of 0 matches no branch here, so such an entry
        // depends only on pageType in initView.
        typeTest = getIntent().getIntExtra("parttest_type", 0);
        pageType = getIntent().getIntExtra("type", 0);
        if (typeTest == 3) {//测试级别
            //获取之前的level
            index = getIntent().getIntExtra("LEP_LevelIndex", 3);
            levelCount = getIntent().getIntExtra("LEP_levelCount", -1);
            // Null on the first entry of a level test; later instances receive the group fetched
            // by the one before them.
            questions = (List<Question>) getIntent().getSerializableExtra("LEP_levelList");
            isUp = getIntent().getIntExtra("LEP_levelIsUp", -1);
            partChild = (PartChild) getIntent().getSerializableExtra("ContrallLessonData");
        } else if (typeTest == 4 || typeTest == 6) {//课程/测试级别
            praTestList = getIntent().getParcelableArrayListExtra("PraTestOpwChildData");
            index = getIntent().getIntExtra("LEP_LevelIndex", 0);
        } else if (typeTest == 5) {//LEP课程进入
            lessonData = (LessonIntoData) getIntent().getSerializableExtra("LESSONCONTROLLERDATA");
        } else if (typeTest == 7) {//LEP句子词语练习进入
            questionStye = getIntent().getStringExtra("BE_AI_PRA_DATA");
        } else if (typeTest == 8) {//获取checkPoints数据
            index = getIntent().getIntExtra("LEP_LevelIndex", 0);
            checkPoints = (ArrayList<CheckPoint>) getIntent().getSerializableExtra("checkPoints_data");
        } else if (typeTest == 9) {//获取AI单项测试数据
            index = getIntent().getIntExtra("LEP_LevelIndex", 0);
            aiTests = (ArrayList<AiTestOuts>) getIntent().getSerializableExtra("AITests_data");
        }
    }

    /**
     * 初始化页面数据
     */
    private void initView() {
        // These lists start empty for every instance and are refilled on each load, so pages and
        // answers never carry over from a previous group.
        playBackground = new AudioPlayBackground(context);
        questionsList = new ArrayList<Question>();
        fragmentList = new ArrayList<BasisQTFragment<QTInterface>>();
        answerList = new ArrayList<>();//答案数组

        gson = new Gson();
        request = lelCommonRequest.getInstance();
        // The level test counts as started only with a logged-in student; with no StudentInfo,
        // mLevel is 1 and no questions are loaded or shown.
        if (typeTest == 3) {//入测
            StudentInfo studentInfo = (StudentInfo) mApplication.getPUserInfo();
            if (studentInfo == null) {
                mLevel = 1;
            } else {
                if (studentInfo.getLevel() != null) {
                    mLevel = studentInfo.getLevel();
                } else {
                    mLevel = 1;
                }
            }
            tvContraLesSubmit.setText(R.string.next);

            if (studentInfo != null) {
                if (levelCount == -1)
                    levelCount = mLevel;//课程level 传入
                if (questions == null) {//第一次进入,先获取第一组测试信息
                    // Marks the test as started (type 1) and stores the start time;
                    // uploadQuestionGuidContent later turns that time into seconds for the final
                    // "ptTime".
                    upLoadTestRecord(1);
                    MyApplication.instance.setPPetStartTime(System.currentTimeMillis());//开始时间
                    setQuestionGuidContent();//获取第一组试题
                } else {//后面数据
                    setFragmentList(questions);
                }
            }
        } else if (typeTest == 4 || typeTest == 6) {//课程/测试级别
            tvContraLesSubmit.setText(R.string.submitlesson);
            ctContraLesTime.setVisibility(View.VISIBLE);
            actContraLesTime.setVisibility(View.GONE);
            if (praTestList == null) {
                ToastUtils.showShort(context, getString(R.string.msg_data_error));
                onBackPressed();
            }
            // index picks which group of the practice test this instance runs; upLoadAnswerData
            // advances it and starts the next instance.
            PraTestChild praTestChild = praTestList.get(index);
            if (praTestChild == null || praTestChild.getQuestionNumList() == null || praTestChild.getQuestionNumList().size() == 0) {
                ToastUtils.showShort(context, getString(R.string.msg_data_error));
                onBackPressed();
            }
            getQuestionContents(praTestChild.getQuestionNumList());
        } else if (typeTest == 5) {//LEP课程进入
            ctContraLesTime.setVisibility(View.VISIBLE);
            actContraLesTime.setVisibility(View.GONE);
            if (lessonData == null)
                return;
            getQuestionContents(lessonData.getQuestionNums());
            // Reading info is reported only for a lesson with no stage id and stuas 2; on success
            // ReportReadInformation sets stuas to 1.
            if (TextUtils.isEmpty(lessonData.getStageId()) && lessonData.getStuas() == 2) {
                ReportReadInformation();
            }
        } else if (typeTest == 7) {//LEP句子词语练习进入
            tvContraLesSubmit.setText(R.string.submitlesson);
            if (questionStye.isEmpty()) {
                ToastUtils.showShort(context, getString(R.string.msg_data_error));
                finish();
            }
            getQuestionContentsByStr(questionStye);
        } else if (typeTest == 8) {//闯关进入
            tvContraLesSubmit.setText(R.string.submitlesson);
            ctContraLesTime.setVisibility(View.VISIBLE);
            actContraLesTime.setVisibility(View.GONE);
            if (checkPoints == null) {
                return;
            }
            // checkPoint is the same object as checkPoints.get(index), so storing the accuracy on
            // it later also updates the list passed to the next instance.
            checkPoint = checkPoints.get(index);
            if (checkPoint.getQuestionNumList() != null) {
                getQuestionContents(checkPoints.get(index).getQuestionNumList());
            } else {
                ToastUtils.showShort(context, getString(R.string.msg_data_error));
                finish();
            }
        } else if (typeTest == 9) {//AI单项测试进入
            tvContraLesSubmit.setText(R.string.submitlesson);
            ctContraLesTime.setVisibility(View.VISIBLE);
            actContraLesTime.setVisibility(View.GONE);
            if (aiTests == null) {
                return;
            }
            aiTest = aiTests.get(index);
            if (aiTest.getQuestionNumList() != null) {
                getQuestionContents(aiTests.get(index).getQuestionNumList());
            } else {
                // With no question numbers, the confirm action moves to the next AI test unless
                // this is the last one, and then closes this page; cancelling leaves the empty
                // page open.
                new XPopup.Builder(mContext)
                        .maxWidth(AppUtils.dpToPx(mContext, 350F))
                        .asConfirm("", "没有发现题目，是否进入下一组题目！", () -> {
                            if (index != aiTests.size() - 1) {
                                index++;
                                intoAiTestNextActivity();
                            }
                            finish();
                        })
                        .show();
            }
        } else {
            // Both the default flow and pageType 0 build a list of question numbers from partChild
            // and request the content; each list element is cast to QuestionInfo.
            if (pageType == 0) {
                //请求遍历数组
                partChild = (PartChild) getIntent().getSerializableExtra("ContrallLessonData");
                if (partChild == null) {
                    return;
                }
                if (partChild.getQuestionList() != null) {//存在questionNumber
                    List<String> questionNumbs = new ArrayList<String>();
                    for (int i = 0; i < partChild.getQuestionList().size(); i++) {
                        questionNumbs.add(((QuestionInfo) partChild.getQuestionList().get(i)).getQuestionNum());
                    }
                    getQuestionContents(questionNumbs);
                } else {
                    ToastUtils.showShort(context, getString(R.string.msg_data_error));
                }
                // The image panel's open icon appears in this flow even when the question list is
                // missing.
                ivImageShowPageOpen.setVisibility(View.VISIBLE);
            } else if (pageType == 1) { //LEP测试
                // pageType 1 gets finished Question objects in "questionData" and builds the pages
                // without a request; a question whose template has no fragment is dropped from
                // both lists.
                ArrayList<Question> questionssTest = (ArrayList<Question>) getIntent().getSerializableExtra("questionData");
                for (int i = 0; i < questionssTest.size(); i++) {
                    Question question = questionssTest.get(i);
                    //解决首次题目 开始不加载音频
                    if (i == 0) {
                        if (!TextUtils.isEmpty(question.getAudioUrl())) {
                            question.setFirstAudio(true);
                        }
                    }
                    // FragmentChoseUtils returns null for a template it does not handle, and both
                    // lists are filled only when it returns a fragment, which keeps page i and
                    // question i matched.
                    BasisQTFragment<QTInterface> fragment = (BasisQTFragment<QTInterface>) FragmentChoseUtils.getControlFragment(question.getQuestionTemplate());
                    if (fragment != null) {
                        fragmentList.add(fragment);
                        questionsList.add(question);
                    }
                }
                setViewShow();
            }
        }
    }

    /**
     * Nothing waits on this request: every callback is empty, so a failure is ignored and the flow
     * goes on at once.
     */
    private void upLoadTestRecord(int type) {//1 = 已开始; 2 = 已完成
        RequestUtilsKt.createRequest(mActivity)
                .addParameter("type", type)
                .startRequest(lelConsts.UPLOAD_RECORD, "", new lelCommonRequestCallback<String>() {
                    @Override
                    public void onRequsetResultUI() {

                    }

                    @Override
                    public void onSuccess(String result) throws Exception {

                    }

                    @Override
                    public void onFailures(Exception e) {

                    }

                    @Override
                    public void onError(String message) {

                    }
                });
    }

    /**
     * 动画监听
     */
    private void setListener() {
        // The animations must exist before the listener below is attached to hideAnimation.
        ShowChlidAnimation();
        HideChlidAnimation();
        //点击事件处理
        SingleClickUtilsKt.setOnSingleClickListener(ivContraLesNext, this::onClick, 300);
        SingleClickUtilsKt.setOnSingleClickListener(tvContraLesSubmit, this::onClick, 500);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The open icon comes back only when the slide-out has finished, not at the moment
                // of the click.
                ivImageShowPageOpen.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        //倒计时
        actContraLesTime.setOnTimeCompleteListener(() -> {
            // When the countdown runs out on the last page the answers are submitted as if submit
            // were pressed; for example, with 5 questions, page 4 (size - 1) submits, while page 2
            // moves on to page 3 and changePage restarts the countdown. Type 7 just closes.
            actContraLesTime.stop();
            if (typeTest == 7) {
                finish();
            } else {
                if (nvpContraLesContain.getCurrentItem() >= questionsList.size() - 1) {
                    upLoadResult(false);
                } else {
                    changeNextPage();
                }
            }
        });
    }

    @OnClick({R.id.ivContraLesBack, R.id.ivContraLesLast, R.id.ivContraLesNext, R.id.tvContraLesSubmit, R.id.ivImageShowPageClose,
            R.id.ivImageShowPageOpen, R.id.rlImageShowPage})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivContraLesLast:
                changeLastPage();
                break;
            case R.id.ivContraLesNext:
                // Types 4, 5 and 6 time with the chronometer, so only the other flows stop the
                // countdown here; changePage then starts the right timer again for the new page.
                if (typeTest == 5 || typeTest == 4 || typeTest == 6) {
                } else
                    actContraLesTime.stop();
                changeNextPage();
                break;
            case R.id.ivContraLesBack:
                showDialogExit();
                break;
            case R.id.tvContraLesSubmit:
                // Sentence and word practice has nothing to upload, so submitting only closes the
                // page.
                if (typeTest == 7) {
                    finish();
                } else {
                    upLoadResult(false);
                }
                break;
            case R.id.ivImageShowPageClose:
                // The slide-out starts before the panel is hidden; the open icon returns only when
                // the animation ends.
                rlImageShowPage.startAnimation(hideAnimation);
                rlImageShowPage.setVisibility(View.GONE);
                tvImageShowPageBg.setVisibility(View.GONE);
                break;
            case R.id.ivImageShowPageOpen:
                // The panel is made visible before the slide-in starts so the animation can be
                // seen, and the open icon is hidden while the panel is open.
                rlImageShowPage.setVisibility(View.VISIBLE);
                tvImageShowPageBg.setVisibility(View.VISIBLE);
                rlImageShowPage.startAnimation(showAnimation);
                ivImageShowPageOpen.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Only type 4 saves on exit: confirming sends the answers up to the current page through
     * upLoadResult(true). Other types go back through onBackPressed with a "finish" result.
     * Cancelling resumes the countdown in the flows that use it.
     */
    private void showDialogExit() {
        String mCommom;
        if (typeTest == 4) {
            mCommom = getString(R.string.mokaoqijian);
        } else if (typeTest == 7) {
            mCommom = getString(R.string.str_exitpra);
        } else {
            mCommom = getString(R.string.str_exitlesson);
        }
        CommomDialogText dialog = new CommomDialogText(mContext, R.style.dialog, mCommom, new CommomDialogText.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
                if (confirm) {
                    if (typeTest == 4) {
                        upLoadResult(true);
                    } else {
                        onBackPressed();
                    }
                } else {
                    if (typeTest == 5 || typeTest == 4 || typeTest == 6) {
                    } else
                        actContraLesTime.onResume();
                }
            }
        });
        dialog.show();
        // The countdown is paused while the dialog is up, except in types 4, 5 and 6.
        if (typeTest == 5 || typeTest == 4 || typeTest == 6) {
        } else
            actContraLesTime.onPause();
    }


    /**
     * 获取question content 信息
     *
     * @param questionNum
     */
    private void getQuestionContents(List<String> questionNum) {
        // The body is the token object from StringTUtils with "data" set to {"questionNumbers":
        // [...]}, turned into a string by Gson. The loading spinner is closed in
        // onRequsetResultUI, and a good response goes to commonFragmentCreate, which replaces the
        // current pages.
        try {
            showLoading();
            JSONObject tokenObject = StringTUtils.OuterParametersTokenFast(context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("questionNumbers", questionNum);
            tokenObject.put("data", jsonObject);
            String json = gson.toJson(tokenObject);
            request.upLoadData(json, lelConsts.GETALLBOOKWORKINFOS, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(String result) throws JSONException {
                    LogUtil.i("sqd", result);
                    commonFragmentCreate(result);
                }

                @Override
                public void onFailures(Exception e) {
                    ToastUtils.showShort(context, "请求超时");
                }

                @Override
                public void onError(String message) {//请求失败给出完整问题
                    StringTUtils.requestBackLogShow(context, message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取question content 信息
     *
     * @param questionNumStr
     */
    private void getQuestionContentsByStr(String questionNumStr) {
        // Same as getQuestionContents, except that the body is built with org.json, holds a single
        // "questionNumber" string, and goes to a different endpoint; only type 7 calls it.
        try {
            showLoading();
            org.json.JSONObject tokenObject = StringTUtils.OuterParametersToken(context);
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.put("questionNumber", questionNumStr);
            tokenObject.put("data", jsonObject);
            String json = tokenObject.toString();
            request.upLoadData(json, lelConsts.GETALLBOOKWORKINFOSGRUP, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(String result) throws JSONException {
                    commonFragmentCreate(result);
                }

                @Override
                public void onFailures(Exception e) {
                    ToastUtils.showShort(context, "请求超时");
                }

                @Override
                public void onError(String message) {//请求失败给出完整问题
                    StringTUtils.requestBackLogShow(context, message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析题目数据并创建 fragment
     *
     * @param result
     * @throws JSONException
     */
    private void commonFragmentCreate(String result) throws JSONException {
        // An empty response does nothing, with no toast, and the page stays empty; a response for
        // which AppUtils.isResultSuess returns true shows the data error instead of being parsed.
        if (TextUtils.isEmpty(result)) {
        } else if (AppUtils.isResultSuess(result)) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
        } else {
            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
            // A response without "QuestionOutList" throws JSONException, which goes out to the
            // request callback and builds no pages.
            JSONArray jsonArray = jsonObject.getJSONArray("QuestionOutList");
            int length = jsonArray.length();
            // Both lists are cleared together so a reload replaces the pages instead of adding to
            // them.
            if (questionsList.size() != 0) {
                questionsList.clear();
            }
            if (fragmentList.size() != 0) {
                fragmentList.clear();
            }
            for (int i = 0; i < length; i++) {
                org.json.JSONObject questionChild = jsonArray.getJSONObject(i);
                Question question = gson.fromJson(questionChild.toString(), Question.class);
                // Every question learns its flow type, and the lines below set per-flow display
                // options before its fragment is made.
                question.setTypeTest(typeTest);
                //为测试时需要设置数据
                if (typeTest == 4 || typeTest == 6) {
                    // Tests limit playback to 1, and type 6 also shows the answer for template
                    // QT2221.
                    question.setPlayLimit(1);
                    if (typeTest == 6 && question.getQuestionTemplate().equals("QT2221")) {
                        question.setShowAnswer(1);
                    }
                } else if (typeTest == 5) {
                    // A lesson with no stage id is a review, so answers are shown.
                    if (TextUtils.isEmpty(lessonData.getStageId())) {//LEP课程回顾
                        question.setShowAnswer(1);
                    }
                } else if (typeTest == 7) {//句子词语练习
                    question.setShowAnswer(1);
                } else {//解决首次题目 开始不加载音频
                    if (i == 0) {
                        if (!TextUtils.isEmpty(question.getAudioUrl())) {
                            question.setFirstAudio(true);
                        }
                    }
                }
                // A template with no fragment drops the question from both lists; for example, 5
                // questions with one unknown template give 4 pages and the counter "1 / 4".
                BasisQTFragment<QTInterface> fragment = (BasisQTFragment<QTInterface>) FragmentChoseUtils.getControlFragment(question.getQuestionTemplate());
                if (fragment != null) {
                    fragmentList.add(fragment);
                    questionsList.add(question);
                }
            }
            setViewShow();
        }
    }

    /**
     * 用传入的题目设置数据
     */
    private void setFragmentList(List<Question> questionList) {
        // Fills the pages from Question objects already parsed, either the type 3 group from the
        // intent or the first server group; unlike commonFragmentCreate it sets no flow options on
        // the questions.
        if (questionsList.size() != 0) {
            questionsList.clear();
        }
        if (fragmentList.size() != 0) {
            fragmentList.clear();
        }
        for (int i = 0; i < questionList.size(); i++) {
            Question question = questionList.get(i);
            //解决首次题目 开始不加载音频
            if (i == 0) {
                if (!TextUtils.isEmpty(question.getAudioUrl())) {
                    question.setFirstAudio(true);
                }
            }
            BasisQTFragment<QTInterface> fragment = (BasisQTFragment<QTInterface>) FragmentChoseUtils.getControlFragment(question.getQuestionTemplate());
            if (fragment != null) {
                fragmentList.add(fragment);
                questionsList.add(question);
            }
        }
        setViewShow();
    }

    private void setViewShow() {
        // If every question was dropped, the page shows the data error and closes instead of
        // showing an empty pager.
        if (questionsList.size() != 0) {
            setAdapter();
            changePage(0);
        } else {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            finish();
        }
    }

    private void setAdapter() {
        fragmentAdapter adapter = new fragmentAdapter(getSupportFragmentManager(), fragmentList, questionsList);
        // The offscreen limit is set to the page count minus one so the pager keeps every page's
        // fragment, and upLoadResult can read answers from all of them.
        nvpContraLesContain.setOffscreenPageLimit(fragmentList.size() - 1);
        nvpContraLesContain.setNoScroll(true);
        nvpContraLesContain.setAdapter(adapter);
    }

    /**
     * 是否在播放动画
     *
     * @param isBlock
     */
    public void isPlayAnimation(boolean isBlock, String question) {
        // Shows the loading overlay with the given text while isBlock is true and closes it
        // otherwise.
        if (isBlock) {
            showLoading(question);
        } else {
            dismissLoading();
        }
    }

    public int getPageIndex() {
        return nvpContraLesContain.getCurrentItem();
    }

    /**
     * 进入下一页面
     */
    public void changeNextPage() {
        // On the last page position + 1 equals the size, so changePage ignores the call.
        changePage(nvpContraLesContain.getCurrentItem() + 1);
    }

    /**
     * 进入前一页面
     */
    public void changeLastPage() {
        // The last button is hidden on the first page, so this is not used from there.
        changePage(nvpContraLesContain.getCurrentItem() - 1);
    }

    public void changePage(int position) {
        // A position at or past the end is ignored, with no timer restart and no view change.
        if (questionsList.size() <= position) {
            return;
        } else {
            // Each page starts its own timing: the chronometer's base is reset to now, or the
            // countdown is restarted with 60.
            if (typeTest == 4 || typeTest == 5 || typeTest == 6 || typeTest == 8 || typeTest == 9) {
                ctContraLesTime.setBase(SystemClock.elapsedRealtime());//计时器清零
                ctContraLesTime.start();//开始计时
            } else {
                actContraLesTime.reStart(60);
            }

            nvpContraLesContain.setCurrentItem(position);
            if (position == 0) {
                ivContraLesLast.setVisibility(View.GONE);
            } else {
                // Going back to an earlier question is offered only in flows other than 3, 4, 6, 8
                // and 9, for example type 5, type 7 and the default flow.
                if (typeTest == 3 || typeTest == 4 || typeTest == 6 || typeTest == 8 || typeTest == 9) {
                    ivContraLesLast.setVisibility(View.GONE);
                } else {
                    ivContraLesLast.setVisibility(View.VISIBLE);
                }
            }
            // On the last page the next arrow is swapped for the submit button, which is the
            // normal way to end a group.
            if (position == questionsList.size() - 1) {
                ivContraLesNext.setVisibility(View.GONE);
                tvContraLesSubmit.setVisibility(View.VISIBLE);
            } else {
                ivContraLesNext.setVisibility(View.VISIBLE);
                tvContraLesSubmit.setVisibility(View.GONE);
            }
            // The counter is 1-based: position 2 of 5 questions shows "3 / 5".
            tvContraLesNumber.setText((position + 1) + " / " + questionsList.size());
            tvContraLesName.setText(questionsList.get(position).getQuestionTitle());
            // Only typeTest 1 loads the question's example image into the side panel, as a GIF
            // with disk caching for all sources.
            if (typeTest == 1) {
                Question question = questionsList.get(position);
                if (question == null) {
                    return;
                }
                Glide.with(context).load(question.getExampleImage()).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImageShowPageImg);
            }
            // The ivContraLesXiaLa icon is shown only for templates QT2237 and QT2238.
            if (questionsList.get(position).getQuestionTemplate().equals("QT2237") || questionsList.get(position).getQuestionTemplate().equals("QT2238")) {
                ivContraLesXiaLa.setVisibility(View.VISIBLE);
            } else {
                ivContraLesXiaLa.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 上传答案数据
     */
    private void upLoadResult(boolean isExit) {
        // Takes the first QTInterface of each fragment's detail list; a fragment with an empty
        // list adds nothing, so answerList can be shorter than fragmentList. The first answer
        // whose subResult is -1 is remembered in position so the user can be sent back to it.
        boolean isDialog = false;
        int position = 0;
        int listSize = fragmentList.size();
        if (answerList.size() != 0) {
            answerList.clear();
        }
        if (isExit) {// 退出时只收集到当前题
            // When saving on exit, only the pages up to the current one count; for example,
            // current item 2 collects fragments 0, 1 and 2.
            listSize = nvpContraLesContain.getCurrentItem() + 1;
        }
        for (int i = 0; i < listSize; i++) {
            BasisQTFragment<QTInterface> qtFragment = fragmentList.get(i);
            ArrayList<QTInterface> qtList = qtFragment.detail.getQtList();
            if (qtList.size() == 0) {
                continue;
            }
            if (!isDialog && qtList.get(0).getSubResult() == -1) {
                isDialog = true;
                position = i;
            }
            answerList.add(qtList.get(0));
        }
        // Types 3, 8 and 9 are scored at once without confirmation; types 4 and 6 either save on
        // exit or ask whether to check first; other flows warn about unanswered questions before
        // submitting.
        if (typeTest == 3) {
            LiquidationResult();
        } else if (typeTest == 4 || typeTest == 6) {
            if (isExit) {
                upLoadAnswerData(true);//true=退出  false=直接提交
            } else {
                showDialogCheck(getString(R.string.ninshifouxuyaojiancha));
            }
        } else if (typeTest == 8 || typeTest == 9) {
            LiquidationResult();
        } else {
            if (isDialog) {
                alertDialog(false, getString(R.string.submittip), position);
            } else {
                SubmitLessonResult();
            }
        }
    }

    private void alertDialog(boolean isMark, String commom, int position) {
        // With isMark false the dialog has two buttons: confirm submits, and the other button
        // jumps to the page given by position. With isMark true there is one middle button and
        // confirming does nothing else. The only call here passes false.
        CommomDialogText dialog = new CommomDialogText(context, R.style.dialog, isMark, commom, (dialog1, isTrue) -> {
            dialog1.dismiss();
            if (isTrue) {
                if (!isMark) {
                    SubmitLessonResult();
                }
            } else {
                changePage(position);
            }
        });
        if (isMark) {
            dialog.setMidPositiveButton(getString(R.string.lesson_controller_dialog_middle_btn));
        } else {
            dialog.setPositiveButton(getString(R.string.lesson_controller_dialog_pos_btns));
            dialog.setNegativeButton(getString(R.string.lesson_controller_dialog_nag_btns));
        }
        dialog.show();
    }

    /**
     * 直接提交答案结果确认框
     *
     * @param
     */
    private void showDialogCheck(String commom) {
        CommomDialogText dialog = new CommomDialogText(context, R.style.dialog, commom, (dialog1, isTrue) -> {
            dialog1.dismiss();
            // Submitting uploads the answers; choosing to check goes back to page 0 and posts
            // QTFragmentBtnEvent on the default EventBus for its subscribers.
            if (isTrue) {
                SubmitLessonResult();
            } else {
                changePage(0);
                EventBus.getDefault().post(new QTFragmentBtnEvent());
            }
        });
        dialog.setPositiveButton(getString(R.string.lesson_controller_dialog_pos_btns));
        dialog.setNegativeButton(getString(R.string.jiancha));
        dialog.show();
    }

    /**
     * 确认完，在提交结果
     */
    private void SubmitLessonResult() {
        // Types 4 and 6 upload directly. Type 5 scores the answers and either opens the grade
        // dialog (review) or plays a star animation. pageType 0 uploads. pageType 1 ends a
        // speaking challenge. Types 3, 8 and 9 are scored in LiquidationResult, and type 7 never
        // submits.
        if (typeTest == 4 || typeTest == 6) {
            upLoadAnswerData(false);
        } else if (typeTest == 5) {
            int count = 0;
            List<WorkQuestionDetail> detailList = new ArrayList<>();
            if (answerList.size() == 0) {
                ToastUtils.showShort(context, getString(R.string.huidaliebiaoweikong));
                return;
            }
            for (QTInterface questions : answerList) {
                int subResult = questions.getSubResult(); // 1 为答对
                if (subResult == 1) {
                    count++;
                }
                WorkQuestionDetail detail = new WorkQuestionDetail();
                detail.setSubResult(subResult);
                detailList.add(detail);
            }
            // Accuracy is truncated to an int percentage: 7 correct out of 9 gives 77.7, stored as
            // 77, which is two stars.
            accuracyRate = (int) (((double) count / answerList.size()) * 100);
            if (TextUtils.isEmpty(lessonData.getStageId())) {//回顾课程
                alertGDialog(detailList);
            } else {
                // Bands are 60 to 69 for one star, 70 to 89 for two and 90 and up for three. The
                // animation plays only when the band beats the lesson's saved star count,
                // otherwise the page just closes; below 60, animation 4 plays with starNum 0.
                if (accuracyRate >= 60 && accuracyRate < 70) {//一星
                    if (lessonData.getStarNum() < 1) {//播动画
                        starNum = 1;
                        startPlayStarAnimation(1);
                    } else {
                        finish();
                    }
                } else if (accuracyRate < 90 && accuracyRate >= 70) {//二星
                    if (lessonData.getStarNum() < 2) {//播动画
                        starNum = 2;
                        startPlayStarAnimation(2);
                    } else {
                        finish();
                    }
                } else if (accuracyRate >= 90) {//三星
                    if (lessonData.getStarNum() < 3) {//播动画
                        starNum = 3;
                        startPlayStarAnimation(3);
                    } else {
                        finish();
                    }
                } else {//低于60分
                    starNum = 0;
                    startPlayStarAnimation(4);
                }
            }
        } else if (pageType == 0) {//单题直接提交
            upLoadAnswerData(false);
        } else if (pageType == 1) { //LEP测试
            int count = 0;
            for (int i = 0; i < answerList.size(); i++) {
                QTInterface questions = answerList.get(i);
                int subResult = questions.getSubResult(); // 1 为答对
                if (subResult == 1) {
                    count++;
                }
            }
            // With an empty answerList the division is 0.0 / 0, which gives NaN, and the int cast
            // turns that into 0.
            accuracyRate = (int) (((double) count / answerList.size()) * 100);
            LepSpeakingChallengePojo pojo = getIntent().getParcelableExtra("speakingChallengePojo");
            boolean isFinish = false;
            // The challenge counts as finished when the last topic in the passed pojo has status
            // 0; the event carries that flag and whether accuracy reached 60.
            if (pojo != null && pojo.getTopicList() != null) {
                LepSpeakingChallengeTopicPojo topicPojo = (LepSpeakingChallengeTopicPojo) pojo.getTopicList().get(pojo.getTopicList().size() - 1);
                isFinish = topicPojo.getStatus() == 0;
            }
            EventBus.getDefault().post(new SpeakingChallengeEndEvent((LepSpeakingChallengePojo) getIntent().getParcelableExtra("speakingChallengePojo"), accuracyRate >= 60, isFinish));
            finish();
        }
    }

    /**
     * 上传答案结果
     *
     * @param isFinish  是否为中途退出保存
     */

    private void upLoadAnswerData(boolean isFinish) {
        // Builds the upload body for the flow: practice tests send group, source and progress
        // fields, the level test sends only type 3, and other flows send partChild's identifiers.
        // All of them add answerList under "answers" and send it with the inherited requestTag.
        try {
            JSONObject dataObject = new JSONObject();
            String uploadPath;
            if (typeTest == 4 || typeTest == 6) {
                int startType;//启动类型
                // startType encodes the position in the practice test: a single group gives 3,
                // saving on exit gives 4, the first group gives 1, the last gives 2 and any middle
                // group gives 4. For example, with 3 groups, index 0, 1 and 2 give 1, 4 and 2.
                if (praTestList.size() == 1) {
                    startType = 3;
                } else {
                    if (isFinish) {//保存退出
                        startType = 4;
                    } else {
                        if (index == 0) {
                            startType = 1;
                        } else if (index == praTestList.size() - 1) {
                            startType = 2;
                        } else {
                            startType = 4;
                        }
                    }
                }
                dataObject.put("startType", startType);
                // dataSource is 1 for type 4 and 2 for type 6.
                if (typeTest == 4) {
                    dataObject.put("dataSource", 1);
                } else {
                    dataObject.put("dataSource", 2);
                }
                dataObject.put("type", 4);//type 固定4
                dataObject.put("parentId", praTestList.get(index).getParentId());
                dataObject.put("evaluatingId", praTestList.get(index).getEvaluatingId());
                uploadPath = lelConsts.UPLOADPART_PRATEST;
            } else if (typeTest == 3) {
                dataObject.put("type", 3);
                uploadPath = lelConsts.UPLOADPART_EVALUAT;
            } else {
                dataObject.put("evaluatingId", partChild.getEvaluatingId());
                dataObject.put("type", partChild.getType());
                dataObject.put("version", partChild.getVersion());
                uploadPath = lelConsts.UPLOADPART_EVALUAT;
            }
            dataObject.put("answers", answerList);
            JSONObject tokenObject = StringTUtils.OuterParametersTokenFast(context);
            tokenObject.put("data", dataObject);
            String json = gson.toJson(tokenObject);//Request时转换json

            showLoading();
            request.upLoadData(json, uploadPath, "", requestTag, new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(String result) {
                    // The level test goes on through uploadQuestionGuidContent, so this upload's
                    // success neither closes nor moves the page.
                    if (typeTest == 3) {//测试进出
                        return;
                    }
                    if (typeTest == 4) {
                        if (isFinish) {
                            finish();
                        } else {
                            // After a group, the next index either starts a new instance for the
                            // next group or, past the last group, parses the response as
                            // PraTestResult and opens the result screen; nothing opens if the
                            // response is empty.
                            index++;
                            if (index >= praTestList.size()) {
                                if (!TextUtils.isEmpty(result)) {//完成最后一套题目，返回结果
                                    PraTestResult testResult = new Gson().fromJson(result, PraTestResult.class);
                                    Intent intent = new Intent(mContext, PraTestResultActivity.class);
                                    intent.putExtra("PraTestResultData", testResult);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(mContext, ContrallLessonActivity.class);
                                intent.putExtra("parttest_type", typeTest);
                                intent.putExtra("LEP_LevelIndex", index);
                                intent.putExtra("PraTestOpwChildData", praTestList);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Type 6 and an OPW / PET part (partChild, whose part page moves on with
                        // it) hand the pass flag and raw result back to the caller through
                        // setResult before closing.
                        if (typeTest == 6 || partChild != null) {//测试跳转
                            Intent intent = new Intent();//数据是使用Intent返回
                            intent.putExtra("ControlLessonResult", "pass");
                            intent.putExtra("ControlLessonResultData", result);//测试结果
                            //设置返回数据
                            setResult(RESULT_OK, intent);
                        }
                    }
                    // Every non-level-test success closes this page after any next screen or
                    // result has been set up.
                    finish();
                }

                @Override
                public void onFailures(Exception e) {
                    // For the level test, failures here are silent.
                    if (typeTest != 3) {
                        StringTUtils.requestBackLogShow(context, "请求超时");
                    }
                }

                @Override
                public void onError(String message) {//请求失败打印完整日志
                    if (typeTest != 3) {
                        StringTUtils.requestBackLogShow(context, message);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 等级测试结果分析
     */
    private void LiquidationResult() {
        // Scores answers for types 3, 8 and 9. An empty answerList shows a toast and uploads
        // nothing. A correct answer whose score is still 0 is given 100 before upload, and
        // accuracy uses the same truncation as in SubmitLessonResult.
        int count = 0;
        if (answerList.size() == 0) {
            ToastUtils.showShort(context, getString(R.string.huidaliebiaoweikong));
            return;
        }
        for (int i = 0; i < answerList.size(); i++) {
            QTInterface questions = answerList.get(i);
            int subResult = questions.getSubResult(); // 1 为答对
            if (subResult == 1) {
                count++;
                if (questions.getScore() == 0) {
                    questions.setScore(100);
                }
            }
        }
        accuracyRate = (int) (((double) count / answerList.size()) * 100);
        if (typeTest == 8) {//闯关提交数据,先提交

            if (checkPoints == null) {
                return;
            }
            UploadCheckpoint();

        } else if (typeTest == 9) {//单项测试提交数据,先提交

            if (aiTests == null) {
                return;
            }
            UploadAiTest();

        } else {
            // Both requests start at once without waiting for each other: one reports accuracy and
            // adjusts the level, the other uploads the answers with type 3.
            int status = changeDimensionCompare();
            uploadQuestionGuidContent(status);
            upLoadAnswerData(false);
        }

    }

    /**
     * 提交闯关结果,最后一关时按平均正确率播放星级动画
     */
    private void UploadCheckpoint() {
        // Uploads this checkpoint's accuracy for its skill. Only on success is the rate stored and
        // the run moved on, so a failed upload leaves the page open.
        CommonMethodKt.uploadPathWay(mContext, null, checkPoint.getSkillId().toString(), 2, 3, accuracyRate, null, new CommonMethodCallback() {
            @Override
            public void onSuccess() {
                checkPoint.setAccuracyRate(accuracyRate);
                // On the last checkpoint every stored rate must be at least 60, and the integer
                // average picks the stars with the same bands as lessons; for example, 65, 80 and
                // 95 average 240 / 3 = 80, which is two stars. A band no better than the
                // checkpoint's getStartNumb just closes the page.
                if (index == checkPoints.size() - 1) {//最后一个
                    int accractAll = 0;
                    boolean isAll60 = true;
                    int count = 0;
                    for (int i = 0; i < checkPoints.size(); i++) {
                        int accractCheckPoint = checkPoints.get(i).getAccuracyRate();
                        if (accractCheckPoint < 60) {//每关都需达到60分
                            isAll60 = false;
                            break;
                        }
                        accractAll = accractAll + checkPoints.get(i).getAccuracyRate();
                        count++;
                    }
                    if (isAll60) {
                        int accractIn = accractAll / count;
                        if (accractIn >= 60 && accractIn < 70) {//一星
                            if (checkPoint.getStartNumb() < 1) {//播动画
                                starNum = 1;
                                startPlayStarAnimation(1);
                                return;
                            }
                        } else if (accractIn < 90 && accractIn >= 70) {//二星
                            if (checkPoint.getStartNumb() < 2) {//播动画
                                starNum = 2;
                                startPlayStarAnimation(2);
                                return;
                            }
                        } else if (accractIn >= 90) {//三星
                            if (checkPoint.getStartNumb() < 3) {//播动画
                                starNum = 3;
                                startPlayStarAnimation(3);
                                return;
                            }
                        } else {//低于60分
                            // Each path that plays an animation returns without finishing; the
                            // animation callbacks close the page afterwards.
                            startPlayStarAnimation(4);
                            return;
                        }
                    } else {
                        startPlayStarAnimation(4);
                        return;
                    }
                } else {
                    // Earlier checkpoints go on to a new instance with no transition animation,
                    // passing the list that now holds this rate.
                    index += 1;
                    Intent intent_L = new Intent(context, ContrallLessonActivity.class);
                    intent_L.putExtra("parttest_type", typeTest);
                    intent_L.putExtra("LEP_LevelIndex", index);
                    intent_L.putExtra("checkPoints_data", checkPoints);
                    startActivity(intent_L);
                    overridePendingTransition(0, 0);
                }
                finish();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void UploadAiTest() {
        // Uploads the current AI test's accuracy and uses the returned skill list on the last
        // test. A status of 1 or 3 on any skill means the run is not done and the page just
        // closes. When all are done, the response is posted on EventBus, and all 4 opens the
        // result screen, while a mix plays animation 4.
        CommonMethodKt.uploadPathWay(mContext, aiTest.getDataId().toString(), 3, accuracyRate, new onUploadPathWayCallback() {
            @Override
            public void onSuccess(UploadBackOuts outs) {
                aiTest.setAccuracyRate(accuracyRate);
                if (index == aiTests.size() - 1) {//最后一个
                    //判断返回信息
                    boolean isFinsh = true;
                    boolean isAll4 = true;
                    for (AiTestOuts out : outs.getAiTestOut().getSkillList()) {
                        if (out.getCompletedStatus() == 1 || out.getCompletedStatus() == 3) {//未完成/重新评测
                            isFinsh = false;
                            break;
                        } else if (out.getCompletedStatus() == 4) {//已完成
                        } else {
                            isAll4 = false;
                        }
                    }
                    if (isFinsh) {
                        EventBus.getDefault().post(outs);
                        if (isAll4) {
                            LaunchUtil.getInstance(mContext, AiTestResultActivity.class)
                                    .put("AiTestResult_data", outs.getAiTestOut())
                                    .launch();
                        } else {//播放动画
                            startPlayStarAnimation(4);
                            return;
                        }
                    }
                } else {
                    // Tests before the last go on to a new instance; intoAiTestNextActivity does
                    // not finish, so the finish call below closes this one.
                    index += 1;
                    intoAiTestNextActivity();
                }
                finish();
            }

            @Override
            public void onComplete() {

            }
        }, aiTest.getSkillId());
    }

    @Override
    public void starAnimationEndZero() {
        super.starAnimationEndZero();
        if (typeTest == 5) {
            CommonMethodKt.uploadPathWay(mContext, lessonData.getDataCount(), lessonData.getModuleId(), 1, 2, null, starNum, new CommonMethodCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onComplete() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void starAnimationEnd() {
        super.starAnimationEnd();
        int dataCount;
        String moduleId;
        if (typeTest == 5) {
            moduleId = lessonData.getModuleId();
            dataCount = lessonData.getDataCount();
        } else {
            moduleId = String.valueOf(checkPoint.getCheckpointId());
            dataCount = checkPoints.size();
        }
        CommonMethodKt.uploadPathWay(mContext, dataCount, moduleId, 1, 2, null, starNum, new CommonMethodCallback() {
            @Override
            public void onSuccess() {
                if (typeTest != 5) {
                    RefusePathWayEvent pathWayEvent = new RefusePathWayEvent();
                    pathWayEvent.setType(1);
                    EventBus.getDefault().post(pathWayEvent);
                }
            }

            @Override
            public void onComplete() {
                finish();
            }
        });
    }

    /**
     * Both flags return true, turning on for this page whatever the base activity offers through
     * these hooks.
     */
    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    public boolean addStarAnimation() {
        return true;
    }

    // LEP测试
    private void setQuestionGuidContent() {
        // Asks for a group at levelCount for dimension index. An empty group moves to the next
        // dimension and asks again, until a dimension of 8 or more ends the test. A group that
        // arrives while questions already holds one is handed to a new instance.
        showLoading();
        RequestUtilsKt.createRequest(this)
                .addParameters("level", levelCount, "type", index)
                .startRequest(lelConsts.QUESTION_GUID, "", new lelCommonRequestCallback<ArrayList<Question>>() {
                    @Override
                    public void onRequsetResultUI() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(ArrayList<Question> response) throws Exception {
                        if (response.size() == 0) {
                            // The result screen depends on the "isPathway" extra:
                            // LepPtResultActivity when true, LepEvalResultActivity otherwise.
                            if (index >= 8) {//已到最后一个维度
                                // 上传测试结果完成
                                upLoadTestRecord(2);
                                Intent intent = getIntent().getBooleanExtra("isPathway", false) ? new Intent(mContext, LepPtResultActivity.class) : new Intent(mContext, LepEvalResultActivity.class);//测试结果
                                startActivity(intent);
                                finish();
                            } else {//没有题目时进入下一维度重新请求
                                // For example, an empty group at dimension 5 moves to dimension 6,
                                // resets the level to mLevel and clears isUp, then requests again.
                                setUpDimensionReset();
                                setQuestionGuidContent();
                            }
                            return;
                        }
                        if (questions == null) {
                            setFragmentList(response);
                            questions = response;
                        } else {//创建新的Intent,传入之前的数据信息
                            questions = response;
                            intoNextLevelAndIndex(response);
                        }
                    }

                    @Override
                    public void onFailures(Exception e) {
                        ToastUtils.showShort(context, "请求超时");
                    }

                    @Override
                    public void onError(String message) {//请求失败给出完整问题
                        StringTUtils.requestBackLogShow(context, message);
                    }

                });

    }

    /**
     * 提交本组测试结果并调整 level
     *
     * @param status 维度类型,10 为最后一次提交
     */
    private void uploadQuestionGuidContent(int status) {
        // Reports this group's accuracy and moves the level: below 60 it steps down, 60 to 79 ends
        // the dimension, and 80 or more steps up. A step back the other way, or a step down from
        // level 0, ends the dimension instead. For example, from level 3 with isUp -1, 85 gives
        // level 4 and isUp 1; a following 50 then resets to mLevel at the next dimension.
        showLoading();
        int pTime = 0;
        // Only the final report (status 10) carries the seconds elapsed since the test start saved
        // in initView.
        if (status == 10) {
            pTime = (int) ((System.currentTimeMillis() - MyApplication.instance.getPPetStartTime()) / 1000);//秒
        }
        RequestUtilsKt.createRequest(this)
                .addParameters("accuracy", accuracyRate, "level", levelCount, "type", status, "ptTime", pTime)
                .startRequest(lelConsts.UPLOAD_QUESTION_GUID, "", new lelCommonRequestCallback<String>() {

                    @Override
                    public void onRequsetResultUI() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.e("ContrallLesson", "提交：levelCount--" + levelCount + "--type--" + status);
                        // The final report returns here, so calling it again from the index == 8
                        // branch below does not loop.
                        if (status == 10) {//最后一次提交,不进行数据操作
                            return;
                        }
                        if (accuracyRate < 60) {//0%-60%
                            if (levelCount == 0) {
                                setUpDimensionReset();
                            } else {
                                if (isUp == 1) {//刚上升
                                    setUpDimensionReset();
                                } else {
                                    levelCount -= 1;
                                    isUp = 0;
                                }
                            }
                        } else if (accuracyRate < 80 && accuracyRate >= 60) {//60-79%维持基准线
                            setUpDimensionReset();
                        } else {//80%以上
                            if (isUp == 0) {//刚降低
                                setUpDimensionReset();
                            } else {
                                levelCount += 1;
                                isUp = 1;
                            }
                        }
                        // Once the dimension reaches 8 the test ends: completion is recorded, the
                        // final report goes out, and the result screen opens.
                        if (index == 8) {
                            // 上传测试结果完成
                            upLoadTestRecord(2);
                            uploadQuestionGuidContent(10);

                            Intent intent = getIntent().getBooleanExtra("isPathway", false) ? new Intent(mContext, LepPtResultActivity.class) : new Intent(mContext, LepEvalResultActivity.class);//测试结果
                            startActivity(intent);
                            finish();
                        } else {
                            setQuestionGuidContent();
                        }
                    }

                    @Override
                    public void onFailures(Exception e) {
                        ToastUtils.showShort(context, "请求超时");
                    }

                    @Override
                    public void onError(String message) {//请求失败给出完整问题
                        StringTUtils.requestBackLogShow(context, message);
                    }
                });

    }

    /**
     * 分数对话框
     *
     * @param detailList
     */
    private void alertGDialog(List<WorkQuestionDetail> detailList) {
        // Numbers the details from 1 for the grade dialog; confirming opens the share screen.
        for (int i = 0; i < detailList.size(); i++) {
            WorkQuestionDetail detail = detailList.get(i);
            detail.setIndex(i + 1);
        }
        ComDialogGrade dialog = new ComDialogGrade(context, R.style.Dialog_Fullscreen, detailList, (dialog1, isTrue) -> {
            dialog1.dismiss();
            if (isTrue) {
                skipPracticeShare(detailList);
            }
        });
        dialog.show();

        Display display = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes(); //获取对话框当前的参数值

        // The width is set after show and applied with setAttributes, so the dialog fills the
        // screen's width.
        p.width = display.getWidth(); //宽度设置为屏幕宽度

        dialog.getWindow().setAttributes(p); //设置生效
    }

    /**
     * 跳入分享界面
     */
    private void skipPracticeShare(List<WorkQuestionDetail> list) {
        // Sends the book info, the number of questions, the accuracy as the score and the
        // chronometer's time text to the share screen, then closes this page.
        String result = StringTUtils.setGameResultByMS(ctContraLesTime);
        Intent intent = new Intent(context, PracticeShareActivity.class);
        PracticeShareData psData = new PracticeShareData();
        psData.setBookName(lessonData.getBookName());
        psData.setBookLogo(lessonData.getBookLogo());
        psData.setBookId(lessonData.getBookId());
        psData.setQuestions(list.size() + "");
        psData.setScore(accuracyRate + "");
        psData.setTime(result);
        intent.putExtra("PracticeShareData", psData);
        startActivity(intent);
        finish();
    }

    /**
     * 重置升降状态并进入下一维度
     */
    private void setUpDimensionReset() {
        // Starts the next dimension fresh: no direction, index plus one, and the level back to the
        // student's starting level.
        isUp = -1;
        index += 1;
        levelCount = mLevel;
    }

    /**
     * 当前维度对应的提交类型
     *
     * @return
     */
    private int changeDimensionCompare() {
        // Maps the dimension to the report type: 3 to 1, 4 to 4, 5 to 5, 6 to 2 and 7 to 3; any
        // other index, 8 included, stays 1.
        int status = 1;
        switch (index) {
            case 3:
                status = 1;
                break;
            case 4:
                status = 4;
                break;
            case 5:
                status = 5;
                break;
            case 6:
                status = 2;
                break;
            case 7:
                status = 3;
                break;
        }
        return status;
    }

    /**
     * 进入下一组题目
     *
     * @param question
     */
    private void intoNextLevelAndIndex(List<Question> question) {
        // Passes dimension, level, direction, the new group and the pathway flag, so the next
        // instance starts exactly where this one stopped. The list must be serializable to go into
        // the extras.
        Intent intent = new Intent(context, ContrallLessonActivity.class);
        intent.putExtra("parttest_type", typeTest);
        intent.putExtra("LEP_LevelIndex", index);
        intent.putExtra("LEP_levelCount", levelCount);
        intent.putExtra("LEP_levelList", (Serializable) question);
        intent.putExtra("LEP_levelIsUp", isUp);
        intent.putExtra("isPathway", getIntent().getBooleanExtra("isPathway",false));
        startActivity(intent);
        overridePendingTransition(0, 0);

        finish();
    }

    private void intoAiTestNextActivity() {
        // Starts the instance for the test at index with no transition animation; callers close
        // the current page themselves.
        Intent intent = new Intent(context, ContrallLessonActivity.class);
        intent.putExtra("parttest_type", typeTest);
        intent.putExtra("LEP_LevelIndex", index);
        intent.putExtra("AITests_data", aiTests);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * 图片显示动画
     */
    private void ShowChlidAnimation() {
        // Slides the panel in from one full width to the right of its place over 700 ms.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(700);
    }

    /**
     * 图片隐藏动画
     */
    private void HideChlidAnimation() {
        // The reverse of the show animation: from its place to one full width to the right, over
        // 700 ms.
        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        hideAnimation.setDuration(700);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit dialog and is reported as handled, so it does not go
        // straight to onBackPressed; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialogExit();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed closes the page, so the caller always
        // receives "finish" on this path.
        Intent intent = new Intent();//数据是使用Intent返回
        intent.putExtra("ControlLessonResult", "finish");
        //设置返回数据
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the audio player and cancels both animations. The countdown is stopped in flows
        // other than 4, 5, 6 and 8, and the chronometer in those four.
        playBackground.DeleteMediaPlayer();
        if (hideAnimation != null) {
            hideAnimation.cancel();
        }
        if (showAnimation != null) {
            showAnimation.cancel();
        }
        if (typeTest == 5 || typeTest == 4 || typeTest == 6 || typeTest == 8) {
        } else if (actContraLesTime != null) {
            actContraLesTime.stop();
        }
        if (typeTest == 5 || typeTest == 4 || typeTest == 6 || typeTest == 8) {
            if (ctContraLesTime != null) {
                ctContraLesTime.stop();
            }
        }
    }

    /**
     * 设置软键盘模式
     */
    private void getWindowSet() {
        // Each setSoftInputMode call sets the whole mode, so only adjust-pan from the second call
        // is in effect.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //最终以平移方式适配软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    //上报阅读信息,成功后记录状态
    private void ReportReadInformation() {
        try {
            ReportReadInfo info = new ReportReadInfo();
            org.json.JSONObject tokenObject = StringTUtils.OuterParametersToken(context);//数据对象和token
            // The upload overload and argument order depend on whether the lesson has a unit id.
            // Both success callbacks set stuas to 1 and store "REPORT_READ_UPDAPA" as true in
            // shared preferences.
            if (TextUtils.isEmpty(lessonData.getUnitId())) {
                info.ReportReadInfoUpLoad(tokenObject, lessonData.getBookId(), lessonData.getUnitCode(), lessonData.getModuleId(), lessonData.getModeCode(), () -> {
                    lessonData.setStuas(1);
                    SharedPrefStuUtils.getInstance(context).putBoolean("REPORT_READ_UPDAPA", true);
                });
            } else {
                info.ReportReadInfoUpLoad(tokenObject, lessonData.getModeCode(), lessonData.getBookId(), lessonData.getUnitId(), () -> {
                    lessonData.setStuas(1);
                    SharedPrefStuUtils.getInstance(context).putBoolean("REPORT_READ_UPDAPA", true);
                });
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

    }
}
