/*
 * Shows the wrong-question list in pages and lets the user filter it by book, delete entries, open
 * one for review, or start a practice session. Every list load goes through getTopicInfoForW,
 * which posts the current page and, for any book but the first entry, its id. Replies either fill
 * topicWrongEntities behind the adapter or, for practice, launch LessonControllerActivity. The
 * book list is fetched after a non-empty list page arrives and is shared by reference with
 * WrongListDialog, whose selection drives refresh, load-more and book confirm.
 */
package com.belvitia.lelstudent.activity.wtopic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.practiceday.LessonControllerActivity;
import com.belvitia.lelstudent.adapter.book.LessonIntoData;
import com.belvitia.lelstudent.adapter.topic.TopicListAdapter;
import com.belvitia.lelstudent.entity.book.TopicBooLongkInfo;
import com.belvitia.lelstudent.entity.book.TopicBookInfo;
import com.belvitia.lelstudent.entity.lesson.TopicWrongEntity;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.DrawableGetUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.dialog.WrongListDialog;
import com.melvivik.lelstudent.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WrongListActivity extends BaseActivity implements WrongListDialog.WrongListListener {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(com.belvitia.lelstudent.R.id.rlHead)
    RelativeLayout rlHead;
    @BindView(R.id.rvTopicList)
    RecyclerView rvTopicList;
    @BindView(R.id.srTopicList)
    SwipeRefreshLayout srTopicList;
    @BindView(com.belvitia.lelstudent.R.id.rlChoseBook)
    RelativeLayout rlChoseBook;
    @BindView(com.belvitia.lelstudent.R.id.rlWrongExercise)
    RelativeLayout rlWrongExercise;
    @BindView(com.belvitia.lelstudent.R.id.tvTopicBookName)
    TextView tvTopicBookName;
    @BindView(R.id.rlNoTopic)
    RelativeLayout rlNoTopic;
    /**
     * 1-based page sent as pageNum; reset to 1 by refresh and book confirm, incremented by
     * load-more, and sent unchanged by the practice button.
     */
    private int page = 1;
    /**
     * Same list object handed to WrongListDialog; once filled, index 0 is the "all books" entry
     * with an empty book id and the server's books follow in order.
     */
    private ArrayList<TopicBookInfo> topicBookInfoList;
    /**
     * Accumulates list pages for the adapter; cleared on a page-1 reply and on book confirm.
     */
    private List<TopicWrongEntity> topicWrongEntities;
    private TopicListAdapter adapter;
    WrongListDialog wrongListDialog;
    private Context context;
    private lelCommonRequest request;
    private CommomDialogText dialog;
    /**
     * questionId and deleteIndex carry the entity id and row position from a delete tap to the
     * confirm dialog's callback.
     */
    private long questionId;
    private int deleteIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvitia.lelstudent.R.layout.activity_wrong_list);
        ButterKnife.bind(this);
        context = this;
        request = lelCommonRequest.getInstance();
        // initBg builds the delete dialog that row taps later show; getData creates the lists and
        // book dialog that setClick's listeners read.
        initBg();
        getData();
        setClick();
    }

    private void setClick() {
        rlWrongExercise.setOnClickListener(view -> {
            // Practice request: index -1 selects type 2 and sends no book id, whatever book is
            // chosen.
            getTopicInfoForW("", -1);
        });

        srTopicList.setOnRefreshListener(() -> {
            // Before the book list has loaded nothing can be selected, so the spinner is stopped
            // and no request is made.
            if (topicBookInfoList.size() == 0) {
                srTopicList.setRefreshing(false);
                return;
            }
            // Refresh restarts at page 1 for the chosen book; if the dialog has no selection,
            // nothing is sent.
            page = 1;
            TopicBookInfo topicBookInfo = wrongListDialog.getAdapter().getSelectSingle();
            if (topicBookInfo != null) {
                getTopicInfoForW(topicBookInfo.getBookId(), wrongListDialog.getAdapter().getSelectIndex());
            }
        });

        rlChoseBook.setOnClickListener(view -> {
            // The chooser opens only after getTopicBook has filled the list.
            if (topicBookInfoList.size() == 0) {
                return;
            }
            wrongListDialog.show();
        });
    }

    private void getData() {
        topicBookInfoList = new ArrayList<>();
        topicWrongEntities = new ArrayList<>();
        // First load: page 1, type 1, index 0 so no book id is sent; setAdapterBooks then builds
        // the dialog over the still-empty book list.
        getTopicInfoForW("", 0);
        setAdapterBooks();
    }

    /**
     * 获取错题列表
     *
     * @param bookID bookID
     * @param inx    传值 -1则返回的是   错题练习
     */
    private void getTopicInfoForW(String bookID, int inx) {
        try {
            showLoading();
            JSONObject jsonObject = StringTUtils.OuterParametersTokenData(context);
            JSONObject dataObject = new JSONObject();
            dataObject.put("pageNum", page);
            // Only a positive index adds bookId, so "all books" (index 0) and practice (-1) query
            // without a book filter; e.g. index 2 sends the id of the second server book.
            if (inx > 0) {
                dataObject.put("bookId", bookID);
            }
            if (inx == -1) {
                dataObject.put("type", 2);   //错题练习
            } else {
                dataObject.put("type", 1);     //错题列表
            }
            jsonObject.put("data", dataObject);
            request.upLoadData(jsonObject.toString(), lelConsts.GET_TOPIC_LIST, "",
                    new lelCommonRequestCallback<List<TopicWrongEntity>>() {
                        @Override
                        public void onRequsetResultUI() {
                            // Clears the loading view and the refresh spinner started by
                            // showLoading and the swipe.
                            dismissLoading();
                            srTopicList.setRefreshing(false);
                        }

                        @Override
                        public void onSuccess(List<TopicWrongEntity> result) throws JSONException {
                            // A null page, or an empty practice set, returns here, so the list,
                            // empty view and load-more state stay as they were.
                            if (result == null || (inx == -1 && result.size() <= 0)) {
                                return;
                            }
                            // Shows the selected book's name, or "all books" while the book list
                            // is empty.
                            showBookTitle();
                            if (inx == -1 && result.size() == 0) {
                                rlWrongExercise.setVisibility(View.GONE);
                                rlNoTopic.setVisibility(View.VISIBLE);
                            } else if (inx == -1) {      //错题练习封题
                                // Collects question numbers only from entries that carry info and
                                // opens the lesson screen in mode 3 with them; the displayed list
                                // is left unchanged.
                                List<String> ids = new ArrayList<>();
                                if (result == null) {
                                    return;
                                }
                                for (int i = 0; i < result.size(); i++) {
                                    if (result.get(i).getInfo() != null) {
                                        ids.add(result.get(i).getInfo().getQuestionNum());
                                    }
                                }
                                Intent intent = new Intent(context, LessonControllerActivity.class);
                                LessonIntoData lessonIntoData = new LessonIntoData();
                                lessonIntoData.setIntoTyple(3);
                                lessonIntoData.setQuestionNums(ids);
                                intent.putExtra("LESSONCONTROLLERDATA", lessonIntoData);
                                startActivity(intent);
                            } else {      //错题列表封题
                                // A page-1 reply replaces what was shown; later pages append.
                                if (page == 1 && topicWrongEntities.size() != 0) {
                                    topicWrongEntities.clear();
                                }
                                topicWrongEntities.addAll(result);
                                if (topicWrongEntities == null) {
                                    return;
                                }
                                // An empty first page hides the practice button, shows the empty
                                // view and stops load-more.
                                if (topicWrongEntities.size() == 0) {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                        adapter.loadMoreEnd();
                                    }
                                    rlWrongExercise.setVisibility(View.GONE);
                                    rlNoTopic.setVisibility(View.VISIBLE);
                                } else {
                                    rlWrongExercise.setVisibility(View.VISIBLE);
                                    rlNoTopic.setVisibility(View.GONE);
                                    setAdapterTopics();

                                    // pages hold 10 entries; a short page means the end
                                    if (topicWrongEntities.size() < (page - 1) * 10 + 10) {
                                        // E.g. page 2 with 17 entries in total: 17 < 20, so
                                        // load-more stops; with 20 it stays open.
                                        adapter.loadMoreEnd();
                                    } else {
                                        adapter.loadMoreComplete();
                                    }

                                    // Books are requested after a non-empty list page, and again
                                    // only while that request has left the list empty.
                                    if (topicBookInfoList.size() == 0) {
                                        getTopicBook();
                                    }
                                }

                            }
                        }

                        @Override
                        public void onFailures(Exception error) {
                            // Failures only show a timeout toast; lists and paging are left as
                            // they were.
                            ToastUtils.showShort(context, "请求超时");
                        }

                        @Override
                        public void onError(String error) {
                            StringTUtils.requestBackLogShow(context, error);
                        }

                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the book list under the "list" key and rebuilds topicBookInfoList in place, so the
     * dialog holding the same object sees the new entries.
     */
    private void getTopicBook() {
        try {
            JSONObject jsonObject = StringTUtils.OuterParametersTokenData(context);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject.put("data", jsonObject1);
            request.upLoadData(jsonObject.toString(), lelConsts.GET_TOPIC_ALLBOOK, "list",
                    new lelCommonRequestCallback<List<TopicBooLongkInfo>>() {
                        @Override
                        public void onRequsetResultUI() {

                        }

                        @Override
                        public void onSuccess(List<TopicBooLongkInfo> result) throws JSONException { // book
                            // An empty or missing reply keeps whatever book list already existed.
                            if (result == null || result.size() <= 0) {
                                return;
                            }
                            if (topicBookInfoList.size() != 0) {
                                topicBookInfoList.clear();
                            }
                            if (result == null) {
                                return;
                            }
                            if (result.size() > 0) {
                                // An "all books" entry with an empty id goes first, so dialog
                                // index i > 0 maps to server book i - 1; e.g. three books give
                                // four entries.
                                TopicBookInfo topicBookInfo = new TopicBookInfo();
                                topicBookInfo.setBookName(getString(com.belvitia.lelstudent.R.string.all_book));
                                topicBookInfo.setBookId("");
                                topicBookInfoList.add(topicBookInfo);
                                for (int i = 0; i < result.size(); i++) {
                                    TopicBookInfo topicBookInfo1 = new TopicBookInfo();
                                    topicBookInfo1.setBookName(result.get(i).getBookName());
                                    // Numeric server ids are stored as strings, the form later
                                    // sent back as bookId.
                                    topicBookInfo1.setBookId(Long.toString(result.get(i).getBookId()));
                                    topicBookInfoList.add(topicBookInfo1);
                                }

                                // The dialog was created with this list object; its adapter is
                                // told the entries changed, and "all books" is chosen now that it is there.
                                wrongListDialog.getAdapter().notifyDataSetChanged();
                                wrongListDialog.getAdapter().clickTag(0);
                            }

                        }

                        @Override
                        public void onFailures(Exception error) {
                            ToastUtils.showShort(context, "请求超时");

                        }

                        @Override
                        public void onError(String error) {
                            StringTUtils.requestBackLogShow(context, error);
                        }

                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * The adapter is created once over topicWrongEntities and given the list again on later pages;
     * the listeners below are set again on every call.
     */
    private void setAdapterTopics() {
        if (adapter == null) {
            adapter = new TopicListAdapter(com.belvitia.lelstudent.R.layout.topicw_item, topicWrongEntities, context);
            rvTopicList.setLayoutManager(new LinearLayoutManager(context));
            rvTopicList.setAdapter(adapter);
        } else {
            adapter.setNewData(topicWrongEntities);
        }

        adapter.setOnLoadMoreListener(() -> {
            // Load-more asks for the next page with the current book selection, or with no book
            // filter when nothing is selected.
            page++;
            TopicBookInfo topicBookInfo = wrongListDialog.getAdapter().getSelectSingle();
            if (topicBookInfo != null) {
                getTopicInfoForW(topicBookInfo.getBookId(), wrongListDialog.getAdapter().getSelectIndex());
            } else {
                getTopicInfoForW("", 0);
            }

        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(context, LessonControllerActivity.class);

            LessonIntoData lessonIntoData = new LessonIntoData();
            // Opening a row starts the lesson screen in mode 1, passing that entry's getAnswer
            // value as the question with the error flag set.
            lessonIntoData.setIntoTyple(1);
            lessonIntoData.setQuestion(topicWrongEntities.get(position).getAnswer());
            lessonIntoData.setError(true);
            intent.putExtra("LESSONCONTROLLERDATA", lessonIntoData);
            startActivity(intent);
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.rlDelete) {
                // Rows without info cannot be deleted, since the entity id comes from info.
                if (topicWrongEntities.get(position).getInfo() == null) {
                    return;
                }
                questionId = topicWrongEntities.get(position).getInfo().getEntityId();
                // Only stores the target; nothing is sent until the user confirms in the dialog.
                deleteIndex = position;
                dialog.show();
            }
        });
    }

    /**
     * Deletes one entry on the server by entity id, and removes the row at position from the
     * adapter only after success.
     */
    private void deleteWrongItem(long errorId, int position) {
        try {
            showLoading();
            JSONObject jsonObject = StringTUtils.OuterParametersTokenData(context);
            JSONObject dataObject = new JSONObject();
            dataObject.put("entityId", errorId);
            jsonObject.put("data", dataObject);
            request.upLoadData(jsonObject.toString(), lelConsts.DELETE_TOPIC_ITEM, "",
                    new lelCommonRequestCallback<String>() {
                        @Override
                        public void onRequsetResultUI() {
                            dismissLoading();
                            srTopicList.setRefreshing(false);
                        }

                        @Override
                        public void onSuccess(String result) throws JSONException {
                            adapter.remove(position);
                            // Deleting the last row switches to the empty view and hides the
                            // practice button.
                            if (adapter.getData().size() == 0) {
                                rlNoTopic.setVisibility(View.VISIBLE);
                                rlWrongExercise.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailures(Exception error) {
                            ToastUtils.showShort(context, "请求超时");
                        }

                        @Override
                        public void onError(String error) {
                            StringTUtils.requestBackLogShow(context, error);
                        }

                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAdapterBooks() {
        // The dialog is built over topicBookInfoList, still empty here, so clickTag(0) is ignored;
        // getTopicBook chooses index 0, "all books", once the list is filled.
        wrongListDialog = new WrongListDialog(mContext, getString(com.belvitia.lelstudent.R.string.select_book), topicBookInfoList, this);
        wrongListDialog.getAdapter().clickTag(0);
    }

    /**
     * Sets the header to "all books" first, then, once books exist, to the selected entry's name,
     * using entry 0 when the selection index is -1.
     */
    private void showBookTitle() {
        tvTopicBookName.setText(getString(com.belvitia.lelstudent.R.string.all_book));
        if (topicBookInfoList == null || topicBookInfoList.size() == 0) {
            return;
        }

        if (wrongListDialog.getAdapter().getSelectIndex() == -1) {
            tvTopicBookName.setText(topicBookInfoList.get(0).getBookName());
        } else {
            tvTopicBookName.setText(topicBookInfoList.get(wrongListDialog.getAdapter().getSelectIndex()).getBookName());
        }
    }

    /**
     * Builds the delete confirmation dialog and gives the book chooser and practice button rounded
     * backgrounds.
     */
    private void initBg() {
        dialog = new CommomDialogText(context, com.belvitia.lelstudent.R.style.dialog, false,
                getString(com.belvitia.lelstudent.R.string.msg_remove_question),
                (dialog, confirm) -> {
                    // Confirm deletes using the id and row stored by the last delete tap; the
                    // dialog closes either way.
                    if (confirm) {
                        deleteWrongItem(questionId, deleteIndex);
                    }
                    dialog.dismiss();
                });
        dialog.setNegativeButton(getString(com.belvitia.lelstudent.R.string.cancel));
        dialog.setPositiveButton(getString(com.belvitia.lelstudent.R.string.ok));

        float radius = 17.0f;
        float radius2 = 23.0f;

        // Radii are given in dp and converted to pixels: 17 dp for the book chooser, 23 dp for the
        // practice button; all eight array entries are equal, so every corner matches.
        float radius_dp = AppUtils.dpToPx(this, radius);
        float radius2_dp = AppUtils.dpToPx(this, radius2);
        float radius_px[] = new float[]{
                radius_dp, radius_dp,
                radius_dp, radius_dp,
                radius_dp, radius_dp,
                radius_dp, radius_dp
        };
        float radius2_px[] = new float[]{
                radius2_dp, radius2_dp,
                radius2_dp, radius2_dp,
                radius2_dp, radius2_dp,
                radius2_dp, radius2_dp
        };

        Drawable drawable_ll = DrawableGetUtil.getNeedDrawable(radius_px,
                context.getResources().getColor(com.belvitia.lelstudent.R.color.basic_bg_corner1));
        DrawableGetUtil.setBackground(drawable_ll, rlChoseBook);
        Drawable drawable_ll2 = DrawableGetUtil.getNeedDrawable(radius2_px,
                context.getResources().getColor(com.belvitia.lelstudent.R.color.basic_bg_corner2));
        DrawableGetUtil.setBackground(drawable_ll2, rlWrongExercise);
    }

    public void backPage(View view) {
        // Closes the screen; the View parameter fits the signature of a click handler.
        finish();
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    /**
     * Called by WrongListDialog when a book is confirmed: clears the list and reloads page 1 for
     * the chosen entry; with no selection no request is sent.
     */
    @Override
    public void confirmListener() {
        topicWrongEntities.clear();
        page = 1;
        TopicBookInfo topicBookInfo = wrongListDialog.getAdapter().getSelectSingle();
        if (topicBookInfo != null) {
            getTopicInfoForW(topicBookInfo.getBookId(), wrongListDialog.getAdapter().getSelectIndex());
        }
    }
}
