/*
 * Shows the word templates of one category in a grid and, when a template is tapped, loads its
 * words and opens WordCardActivity with them. onCreate binds the views, then initData reads
 * categoryId from the launching intent and sends the template request. The success callback of
 * that request fills or refreshes the grid adapter and attaches the tap listener. The tap handler
 * sends a second request with the template id, caches that id in preferences and starts
 * WordCardActivity with the word list and categoryId as extras.
 */
package com.belvitia.lelstudent.activity.practiceday;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.WordGridViewAdapter;
import com.belvitia.lelstudent.entity.lesson.TemplateOut;
import com.belvitia.lelstudent.entity.lesson.WordOut;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WordSortActivity extends BaseActivity {
    @BindView(R.id.radio_exit)
    ImageView radioExit;

    private lelCommonRequest commonRequest;
    SharedPreferences sharedPreferences;

    /**
     * Request body rebuilt before each request from the token parameters plus a "data" object; the
     * template request and the word request both overwrite it.
     */
    JSONObject objectContent;
    List<TemplateOut> templateOuts;
    private WordGridViewAdapter radioGridViewAdapter;
    @BindView(R.id.radio_image_gridview)
    MyGridView radioImageGridview;
    String categoryId;
    List<WordOut> wordOutsList = new ArrayList<>(); // wordCard List对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        sharedPreferences = getSharedPreferences("DailyMark", MODE_PRIVATE);
        ButterKnife.bind(this);
        commonRequest = lelCommonRequest.getInstance();
        initData();
        setClick();
    }


    private void initData() {
        Intent intent = getIntent();
        templateOuts = new ArrayList<>();
        // If the extra is absent this is null, and org.json's put with a null value stores no key,
        // so the request's data object goes out empty.
        categoryId = intent.getStringExtra("categoryId");
        reqWordSort();
    }

    private void reqWordSort() {
        JSONObject object = new JSONObject();
        try {
            object.put("categoryId", categoryId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            objectContent = StringTUtils.OuterParametersTokenData(getApplicationContext());
            objectContent.put("data", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Paired with dismissLoading in onRequsetResultUI below; the other callbacks do not hide
        // the indicator themselves.
        showLoading();
        commonRequest.upLoadData(objectContent.toString(), lelConsts.GET_TEMPLATE_ON_CATEGORY, "TemplateOutList",getApplicationContext(), new lelCommonRequestCallback<List<TemplateOut>>() {
            @Override
            public void onRequsetResultUI() {
                dismissLoading();
            }

            @Override
            public void onSuccess(List<TemplateOut> templateOuts) throws JSONException {
                setAdapter(templateOuts);
            }

            @Override
            public void onError(String msg) {
                StringTUtils.requestBackLogShow(WordSortActivity.this, msg);
            }

            @Override
            public void onFailures(Exception e) {
                StringTUtils.requestBackLogShow(WordSortActivity.this, getString(R.string.msg_connection_timeout));
            }
        });
    }

    private void setAdapter(final List<TemplateOut> templateOuts) {
        // The adapter is created once; later results replace its data and notify the grid instead
        // of building a new adapter.
        if (radioGridViewAdapter == null) {
            radioGridViewAdapter = new WordGridViewAdapter(templateOuts,getApplicationContext());
            radioImageGridview.setAdapter(radioGridViewAdapter);
        } else {
            radioGridViewAdapter.setData(templateOuts);
            radioGridViewAdapter.notifyDataSetChanged();
        }
        // The listener is set again on every call so it closes over the newest list. It reads the
        // parameter templateOuts, not the field of that name, which initData leaves as an empty
        // list.
        radioGridViewAdapter.setHomeGridItemOnClickListener(new WordGridViewAdapter.HomeGridItemOnClickListener() {
            @Override
            public void homeGridItemOnClickListener(int position) {
                if (templateOuts != null) {
                    // position is the grid cell's position, used directly as an index into the
                    // list handed to the adapter; for example, tapping the third cell reads
                    // templateOuts.get(2).
                    String templateId = templateOuts.get(position).getTemplateId();
                    //获取后台读单词数据
                    JSONObject object = new JSONObject();
                    try {
                        // The server receives this key exactly as spelled here, so changing the
                        // spelling changes the request.
                        object.put("tempelateId", templateId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        objectContent = StringTUtils.OuterParametersToken(WordSortActivity.this);
                        objectContent.put("data", object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This request shows no loading indicator and its error, failure and result-UI
                    // callbacks are empty, so a failed word lookup leaves the screen as it is.
                    commonRequest.upLoadData(objectContent.toString(),lelConsts.GET_WORDS_ON_TEMPLATE,"wordOutList", new lelCommonRequestCallback<List<WordOut>>() {
                        @Override
                        public void onSuccess(List<WordOut> wordOutsList) throws JSONException {
                            //添加用户数据模版id
                            StringTUtils.putCachePrf("WordMarkTempleId", templateId, sharedPreferences);
                            WordSortActivity.this.wordOutsList = wordOutsList;  //把得到的数据赋给原list封装的对象
                            //显示模板列表点击后的页面
                            Intent intent = new Intent(WordSortActivity.this, WordCardActivity.class);
                            // The cast selects the Serializable overload of putExtra, and it
                            // throws ClassCastException if the returned list's class is not
                            // Serializable.
                            intent.putExtra("wordOutLists", (Serializable) WordSortActivity.this.wordOutsList);
                            intent.putExtra("categoryId",categoryId);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(String msg) {

                        }

                        @Override
                        public void onFailures(Exception e) {

                        }

                        @Override
                        public void onRequsetResultUI() {

                        }
                    });
                }
            }
        });
    }

    private void setClick() {
        radioExit.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }
}
