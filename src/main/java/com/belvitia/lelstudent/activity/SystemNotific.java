/*
 * Shows a paged, pull-to-refresh list of notices fetched from the server, and opens a detail
 * screen when a notice is tapped. onCreate binds the views, then initView asks for page 1 through
 * getNotice, and setListener wires up the back button and the refresh gesture. getNotice posts
 * pageNum, rangeType 2 and an optional area code, parses the reply with Gson and merges it into
 * the shared noticeList, which NoticeAdapter displays. noticePages is the single page cursor:
 * refresh resets it to 1, load-more raises it, and failures lower it again.
 */
package com.belvitia.lelstudent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.notice.NoticeDetailActivity;
import com.belvitia.lelstudent.activity.notice.NoticeHtmlActivity;
import com.belvitia.lelstudent.entity.request.NoticeForStu;
import com.belvitia.lelstudent.entity.request.NoticeStu;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统通知
 */
public class SystemNotific extends BaseActivity {

    @BindView(R.id.preview_modify_head)
    ImageView previewModifyHead;
    @BindView(R.id.template_name)
    TextView templateName;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(com.melvivik.lelstudent.R.id.rvMyNotice)
    RecyclerView rvMyNotice;
    @BindView(com.melvivik.lelstudent.R.id.swipeLayoutNotice)
    SwipeRefreshLayout swipeLayoutNotice;

