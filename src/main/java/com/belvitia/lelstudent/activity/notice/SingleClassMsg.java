/*
 * Shows one class's notices in a paged, pull-to-refresh list and lets the student mark them all
 * read or open one. onCreate loads the cached corporation info, initView reads the ClassInfo extra
 * and starts the first getNotice call, and setListener wires up the back, refresh and
 * mark-all-read controls. getNotice posts the page number, appends the parsed notices to
 * noticeList and hands that list to setAdapter, which builds NoticeAdapter once and registers the
 * load-more and item-click listeners. noticePages is shared state: refresh resets it to 1,
 * load-more increments it, and a failed later page steps it back.
 */
package com.belvitia.lelstudent.activity.notice;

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
import com.belvitia.lelstudent.entity.classbean.ClassInfo;
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.entity.notice.NoticeForSchOut;
import com.belvitia.lelstudent.entity.notice.NoticeForStuOutList;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleClassMsg extends BaseActivity {
    private SharedPreferences preferences;
    private CorporationInfo corporationInfo;
    private ClassInfo classInfo;
    private lelCommonRequest commonRequest;
    /**
     * Holds the most recently parsed response page; only its inner notice list is used, and it is
     * copied into noticeList.
     */
    private NoticeForStuOutList noticeForSchOutList;
    private String corporationGuid;
    /**
     * Every notice loaded so far across pages; it is cleared only when a page-1 response succeeds,
     * and it is the list the adapter shows.
     */
    private ArrayList<NoticeForSchOut> noticeList;
    private NoticeAdapter adapter;
    /**
     * 1-based page to request next; getNotice sends it as pageNum and also uses it to decide
     * whether to clear noticeList and whether more pages may follow.
     */
    private int noticePages = 1;
    private String classGuid;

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
    @BindView(R.id.ivNoContent)
    ImageView ivNoContent;
    @BindView(com.melvivik.lelstudent.R.id.noContentShow)
    RelativeLayout noContentShow;
    @BindView(com.melvivik.lelstudent.R.id.tvAllHaveRead)
    TextView tvAllHaveRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        // Binding has to happen before initView and setListener, because both touch the bound
        // views.
        ButterKnife.bind(this);
        preferences = getSharedPreferences("StudentUser",MODE_PRIVATE);
        // May be null when nothing is cached; refresh, mark-all-read and getNotice each stop early
        // in that case.
        corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation",preferences);
        commonRequest = lelCommonRequest.getInstance();
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setListener() {
        // noticeList is created here, after initView may already have started the first request;
        // getNotice's success handler dereferences it when the callback runs.
        noticeList = new ArrayList<>();
        previewModifyHead.setOnClickListener(v -> {
            finish();
        });
        swipeLayoutNotice.setOnRefreshListener(() -> {
            // A refresh always restarts from the first page, so the success handler replaces the
            // shown notices instead of appending to them.
            noticePages = 1;
            // When corporationInfo is null the refresh gesture is stopped without any request.
            if(corporationInfo == null){
                swipeLayoutNotice.setRefreshing(false);
                return;
            }
            getNotice();
        });

        // Both guards are needed because the request built in setReadItems reads a guid from
        // corporationInfo and from classInfo.
        tvAllHaveRead.setOnClickListener(v->{
            if (corporationInfo==null){
                return;
            }
            if (classInfo==null){
                return;
            }
            setReadItems();
        });

    }

    //全部已读
    private void setReadItems() {
        try {
            JSONObject jb = StringTUtils.OuterParametersToken(this);
            JSONObject reqData = new JSONObject();
            // An empty corporation guid returns here, before showLoading, so no loading overlay is
            // left on screen.
            if(TextUtils.isEmpty(corporationInfo.getCorporationGuid())){
                return;
            }
            reqData.put("corporationGuid",corporationInfo.getCorporationGuid());
            reqData.put("allRead",1);
            reqData.put("classGuid", classInfo.getClassGuid());
            reqData.put("pageNum",1);
            reqData.put("noticeRange",2);
            jb.put("data", reqData);
            showLoading();
            commonRequest.upLoadData(jb.toString(), lelConsts.GET_NOTICEITEM_ALLHAVEREAD, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }
                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject baseRequest) throws JSONException {
                    // On success the already loaded notices are marked read locally and
                    // redisplayed, without reloading from the server; with no adapter or nothing
                    // loaded yet, nothing changes.
                    if (baseRequest != null&&adapter!=null&&noticeList!=null&&noticeList.size()>0) {
                        for(int i = 0; i < noticeList.size(); i++){
                            noticeList.get(i).setIsRead(1);
                        }
                        adapter.setNewData(noticeList);
                    }
                }

                @Override
                public void onFailures(Exception request) {
                    StringTUtils.requestBackLogShow(SingleClassMsg.this,"请求超时");
                }

                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(SingleClassMsg.this,error);
                }
            },"Common");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Without the classInfo extra the title stays unset and no notices are loaded; getNotice
        // reads classInfo.getClassGuid, so it depends on the value set here.
        classInfo = (ClassInfo)getIntent().getSerializableExtra("classInfo");
        if(classInfo == null){
            return;
        }
        templateName.setText(classInfo.getClassName()+"");
        getNotice();
    }

    private void getNotice(){
        // The mark-all-read button stays hidden until a response with at least one notice arrives.
        tvAllHaveRead.setVisibility(View.GONE);
        swipeLayoutNotice.setRefreshing(true);
        try {
            int pageSize = 10;
            JSONObject jb = StringTUtils.OuterParametersToken(this);
            JSONObject reqData = new JSONObject();
            if(corporationInfo == null){
                swipeLayoutNotice.setRefreshing(false);
                return;
            }
            // The request carries only the class guid and the page number; corporationInfo is
            // checked above but is not sent.
            reqData.put("classGuid", classInfo.getClassGuid());
            reqData.put("pageNum",noticePages);
            reqData.put("noticeRange",2);
            jb.put("data", reqData);
            showLoading();
            commonRequest.upLoadData(jb.toString(), lelConsts.GET_MY_NOTICE, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    // Clears both the loading overlay and the swipe spinner, so neither stays
                    // visible after a response.
                    dismissLoading();
                    swipeLayoutNotice.setRefreshing(false);
                }
                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject baseRequest) throws JSONException {
                    if (baseRequest != null) {
                       // The payload sits under "result"; it is re-serialized to a string and
                       // parsed with Gson into NoticeForStuOutList.
                       String result =  baseRequest.getJSONObject("result").toJSONString();
                        Gson gson =  new Gson();
                        noticeForSchOutList =  new  NoticeForStuOutList();
                        noticeForSchOutList= gson.fromJson(result, NoticeForStuOutList.class);
                        // Only a first-page response discards the earlier notices; later pages
                        // append. Example: after a refresh, page 1 with 10 items replaces
                        // everything that was shown.
                        if(noticePages == 1&&noticeList.size() != 0){
                            noticeList.clear();
                        }
                        noticeList.addAll(noticeForSchOutList.getNoticeForStuOutList());
                        if(noticeList !=null&&noticeList.size()>0){
                            tvAllHaveRead.setVisibility(View.VISIBLE);
                            noContentShow.setVisibility(View.INVISIBLE);
                            rvMyNotice.setVisibility(View.VISIBLE);
                            // Each notice is stamped with this class's name, so the row can show
                            // the class prefix.
                            for (NoticeForSchOut item: noticeList){
                                item.setClassName(classInfo.getClassName());
                            }
                            setAdapter(noticeList);
                        }else {
                            noContentShow.setVisibility(View.VISIBLE);
                            rvMyNotice.setVisibility(View.INVISIBLE);
                        }
                        if(noticeList.size() != 0){
                            // noticeList holds every page so far, so it is compared with
                            // noticePages times pageSize. Example: on page 2 the threshold is
                            // (2-1)*10+10 = 20; 17 notices ends load-more, while 20 allows another
                            // page. adapter is set at this point because a non-empty list has
                            // already gone through setAdapter.
                            if(noticeList.size() <  (noticePages-1)*pageSize +pageSize){
                                adapter.loadMoreEnd();
                            }else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }
                }

                @Override
                public void onFailures(Exception request) {
                    StringTUtils.requestBackLogShow(SingleClassMsg.this,"请求超时");
                    if(adapter!=null){
                        // Stepping the page back makes the next load-more ask for the same page
                        // again; the counter never drops below 1.
                        if(noticePages > 1){ noticePages -= 1; }
                        adapter.loadMoreFail();
                    }
                }

                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(SingleClassMsg.this,error);
                    if(adapter!=null){
                        if(noticePages > 1){ noticePages -= 1; }
                        adapter.loadMoreFail();
                    }
                }
            },"Common");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the adapter and layout manager, and later calls only swap the data.
     * The listeners are registered again on every call, and the click listener reads from the list
     * passed in, which is noticeList.
     */
    private void setAdapter(  ArrayList<NoticeForSchOut> list){
        if(adapter == null){
            adapter = new NoticeAdapter(R.layout.notice_item,list);
            rvMyNotice.setLayoutManager(new LinearLayoutManager(SingleClassMsg.this));
            rvMyNotice.setAdapter(adapter);
        }else {
            adapter.setNewData(list);
        }
        adapter.setOnLoadMoreListener(() -> {
            // Load-more advances the shared page counter before fetching, so getNotice requests
            // and appends the next page.
            noticePages += 1;
            getNotice();
        });

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            NoticeForSchOut info = list.get(position);
            NoticeForSchOut stuInfo = new NoticeForSchOut();
            // An unread notice is replaced in the adapter by a field-by-field copy with isRead set
            // to 1, so the row redraws as read; the intent below still carries the original
            // object.
            if(info.getIsRead() == 0){
                stuInfo.setIsRead(1);
                stuInfo.setContextType(info.getContextType());
                stuInfo.setImageSmallUrl(info.getImageSmallUrl());
                stuInfo.setImageUrl(info.getImageUrl());
                stuInfo.setNoticeContent(info.getNoticeContent());
                stuInfo.setNoticeId(info.getNoticeId());
                stuInfo.setNoticeTitle(info.getNoticeTitle());
                stuInfo.setNoticeType(info.getNoticeType());
                stuInfo.setOperatorName(info.getOperatorName());
                stuInfo.setRangeType(info.getRangeType());
                stuInfo.setReleaseTime(info.getReleaseTime());
                stuInfo.setRemark(info.getRemark());
                stuInfo.setNid(info.getNid());
                stuInfo.setClassName(info.getClassName());
                adapter1.setData(position, stuInfo);
            }

            Intent intent;
            // contextType "2" opens NoticeHtmlActivity with the raw content, and any other value
            // opens NoticeDetailActivity with the notice id; both receive the notice object and
            // rangeType 2.
            if(info.getContextType().toString().equals("2")){
                intent = new Intent(SingleClassMsg.this,NoticeHtmlActivity.class);
                intent.putExtra("noticeContent", info.getNoticeContent());
                intent.putExtra("NoticeStu",info);
            }else {
                intent = new Intent(SingleClassMsg.this,NoticeDetailActivity.class);
                intent.putExtra("NoticeDetailItem",info.getNoticeId());
                intent.putExtra("NoticeStu",info);
            }
            intent.putExtra("rangeType",2);
            startActivity(intent);
        });
    }



    //定义adapter
    private class NoticeAdapter extends BaseQuickAdapter<NoticeForSchOut, BaseViewHolder>{

        public NoticeAdapter(int layoutResId, List<NoticeForSchOut> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeForSchOut item) {
            // Each bind sets every text field and puts a single space in place of empty text, so a
            // recycled row never keeps the previous notice's values.
            LinearLayout llImrortant = (LinearLayout) helper.getView(R.id.llImrortant);
            if(item != null){
                // The params object is changed in place: important notices size the badge to its
                // content, and all other types collapse it to 0 by 0.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llImrortant.getLayoutParams();
                helper.setGone(R.id.tvClassName,true).setText(R.id.tvClassName,getString(R.string.system_msg_class_prefix)+item.getClassName());
                //通知类别 1 重要通知
                if(item.getNoticeType() == 1){
                    helper.setText(R.id.tvImportant,getString(R.string.system_msg_important)).setGone(R.id.llImrortant,true);
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }else {
                    helper.setText(R.id.tvImportant,getString(R.string.system_msg_normal)).setGone(R.id.llImrortant,false);
                    params.height = 0;
                    params.width = 0;
                }
                String title = item.getNoticeTitle();
                if(!TextUtils.isEmpty(title)){
                    helper.setText(com.melvivik.lelstudent.R.id.tvTitle,title);
                }else {
                    helper.setText(com.melvivik.lelstudent.R.id.tvTitle," ");
                }
                String content = item.getNoticeContent();
                if(!TextUtils.isEmpty(content)){
                    helper.setText(com.melvivik.lelstudent.R.id.tvContent,content);
                }else {
                    helper.setText(com.melvivik.lelstudent.R.id.tvContent," ");
                }
                //时间
                String releaseTime = item.getReleaseTime();
                if(!TextUtils.isEmpty(releaseTime)){
                    helper.setText(com.melvivik.lelstudent.R.id.tvTime,releaseTime);
                }else {
                    helper.setText(com.melvivik.lelstudent.R.id.tvTime," ");
                }
                //通知人
                String Name = item.getOperatorName();
                if(!TextUtils.isEmpty(Name)){
                    helper.setText(R.id.tvUserInput,getString(R.string.system_msg_publish_prefix)+Name+getString(R.string.system_msg_publish_suffix));
                }else{
                    helper.setText(R.id.tvUserInput," ");
                }
                //是否已读
                int isRead = item.getIsRead();
                // The string check can never be empty for an int, so isRead == 0 alone decides,
                // and any other value takes the else branch.
                if(!TextUtils.isEmpty(isRead + "") && isRead == 0){
                    helper.setGone(R.id.tvReadStatus,true);
                }else {
                    helper.setGone(R.id.tvReadStatus,false);
                }

            }

        }
    }


    @Override
    public boolean addLottieLoading() {
        return true;
    }


}
