/*
 * Shows a student's submitted answer to one piece of work beside the teacher's replies and star
 * rating, and opens or plays the image, audio and video items of both lists. onCreate binds the
 * play service and a local broadcast receiver, reads the work from the intent, and posts its
 * classGuid and workId to TEACHER_RETURN. The response fills stuBeans and retBeans, sets the stars
 * and hands both lists to their adapters. Audio goes through the service cached in AppCache.
 * Before flagging a new item as playing, each play method clears the flag of the last played item
 * in both lists, using stuDaPosition and daposition. The receiver clears both flags, and onDestroy
 * unbinds the service and unregisters the receiver.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.course.BackStuHwAdapter;
import com.belvitia.lelstudent.adapter.course.ReleaseBackHwAdapter;
import com.belvitia.lelstudent.entity.InteractiveExer;
import com.belvitia.lelstudent.entity.practice.StuSubMessage;
import com.belvitia.lelstudent.entity.practice.SubjectQuestion;
import com.belvitia.lelstudent.entity.practice.ThReturnMessage;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AppCache;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.media.PlayService;
import com.belvitia.lelstudent.view.course.ImgDetail;
import com.belvitia.lelstudent.view.course.VoiceRecorderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherSuggestActivity extends BaseActivity {
    @BindView(R.id.previewPage)
    ImageView previewPage;
    @BindView(R.id.tv_teacher_question)
    TextView tvTeacherQuestion;
    @BindView(R.id.rvStemContent)
    RecyclerView rvStemContent;
    @BindView(R.id.rlTopContent)
    RelativeLayout rlTopContent;
    @BindView(R.id.tvMyAnswer)
    TextView tvMyAnswer;
    @BindView(R.id.rvSendContent)
    RecyclerView rvSendContent;
    @BindView(R.id.rlBottomContent)
    RelativeLayout rlBottomContent;
    @BindView(R.id.ivEval)
    ImageView ivEval;
    @BindView(R.id.ivStarOne)
    ImageView ivStarOne;
    @BindView(R.id.ivStarTwo)
    ImageView ivStarTwo;
    @BindView(R.id.ivStarThree)
    ImageView ivStarThree;
    @BindView(R.id.ivStarFour)
    ImageView ivStarFour;
    @BindView(R.id.ivStarFive)
    ImageView ivStarFive;
    @BindView(R.id.ivEvalImg)
    ImageView ivEvalImg;
    @BindView(R.id.rlEvalStar)
    RelativeLayout rlEvalStar;
    @BindView(R.id.rlEval)
    RelativeLayout rlEval;
    @BindView(R.id.tvWorkName)
    TextView tvWorkName;
    @BindView(R.id.tvClassName)
    TextView tvClassName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.voice_recorder)
    VoiceRecorderView voiceRecorder;
    @BindView(R.id.tvReleasePhoto)
    TextView tvReleasePhoto;
    @BindView(R.id.tvReleaseVideo)
    TextView tvReleaseVideo;
    @BindView(R.id.llChoiceMedia)
    LinearLayout llChoiceMedia;
    @BindView(com.melvivik.lelstudent.R.id.rvContent)
    ScrollView rvContent;
    @BindView(com.melvivik.lelstudent.R.id.tvTime)
    TextView tvTime;
    /**
     * Set in onCreate to this activity; used as the Context for adapters, intents, toasts and the
     * broadcast manager.
     */
    private Context context;
    private lelCommonRequest request;
    /**
     * Parsed response body; retBeans and stuBeans are the lists taken from it, and the same list
     * objects are handed to the adapters.
     */
    private SubjectQuestion subjectQuestion;
    private List<ThReturnMessage> retBeans;//回复信息bean
    private List<StuSubMessage> stuBeans;//提交信息bean
    private InteractiveExer myLesson;
    private String classGuid, workId;
    private BackStuHwAdapter stuAdapter;
    private ReleaseBackHwAdapter backAdapter;
    /**
     * Index in retBeans of the teacher item last flagged as playing, or -1 if none has been played
     * yet; it is not reset after the flag is cleared.
     */
    private int daposition = -1;
    /**
     * Index in stuBeans of the student item last flagged as playing, or -1 if none; like
     * daposition it keeps its value after the flag is cleared.
     */
    private int stuDaPosition = -1;
    private static String STU = "STUDENT", TEA = "TEACHER", BACK = "BACK";
    private PlayServiceConnection playServiceConnection;
    private LocalAddReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;//传递信息action


    /**
     * The order matters: ButterKnife.bind needs the content view, and initData must set classGuid
     * and workId before initView puts them in the request. If onSuccess has not run yet, stuBeans
     * is null here and the submission adapter starts with that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_suggest);
        ButterKnife.bind(this);
        context = TeacherSuggestActivity.this;
        initUser();
        initData();
        initView();
        setStuAdapter(stuBeans, TEA);
        setListener();
    }

    /**
     * Binds PlayService so that PlayServiceConnection can cache it in AppCache, and registers the
     * receiver on the local broadcast manager for the single action below. onDestroy undoes both.
     */
    private void initUser() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);//绑定播放Service
        playServiceConnection = new PlayServiceConnection();
        bindService(intent, playServiceConnection, Context.BIND_AUTO_CREATE);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        receiver = new LocalAddReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belvitia.lelstudent.PlayBroadcastReceiver");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void setListener() {
        previewPage.setOnClickListener(v -> finish());
    }

    /**
     * Expects the InteractiveExer under the "LessonWorkId" extra. Without it, classGuid and workId
     * stay null and the header texts keep their layout values.
     */
    private void initData() {
        Intent intent = getIntent();
        myLesson = (InteractiveExer) intent.getSerializableExtra("LessonWorkId");
        if(myLesson!= null){
            classGuid = myLesson.getClassGuid();
            workId = myLesson.getWorkId();
            tvWorkName.setText("" + myLesson.getWorkName());
            tvClassName.setText("" + myLesson.getClassName());
            // endTime must hold a space with at least five characters after it, or substring
            // throws. For "<day> 14:05:00" the date is the text before the first space and the
            // time is the five characters after it, "14:05".
            String date = myLesson.getEndTime().substring(0, myLesson.getEndTime().indexOf(" "));
            String time = myLesson.getEndTime().substring(myLesson.getEndTime().indexOf(" ") + 1, myLesson.getEndTime().indexOf(" ") + 6);
            tvDate.setText("" + date);
            tvTime.setText("" + time);
        }
    }

    /**
     * 初始化提交内容Adapter
     */
    private void setStuAdapter(List<StuSubMessage> list, String STU) {
        if (stuAdapter == null) {
            stuAdapter = new BackStuHwAdapter(list, context, STU, 1);
            rvStemContent.setLayoutManager(new LinearLayoutManager(context));
            rvStemContent.setAdapter(stuAdapter);
        } else {
            stuAdapter.setNewData(list);
        }
        stuAdapter.setOnItemChildClickListener((adapter, view, position) -> {
        });
        //点击item查看内容
        stuAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The item types handled are 2 (image), 3 (audio) and 4 (video); any other type does
            // nothing on click.
            StuSubMessage message = list.get(position);
            if (message != null) {
                int type = message.getType();
                switch (type) {
                    case 2://图片
                        // The viewer gets a one-element list holding this item's content, starting
                        // at index 0, with location false.
                        ImgDetail imgDetail = new ImgDetail();
                        List<String> imgList = new ArrayList<>(1);
                        imgList.add(message.getContent());
                        imgDetail.setPosition(0);
                        imgDetail.setLocation(false);
                        imgDetail.setImgList(imgList);
                        Intent intent = new Intent(context, ImageDetiActivity.class);
                        intent.putExtra("ImageDetailZoom", imgDetail);
                        startActivity(intent);
                        break;
                    case 3://音频
                        playStuAudioMedia(position, message);
                        break;
                    case 4://视频
                        Intent it = new Intent(context, VideoPlayActivity.class);
                        it.putExtra("VideoPlayDetailBoolean", false);
                        it.putExtra("VideoPlayDetailPath", message.getContent());
                        startActivity(it);
                        break;
                }
            }
        });
    }

    /**
     * 播放学生音频,需要关闭老师的音频
     */
    private void playStuAudioMedia(int position, StuSubMessage subMessage) {
        if (backAdapter != null && retBeans != null) {
            if (daposition != -1) {//关闭老师的音频
                retBeans.get(daposition).setPlayAudio(false);
                backAdapter.setData(daposition, retBeans.get(daposition));
            }
        }
        if (AppCache.getPlayService() != null) {//开启当前音频
            AppCache.getPlayService().stopPlayVoiceAnimation();
            AppCache.getPlayService().play(subMessage.getContent());
        }
        // Must run before stuDaPosition is overwritten. Otherwise the old index is lost and the
        // previous student item would keep showing as playing.
        setStuPlayAnim();
        stuDaPosition = position;
        subMessage.setPlayAudio(true);
        // Pushes the changed item back into the adapter at the same position so its row redraws
        // with the playing state.
        stuAdapter.setData(position, subMessage);
    }

    /**
     * 播放老师音频,需要关闭学生的音频
     */
    private void playTeaAudioMedia(int position, ThReturnMessage message) {
        if (stuAdapter != null && stuBeans != null) {
            if (stuDaPosition != -1) {//关闭学生的音频
                stuBeans.get(stuDaPosition).setPlayAudio(false);
                stuAdapter.setData(stuDaPosition, stuBeans.get(stuDaPosition));
            }
        }
        if (AppCache.getPlayService() != null) {//开启当前音频
            AppCache.getPlayService().stopPlayVoiceAnimation();
            AppCache.getPlayService().play(message.getContent());
        }
        setTeaPlayAnim();
        daposition = position;
        message.setPlayAudio(true);
        backAdapter.setData(position, message);
    }

    /**
     * 关闭上一个音频
     */
    private void setStuPlayAnim() {
        if (stuDaPosition != -1) {
            StuSubMessage subMessage = stuBeans.get(stuDaPosition);
            subMessage.setPlayAudio(false);
            stuAdapter.setData(stuDaPosition, subMessage);
        }
    }

    /**
     * 关闭上一个音频动画
     */
    private void setTeaPlayAnim() {
        if (daposition != -1) {
            ThReturnMessage themessage = retBeans.get(daposition);
            themessage.setPlayAudio(false);
            backAdapter.setData(daposition, themessage);
        }
    }

    /**
     * 初始化回复信息Adapter
     */
    private void setBackAdapter(final List<ThReturnMessage> list, String Back) {
        if (backAdapter == null) {
            backAdapter = new ReleaseBackHwAdapter(list, context, Back);
            rvSendContent.setLayoutManager(new LinearLayoutManager(context));
            rvSendContent.setAdapter(backAdapter);
        } else {
            backAdapter.setNewData(list);
        }
        backAdapter.setOnItemChildClickListener((adapter, view, position) -> {
        });

        backAdapter.setOnItemClickListener((adapter, view, position) -> {
            ThReturnMessage message = list.get(position);
            if (message != null) {
                int type = message.getType();
                switch (type) {
                    case 2://图片
                        ImgDetail imgDetail = new ImgDetail();
                        List<String> imgList = new ArrayList<>(1);
                        imgList.add(message.getContent());
                        imgDetail.setPosition(0);
                        imgDetail.setLocation(false);
                        imgDetail.setImgList(imgList);
                        Intent intent = new Intent(context, ImageDetiActivity.class);
                        intent.putExtra("ImageDetailZoom", imgDetail);
                        startActivity(intent);
                        break;
                    case 3://音频
                        playTeaAudioMedia(position, message);
                        break;
                    case 4://视频
                        Intent it = new Intent(context, VideoPlayActivity.class);
                        it.putExtra("VideoPlayDetailBoolean", false);
                        it.putExtra("VideoPlayDetailPath", message.getContent());
                        startActivity(it);
                        break;
                }
            }
        });
    }

    /**
     * Builds the request from StringTUtils.OuterParametersToken plus a "data" object holding
     * classGuid and workId. If building the JSON throws, it returns without sending anything.
     */
    private void initView() {
        request = lelCommonRequest.getInstance();
        JSONObject jsonParam;
        try {
            jsonParam = StringTUtils.OuterParametersToken(this);
            JSONObject job = new JSONObject();
            job.put("classGuid", classGuid);
            job.put("workId", workId);
            jsonParam.put("data", job);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        request.upLoadData(jsonParam.toString(), lelConsts.TEACHER_RETURN, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onRequsetResultUI() {

            }

            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject dataObj) throws JSONException {
                if (dataObj != null) {
                    Gson gson = new Gson();
                    String soot = dataObj.getJSONObject("result").getJSONObject("apiSubjectiveOut").toJSONString();
                    subjectQuestion = gson.fromJson(soot, SubjectQuestion.class);
                    retBeans = subjectQuestion.getThReturnMessage();
                    stuBeans = subjectQuestion.getStuSubMessage();
                    int evaluateStarLevel = subjectQuestion.getEvaluateStarLevel();
                    setStart(evaluateStarLevel);
                    // Passes the TEA tag as the adapter's mode string, as onCreate does.
                    setStuAdapter(stuBeans, TEA);
                    setBackAdapter(retBeans, BACK);
                }
            }

            @Override
            public void onFailures(Exception e) {
                ToastUtils.showShort(context, "请求超时");
            }

            @Override
            public void onError(String error) {
                StringTUtils.requestBackLogShow(TeacherSuggestActivity.this, error);
            }
        }, "Common");
    }

    /**
     * Always shows the star row, hides ivEval and sets the eval_img_gd image. Levels 1 to 4 light
     * that many stars from the left; for example, 3 lights ivStarOne to ivStarThree and leaves
     * Four and Five as the layout draws them. Level 5 lights all five and switches the image to
     * eval_img_et. Any other value lights no star.
     */
    private void setStart(int s) {
        ivEvalImg.setImageResource(R.mipmap.eval_img_gd);
        rlEvalStar.setVisibility(View.VISIBLE);
        ivEval.setVisibility(View.INVISIBLE);
        if (s == 1) {
            ivStarOne.setImageResource(R.mipmap.star_ico_on);
        } else if (s == 2) {
            ivStarOne.setImageResource(R.mipmap.star_ico_on);
            ivStarTwo.setImageResource(R.mipmap.star_ico_on);
        } else if (s == 3) {
            ivStarOne.setImageResource(R.mipmap.star_ico_on);
            ivStarTwo.setImageResource(R.mipmap.star_ico_on);
            ivStarThree.setImageResource(R.mipmap.star_ico_on);
        } else if (s == 4) {
            ivStarOne.setImageResource(R.mipmap.star_ico_on);
            ivStarTwo.setImageResource(R.mipmap.star_ico_on);
            ivStarThree.setImageResource(R.mipmap.star_ico_on);
            ivStarFour.setImageResource(R.mipmap.star_ico_on);
        } else if (s == 5) {
            ivEvalImg.setImageResource(R.mipmap.eval_img_et);
            ivStarOne.setImageResource(R.mipmap.star_ico_on);
            ivStarTwo.setImageResource(R.mipmap.star_ico_on);
            ivStarThree.setImageResource(R.mipmap.star_ico_on);
            ivStarFour.setImageResource(R.mipmap.star_ico_on);
            ivStarFive.setImageResource(R.mipmap.star_ico_on);
        } else {
            rlEvalStar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放服务连接
     */
    private class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppCache.setPlayService(((PlayService.PlayBinder) service).getService());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Releases what initUser acquired: the service binding and the local receiver registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playServiceConnection != null) {
            unbindService(playServiceConnection);
        }
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * 本地广播接受者
     */
    private class LocalAddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (stuDaPosition != -1) {//关闭上一个音频
                StuSubMessage message = stuBeans.get(stuDaPosition);
                message.setPlayAudio(false);
                stuAdapter.setData(stuDaPosition, message);
            }
            if (daposition != -1) {// 关闭上一个音频动画
                ThReturnMessage themessage = retBeans.get(daposition);
                themessage.setPlayAudio(false);
                backAdapter.setData(daposition, themessage);
            }
        }
    }
}
