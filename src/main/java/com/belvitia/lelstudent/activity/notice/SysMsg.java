/*
 * Shows a paged, pull-to-refresh list of system notices (noticeRange 3) and routes a tap on a
 * notice to a detail screen, an HTML screen or an in-app target parsed from its Android link.
 * getNotice posts the current page number and appends the parsed notices to noticeList, which
 * NoticeAdapter renders. Swipe refresh resets paging to page 1, and load-more raises the page
 * before calling getNotice again. setReadItems asks the server to mark all system notices read,
 * then flags every loaded item as read locally. Tapping an unread item swaps in a read copy before
 * navigating, and leaving the screen opens the main activity first.
 */
package com.belvitia.lelstudent.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.lep.EventBusActivity;
import com.belvitia.lelstudent.activity.lep.coupon.CouponActivity;
import com.belvitia.lelstudent.activity.lep.coupon.CouponLanActivity;
import com.belvitia.lelstudent.entity.notice.NoticeForSchOut;
import com.belvitia.lelstudent.entity.notice.NoticeForSchOutList;
import com.belvitia.lelstudent.event.MainTabEvent;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//系统通知列表
public class SysMsg extends BaseActivity {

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
    @BindView(com.melvivik.lelstudent.R.id.tvAllHaveRead)
    TextView tvAllHaveRead;
    @BindView(R.id.ivNoContent)
    ImageView ivNoContent;
    @BindView(com.melvivik.lelstudent.R.id.noContentShow)
    RelativeLayout noContentShow;

