/*
 * Shows the templates of one word series in a grid and opens a word-card screen for the template
 * that is tapped. onCreate binds the views and reads the "ContentId" extra and the "BookMark"
 * preferences in initData. reqWordSort then posts the series id, and the returned TemplateOut list
 * goes to setAdapter. Tapping a grid item sends a second request with that template's id. On
 * success the id is cached under "BookMarkTempleId", and the word list and the series id are
 * passed to BookWordCardActivity. Both requests rebuild the shared objectContent before they use
 * it.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.WordBookGridViewAdapter;
import com.belvitia.lelstudent.entity.lesson.TemplateOut;
import com.belvitia.lelstudent.entity.lesson.WordOut;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookWordSortActivity extends BaseActivity {
    @BindView(R.id.radio_exit)
    ImageView radioExit;
    @BindView(R.id.radio_image_gridview)
    MyGridView radioImageGridview;
    private WordBookGridViewAdapter wordBookGridViewAdapter;
    private List<TemplateOut> templateOuts;
    private lelCommonRequest commonRequest;
    private JSONObject objectContent;
    /**
     * Series id from the "ContentId" intent extra. It is -1 when the extra is absent, and that
     * value is still sent as wordSeriesId.
     */
    int contentId;
    /**
     * Opened in initData under the name "BookMark". Only the tap success path writes to it.
     */
    SharedPreferences sharedPreferences;
    /**
     * Holds the word list from the last successful template request. It is passed on as an intent
     * extra.
     */
    List<WordOut> wordOutsList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_sort);
        // Binding must come first because setClick uses radioExit and the adapter step uses
        // radioImageGridview.
        ButterKnife.bind(this);
        // The shared request helper must be set before initData, because initData runs reqWordSort
        // right away.
        commonRequest = lelCommonRequest.getInstance();
        initData();
        setClick();
    }

    private void setClick(){
        radioExit.setOnClickListener(v->{
            finish();
        });
    }

    private void initData(){
        Intent intent=getIntent();
        templateOuts=new ArrayList<>();
        contentId= intent.getIntExtra("ContentId",-1);
        sharedPreferences=getSharedPreferences("BookMark",MODE_PRIVATE);
        reqWordSort();
    }
    /**
     * Builds the request by taking the token-data envelope and putting {"wordSeriesId": contentId}
     * under "data". It then posts the request to GET_TEMPLATE_BOOKCARD and parses the reply under
     * the key "TemplateOutList".
     */
    private void reqWordSort() {
        JSONObject objectData = new JSONObject();
        try {
            objectData.put("wordSeriesId", contentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            objectContent = StringTUtils.OuterParametersTokenData(getApplicationContext());
            objectContent.put("data", objectData);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        // The overlay shown here is dismissed in onRequsetResultUI when the request finishes.
        showLoading();
        commonRequest.upLoadData(objectContent.toString(), lelConsts.GET_TEMPLATE_BOOKCARD, "TemplateOutList", getApplicationContext(), new lelCommonRequestCallback<List<TemplateOut>>() {
            @Override
            public void onRequsetResultUI() {
                dismissLoading();
            }

            @Override
            public void onSuccess(List<TemplateOut> templateOuts1) throws JSONException {
                setAdapter(templateOuts1);
            }

            @Override
            public void onError(String error) {
                // Server-reported errors go to requestBackLogShow, while exceptions in onFailures
                // show the connection-timeout toast.
                StringTUtils.requestBackLogShow(BookWordSortActivity.this, error);
            }

            @Override
            public void onFailures(Exception pE) {
                ToastUtils.showShort(BookWordSortActivity.this, getString(R.string.msg_connection_timeout));
            }
        });

    }

    /**
     * The first result creates the adapter and attaches it to the grid. Later results reuse it
     * through setData and notifyDataSetChanged. The click listener is replaced on each call and
     * captures that call's list, so position always indexes the list last shown.
     */
    private void setAdapter(List<TemplateOut> templateOuts) {
        if (wordBookGridViewAdapter == null) {
            wordBookGridViewAdapter = new WordBookGridViewAdapter(templateOuts, getApplicationContext());
            radioImageGridview.setAdapter(wordBookGridViewAdapter);
        } else {
            wordBookGridViewAdapter.setData(templateOuts);
            wordBookGridViewAdapter.notifyDataSetChanged();
        }
        wordBookGridViewAdapter.setHomeGridItemOnClickListener(position -> {
            // A null result list makes taps do nothing. Otherwise position is used directly as the
            // index.
            if (templateOuts != null) {
                String templateId = templateOuts.get(position).getTemplateId();
                JSONObject jsonObject=new JSONObject();
                try {
                    // The key is sent to the server exactly as it is spelled here.
                    jsonObject.put("tempelateId",templateId);
                    LogUtil.e("objectData---",""+jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // Unlike reqWordSort, this uses OuterParametersToken with the activity as
                    // context. It overwrites the shared objectContent.
                    objectContent=StringTUtils.OuterParametersToken(BookWordSortActivity.this);
                    objectContent.put("data",jsonObject);
                    LogUtil.e("objectContent---",""+objectContent.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This request shows no loading overlay. Every callback except onSuccess only logs
                // a state code: "1" when the request ends, "3" on error and "2" on failure.
                commonRequest.upLoadData(objectContent.toString(), lelConsts.GET_WORDS_ON_TEMPLATE, "wordOutList", new lelCommonRequestCallback<List<WordOut>>() {
                    @Override
                    public void onRequsetResultUI() {
                        LogUtil.e("STATE","1");
                    }

                    @Override
                    public void onSuccess(List<WordOut> list) throws JSONException {
                        // The template id is cached only after the words arrive, so a failed
                        // request keeps the previous bookmark.
                        StringTUtils.putCachePrf("BookMarkTempleId",templateId,sharedPreferences);
                        wordOutsList=list;
                        Intent intent=new Intent(BookWordSortActivity.this,BookWordCardActivity.class);
                        // The cast needs the runtime list type to implement Serializable, or it
                        // throws ClassCastException.
                        intent.putExtra("wordOutLists", (Serializable) wordOutsList);
                        intent.putExtra("ContentId",contentId);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String error) {
                        LogUtil.e("STATE","3");
                    }

                    @Override
                    public void onFailures(Exception pE) {
                        LogUtil.e("STATE","2");
                    }
                });
            }
        });

    }

    /**
     * Always answers true to BaseActivity's addLottieLoading hook.
     */
    @Override
    public boolean addLottieLoading() {
        return true;
    }
}
