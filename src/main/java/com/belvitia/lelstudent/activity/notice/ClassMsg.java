/*
 * Shows one corporation's notices as a paged list fetched from the server, with pull-to-refresh,
 * load-more and a button that marks every notice read. onCreate reads cached CorporationInfo from
 * the "StudentUser" preferences, and initView takes the corporation guid from the intent extra and
 * starts the first fetch through getNotice. Each fetch sends the page held in noticePages; on
 * success the parsed notices go into the shared noticeList, which setAdapter hands to
 * NoticeAdapter. Refresh resets the page to 1, and load-more raises it by one. Tapping a row marks
 * it read locally, then opens an HTML or a detail activity depending on the notice's context type.
 */
package com.belvitia.lelstudent.activity.notice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.entity.notice.NoticeForSchOut;
import com.belvitia.lelstudent.entity.notice.NoticeForSchOutList;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassMsg extends BaseActivity {

    @BindView(R.id.preview_modify_head)
    ImageView previewModifyHead;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.template_name)
    TextView templateName;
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
     * Page index sent as pageNum, starting at 1. Load-more raises it before the request, and a
     * failed request lowers it again, but never below 1.
     */
    private int noticePages = 1;
    /**
     * Set from the intent extra in initView. While it is null, no fetch is started and
     * pull-to-refresh stops at once.
     */
    private String corporationGuid;
    private SharedPreferences preferences;

    private lelCommonRequest commonRequest;
    /**
     * Holds the last parsed response and is replaced on every successful fetch.
     */
    private NoticeForSchOutList noticeForSchOutList;

    private NoticeAdapter adapter;
    /**
     * Holds every page loaded so far. The same instance goes to the adapter, so clearing or
     * appending here changes what the list shows.
     */
    private ArrayList<NoticeForSchOut> noticeList;
    private CorporationInfo corporationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        ButterKnife.bind(this);
        // The private "StudentUser" preferences hold the cached corporation info that is read
        // next.
        preferences = getSharedPreferences("StudentUser", MODE_PRIVATE);
        // May be null. initView then shows the empty view, and getNotice returns without sending a
        // request.
        corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation", preferences);
        commonRequest = lelCommonRequest.getInstance();
        initView();
        setListener();
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setListener() {
        // Created here, after initView has already fired the first request. getNotice's success
        // callback reads this list, so it must exist before a response arrives.
        noticeList = new ArrayList<>();
        previewModifyHead.setOnClickListener((view) -> {
            finish();
        });
        swipeLayoutNotice.setOnRefreshListener(() -> {
            // Going back to page 1 makes the success handler clear the list before adding the
            // fresh first page.
            noticePages = 1;
            if (corporationGuid == null) {
                swipeLayoutNotice.setRefreshing(false);
                return;
            }
            getNotice();
        });
        tvAllHaveRead.setOnClickListener((view) -> {
            // Without cached corporation info the button does nothing.
            if (corporationInfo == null) {
                return;
            }
            setReadItems();
        });
    }

    /**
     * Sends one request asking the server to mark everything read (allRead 1, pageNum 1,
     * noticeRange 2 for this corporation). On success it sets isRead to 1 on every loaded notice
     * and rebinds, so the unread markers disappear without a refetch.
     */
    private void setReadItems() {

        try {
            JSONObject upLoadData = StringTUtils.OuterParametersToken(this);
            JSONObject data = new JSONObject();
            // Returns before showLoading, so an empty guid never leaves a loading indicator on
            // screen.
            if (TextUtils.isEmpty(corporationGuid)) {
                return;
            }
            data.put("corporationGuid", corporationGuid);
            data.put("allRead", 1);
            data.put("pageNum", 1);
            data.put("noticeRange", 2);
            upLoadData.put("data", data);
            showLoading();
            commonRequest.upLoadData(upLoadData.toString(), lelConsts.GET_NOTICEITEM_ALLHAVEREAD, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject response) throws org.json.JSONException {
                    // Local state changes only when a response arrived and at least one notice is
                    // loaded.
                    if (response != null && adapter != null && noticeList != null && noticeList.size() > 0) {
                        for (int i = 0; i < noticeList.size(); i++) {
                            noticeList.get(i).setIsRead(1);
                        }
                        adapter.setNewData(noticeList);
                    }
                }

                @Override
                public void onFailures(Exception e) {
                    // On failure a fixed message is shown and the notices keep their read state.
                    StringTUtils.requestBackLogShow(ClassMsg.this, "请求超时");
                }

                @Override
                public void onError(String message) {
                    StringTUtils.requestBackLogShow(ClassMsg.this, message);
                }
            }, "Common");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        templateName.setText(getString(R.string.system_msg_title_class));
        // The cached info supplies a guid first. Without cached info, the no-content view is shown
        // straight away.
        if (corporationInfo != null) {
            corporationGuid = corporationInfo.getCorporationGuid();
        } else {
            noContentShow.setVisibility(View.VISIBLE);
        }
        // The intent extra overwrites the guid taken from the cached info, so the extra alone
        // decides which corporation is fetched. getNotice only checks the cached info for null.
        corporationGuid = getIntent().getStringExtra("corporationGuid");
        if (corporationGuid == null) return;
        getNotice();
    }

    private void getNotice() {
        // The mark-all-read button stays hidden until a non-empty result arrives. The spinner also
        // shows for load-more requests.
        tvAllHaveRead.setVisibility(View.GONE);
        swipeLayoutNotice.setRefreshing(true);
        try {
            JSONObject upLoadData = StringTUtils.OuterParametersToken(this);
            JSONObject data = new JSONObject();
            // No request is made without cached corporation info, and the spinner just started is
            // stopped.
            if (corporationInfo == null) {
                swipeLayoutNotice.setRefreshing(false);
                return;
            }
            data.put("corporationGuid", corporationGuid);
            data.put("pageNum", noticePages);
            data.put("noticeRange", 2);
            upLoadData.put("data", data);
            showLoading();
            commonRequest.upLoadData(upLoadData.toString(), lelConsts.GET_NEWNOTICELIST_SCHOOL, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {

                @Override
                public void onRequsetResultUI() {
                    // Clears both indicators started above, the loading overlay and the refresh
                    // spinner.
                    dismissLoading();
                    swipeLayoutNotice.setRefreshing(false);
                }

                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject response) throws org.json.JSONException {
                    if (response == null) {
                        return;
                    }
                    // Only the "result" object of the response is parsed, with Gson, into the list
                    // wrapper.
                    String result = response.getJSONObject("result").toJSONString();
                    Gson gson = new Gson();
                    noticeForSchOutList = new NoticeForSchOutList();
                    noticeForSchOutList = gson.fromJson(result, NoticeForSchOutList.class);
                    // Page 1 replaces the list, while later pages append to it.
                    if (noticePages == 1 && noticeList.size() != 0) {
                        noticeList.clear();
                    }
                    noticeList.addAll(noticeForSchOutList.getNoticeForSchOutList());
                    // A non-empty list shows the rows and the mark-all-read button. An empty one
                    // shows the no-content view instead.
                    if (noticeList != null && noticeList.size() > 0) {
                        tvAllHaveRead.setVisibility(View.VISIBLE);
                        noContentShow.setVisibility(View.INVISIBLE);
                        rvMyNotice.setVisibility(View.VISIBLE);
                        setAdapter(noticeList);
                    } else {
                        noContentShow.setVisibility(View.VISIBLE);
                        rvMyNotice.setVisibility(View.INVISIBLE);
                    }
                    if (noticeList.size() != 0) {
                        // This assumes pages of 10 and compares the total loaded count. At page 3
                        // the threshold is 30: 27 items means the last page was short and
                        // load-more ends, while 30 allows another page. The adapter exists here
                        // because setAdapter ran for any non-empty list.
                        if (noticeList.size() < (noticePages - 1) * 10 + 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(ClassMsg.this, "请求超时");
                    // Undoes the increment made by load-more, so the next attempt asks for the
                    // same page again.
                    if (noticePages > 1) noticePages -= 1;
                    if (adapter != null)
                        adapter.loadMoreFail();
                }

                @Override
                public void onError(String message) {
                    StringTUtils.requestBackLogShow(ClassMsg.this, message);
                    if (noticePages > 1) noticePages -= 1;
                    if (adapter != null)
                        adapter.loadMoreFail();
                }
            }, "Common");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter and layout manager only once. Later calls just swap in the data, but both
     * listeners are set again on every call.
     */
    private void setAdapter(ArrayList<NoticeForSchOut> noticeList) {
        final ArrayList<NoticeForSchOut> newData = noticeList;
        if (adapter == null) {
            adapter = new NoticeAdapter(R.layout.notice_item, noticeList);
            rvMyNotice.setLayoutManager(new LinearLayoutManager(this));
            rvMyNotice.setAdapter(adapter);
        } else {
            adapter.setNewData(noticeList);
        }
        // Asks for the next page. Success appends to noticeList.
        adapter.setOnLoadMoreListener(() -> {
            noticePages += 1;
            getNotice();
        });
        adapter.setOnItemClickListener((adapter, child, position) -> {
            NoticeForSchOut noticeForSchOut = newData.get(position);
            // For an unread notice, a copy with isRead 1 and the same displayed fields replaces
            // the row, which hides the unread marker. The intent extras below still carry the
            // original item, not this copy.
            NoticeForSchOut notice = new NoticeForSchOut();
            if (noticeForSchOut.getIsRead() == 0) {
                notice.setIsRead(1);
                notice.setContextType(noticeForSchOut.getContextType());
                notice.setImageSmallUrl(noticeForSchOut.getImageSmallUrl());
                notice.setImageUrl(noticeForSchOut.getImageUrl());
                notice.setNoticeContent(noticeForSchOut.getNoticeContent());
                notice.setNoticeId(noticeForSchOut.getNoticeId());
                notice.setNoticeTitle(noticeForSchOut.getNoticeTitle());
                notice.setNoticeType(noticeForSchOut.getNoticeType());
                notice.setOperatorName(noticeForSchOut.getOperatorName());
                notice.setRangeType(noticeForSchOut.getRangeType());
                notice.setReleaseTime(noticeForSchOut.getReleaseTime());
                notice.setRemark(noticeForSchOut.getRemark());
                notice.setNid(noticeForSchOut.getNid());
                notice.setClassName(noticeForSchOut.getClassName());
                adapter.setData(position, notice);//每次点击改
            }
            NoticeForSchOut item = noticeForSchOut;
            Intent intent;
            // Context type "2" opens the HTML view with the notice content. Any other type opens
            // the detail view with the notice id. Both receive the item and rangeType 2.
            if (item.getContextType().toString().equals("2")) {
                intent = new Intent(this, NoticeHtmlActivity.class);
                intent.putExtra("noticeContent", item.getNoticeContent());
                intent.putExtra("NoticeStu", noticeForSchOut);
            } else {
                intent = new Intent(this, NoticeDetailActivity.class);
                intent.putExtra("NoticeDetailItem", item.getNoticeId());
                intent.putExtra("NoticeStu", noticeForSchOut);
            }
            intent.putExtra("rangeType", 2);
            startActivity(intent);
        });
    }

    /**
     * Binds one NoticeForSchOut to each notice_item row.
     */
    private class NoticeAdapter extends BaseQuickAdapter<NoticeForSchOut, BaseViewHolder> {

        public NoticeAdapter(int layoutResId, List<NoticeForSchOut> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeForSchOut item) {
            LinearLayout llImportant = helper.getView(R.id.llImrortant);
            RelativeLayout.LayoutParams layoutParams;
            // A null item leaves the row exactly as it was.
            if (item == null) return;
            layoutParams = (RelativeLayout.LayoutParams) llImportant.getLayoutParams();
            // The class-name line is always visible, with a fixed prefix before the class name.
            helper.setGone(R.id.tvClassName, true).setText(R.id.tvClassName, getString(R.string.system_msg_class_prefix) + item.getClassName());
            // Notice type 1 shows the important badge at wrap-content size. Any other type shrinks
            // it to 0 by 0 and hides it.
            if (item.getNoticeType() == 1) {
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                helper.setText(R.id.tvImportant, getString(R.string.system_msg_important)).setGone(R.id.llImrortant, true);
            } else {
                layoutParams.height = 0;
                layoutParams.width = 0;
                helper.setText(R.id.tvImportant, getString(R.string.system_msg_normal)).setGone(R.id.llImrortant, false);
            }
            String noticeTitle = item.getNoticeTitle();
            // Empty fields get a single space, so a recycled row never keeps the previous item's
            // text.
            if (!TextUtils.isEmpty(noticeTitle)) {
                helper.setText(com.melvivik.lelstudent.R.id.tvTitle, noticeTitle);
            } else {
                helper.setText(com.melvivik.lelstudent.R.id.tvTitle, " ");
            }
            String noticeContent = item.getNoticeContent();
            if (!TextUtils.isEmpty(noticeContent)) {
                helper.setText(com.melvivik.lelstudent.R.id.tvContent, noticeContent);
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
                helper.setText(R.id.tvUserInput, getString(R.string.system_msg_publish_prefix) + operatorName + getString(R.string.system_msg_publish_suffix));
            } else {
                helper.setText(R.id.tvUserInput, " ");
            }
            int isRead = item.getIsRead();
            // The unread marker shows only when isRead is 0.
            helper.setGone(R.id.tvReadStatus, !TextUtils.isEmpty(isRead + "") && isRead == 0);
        }
    }
}
