/*
 * Shows one evaluation part at a time (image, title and, except for types 4 and 6, an "n / total"
 * counter) and steps through a list of parts by launching ContrallLessonActivity for each one with
 * request code 80. For types 4 and 6 the list is a PraTestChild list plus a start index taken from
 * the intent; for every other type it is the PartChild list of the application's PartEva.
 * onActivityResult moves position forward on "pass" and redraws. After the last entry it either
 * opens a test result screen (types 4 and 6) or uploads the whole progress and opens a result
 * screen from the server reply. onCreate runs initData before setListener, so typeTest, position,
 * version and the active list are set before the Next click or a result can read them.
 */
package com.belvitia.lelstudent.fragment.opwlesson;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.lep.PraTestResultActivity;
import com.belvitia.lelstudent.activity.lep.PraTestResultDetailActivity;
import com.belvitia.lelstudent.entity.lep.PraTestChild;
import com.belvitia.lelstudent.entity.lep.PraTestResult;
import com.belvitia.lelstudent.entity.lesson.PartChild;
import com.belvitia.lelstudent.entity.lesson.PartEva;
import com.belvitia.lelstudent.entity.online.EvaResultPojo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PartPageActivity extends BaseActivity {

    @BindView(R.id.ivPartPageImage)
    ImageView ivPartPageImage;
    @BindView(R.id.tvPartPageTitle)
    TextView tvPartPageTitle;
    @BindView(R.id.tvPartPageOder)
    TextView tvPartPageOder;
    @BindView(R.id.tvPartPageNext)
    TextView tvPartPageNext;
    @BindView(R.id.ivPartPageResultBack)
    ImageView ivPartPageResultBack;
    @BindView(R.id.rlPartPageResult)
    RelativeLayout rlPartPageResult;

    private lelCommonRequest request;
    @Override
    public boolean addLottieLoading() {
        return true;
    }

    private Activity context;
    private List<PartChild> partList;
    /**
     * Index into whichever list is active, starting at 0. For types 4 and 6 it comes from
     * "LEP_LevelIndex"; otherwise getPart may move it to the first unfinished part.
     */
    private int position;
    /**
     * Copied from PartEva in getPart, then stamped onto the forwarded PartChild and sent in the
     * upload body; it stays 0 for types 4 and 6.
     */
    private int version;
    /**
     * Read from the "parttest_type" extra with default 0; values 4 and 6 select the PraTestChild
     * path in every switch of this class.
     */
    private int typeTest;

    /**
     * Filled only for types 4 and 6; for other types partList is used instead and this stays null.
     */
    private ArrayList<PraTestChild> praTestList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_part_page);
        ButterKnife.bind(this);
        context = this;
        initData();
        setListener();
    }

    private void initData() {
        typeTest = getIntent().getIntExtra("parttest_type", 0);
        request = lelCommonRequest.getInstance();
        switch (typeTest) {
            case 4:
            case 6:
                // The list and the index come ready-made from the caller. The counter is hidden
                // for these types, though setPraTestDataUi still sets its text.
                praTestList =  getIntent().getParcelableArrayListExtra("PraTestOpwChildData");
                position = getIntent().getIntExtra("LEP_LevelIndex",0);
                tvPartPageOder.setVisibility(View.GONE);
                setPraTestDataUi();
                break;
            default:
                tvPartPageOder.setVisibility(View.VISIBLE);
                // Created here so getPart can fill it; when PartEva is missing it stays empty.
                partList = new ArrayList<>();
                getPart();
                break;
        }


    }

    private void getPart() {
        PartEva evaluations = mApplication.getPPartEva();
        // With no PartEva the list stays empty, so setDataUi draws nothing and a Next click
        // returns before launching anything (size 0 <= position 0).
        if (evaluations == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        version = evaluations.getVersion();

        // Clearing first keeps a repeated call from appending the same parts twice.
        if (partList.size() != 0) {
            partList.clear();
        }

        partList.addAll(evaluations.getList());
        // Unless PartEva is marked as updated, the page resumes at the first part whose isFinished
        // is 2. For statuses [1, 1, 2, 2] position becomes 2 and the counter reads "3 / 4". If no
        // part has 2, position keeps its current value.
        if (!evaluations.isUpdate()) {
            for (int i = 0; i < partList.size(); i++) {
                if (partList.get(i).getIsFinished() == 2) {
                    position = i;
                    break;
                }
            }
        }
        setDataUi();
    }

    private void setDataUi() {
        // If the index is out of range or the entry is null, the views keep whatever they showed
        // before.
        if (partList.size() <= position) {
            return;
        }

        PartChild partChild = partList.get(position);
        if (partChild == null) {
            return;
        }
        Glide.with(context).load(partChild.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPartPageImage);
        // Appending "" turns a null title into the text "null" rather than failing.
        tvPartPageTitle.setText(partChild.getTitle()+"");
        // The counter is 1-based: position 0 of a 5-part list shows "1 / 5".
        tvPartPageOder.setText((position + 1)+" / "+partList.size());
    }

    /**
     * Same drawing as setDataUi, but over the PraTestChild list passed in by the caller.
     */
    private void setPraTestDataUi() {
        if (praTestList.size() <= position) {
            return;
        }

        PraTestChild partChild = praTestList.get(position);
        if (partChild == null) {
            return;
        }
        Glide.with(context).load(partChild.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPartPageImage);
        tvPartPageTitle.setText(partChild.getTitle()+"");
        tvPartPageOder.setText((position + 1)+" / "+praTestList.size());
    }

    private void setListener() {
        tvPartPageNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each Next click opens one part in ContrallLessonActivity and waits for its
                // answer under request code 80.
                Intent intent = new Intent(context, ContrallLessonActivity.class);
                switch (typeTest) {
                    case 4:
                    case 6:
                        // Types 4 and 6 forward the type, the index and the whole list. Other
                        // types forward the type and only the current PartChild, stamped with this
                        // type and version.
                        intent.putExtra("parttest_type", typeTest);
                        intent.putExtra("LEP_LevelIndex",position);
                        intent.putExtra("PraTestOpwChildData",praTestList);
                        break;
                    default:
                        intent.putExtra("parttest_type", typeTest);
                        // With an empty or exhausted list the click does nothing.
                        if (partList.size() <= position) {
                            return;
                        }
                        PartChild evaChild = partList.get(position);
                        // A null entry still launches the activity, only without
                        // "ContrallLessonData".
                        if (evaChild != null) {
                            // This writes type and version into the object held in partList itself
                            // before it is put in the intent.
                            evaChild.setType(typeTest);
                            evaChild.setVersion(version);
                            intent.putExtra("ContrallLessonData", evaChild);
                        }
                        break;
                }

                // This code must match the case in onActivityResult, or the answer is ignored.
                startActivityForResult(intent, 80);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, leaves the page as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 80:
                    // "pass" moves to the next part and "finish" closes this page; any other value
                    // leaves the page unchanged.
                    String result = data.getStringExtra("ControlLessonResult");
                    if (result.equals("pass")) {
                        switch (typeTest) {
                            case 4:
                            case 6:
                                // Advances until the last index. With 3 entries, passes at
                                // positions 0 and 1 move on; the pass at 2 takes the result
                                // branch.
                                if (position < praTestList.size() - 1) {
                                    position++;
                                    setPraTestDataUi();
                                } else {
                                    // The final answer carries the result as JSON, which Gson
                                    // parses into PraTestResult. Type 6 opens the detail screen
                                    // and type 4 the summary screen. An empty string opens no
                                    // result screen.
                                    String resultData = data.getStringExtra("ControlLessonResultData");
                                    if (!TextUtils.isEmpty(resultData)) {
                                        PraTestResult pojo = new Gson().fromJson(resultData, PraTestResult.class);
                                        Intent intent;
                                        if (typeTest == 6) {
                                            intent = new Intent(mContext, PraTestResultDetailActivity.class);
                                        } else {
                                            intent = new Intent(mContext, PraTestResultActivity.class);
                                        }
                                        intent.putExtra("PraTestResultData", pojo);
                                        startActivity(intent);
                                    }

                                    // The page finishes whether or not a result screen was
                                    // started.
                                    finish();
                                }
                                break;
                            default:
                                if (position < partList.size() - 1) {
                                    position++;
                                    setDataUi();
                                } else {
                                    // The overlay is shown and portrait is locked before the
                                    // upload starts. If the request fails, both stay as they are.
                                    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    rlPartPageResult.setVisibility(View.VISIBLE);
                                    submitAllProgress();
                                }
                                break;
                        }

                    } else if (result.equals("finish")) {
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * 提交全部测评进度
     */
    private void submitAllProgress() {
        try {
            // The request body is the token object from StringTUtils with {"type": typeTest,
            // "version": version} nested under "data".
            JSONObject opParam = new JSONObject();
            opParam.put("type", typeTest);
            opParam.put("version", version);

            JSONObject token = StringTUtils.OuterParametersToken(context);
            token.put("data", opParam);

            // Paired with dismissLoading in onRequsetResultUI.
            showLoading();
            request.upLoadData(token.toString(), lelConsts.UPLOADPART_ALLEVALUAT, "", requestTag, new lelCommonRequestCallback<EvaResultPojo>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(EvaResultPojo result) {
                    // Type 1 opens EvaResultActivity with the reply when returnUrl is empty, or
                    // the web page at returnUrl otherwise. Every other type opens
                    // EvaPetResultActivity. In each case this page then finishes.
                    Intent intent;
                    if (typeTest == 1) {
                        if (TextUtils.isEmpty(result.getReturnUrl())) {
                            intent = new Intent(context, EvaResultActivity.class);
                            intent.putExtra("pojo", result);
                        } else {
                            intent = ExtKt.getWebActivityIntent(context);
                            intent.putExtra("url", result.getReturnUrl());
                        }
                    } else {
                        intent = new Intent(mContext, EvaPetResultActivity.class);
                        intent.putExtra("pojo", result);
                    }
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailures(Exception e) {
                    // On failure a fixed message is shown and on an error the server's message is
                    // shown. In both cases the page stays open with the overlay visible.
                    StringTUtils.requestBackLogShow(context, "\u8bf7\u6c42\u8d85\u65f6");
                }

                @Override
                public void onError(String message) {
                    StringTUtils.requestBackLogShow(context, message);
                }
            });
        } catch (JSONException e) {
            // A JSONException here comes from building the body, before showLoading is called, so
            // no request is sent and no loading view is left on screen.
            e.printStackTrace();
        }
    }
}
