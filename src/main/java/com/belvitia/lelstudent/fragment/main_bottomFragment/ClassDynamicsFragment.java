package com.belvitia.lelstudent.fragment.main_bottomFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.book.LelAddClassActivity;
import com.belvitia.lelstudent.activity.notice.NoticeDetailActivity;
import com.belvitia.lelstudent.activity.practiceday.ClassInfoDetailActivity;
import com.belvitia.lelstudent.activity.stucenter.ExerciseAfterClassActivity;
import com.belvitia.lelstudent.activity.stucenter.InteractiveExerActivity;
import com.belvitia.lelstudent.adapter.main.ClassDyItemAdapter;
import com.belvitia.lelstudent.entity.main.ClassDyList;
import com.belvitia.lelstudent.entity.request.NoticeItem;
import com.belvitia.lelstudent.fragment.spark.BasisFragment;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.RequestUtilsKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.main.EventBusMsgs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of class news, with pages of 5. Tapping an item opens a screen chosen by its type.
 */
public class ClassDynamicsFragment extends BasisFragment {

    @BindView(R.id.srlRefres)
    SwipeRefreshLayout srlRefres;
    @BindView(R.id.rvClassDyList)
    RecyclerView rvClassDyList;
    @BindView(R.id.ivClassDyIntClass)
    ImageView ivClassDyIntClass;
    @BindView(R.id.llClassDyListNoData)
    LinearLayout llClassDyListNoData;
    @BindView(R.id.ivClassDyIntTip)
    ImageView ivClassDyIntTip;
    Unbinder unbinder;

    private List<ClassDyList> lists;
    private int pageNum = 1;
    private ClassDyItemAdapter clsDyAdapter;
    private boolean hasFirst = false;

    private String token;

    @Override
    public void onClick(View v, int id) {

    }

    @Override
    public void getParameter(Bundle bundle) {

    }