    /**
     * Holds the most recent parsed reply; it is replaced on every successful response.
     */
    private NoticeForStu noticeForStu;
    /**
     * The one list the adapter shows; it is created in setListener, which runs after initView has
     * started the first request, so the success callback relies on the reply arriving after that.
     */
    private ArrayList<NoticeStu> noticeList;
    /**
     * One-based page cursor sent as pageNum; value 1 means the reply replaces the list, higher
     * values append to it.
     */
    private int noticePages = 1;
    private NoticeAdapter adapter;
    private lelCommonRequest commonRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        ButterKnife.bind(this);
        commonRequest = lelCommonRequest.getInstance();
        initView();
        setListener();

    }

    private void setListener() {
        noticeList = new ArrayList<>();
        previewModifyHead.setOnClickListener(view -> {
            finish();
        });
        swipeLayoutNotice.setOnRefreshListener(() -> {
            // A refresh always restarts from the first page, so the next reply clears the list
            // before adding to it.
            noticePages = 1;
            getNotice();
        });
    }

    private void initView() {
        getNotice();
    }

    /**
     * 获取通知列表
     */
    private void getNotice() {
        try {
            JSONObject object = StringTUtils.OuterParametersTokenData(this);
            JSONObject data = new JSONObject();
            // rangeType is fixed at 2 and pageNum follows the current cursor.
            data.put("pageNum", noticePages);
            data.put("rangeType", 2);
            object.put("data", data);
            // data is already attached to object, and org.json keeps the reference, so an area
            // code added here still goes out with the request.
            if (MyApplication.instance.getPAreaTip()!= null) {
                data.put("area", MyApplication.instance.getPAreaTip().getCode());
            }

            // Turned on before the request; onRequsetResultUI turns it off again.
            swipeLayoutNotice.setRefreshing(true);
            commonRequest.upLoadData(object.toString(), lelConsts.GET_NEWNOTICELIST, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    swipeLayoutNotice.setRefreshing(false);
                }

                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject object) throws JSONException {
                    if (object != null) {
                        // A null result object is ignored entirely, so the list and the cursor
                        // stay as they were.
                        String results = object.getJSONObject("result").toJSONString();
                        Gson gson = new Gson();
                        noticeForStu = new NoticeForStu();
                        noticeForStu = gson.fromJson(results, NoticeForStu.class);
                        ArrayList<NoticeStu> noticeList1 = noticeForStu.getNoticeList();
                        // Only a first-page reply discards earlier rows; later pages are appended
                        // after them.
                        if (noticePages == 1) {
                            if (noticeList.size() != 0) {
                                noticeList.clear();
                            }
                        }
                        noticeList.addAll(noticeList1);
                        if (noticeForStu != null) {
                            setAdapter(noticeList);
                        }
                        if (noticeList.size() != 0) {
                            // Assumes pages of 10 rows: the end is reached when the total is below
                            // 10 × pages, for example 15 rows on page 2 gives 15 < 20 and calls
                            // loadMoreEnd, while 20 rows calls loadMoreComplete; an empty list
                            // calls neither.
                            if (noticeList.size() < 10 + (noticePages - 1) * 10) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }


                        }


                    }

                }

                @Override
                public void onFailures(Exception ex) {
                    // Undoes the load-more increment so the next load-more asks for the same page
                    // again; page 1 is never lowered.
                    if (noticePages > 1)
                        noticePages--;
                    if (adapter != null)
                        adapter.loadMoreFail();


                }

                @Override
                public void onError(String msg) {
                    // Shows the server's message, then rolls back the cursor just as onFailures
                    // does.
                    StringTUtils.requestBackLogShow(SystemNotific.this, msg);
                    if (noticePages > 1)
                        noticePages--;
                    if (adapter != null)
                        adapter.loadMoreFail();
                }

            }, "Common");

        } catch (JSONException e) {
            // A failure while building the JSON is only printed; no request is sent and the
            // spinner is never started.
            e.printStackTrace();
        }
    }

    /**
     * 设置系统通知列表数据
     */
    private void setAdapter(ArrayList<NoticeStu> noticeList) {
        // The first call creates the adapter over noticeList; later calls hand the same list back
        // through setNewData.
        if (adapter == null) {
            adapter = new NoticeAdapter(R.layout.notice_list_item, noticeList);
            rvMyNotice.setLayoutManager(new LinearLayoutManager(this));
            rvMyNotice.setAdapter(adapter);

        } else {
            adapter.setNewData(noticeList);
        }

        // Both listeners are set again on every call, and each new one replaces the one before.
        adapter.setOnLoadMoreListener(() -> {
            noticePages++;
            getNotice();
        });
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            Intent intent;
            NoticeStu noticeStuItem = noticeList.get(i);
            // A contextType of "1" opens the native detail screen with the notice id and the whole
            // notice; any other value opens the HTML screen with only the content.
            if (noticeStuItem.getContextType().toString().equals("1")) {
                intent = new Intent(this, NoticeDetailActivity.class);
                intent.putExtra("NoticeDetailItem", noticeStuItem.getNoticeId());
                intent.putExtra("NoticeStu", noticeStuItem);
            } else {
                intent = new Intent(this, NoticeHtmlActivity.class);
                intent.putExtra("noticeContent", noticeStuItem.getNoticeContent());
            }
            startActivity(intent);
        });

    }

    //系统通知列表数据适配
    private class NoticeAdapter extends BaseQuickAdapter<NoticeStu, BaseViewHolder> {

        public NoticeAdapter(int layoutResId, List<NoticeStu> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeStu item) {

            if (item != null) {
                //设置重要通知
                if (item.getNoticeType() == 1) {
                    helper.setBackgroundRes(R.id.ivNoticeTyple, R.drawable.notice_typle_imp).setText(R.id.ivNoticeTyple, getString(R.string.system_msg_important));
                } else {
                    helper.setBackgroundRes(R.id.ivNoticeTyple, R.drawable.notice_typle_uni).setText(R.id.ivNoticeTyple, getString(R.string.system_msg_normal));

                }

                //通知标题
                String noticeTitle = item.getNoticeTitle();
                if (!TextUtils.isEmpty(noticeTitle)) {
                    helper.setText(R.id.noticeTitle, noticeTitle);
                } else {
                    // An empty title is shown as spaces rather than left blank; the content field
                    // below does the same.
                    helper.setText(R.id.noticeTitle, "      ");
                }

                //通知内容
                String noticeContent = item.getNoticeContent();
                if (!TextUtils.isEmpty(noticeContent)) {
                    helper.setText(R.id.noticeContent, noticeContent);
                } else {
                    helper.setText(R.id.noticeContent, "                    ");
                }
                //通知加时间和名字
                String time = item.getReleaseTime();
                String name = item.getOperatorName();
                // The time, operator name and suffix are shown only when a release time exists;
                // otherwise a blank placeholder is shown, whatever the operator name is.
                if (!TextUtils.isEmpty(time)) {
                    helper.setText(R.id.timeAndname, time + " " + name + "  " + getString(R.string.system_msg_publish_suffix));
                } else {
                    helper.setText(R.id.timeAndname, "     ");
                }

            }


        }
    }
}
