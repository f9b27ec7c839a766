/*
 * Shows the user's unlocked books as a paged list with pull-to-refresh and load-more, and lets
 * them open a book or swap it for another. setMyUnlockedData sends pageNum and appends each
 * returned page to bookList, which backs the adapter; refresh resets the page and empties the list
 * first. Tapping a row opens the book through intoBook and GetBookCommon. Tapping a child view in
 * a row remembers that row and shows a confirm panel; confirming runs checkBook, then a selection
 * dialog, a confirmation dialog and finally ShowSureUpdata, which replaces that row. The tapped
 * row is shared between these steps through bookItem and positionItem.
 */
package com.belvitia.lelstudent.activity.book;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.book.MyUnLockAdapter;
import com.belvitia.lelstudent.entity.book.ApiBookInfo;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.SnBookInfo;
import com.belvitia.lelstudent.entity.book.UnLockBookData;
import com.belvitia.lelstudent.entity.book.UnlockBook;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.book.GetBookCommon;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.DialogSNBookList;
import com.belvitia.lelstudent.view.dialog.ComDialogTextBook;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已解锁图书列表
 */

public class MyUnlockedActivity extends BaseActivity {

    @BindView(R.id.ivMyUnLockedBack)
    ImageView ivMyUnLockedBack;
    @BindView(com.melvivik.lelstudent.R.id.rvMyUnloacked)
    RecyclerView rvMyUnloacked;
    @BindView(com.melvivik.lelstudent.R.id.srfMyUnloacked)
    SwipeRefreshLayout srfMyUnloacked;
    @BindView(com.melvivik.lelstudent.R.id.tvunlockbooktipCancleBtn)
    TextView tvunlockbooktipCancleBtn;
    @BindView(com.melvivik.lelstudent.R.id.tvunlockbooktipTrueBtn)
    TextView tvunlockbooktipTrueBtn;
    @BindView(com.melvivik.lelstudent.R.id.rlunlockbooktip)
    RelativeLayout rlunlockbooktip;
    @BindView(R.id.llunlockbookNoData)
    LinearLayout llunlockbookNoData;

    /**
     * One-based page to request next; load-more increments it and refresh sets it back to 1.
     */
    private int pageNum;

    private Context context;
    private MyUnLockAdapter adapter;
    private lelCommonRequest request;
    /**
     * The same list object is handed to the adapter, so appending here and then notifying or
     * calling setNewData changes what is displayed.
     */
    private List<UnlockBook> bookList;

    /**
     * Last row tapped, by either a row click or a child click; intoBook, checkBook and
     * ShowSureUpdata all read its book id.
     */
    private UnlockBook bookItem;
    /**
     * Created on first use in intoBook and reused for later books.
     */
    private GetBookCommon common;