    @Override
    public int setLayoutId() {
        // The layout is inflated directly in onCreateView.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_classdynamics, container, false);
        // Kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void setFragment() {
        // Registered here and unregistered in onDestroyView; the two must stay paired.
        EventBus.getDefault().register(this);
        setListener();
        lists = new ArrayList<>();
        // The literal is non-empty, so the tip is always hidden.
        if (!TextUtils.isEmpty("4480604578595840")) ivClassDyIntTip.setVisibility(View.GONE);
        // The empty view shows until a first non-empty page arrives.
        llClassDyListNoData.setVisibility(View.VISIBLE);
        token = MyApplication.instance.getPUserToken();
        LogUtil.e("classDy", "initView");
        srlRefres.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, and page 1 replaces the list.
                pageNum = 1;
                getClassDyData();
            }
        });
    }

    /**
     * 加入班级按钮点击，需先登录
     */
    private void setListener() {
        ivClassDyIntClass.setOnClickListener(v -> {
            if (ExtKt.checkAndToLogin(mContext)) startActivity(new Intent(getActivity(), LelAddClassActivity.class));
        });
    }

    /**
     * 分页请求班级动态，未登录时显示空列表
     */
    private void getClassDyData() {
        try {
            // With no token, no request is sent; the list is emptied and shown as empty.
            if (TextUtils.isEmpty(token)) {
                llClassDyListNoData.setVisibility(View.VISIBLE);
                if (lists.size() != 0) lists.clear();
                setClsDyAdapter();
                srlRefres.setRefreshing(false);
            } else {
                showLoading();
                // Request body is the token wrapper with "data": {"pageNum": n}.
                JSONObject toke = StringTUtils.OuterParametersToken(mContext);
                JSONObject jobject = new JSONObject();
                jobject.put("pageNum", pageNum);
                toke.put("data", jobject);
                RequestUtilsKt.createRequest(this).upLoadData(toke.toString(), lelConsts.GET_CLASSDYNAMEICS, "", new lelCommonRequestCallback<List<ClassDyList>>() {
                    @Override
                    public void onRequsetResultUI() {
                        dismissLoading();
                        // The reply can arrive after unbind has nulled the views.
                        if (srlRefres == null) return;
                        srlRefres.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(List<ClassDyList> data) throws JSONException {
                        // A null result leaves the list and the load-more state untouched.
                        if (data == null || srlRefres == null) return;
                        // Page 1 replaces the list; later pages append.
                        if (lists.size() != 0 && pageNum == 1) lists.clear();
                        lists.addAll(data);
                        if (lists.size() == 0) {
                            llClassDyListNoData.setVisibility(View.VISIBLE);
                            if (clsDyAdapter != null) clsDyAdapter.setNewData(lists);
                        } else {
                            if (llClassDyListNoData.isShown()) llClassDyListNoData.setVisibility(View.GONE);
                            setClsDyAdapter();
                            // Expects 5 items per page, so a full load through page n holds 5n.
                            // For example, page 3 with 12 items is under 15, which ends loading.
                            if (lists.size() < (pageNum - 1) * 5 + 5) {
                                clsDyAdapter.loadMoreEnd();
                            } else {
                                clsDyAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onFailures(Exception e) {
                        // Errors before the first successful load have no adapter and are silently
                        // dropped.
                        if (clsDyAdapter == null) return;
                        if (pageNum > 1) pageNum--;
                        clsDyAdapter.loadMoreFail();
                        StringTUtils.requestBackLogShow(mContext, "请求超时");
                    }

                    @Override
                    public void onError(String msg) {
                        if (clsDyAdapter == null) return;
                        if (pageNum > 1) pageNum--;
                        clsDyAdapter.loadMoreFail();
                        StringTUtils.requestBackLogShow(mContext, msg);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 设置班级动态列表适配器、加载更多与点击事件
    private void setClsDyAdapter() {
        if (clsDyAdapter == null) {
            clsDyAdapter = new ClassDyItemAdapter(lists, mContext);
            rvClassDyList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            rvClassDyList.setAdapter(clsDyAdapter);
        } else {
            clsDyAdapter.setNewData(lists);
        }
        // Listeners are set again on every refresh, replacing the previous ones.
        clsDyAdapter.setOnLoadMoreListener(() -> {
            pageNum++;
            getClassDyData();
        }, rvClassDyList);
        clsDyAdapter.setOnItemClickListener((adapter, view, position) -> {
            IntoActivtyByTyple(position);
        });
    }

    /**
     * 根据动态类型跳转到相应界面：1班级详情，2课后练习，3互动练习，4通知详情
     *
     * @param position
     */
    private void IntoActivtyByTyple(int position) {
        ClassDyList clsDyList = lists.get(position);
        if (clsDyList == null) return;
        try {
            int tyle = clsDyList.getType();
            if (tyle == 1) {
                // Spaces are removed from the encoded token before it goes into the URL; pageIndex
                // is always 5.
                String url = lelConsts.CLASSLIVEDETAIL + "?token=" + Des3Util.encode(token).replace(" ", "") + "&classGuid=" + clsDyList.getClassGuid() + "&pageIndex=" + 5 + "&" + lelConsts.HtmlComParam(mContext);
                Intent intent = new Intent(getActivity(), ClassInfoDetailActivity.class);
                intent.putExtra("openurl", url);
                startActivity(intent);
            } else if (tyle == 2) {
                startActivity(new Intent(mContext, ExerciseAfterClassActivity.class));
            } else if (tyle == 3) {
                startActivity(new Intent(mContext, InteractiveExerActivity.class));
            } else if (tyle == 4) {
                NoticeItem item = new NoticeItem();
                item.setNoticeTitle(clsDyList.getNoticeTitle());
                item.setNoticeContent(clsDyList.getNoticeContent());
                item.setImageSmallUrl(clsDyList.getImageUrl());
                item.setImageUrl(clsDyList.getImageUrl());
                item.setOperatorName(clsDyList.getTeacherName());
                item.setIsRead(clsDyList.getIsRead());
                item.setReadSeted(true);
                item.setNoticeId(clsDyList.getNoticeId());
                item.setReleaseTime(clsDyList.getUpdateDate());
                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                intent.putExtra("NoticeItemClass", item);
                startActivity(intent);
                // Marks the item read locally and redraws only that row; the row is updated only
                // if it was unread.
                if (clsDyList.getIsRead() == 0) {
                    clsDyList.setIsRead(1);
                    clsDyAdapter.setData(position, clsDyList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // hasFirst is never set to true, so data reloads every time the fragment becomes visible.
        if (isVisibleToUser && !hasFirst) {
            pageNum = 1;
            getClassDyData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound views are null, which is why callbacks check srlRefres.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(EventBusMsgs msgs) {
        // Type -1 re-reads the token and reloads. An empty token then clears the list.
        if (msgs.getMsgTyple() == -1) {
            LogUtil.e("EXIT_Login", "classDyOnEvent");
            token = MyApplication.instance.getPUserToken();
            getClassDyData();
        }
    }

}
