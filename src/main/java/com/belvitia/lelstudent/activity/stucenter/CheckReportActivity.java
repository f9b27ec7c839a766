/*
 * Loads the objective-answer report for one class assignment and lists its questions. initData
 * reads a MyLesson from the "LessonWorkId" extra, and getReportList posts its class guid and work
 * id to OBJECTREPORT. On success, result.apiObjectivePerOut from the fastjson reply is re-parsed
 * with Gson into ObjectivePerOut. initView then picks the score image from the accuracy rate, and
 * setAdapter numbers the questions and shows them in a vertical list. The ButterKnife-bound back
 * button finishes the screen.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.AnswerReportAdapter;
import com.belvitia.lelstudent.entity.lesson.MyLesson;
import com.belvitia.lelstudent.entity.practice.ObjectivePerOut;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckReportActivity extends BaseActivity {

    @BindView(R.id.ivReportBack)
    ImageView ivReportBack;
    @BindView(R.id.ivReportScort)
    ImageView ivReportScort;
    @BindView(R.id.rvReportList)
    RecyclerView rvReportList;
    private Context context;
    /**
     * Accuracy rate taken from the report. initView compares it with 80.
     */
    private int accuracyrate;

    private String classGuid;
    private String workId;
    private MyLesson myLesson;
    private lelCommonRequest request;

    private AnswerReportAdapter adapter;
    private List<ObjectivePerOut.QuestionOut> questionOutList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_report);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        myLesson = (MyLesson) getIntent().getSerializableExtra("LessonWorkId");
        // Without the lesson extra nothing is requested and the list stays empty.
        if (myLesson == null) return;
        classGuid = myLesson.getClassGuid();
        workId = myLesson.getWorkId();
        // request is set only here, after the null check, so getReportList runs only once a lesson
        // is present.
        request = lelCommonRequest.getInstance();
        getReportList();
    }

    private void getReportList() {
        try {
            showLoading();
            JSONObject object = StringTUtils.OuterParametersToken(this);
            JSONObject objectData = new JSONObject();
            objectData.put("classGuid", classGuid);
            objectData.put("workId", workId);
            object.put("data", objectData);
            // This overload puts the callback before a trailing "Common" argument. It delivers a
            // fastjson JSONObject instead of a parsed list.
            request.upLoadData(object.toString(), lelConsts.OBJECTREPORT, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject alibaba) throws JSONException {
                    if (alibaba != null) {
                        // The nested object is serialized back to text so that Gson can map it
                        // onto ObjectivePerOut.
                        String jsonObject = alibaba.getJSONObject("result").getJSONObject("apiObjectivePerOut").toJSONString();
                        Gson gson = new Gson();
                        ObjectivePerOut perOut = gson.fromJson(jsonObject, ObjectivePerOut.class);
                        questionOutList = perOut.getQuestionOutList();
                        // Both fields are set from this reply before initView and setAdapter read
                        // them.
                        accuracyrate = perOut.getAccuracyrate();
                        initView();
                        setAdapter();
                    }
                }

                @Override
                public void onFailures(Exception e) {
                    // The failure toast uses a fixed literal message, not a string resource.
                    ToastUtils.showShort(CheckReportActivity.this, "请求超时");
                }

                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(CheckReportActivity.this, error);
                }
            }, "Common");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Numbers the questions 1 to n in list order before building the adapter, so the third
     * question gets serial number 3. The adapter uses the report_item layout.
     */
    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        for (int i = 0; i < questionOutList.size(); i++) {
            ObjectivePerOut.QuestionOut questionOut = questionOutList.get(i);
            questionOut.setSerialNumber(i + 1);
        }
        adapter = new AnswerReportAdapter(R.layout.report_item, questionOutList);
        rvReportList.setLayoutManager(manager);
        rvReportList.setAdapter(adapter);

    }

    private void initView() {
        // A rate of 80 or more, including exactly 80, shows the great image. Anything lower shows
        // the good image.
        if (accuracyrate >= 80) {
            ivReportScort.setImageResource(R.mipmap.great);
        } else {
            ivReportScort.setImageResource(R.mipmap.good);
        }
    }

    /**
     * Called through the binding's debouncing listener. The switch handles only the back button
     * id.
     */
    @OnClick(R.id.ivReportBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivReportBack:
                finish();
                break;
        }
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }
}