    /**
     * Every notice loaded so far across pages, in server order; the adapter is handed this same
     * list, so clearing or appending here is what setNewData and the item-click lookups see.
     */
    private ArrayList<NoticeForSchOut> noticeList;
    private NoticeAdapter adapter;
    private SharedPreferences preferences;
    private lelCommonRequest commonRequest;
    private NoticeForSchOutList noticeForSchOutList;
    /**
     * One-based page requested by getNotice; load-more raises it, and a failed load lowers it
     * again.
     */
    private int noticePages = 1;
    private String corporationGuid;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        // Binding has to come before initView, because initView and getNotice set text and
        // visibility on the bound views; commonRequest is likewise assigned before getNotice uses
        // it.
        ButterKnife.bind(this);
        context = this;
        preferences = getSharedPreferences("StudentUser", MODE_PRIVATE);
        commonRequest = lelCommonRequest.getInstance();
        initView();
        setListener();
    }

    private void setListener() {
        noticeList = new ArrayList<>();
        previewModifyHead.setOnClickListener(view -> onBackPressed());
        swipeLayoutNotice.setOnRefreshListener(() -> {
            // A pull refresh restarts paging, so the success handler clears the old items instead
            // of appending to them.
            noticePages = 1;
            getNotice();
        });
        tvAllHaveRead.setOnClickListener(view -> setReadItems());
    }

    /**
     * Sends allRead 1 for the system range, then, if the reply is non-null, sets isRead to 1 on
     * every loaded item and redraws; the list is not fetched again, so only the local flags
     * change.
     */
    private void setReadItems() {
        try {
            JSONObject requsetParameter = StringTUtils.OuterParametersToken(this);
            JSONObject DataReport = new JSONObject();
            DataReport.put("allRead", 1);
            DataReport.put("pageNum", 1);
            // Range 3 matches the range getNotice requests, so this covers the same notices the
            // list shows.
            DataReport.put("noticeRange", 3);//3.系统通知
            requsetParameter.put("data", DataReport);
            showLoading();
            commonRequest.upLoadData(requsetParameter.toString(), lelConsts.GET_NOTICEITEM_ALLHAVEREAD, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject data) throws org.json.JSONException {
                    if (data != null) {
                        if (adapter != null && noticeList != null && noticeList.size() > 0) {
                            for (int i = 0; i < noticeList.size(); i++) {
                                noticeList.get(i).setIsRead(1);
                            }
                            adapter.setNewData(noticeList);
                        }
                    }
                }

                @Override
                public void onFailures(Exception data) {
                    // On failure the user sees a message and the local read flags stay as they
                    // were.
                    StringTUtils.requestBackLogShow(SysMsg.this, "请求超时");
                }

                @Override
                public void onError(String msg) {
                    StringTUtils.requestBackLogShow(SysMsg.this, msg);
                }
            }, "Common");

        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        corporationGuid = getIntent().getStringExtra("corporationGuid");
        templateName.setText(getString(R.string.msg_page_notice_system));
        getNotice();
    }

    /**
     * Requests page noticePages of system notices; the all-read button stays hidden until a
     * non-empty result arrives.
     */
    private void getNotice() {
        tvAllHaveRead.setVisibility(View.GONE);
        try {
            JSONObject requsetParameter = StringTUtils.OuterParametersToken(this);
            JSONObject DataReport = new JSONObject();
            DataReport.put("pageNum", noticePages);
            DataReport.put("noticeRange", 3);//3.系统通知
            requsetParameter.put("data", DataReport);
            showLoading();
            commonRequest.upLoadData(requsetParameter.toString(), lelConsts.GET_NEWNOTICELIST_SCHOOL, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                    // Ends the spinner that a swipe refresh started.
                    swipeLayoutNotice.setRefreshing(false);
                }

                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject data) throws org.json.JSONException {
                    if (data != null) {
                        // The result object is re-serialized to a JSON string and parsed with Gson
                        // into NoticeForSchOutList.
                        String result = data.getJSONObject("result").toJSONString();
                        Gson gson = new Gson();
                        noticeForSchOutList = new NoticeForSchOutList();
                        noticeForSchOutList = gson.fromJson(result, NoticeForSchOutList.class);
                        // Page 1 replaces the list, whether on first load or on refresh; later
                        // pages append to it.
                        if (noticePages == 1 && noticeList.size() != 0) {
                            noticeList.clear();
                        }
                        noticeList.addAll(noticeForSchOutList.getNoticeForSchOutList());
                        if (noticeList != null && noticeList.size() > 0) {
                            noContentShow.setVisibility(View.INVISIBLE);
                            rvMyNotice.setVisibility(View.VISIBLE);
                            tvAllHaveRead.setVisibility(View.VISIBLE);
                            setAdapter(noticeList);
                        } else {
                            // An empty result shows the no-content view in place of the list, and
                            // the all-read button stays hidden.
                            noContentShow.setVisibility(View.VISIBLE);
                            rvMyNotice.setVisibility(View.INVISIBLE);
                        }
                        // A non-empty list means setAdapter ran just above, so adapter is set
                        // here. The threshold is noticePages times 10: on page 2 with 17 items in
                        // total, 17 < 20, so loading ends; with 20 items, more may follow.
                        if (noticeList.size() != 0) {
                            if (noticeList.size() < 10 + (noticePages - 1) * 10) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }

                    }
                }

                @Override
                public void onFailures(Exception data) {
                    StringTUtils.requestBackLogShow(SysMsg.this, "请求超时");
                    if (adapter != null) {
                        // Steps back the page that load-more advanced, so the next load-more
                        // retries the same page; page 1 is never lowered.
                        if (noticePages > 1) {
                            noticePages--;
                        }
                        adapter.loadMoreFail();
                    }
                }

                @Override
                public void onError(String msg) {
                    StringTUtils.requestBackLogShow(SysMsg.this, msg);
                    if (adapter != null) {
                        if (noticePages > 1) {
                            noticePages--;
                        }
                        adapter.loadMoreFail();
                    }
                }
            }, "Common");

        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the adapter on the first non-empty result and afterwards only swaps its data; the
     * listeners are set again on each call, each new one replacing the last.
     */
    private void setAdapter(ArrayList<NoticeForSchOut> noticeList) {
        if (adapter == null) {
            adapter = new NoticeAdapter(R.layout.notice_item, noticeList);
            rvMyNotice.setLayoutManager(new LinearLayoutManager(this));
            rvMyNotice.setAdapter(adapter);
        } else {
            adapter.setNewData(noticeList);
        }
        adapter.setOnLoadMoreListener(() -> {
            // Advances the page before fetching, which onFailures and onError undo.
            noticePages++;
            getNotice();
        });
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // The original item is captured here, before any replacement, and it is what the
            // intents below carry.
            NoticeForSchOut noticeForSchOut = noticeList.get(i);
            NoticeForSchOut readNoticeWithID = new NoticeForSchOut();
            // An unread item is replaced in the adapter by a copy with the same fields and isRead
            // 1, which redraws that row without its unread marker; no request is sent from here.
            if (noticeForSchOut.getIsRead() == 0) {
                readNoticeWithID.setIsRead(1);
                readNoticeWithID.setContextType(noticeForSchOut.getContextType());
                readNoticeWithID.setImageSmallUrl(noticeForSchOut.getImageSmallUrl());
                readNoticeWithID.setImageUrl(noticeForSchOut.getImageUrl());
                readNoticeWithID.setNoticeContent(noticeForSchOut.getNoticeContent());
                readNoticeWithID.setNewsNoticeContent(noticeForSchOut.getNewsNoticeContent());
                readNoticeWithID.setAndroidLinkUrl(noticeForSchOut.getAndroidLinkUrl());
                readNoticeWithID.setNoticeId(noticeForSchOut.getNoticeId());
                readNoticeWithID.setNoticeTitle(noticeForSchOut.getNoticeTitle());
                readNoticeWithID.setNoticeType(noticeForSchOut.getNoticeType());
                readNoticeWithID.setOperatorName(noticeForSchOut.getOperatorName());
                readNoticeWithID.setRangeType(noticeForSchOut.getRangeType());
                readNoticeWithID.setReleaseTime(noticeForSchOut.getReleaseTime());
                readNoticeWithID.setRemark(noticeForSchOut.getRemark());
                readNoticeWithID.setNid(noticeForSchOut.getNid());
                baseQuickAdapter.setData(i, readNoticeWithID);
            }

            // Context type 2 opens the HTML view, 3 follows the Android link, and any other value
            // opens the detail view by notice id; both screens get rangeType 3.
            String contentType = noticeForSchOut.getContextType().toString();
            if (contentType.equals("2")) {
                Intent intent = new Intent(SysMsg.this, NoticeHtmlActivity.class);
                intent.putExtra("noticeContent", noticeForSchOut.getNoticeContent());
                intent.putExtra("NoticeStu", noticeForSchOut);
                intent.putExtra("rangeType", 3);
                startActivity(intent);
            } else if (contentType.equals("3")) {
                String androidLinkUrl = noticeForSchOut.getAndroidLinkUrl();
                if (!TextUtils.isEmpty(androidLinkUrl)) {
                    int index_id = 0;
                    String target = "";
                    if (androidLinkUrl.contains("S.key1=") && androidLinkUrl.contains("S.key2=")) {
                        // The key1 value ends at the next ';' or the end. For
                        // "S.key1=event_tip;S.key2=5" target is "event_tip" and index_id is 5.
                        int key1Start = androidLinkUrl.indexOf("S.key1=") + 7;
                        int key1End = androidLinkUrl.indexOf(";", key1Start);
                        target = androidLinkUrl.substring(key1Start, key1End < 0 ? androidLinkUrl.length() : key1End);
                        // key2 的值截到其后第一个 ';' 或结尾
                        int key2Start = androidLinkUrl.indexOf("S.key2=") + 7;
                        int key2End = androidLinkUrl.indexOf(";", key2Start);
                        // The key2 text must be a decimal integer, or Integer.valueOf throws
                        // NumberFormatException.
                        index_id = Integer.valueOf(androidLinkUrl.substring(key2Start, key2End < 0 ? androidLinkUrl.length() : key2End));
                    } else {
                        // With key1 alone, index_id stays 0, so event_tip opens at index 0.
                        if (androidLinkUrl.contains("S.key1=")) {
                            int key1Start = androidLinkUrl.indexOf("S.key1=") + 7;
                            int key1End = androidLinkUrl.indexOf(";", key1Start);
                            target = androidLinkUrl.substring(key1Start, key1End < 0 ? androidLinkUrl.length() : key1End);
                        }
                    }
                    // A link without key1, or with an empty key1 value, does nothing.
                    if (TextUtils.isEmpty(target)) {
                        return;
                    }

                    switch (target) {
                        case "event_tip":
                            // On a pad a MainTabEvent carrying index_id is posted on the default
                            // EventBus; on a phone EventBusActivity is started with index_id.
                            if (MyApplication.instance.isPad()) {
                                EventBus.getDefault().post(new MainTabEvent(2, index_id, ""));
                            } else {
                                Intent intent1 = new Intent(context, EventBusActivity.class);
                                intent1.putExtra("index_id", index_id);
                                startActivity(intent1);
                            }
                            break;
                        case "coupon_list":
                            // Stops here when checkAndToLogin returns false, so the coupon screen
                            // opens only when it returns true.
                            if (!ExtKt.checkAndToLogin(context)) {
                                return;
                            }
                            Intent intent;
                            if (MyApplication.instance.isPad()) {
                                intent = new Intent(context, CouponLanActivity.class);
                            } else {
                                intent = new Intent(context, CouponActivity.class);
                            }
                            startActivity(intent);
                            break;
                    }
                }
            } else {
                Intent intent = new Intent(SysMsg.this, NoticeDetailActivity.class);
                intent.putExtra("NoticeDetailItem", noticeForSchOut.getNoticeId());
                intent.putExtra("NoticeStu", noticeForSchOut);
                intent.putExtra("rangeType", 3);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    /**
     * Binds one notice to each row of the notice_item layout.
     */
    private class NoticeAdapter extends BaseQuickAdapter<NoticeForSchOut, BaseViewHolder> {
        public NoticeAdapter(int layoutResId, List<NoticeForSchOut> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeForSchOut item) {
            LinearLayout llImportant = helper.getView(R.id.llImrortant);
            if (item != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llImportant.getLayoutParams();
                // tvClassName is hidden on every row of this list.
                helper.setGone(R.id.tvClassName, false);
                // Type 1 shows the important badge sized to its content; any other type hides it
                // and zeroes its layout size so it takes no space.
                if (item.getNoticeType() == 1) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    helper.setText(R.id.tvImportant, getString(R.string.system_msg_important)).
                            setGone(R.id.llImrortant, true);
                } else {
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    helper.setText(R.id.tvImportant, getString(R.string.system_msg_normal)).
                            setGone(R.id.llImrortant, false);
                }
                String noticeTitle = item.getNoticeTitle();
                if (!TextUtils.isEmpty(noticeTitle)) {
                    helper.setText(com.melvivik.lelstudent.R.id.tvTitle, noticeTitle);
                } else {
                    // Empty or null text is set to a single space, so a reused row never keeps
                    // another notice's text.
                    helper.setText(com.melvivik.lelstudent.R.id.tvTitle, " ");
                }
                String newsNoticeContent = item.getNewsNoticeContent();
                if (!TextUtils.isEmpty(newsNoticeContent)) {
                    helper.setText(com.melvivik.lelstudent.R.id.tvContent, newsNoticeContent);
                } else {
                    helper.setText(com.melvivik.lelstudent.R.id.tvContent, " ");
                }
                String releaseTime = item.getReleaseTime();
                if (!TextUtils.isEmpty(releaseTime)) {
                    helper.setText(com.melvivik.lelstudent.R.id.tvTime, releaseTime);
                } else {
                    helper.setText(com.melvivik.lelstudent.R.id.tvTime, " ");
                }
                String operatorName = item.getOperatorName();
                if (!TextUtils.isEmpty(operatorName)) {
                    // The publisher line joins the prefix string, the operator name and the suffix
                    // string.
                    helper.setText(R.id.tvUserInput, getString(R.string.system_msg_publish_prefix) + operatorName + getString(R.string.system_msg_publish_suffix));
                } else {
                    helper.setText(R.id.tvUserInput, " ");
                }
                // A null isRead returns before the read marker is touched.
                if (item.getIsRead() == null) {
                    return;
                }
                int isRead = item.getIsRead();
                // The unread marker is visible only for isRead 0 and gone for any other value.
                helper.setGone(R.id.tvReadStatus, !TextUtils.isEmpty(isRead + "") && isRead == 0);
            }


        }
    }

    @Override
    public void onBackPressed() {
        // Opens the main activity before the default back handling closes this one.
        ExtKt.startToMainActivity(context);
        super.onBackPressed();
    }
}
