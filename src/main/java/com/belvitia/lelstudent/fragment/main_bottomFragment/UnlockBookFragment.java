/*
 * Shows the signed-in user's books in a pull-to-refresh list, loading either the unlocked-shelf
 * list or the experience list depending on the "MainFragmentData" argument. getBookList is the
 * single entry point: setFragment, pull-to-refresh, becoming visible and EventBus messages all
 * call it. Its results go into bookList, which setUnlockBookAdapter hands to the list adapter. The
 * adapter is built only on the first call, along with an empty-state header and, for the unlock
 * list, a three-column recommendation footer. Tapping a book in either list fetches its details
 * through GetBookCommon and then opens it.
 */
package com.belvitia.lelstudent.fragment.main_bottomFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.adapter.main.UnlockBookAdapter;
import com.belvitia.lelstudent.adapter.main.UnlockBookRecommendAdapter;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.fragment.spark.BasisFragment;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.RequestUtilsKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.book.GetBookCommon;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.main.EventBusMsgs;
import com.belvitia.lelstudent.view.dialog.VerificationDialogKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 解锁图书 / 我的体验
 */
public class UnlockBookFragment extends BasisFragment {

    @BindView(R.id.rvUnlockBoList)
    RecyclerView rvUnlockBoList;
    @BindView(R.id.srfBook)
    SwipeRefreshLayout srfBook;
    /**
     * Selects the list: "unlockBook" loads the shelf list plus recommendations, and any other
     * value loads the experience list. OnEvent also compares it with "exBook".
     */
    private String name;
    /**
     * An empty token means logged out. getBookList then shows an empty list instead of making a
     * request. The token is re-read in setFragment, in onResume and on the logout event.
     */
    private String token;
    /**
     * This one list object is passed to the adapter and read by position in the click listener. It
     * is cleared and refilled in place, never replaced.
     */
    private List<MyBook> bookList;
    private List<MyBook> recommendBooks;//推荐的图书
    private boolean hasStarted = false;

    private UnlockBookAdapter adapter;
    UnlockBookRecommendAdapter recommendAdapter;
    /**
     * Added as the adapter's header and shown whenever the user is logged out or the list is
     * empty.
     */
    View emptyLayout;//没有数据是展示的布局

    /**
     * Built only when the adapter is first created while logged in with name "unlockBook". It
     * stays null otherwise, so every use checks for null.
     */
    View footerRecommend;
    RecyclerView rlRecommend;

    Unbinder unbinder;

    @Override
    public void getParameter(Bundle args) {
        if (getArguments() != null) {
            name = getArguments().getString("MainFragmentData");
        }
    }

    @Override
    public void setFragment() {
        // Paired with the unregister in onDestroyView. srfBook is used just below, so the views
        // must already be bound by onCreateView.
        EventBus.getDefault().register(this);
        token = MyApplication.instance.getPUserToken();
        bookList = new ArrayList<>();
        recommendBooks = new ArrayList<>();
        srfBook.setOnRefreshListener(this::getBookList);
        //请求网路
        getBookList();
    }

    @Override
    public int setLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unlockbook, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onClick(View v, int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates the token without reloading. The new value is used by the next getBookList call.
        token = MyApplication.instance.getPUserToken();

    }