    /**
     * Set only by a child click, so it names the row that the swap flow will replace.
     */
    private int positionItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_unlocked);
        // Must come after setContentView so the annotated views exist; the listeners set up below
        // dereference them.
        ButterKnife.bind(this);
        context = this;
        initViewData();
        setListener();
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    private void initViewData() {
        request = lelCommonRequest.getInstance();
        bookList = new ArrayList<>();
        // The first page is requested as soon as the activity is created.
        pageNum = 1;
        setMyUnlockedData();
    }

    private void setListener() {
        ivMyUnLockedBack.setOnClickListener(v->finish());
        // Clearing before the request keeps the new first page from being appended to the old
        // rows; the adapter is notified because it shares this list.
        srfMyUnloacked.setOnRefreshListener(() -> {
            pageNum = 1;
            if (bookList.size() != 0) {
                bookList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            setMyUnlockedData();
        });
        tvunlockbooktipCancleBtn.setOnClickListener(v->rlunlockbooktip.setVisibility(View.GONE));
        // The panel is only shown after a child click has set bookItem, so checkBook works on that
        // row.
        tvunlockbooktipTrueBtn.setOnClickListener(v->{
            rlunlockbooktip.setVisibility(View.GONE);
            checkBook();
        });
    }

    /**
     * 获取已解锁列表
     */
    private void setMyUnlockedData() {
        try {
            showLoading();
            // The body is the token parameter object with a nested "data" object, for example
            // {..., "data": {"pageNum": 2}}.
            JSONObject jsonObject = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("pageNum", pageNum);
            jsonObject.put("data", data);
            request.upLoadData(jsonObject.toString(), lelConsts.GET_UNLOCKBOOK_LIST, "record", new lelCommonRequestCallback<UnLockBookData>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                    srfMyUnloacked.setRefreshing(false);
                }

                @Override
                public void onSuccess(UnLockBookData data) throws JSONException {
                    // A missing body or missing list returns early, leaving the empty-state view
                    // and the load-more state unchanged.
                    if (data == null) return;
                    if (data.getData() == null) return;
                    bookList.addAll(data.getData());
                    // The check uses the accumulated list, so the empty view appears only when no
                    // rows have arrived since the last refresh.
                    if (bookList.size() == 0) {
                        llunlockbookNoData.setVisibility(View.VISIBLE);
                    } else {
                        llunlockbookNoData.setVisibility(View.GONE);
                    }
                    setAdapter();
                    if (adapter == null) return;
                    // getDataCount is compared with the rows loaded so far: if pages bring 10, 10
                    // and 5 rows of 25, load-more stays open at 10 and 20 and ends at 25.
                    if (bookList.size() < data.getDataCount()) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(context, "请求超时");
                    // If the first page fails there is no adapter yet, so only the message is
                    // shown.
                    if (adapter == null) return;
                    adapter.loadMoreFail();
                }

                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(context, error);
                    if (adapter == null) return;
                    adapter.loadMoreFail();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other error hides the loading overlay before it is logged.
            dismissLoading();
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the adapter and layout manager; later calls give the adapter the same
     * bookList, so rows are not duplicated.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new MyUnLockAdapter(R.layout.myunlocked_item, bookList, context);
            rvMyUnloacked.setLayoutManager(new LinearLayoutManager(context));
            rvMyUnloacked.setAdapter(adapter);
        } else {
            adapter.setNewData(bookList);
        }
        // The listeners are set again on every call, replacing the earlier ones.
        adapter.setOnLoadMoreListener(() -> {
            // Advances the page before requesting, so the next response is appended after the
            // current rows.
            pageNum = pageNum + 1;
            setMyUnlockedData();
        }, rvMyUnloacked);
        // A child click only records the row and shows the confirm panel; the swap request waits
        // for the confirm button.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            bookItem = bookList.get(position);
            positionItem = position;
            if (bookItem == null) return;
            rlunlockbooktip.setVisibility(View.VISIBLE);
        });

        // A row click updates bookItem but not positionItem.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            bookItem = bookList.get(position);
            intoBook();
        });
    }

    /**
     * Looks the book up by id, then hands the result to GetBookCommon.getBookDetail; only when
     * that reports success is IntoCompleteActivity called with the book and the detail object.
     */
    private void intoBook() {
        try {
            showLoading();
            JSONObject jsonObject = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("bookId", bookItem.getBookId());
            jsonObject.put("data", data);
            request.upLoadData(jsonObject.toString(), lelConsts.GETBOOKSBYBOOKID, "", new lelCommonRequestCallback<MyBook>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(MyBook info) {
                    // A null result shows the generic data error and does not open anything.
                    if (info == null) {
                        ToastUtils.showShort(context, getString(R.string.msg_get_data_error));
                        return;
                    }
                    if (common == null) {
                        common = new GetBookCommon();
                    }
                    common.getBookDetail(info, mContext, lelCommonRequest.getInstance(), new GetBookCommon.OnGetBookInfoCallBack() {
                        @Override
                        public void getCompelete() {

                        }

                        @Override
                        public void getCompeletSuccess(Object o) {
                            common.IntoCompleteActivity(mContext, info, o);
                        }
                    });
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(context, error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index into the option list chosen in the SN book dialog. It is reset to 0 each time the
     * dialog opens.
     */
    private int indexBook;

    /**
     * 检查图书是否可以更换
     */
    private void checkBook() {
        // Requests the books the current bookItem can be swapped for, and shows them in a
        // DialogSNBookList from which the user picks and confirms one.
        try {
            showLoading();
            JSONObject jsonObject = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("bookId", bookItem.getBookId());
            jsonObject.put("data", data);
            request.upLoadData(jsonObject.toString(), lelConsts.UNLOCK_SN_GETBOOKS, "", new lelCommonRequestCallback<SnBookInfo>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(SnBookInfo info) throws JSONException {
                    if (info == null) {
                        ToastUtils.showShort(context, getString(R.string.msg_get_data_error));
                        return;
                    }
                    indexBook = 0;
                    new DialogSNBookList(context, info, R.style.dialog_bottom_full, (dialog, index, item) -> {
                        // The dialog reports an action code: 0 stores the chosen option position
                        // in indexBook, 1 and 3 close the dialog, 2 opens the confirmation, and
                        // any other code is ignored.
                        switch (index) {
                            case 0:
                                indexBook = item;
                                LogUtil.e("LelAddBookActivityINdex", item);
                                break;
                            case 1:
                                dialog.dismiss();
                                break;
                            case 2:
                                // Uses indexBook as last set by action 0; if nothing was chosen in
                                // this dialog, it is 0.
                                new ComDialogTextBook(MyUnlockedActivity.this, R.style.dialog_bottom_full, info.getApiBookOutList().get(indexBook), true, (dialog1, isCheckOk) -> {
                                    if (isCheckOk) {
                                        // The selection dialog is passed along so it closes only
                                        // after the swap succeeds; the confirmation dialog closes
                                        // whatever the user answers.
                                        ShowSureUpdata(info.getApiBookOutList().get(indexBook), dialog);
                                    }
                                    dialog1.dismiss();
                                }).show();
                                break;
                            case 3:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }).show();
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(context, error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更换图书
     */

    private void ShowSureUpdata(ApiBookInfo updataBook, Dialog snBookDialog) {
        // Asks the server to replace bookItem with updataBook under the row's SN code, then shows
        // the returned book in the row at positionItem.
        try {
            showLoading();
            JSONObject jsonObject = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            // The body nests the two book ids and the SN code under "data", next to the token
            // parameters.
            data.put("fromBookId", bookItem.getBookId());
            data.put("toBookId", updataBook.getBookId());
            data.put("snCode", bookItem.getSnCode());
            jsonObject.put("data", data);
            request.upLoadData(jsonObject.toString(), lelConsts.UNLOCKBOOK_UPDATLIST, "record", new lelCommonRequestCallback<UnlockBook>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(UnlockBook info) throws JSONException {
                    if (info == null) return;
                    // Without the selection dialog the method returns early, before the row is
                    // updated.
                    if (snBookDialog == null) return;
                    snBookDialog.dismiss();
                    if (adapter == null) return;
                    // Only the row at positionItem is replaced; the rest of the list is not
                    // reloaded.
                    adapter.setData(positionItem, info);
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(context, error);
                }
            });
        } catch (JSONException e) {
            // Only JSON errors are caught here, unlike intoBook and checkBook, which catch every
            // Exception.
            e.printStackTrace();
        }
    }
}
