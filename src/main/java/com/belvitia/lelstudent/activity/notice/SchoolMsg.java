/*
 * Shows a paged list of school-wide notices for the student's school and lets the student open one
 * or mark them all as read. onCreate reads cached school info from the "StudentUser" preferences;
 * initView then settles the school guid and starts the first getNotice call. Pull-to-refresh
 * resets to page 1, and the adapter's load-more callback moves to the next page. getNotice and
 * setReadItems both post JSON through the shared request singleton and update noticeList, which
 * the adapter shows directly.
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

public class SchoolMsg extends BaseActivity {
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
     * Backing list for the adapter. The adapter is built on this same instance, so clearing or
     * appending here and then calling setNewData keeps the two in step. It is created in
     * setListener, which onCreate runs after initView has already sent the first request, and
     * getNotice's onSuccess needs it non-null.
     */
    private ArrayList<NoticeForSchOut> noticeList;
    private NoticeAdapter adapter;
    private String corporationGuid;//学生所在班级所属校guid
    private CorporationInfo corporationInfo;
    private lelCommonRequest commonRequest;
    private SharedPreferences preferences;
    /**
     * Load-more raises this, refresh resets it to 1, and a failed request steps it back so the
     * same page is asked for again.
     */
    private int noticePages = 1;//当前页码数
    private NoticeForSchOutList noticeForSchOutList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        ButterKnife.bind(this);
        preferences = getSharedPreferences("StudentUser", MODE_PRIVATE);
        // The school info comes from the preference cache. When it is absent, getNotice and the
        // mark-all-read button both return without sending anything.
        corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation", preferences);
        commonRequest = lelCommonRequest.getInstance();
        initView();
        setListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setListener() {
        noticeList = new ArrayList<>();
        previewModifyHead.setOnClickListener(v -> finish());
        // Refresh restarts at page 1 so onSuccess clears the list before appending. With no school
        // guid there is nothing to ask for, so it only stops the spinner.
        swipeLayoutNotice.setOnRefreshListener(() -> {
            noticePages = 1;
            if (corporationGuid == null) {
                swipeLayoutNotice.setRefreshing(false);
                return;
            }
            getNotice();
        });

        tvAllHaveRead.setOnClickListener(v -> {
            if (corporationInfo == null) {
                return;
            }
            setReadItems();
        });
    }

    /**
     * Asks the server to mark every school-wide notice (noticeRange 1) of the school as read,
     * using the guid from the cached school info rather than the corporationGuid field. On success
     * it sets isRead to 1 on each loaded item locally instead of reloading, so the unread markers
     * clear at once.
     */
    private void setReadItems() {
        try {
            JSONObject jsonObject = StringTUtils.OuterParametersToken(this);
            JSONObject jsonNeed = new JSONObject();
            // An empty guid ends the call before showLoading, so no loading view is left open.
            if (TextUtils.isEmpty(corporationInfo.getCorporationGuid())) {
                return;
            }
            jsonNeed.put("corporationGuid", corporationInfo.getCorporationGuid());
            jsonNeed.put("allRead", 1);
            jsonNeed.put("pageNum", 1);
            jsonNeed.put("noticeRange", 1);
            jsonObject.put("data", jsonNeed);
            showLoading();
            commonRequest.upLoadData(jsonObject.toString(), lelConsts.GET_NOTICEITEM_ALLHAVEREAD, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject object) throws JSONException {
                    // Local items change only when the server sent a body and something is loaded.
                    if (object != null) {
                        if (adapter != null && noticeList != null && noticeList.size() > 0) {
                            for (int i = 0; i < noticeList.size(); i++) {
                                noticeList.get(i).setIsRead(1);
                            }
                            adapter.setNewData(noticeList);
                        }
                    }
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(SchoolMsg.this, "请求超时");
                }

                @Override
                public void onError(String message) {
                    StringTUtils.requestBackLogShow(SchoolMsg.this, message);
                }
            }, "Common");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent extra overrides the guid taken from the cached school info, so a caller that
     * leaves out "corporationGuid" gets no first load. When the cache is empty, the no-content
     * view is shown up front.
     */
    private void initView() {
        templateName.setText(getString(R.string.msg_page_notice_school));
        if (corporationInfo != null) {
            corporationGuid = corporationInfo.getCorporationGuid();
        } else {
            noContentShow.setVisibility(View.VISIBLE);
        }
        corporationGuid = getIntent().getStringExtra("corporationGuid");
        if (corporationGuid == null) return;
        getNotice();

    }

    /**
     * Requests page noticePages of school-wide notices and merges it into noticeList: page 1
     * replaces the list and later pages append. The all-read button is hidden while loading and
     * shown again only when the list ends up non-empty. The request needs both the cached school
     * info, checked below, and the corporationGuid field, which is what gets sent.
     */
    private void getNotice() {
        tvAllHaveRead.setVisibility(View.GONE);
        swipeLayoutNotice.setRefreshing(true);
        try {
            JSONObject jsonObject = StringTUtils.OuterParametersToken(this);
            JSONObject jsonNeed = new JSONObject();
            // Returning here also skips showLoading, so only the refresh spinner needs stopping.
            if (corporationInfo == null) {
                swipeLayoutNotice.setRefreshing(false);
                return;
            }
            jsonNeed.put("corporationGuid", corporationGuid);
            jsonNeed.put("pageNum", noticePages);
            jsonNeed.put("noticeRange", 1);//全校
            jsonObject.put("data", jsonNeed);
            showLoading();
            commonRequest.upLoadData(jsonObject.toString(), lelConsts.GET_NEWNOTICELIST_SCHOOL, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    // Stops both the loading view and the refresh spinner started before the
                    // request.
                    dismissLoading();
                    swipeLayoutNotice.setRefreshing(false);
                }

                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject object) throws JSONException {
                    if (object != null) {
                        // The page sits under "result"; Gson maps it to NoticeForSchOutList, whose
                        // list is appended in full.
                        String toJsonStr = object.getJSONObject("result").toJSONString();
                        Gson gson = new Gson();
                        noticeForSchOutList = new NoticeForSchOutList();
                        noticeForSchOutList = gson.fromJson(toJsonStr, NoticeForSchOutList.class);
                        if (noticePages == 1) {
                            if (noticeList.size() != 0) {
                                noticeList.clear();
                            }
                        }
                        noticeList.addAll(noticeForSchOutList.getNoticeForSchOutList());
                        // setAdapter runs only for a non-empty list, so the adapter always exists
                        // by the time the load-more calls below are reached.
                        if (noticeList != null && noticeList.size() > 0) {
                            noContentShow.setVisibility(View.INVISIBLE);
                            rvMyNotice.setVisibility(View.VISIBLE);
                            tvAllHaveRead.setVisibility(View.VISIBLE);
                            setAdapter(noticeList);
                        } else {
                            noContentShow.setVisibility(View.VISIBLE);
                            rvMyNotice.setVisibility(View.INVISIBLE);
                        }
                        // Full-page check at 10 per page: page n is full when the list holds n*10
                        // items. Example: on page 2 with 15 items, 15 < 20 ends loading; with 20
                        // items, load-more stays on for page 3. An empty list skips both calls
                        // because no adapter may exist yet.
                        if (noticeList.size() == 0) {
                        } else if (noticeList.size() < ((noticePages - 1) * 10 + 10)) {
                            //已加载数量不足整页（每页10条），没有更多数据
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }

                    }
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(SchoolMsg.this, "请求超时");
                    if (adapter != null) {
                        // Undo the increment made by load-more so a retry asks for the same page;
                        // page 1 is never lowered. If the first load fails, nothing happens here
                        // because the adapter does not exist yet.
                        if (noticePages > 1) noticePages--;
                        adapter.loadMoreFail();
                    }
                }

                @Override
                public void onError(String message) {
                    StringTUtils.requestBackLogShow(SchoolMsg.this, message);
                    if (adapter != null) {
                        if (noticePages > 1) noticePages--;
                        adapter.loadMoreFail();
                    }
                }
            }, "Common");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter and the list layout on the first call; later calls only swap in the data.
     * Both listeners are set again on each call.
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
            noticePages++;//页码加一
            getNotice();
        });
        // An unread item is replaced in the adapter by a copy with isRead 1, so its marker clears
        // at once. The copy carries the fields set below, and the screen opened next still
        // receives the original item object.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            final NoticeForSchOut item = noticeList.get(position);
            NoticeForSchOut noticeForSchOut = new NoticeForSchOut();
            if (item.getIsRead() == 0) {
                noticeForSchOut.setIsRead(1);
                noticeForSchOut.setContextType(item.getContextType());
                noticeForSchOut.setImageSmallUrl(item.getImageSmallUrl());
                noticeForSchOut.setImageUrl(item.getImageUrl());
                noticeForSchOut.setNoticeContent(item.getNoticeContent());
                noticeForSchOut.setNoticeId(item.getNoticeId());
                noticeForSchOut.setNoticeTitle(item.getNoticeTitle());
                noticeForSchOut.setNoticeType(item.getNoticeType());
                noticeForSchOut.setOperatorName(item.getOperatorName());
                noticeForSchOut.setRangeType(item.getRangeType());
                noticeForSchOut.setReleaseTime(item.getReleaseTime());
                noticeForSchOut.setRemark(item.getRemark());
                noticeForSchOut.setNid(item.getNid());
                adapter1.setData(position, noticeForSchOut);
            }
            Intent intent;
            // contextType "2" opens the HTML view with the content text; any other type opens the
            // detail screen keyed by notice id. Both get rangeType 1, the same school-wide range
            // used in the requests.
            if (item.getContextType().toString().equals("2")) {
                intent = new Intent(SchoolMsg.this, NoticeHtmlActivity.class);
                intent.putExtra("noticeContent", item.getNoticeContent());
                intent.putExtra("NoticeStu", item);
            } else {
                intent = new Intent(SchoolMsg.this, NoticeDetailActivity.class);
                intent.putExtra("NoticeDetailItem", item.getNoticeId());
                intent.putExtra("NoticeStu", item);
            }
            intent.putExtra("rangeType", 1);
            startActivity(intent);
        });
    }


    private class NoticeAdapter extends BaseQuickAdapter<NoticeForSchOut, BaseViewHolder> {
        public NoticeAdapter(int layoutResId, List<NoticeForSchOut> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeForSchOut item) {
            LinearLayout llImrortant = (LinearLayout) helper.getView(R.id.llImrortant);
            if (item != null) {
                // Important notices (noticeType 1) show the tag at wrap-content size; others hide
                // it and also shrink it to 0 by 0.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llImrortant.getLayoutParams();
                helper.setGone(R.id.tvClassName, false);
                if (item.getNoticeType() == 1) {
                    helper.setText(R.id.tvImportant, getString(R.string.system_msg_important)).setGone(R.id.llImrortant, true);
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                } else {
                    helper.setText(R.id.tvImportant, getString(R.string.system_msg_normal)).setGone(R.id.llImrortant, false);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                }
                String noticeTitle = item.getNoticeTitle();
                // Empty fields are set to a single space rather than skipped, so a recycled row
                // never keeps text from the item it showed before.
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
                    // The publisher name is wrapped between the prefix and suffix strings.
                    helper.setText(R.id.tvUserInput, getString(R.string.system_msg_publish_prefix) + operatorName + getString(R.string.system_msg_publish_suffix));
                } else {
                    helper.setText(R.id.tvUserInput, " ");
                }

                int isRead = item.getIsRead();
                // The unread marker is shown only while isRead is 0.
                if (!TextUtils.isEmpty(isRead + "") && isRead == 0) {
                    helper.setGone(R.id.tvReadStatus, true);
                } else {
                    helper.setGone(R.id.tvReadStatus, false);
                }


            }
        }
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }
}