    /**
     * 获取图书列表
     */
    private void getBookList() {
        try {
            // Logged out: the emptied list still goes through setUnlockBookAdapter so the empty
            // header becomes visible, and pull-to-refresh is turned off.
            if (TextUtils.isEmpty(token)) {
                if (bookList.size() != 0) {
                    bookList.clear();
                }
                setUnlockBookAdapter();
                srfBook.setEnabled(false);
                return;
            }
            srfBook.setEnabled(true);
            showLoading();
            // Kept final because the same parameters are sent again for the recommendation request
            // after a successful load.
            final JSONObject jsonObjectg = StringTUtils.OuterParametersToken(mContext);
            String url = "";
            String data = "";
            // Picks the endpoint and the key string passed to upLoadData. For example, name
            // "unlockBook" uses GETBOOKUNLOCKLIST with "myBookshelfList".
            if (name.equals("unlockBook")) {
                url = lelConsts.GETBOOKUNLOCKLIST;
                data = "myBookshelfList";
            } else {
                url = lelConsts.GETBOOKEXLIST;
                data = "myBookExperienceList";
            }
            lelCommonRequest commonRequest = RequestUtilsKt.createRequest(mActivity);
            commonRequest.upLoadData(jsonObjectg.toString(), url, data, new lelCommonRequestCallback<List<MyBook>>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                    // srfBook becomes null after onDestroyView unbinds the views, so a late
                    // response only stops the loading indicator.
                    if (srfBook == null) {
                        return;
                    }
                    srfBook.setRefreshing(false);
                }

                @Override
                public void onSuccess(List<MyBook> myBooks) {
                    // A null result keeps the previously shown books. Nothing is shown once the
                    // view is gone.
                    if (myBooks == null || rvUnlockBoList == null) {
                        return;
                    }
                    if (bookList.size() != 0) {
                        bookList.clear();
                    }
                    bookList.addAll(myBooks);
                    // Recommendations are requested only for the unlock list, and only after its
                    // own list arrives. They fill the footer on their own schedule.
                    if (name.equals("unlockBook")) {
                        getRecommendBooks(jsonObjectg.toString());
                    }
                    setUnlockBookAdapter();

                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时");
                }

                @Override
                public void onError(String jsonObject) {
                    StringTUtils.requestBackLogShow(mContext, jsonObject);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getRecommendBooks(String jsonObjectg) {
        lelCommonRequest commonRequest = RequestUtilsKt.createRequest(this);

        commonRequest.upLoadData(jsonObjectg, lelConsts.RECOMMEND_BOOKS, "", new lelCommonRequestCallback<List<MyBook>>() {
            @Override
            public void onRequsetResultUI() {

            }

            @Override
            public void onSuccess(List<MyBook> myBooks) {
                // A null or empty result clears the stored recommendations and hides the footer
                // with INVISIBLE, which keeps its space in the layout.
                if (recommendBooks.size() != 0) {
                    recommendBooks.clear();
                }
                if (myBooks != null) {
                    recommendBooks.addAll(myBooks);
                }
                if (recommendBooks.size() != 0) {
                    // Without a footer adapter, the results are stored but never displayed.
                    if (recommendAdapter != null) {
                        if (footerRecommend != null) {
                            footerRecommend.setVisibility(View.VISIBLE);
                        }
                        recommendAdapter.setNewData(recommendBooks);
                    }
                } else {
                    if (footerRecommend != null) {
                        footerRecommend.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Failures and errors are ignored, so the footer keeps whatever it showed before.
            @Override
            public void onFailures(Exception e) {
            }

            @Override
            public void onError(String jsonObject) {
            }
        });

    }

    /**
     * 进入图书
     */
    private void enterBookAci(final MyBook book) {
        // Used for taps in the recommendation grid. It follows the same fetch-then-open flow as a
        // tap on the main list.
        showLoading();
        final GetBookCommon getBookCommon = new GetBookCommon();
        getBookCommon.getBookDetail(book, mContext, lelCommonRequest.getInstance(), new GetBookCommon.OnGetBookInfoCallBack() {
            @Override
            public void getCompelete() {
                if (getActivity() == null) {
                    return;
                }
                // Skipped once the fragment is detached. Otherwise the dismissal is posted to the
                // UI thread.
                getActivity().runOnUiThread(() -> dismissLoading());
            }

            @Override
            public void getCompeletSuccess(Object object) {
                getBookCommon.IntoCompleteActivity(mContext, book, object);
            }
        });
    }


    private void setUnlockBookAdapter() {
        // The header and footer are decided only here, from the token and name at that moment. The
        // adapter is never rebuilt, so if the first load ran while logged out, no footer appears
        // later.
        if (adapter == null) {
            adapter = new UnlockBookAdapter(R.layout.unlockbook_item, bookList, mContext);
            initEmptyHeader();
            initRecommendFooter();
            rvUnlockBoList.setLayoutManager(new LinearLayoutManager(mContext));
            rvUnlockBoList.setAdapter(adapter);
        } else {

            if (emptyLayout != null) {
                // The header is hidden only when logged in with at least one book. An empty token
                // or an empty list shows it.
                if (!TextUtils.isEmpty(token) && bookList.size() != 0) {
                    if (bookList.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            adapter.setNewData(bookList);

        }

        // The listener is set again on every call, each time reading from the shared bookList.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            final MyBook book = bookList.get(position);
            showLoading();
            final GetBookCommon getBookCommon = new GetBookCommon();
            getBookCommon.getBookDetail(book, mContext, lelCommonRequest.getInstance(), new GetBookCommon.OnGetBookInfoCallBack() {
                @Override
                public void getCompelete() {
                    if (getActivity() == null) {
                        return;
                    }
                    dismissLoading();
                }

                @Override
                public void getCompeletSuccess(Object object) {
                    getBookCommon.IntoCompleteActivity(mContext, book, object);
                }
            });

        });

    }

    private void initRecommendFooter() {
        // Only a logged-in unlock list gets the recommendation footer.
        if (TextUtils.isEmpty(token) || !name.equals("unlockBook")) {
            return;
        }
        // The cast requires the root of layout_unlockbook_recommend to be a LinearLayout.
        footerRecommend = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_unlockbook_recommend, null);
        rlRecommend = (RecyclerView) footerRecommend.findViewById(R.id.rl_recommend);
        rlRecommend.setLayoutManager(new GridLayoutManager(mContext, 3));
        recommendAdapter = new UnlockBookRecommendAdapter(R.layout.item_unlock_recommend, recommendBooks, mContext);
        rlRecommend.setAdapter(recommendAdapter);
        // The adapter must already exist. setUnlockBookAdapter creates it before calling this
        // method.
        adapter.addFooterView(footerRecommend);

        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The book comes from recommendBooks through the recommendation adapter, not from
                // bookList.
                enterBookAci(recommendAdapter.getItem(position));
            }
        });
    }

    private void initEmptyHeader() {
        emptyLayout = getLayoutInflater().inflate(R.layout.layout_unlockbook_empty, null);
        ImageView ivInto = (ImageView) emptyLayout.findViewById(R.id.ivUnlockBoScan);
        ivInto.setOnClickListener((v) -> {
            // Continues only if checkAndToLogin returns true. The activity from getSweepAddIntent
            // is started only when the verification dialog's callback runs.
            if (ExtKt.checkAndToLogin(mContext)) {
                VerificationDialogKt.startVerification(mActivity, () -> {
                    startActivity(ExtKt.getSweepAddIntent(mContext));
                });
            }
        });
        // This guard keeps a second empty header from being stacked on the adapter.
        if (adapter.getHeaderLayoutCount() == 0) {
            adapter.addHeaderView(emptyLayout);
        }
        if (TextUtils.isEmpty(token) || bookList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);

        } else {
            if (bookList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // hasStarted stays false in the code shown, so every change to visible reloads the list.
        if (isVisibleToUser && !hasStarted) {
            //获取图书
            getBookList();
            LogUtil.e("TAG----", "开始界面");

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(EventBusMsgs msgs) {
        // Type -1 (logout) re-reads the token and reloads. Type 1 reloads only the unlock list,
        // and type 2 only the "exBook" list. Other types are ignored.
        if (msgs.getMsgTyple() == -1) {
            //退出登陆
            LogUtil.e("EXIT_Login", name);
            token = MyApplication.instance.getPUserToken();
            getBookList();
        } else if (msgs.getMsgTyple() == 1) {
            if (name.equals("unlockBook")) {
                getBookList();
            }
        } else if (msgs.getMsgTyple() == 2) {
            if (name.equals("exBook")) {
                getBookList();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is why the response callbacks check
        // srfBook and rvUnlockBoList for null.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
