/*
 * Shows one sentence-building question: the answer words sit in a horizontal bottom list, and the
 * learner drags them into a flowing top list inside a drop area. Touch events from either list go
 * to onTouchDown, onTouchMove and onTouchUp, which move one floating copy of the word under the
 * finger and then insert, reorder or remove entries in the top adapter. All positions are measured
 * from the question background's window origin, which getLocation records in a pre-draw pass that
 * must run before the first touch. After each drop the placed answer ids are compared in order
 * with the first child question's comma-separated correct answer, and the verdict and the joined
 * ids are written into detail.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.adapter.lep.Eva2222BAdapter;
import com.belvitia.lelstudent.entity.lesson.ApiDragChildQuestion;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.question.QTEval;
import com.belvitia.lelstudent.entity.online.TextViewInfo;
import com.belvitia.lelstudent.fragment.opwlesson.ContrallLessonActivity;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.spark.WindowUtil;
import com.belvitia.lelstudent.view.online.FlowLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 2222题型
 */
public class QTEva2222Fragment extends BasisQTFragment<QTEval> {

    /**
     * Holds the bindings made in onCreateView; released in onDestroy.
     */
    private Unbinder unbinder;

    @BindView(R.id.tvQt2222sTitle)
    TextView tvQt2222sTitle;//标题
    @BindView(R.id.tvQt2222TextDrag)
    TextView tvQt2222TextDrag;//拖拽回显
    @BindView(R.id.ivQt2222sImg)
    ImageView ivQt2222sImg;//题图
    @BindView(R.id.rvTopTextList)
    RecyclerView rvTopTextList;//输入句子
    @BindView(R.id.llQt2222sEnd)
    RelativeLayout llQt2222sEnd;
    @BindView(R.id.rlQt2222sEndBg)
    LinearLayout rlQt2222sEndBg;//拖拽指定区域
    @BindView(R.id.rvBottomTextList)
    RecyclerView rvBottomTextList;//拖拽选词
    @BindView(R.id.rlQt2222sBg)
    RelativeLayout rlQt2222sBg;//题目背景
    @BindView(R.id.tvTopTextTip)
    TextView tvTopTextTip;

    private ContrallLessonActivity context;
    /**
     * The question read from the "FragmentData" argument; when it is null the screen only shows an
     * error toast.
     */
    private Question qt;
    /**
     * tAdapter holds the words already placed in the top sentence and bAdapter the offered words;
     * both rows expose their text through the view id tvQt2222ItemText.
     */
    private Eva2222BAdapter tAdapter, bAdapter;

    /**
     * One entry per alternative, whose indexByList equals its position, so copies in the top list
     * can find their source word again.
     */
    private List<TextViewInfo> dragBList;
    /**
     * dragItemInfo is the word being dragged now; dragBgInfo holds the drop area's size, corner
     * and center relative to the background, and stays null until getLocation's pre-draw pass has
     * run.
     */
    private TextViewInfo dragItemInfo, dragBgInfo;

    /**
     * bgLocation is the background's window position that every stored location is measured from;
     * dragLocation is the drop area's offset from it.
     */
    private int[] dragLocation, bgLocation;
    /**
     * Layout params of the floating drag view, mutated in place by every touch step to move it
     * through its margins.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Set only after the view is built, so a visibility change that arrives earlier never starts a
     * measurement.
     */
    private boolean isStart;
    /**
     * Correct answer ids in order, split from the first child question's answer string.
     */
    private List<String> anserList;

    @Override
    public void getParameter(Bundle savedInstanceState) {

    }

    @Override
    public int setLayoutId() {
        // The layout is inflated directly in onCreateView instead.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        context = (ContrallLessonActivity) getActivity();
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qteva2222_fragment,
                container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData runs before isStart is set, so setUserVisibleHint cannot start measuring until
        // the views exist.
        initData();
        isStart = true;
        setListener();
        return view;
    }

    @Override
    public void setFragment() {

    }

    private void initData() {
        if (qt == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        //标题
        if (!TextUtils.isEmpty(qt.getQuestionText())) {
            String content = FragmentChoseUtils.ReplaceString(qt.getQuestionText());
            tvQt2222sTitle.setText(content);
            tvQt2222sTitle.setVisibility(View.VISIBLE);
        } else
            tvQt2222sTitle.setVisibility(View.GONE);

        //句子选词
        if (qt.getAlternamte() == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }

        // Only the first child question supplies the correct answer; a string such as "3,1,2"
        // becomes the ordered id list.
        ApiDragChildQuestion dragChildQuestion = qt.getApiDragChildQuestionList().get(0);
        if (dragChildQuestion == null || dragChildQuestion.getCorrectAnswer() == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        String[] strings = dragChildQuestion.getCorrectAnswer().split(",");
        if (strings == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        anserList = Arrays.asList(strings);

        if (qt.getAlternamte() == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }

        dragBList = new ArrayList<>();

        setTopAdapter();
        setBottomAdapter();

        // Taken once here and reused for the whole lifetime of the view.
        params = (RelativeLayout.LayoutParams)
                tvQt2222TextDrag.getLayoutParams();

        //选词
        for (int i = 0; i < qt.getAlternamte().size(); i++) {
            // Each alternative becomes a bottom word carrying its answer id, its text and its list
            // position.
            TextViewInfo info = new TextViewInfo();
            info.setAnswerId(qt.getAlternamte().get(i).getAnswerId()); //答案
            info.setIndexByList(i);
            info.setText(qt.getAlternamte().get(i).getText());
            dragBList.add(info);
        }
        bAdapter.setNewData(dragBList);

        //配图
        if (!TextUtils.isEmpty(qt.getImageUrl())) {
            Glide.with(context).load(qt.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivQt2222sImg);
            ivQt2222sImg.setVisibility(View.VISIBLE);
        }

        // The first page measures here; any other page waits for setUserVisibleHint to report it
        // visible.
        if (context.getPageIndex() == 0) {
            getLocation();
        }
    }

    private void setBottomAdapter() {
        // Bottom-row touches pass isBottom true; raw screen coordinates are used so the finger can
        // leave the row while dragging.
        bAdapter = new Eva2222BAdapter(R.layout.qteva2222b_item, (position, v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(position, event.getRawX(), event.getRawY(), true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(event.getRawX(), event.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp(position, event.getRawX(), event.getRawY(), true);
                    break;
            }
        }, rvBottomTextList);
        rvBottomTextList.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false));
        rvBottomTextList.setAdapter(bAdapter);
    }


    private void setTopAdapter() {
        // Top-row touches pass false, so a drop moves or removes an existing entry instead of
        // adding a new word.
        tAdapter = new Eva2222BAdapter(R.layout.qteva2222t_item, (position, v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(position, event.getRawX(), event.getRawY(), false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(event.getRawX(), event.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp(position, event.getRawX(), event.getRawY(), false);
                    break;
            }
        }, rvTopTextList);
        rvTopTextList.setLayoutManager(new FlowLayoutManager());
        rvTopTextList.setAdapter(tAdapter);

        // A width-to-height ratio under 1.5 is treated as a tablet: 2048x1536 gives about 1.33 and
        // gets the 300dp width, while 1920x1080 gives about 1.78 and gets 400dp. The drop area and
        // the top list always receive the same width.
        boolean isPad = WindowUtil.getRealWindowWidth(mContext) / (float) WindowUtil
                .getRealWindowHeight(mContext) < 1.5f;
        if (isPad) {
            //ipad
            llQt2222sEnd.getLayoutParams().width =
                    ExtKt.px(mContext, R.dimen.dp_300);
            rvTopTextList.getLayoutParams().width =
                    ExtKt.px(mContext, R.dimen.dp_300);
        } else {
            //手机/pc
            llQt2222sEnd.getLayoutParams().width =
                    ExtKt.px(mContext, R.dimen.dp_400);
            rvTopTextList.getLayoutParams().width =
                    ExtKt.px(mContext, R.dimen.dp_400);
        }
    }

    /**
     * 触屏下去
     *
     * @param isBottom true在底部列表
     */
    private void onTouchDown(int index, float raw_x, float raw_y, boolean isBottom) {
        // A bottom word's source view is measured now so it can be put back at that spot; a top
        // word's view is only hidden, since its position was stored by getDragByLocation after the
        // previous drop.
        TextView v;
        if (isBottom) {
            dragItemInfo = dragBList.get(index);

            v = (TextView) bAdapter.getViewByPosition(rvBottomTextList, index, R.id.tvQt2222ItemText);

            dragItemInfo = getTextViewLocation(v, dragItemInfo);

            // The last bottom word is hidden but keeps its space, while any other word collapses
            // out of the row.
            if (index == dragBList.size() - 1)
                v.setVisibility(View.INVISIBLE);
            else v.setVisibility(View.GONE);
        } else {
            dragItemInfo = tAdapter.getData().get(index);

            v = (TextView) tAdapter.getViewByPosition(rvTopTextList, index, R.id.tvQt2222ItemText);

            v.setVisibility(View.INVISIBLE);
        }
        // The source view is kept on the info so a drop outside the area can show it again.
        dragItemInfo.setV(v);

        tvQt2222TextDrag.setText(dragItemInfo.getText());
        // Centers the floating view on the finger in background coordinates: raw_y 500, height 40
        // and bgLocation[1] 100 give topMargin 500 - 20 - 100 = 380. bgLocation must already have
        // been set by getLocation.
        params.topMargin = (int) (raw_y - tvQt2222TextDrag.getHeight() / 2 - bgLocation[1]);
        params.leftMargin = (int) (raw_x - tvQt2222TextDrag.getWidth() / 2 - bgLocation[0]);
        tvQt2222TextDrag.setLayoutParams(params);
        tvQt2222TextDrag.setVisibility(View.VISIBLE);
    }

    /**
     * 触屏移动
     */
    private void onTouchMove(float raw_x, float raw_y) {
        // Same centering as in onTouchDown, repeated for every move event.
        params.topMargin = (int) (raw_y - tvQt2222TextDrag.getHeight() / 2 - bgLocation[1]);
        params.leftMargin = (int) (raw_x - tvQt2222TextDrag.getWidth() / 2 - bgLocation[0]);

        tvQt2222TextDrag.setLayoutParams(params);
    }

    /**
     * 触屏抬起
     *
     * @param isFromBottom true在底部列表
     */
    private void onTouchUp(int index, float raw_x, float raw_y, boolean isFromBottom) {
        //放置区域
        int left = dragBgInfo.getLocation()[0];
        // The drop area's rectangle, relative to the background in the same way as the finger
        // position below.
        int right = dragBgInfo.getLocation()[0] + dragBgInfo.getWidth();
        int top = dragBgInfo.getLocation()[1];
        int bottom = dragBgInfo.getLocation()[1] + dragBgInfo.getHeight();

        //手指位置
        int tx = (int) (raw_x - bgLocation[0]);
        int ty = (int) (raw_y - bgLocation[1]);

        //是否在指定区域
        if (left <= tx && right >= tx &&
                top <= ty && bottom >= ty) {
            // Inside the drop area, an empty top list simply receives the word; otherwise the
            // first placed word that the test below hits decides the insert position.
            boolean isItemInArea = false;
            if (tAdapter.getData().size() == 0) {
                tAdapter.addData(getNewDragInfo());
            } else {
                if (tAdapter.getData() != null) {
                    c:
                    for (int i = 0; i < tAdapter.getData().size(); i++) {
                        // Entries without a stored location are skipped. An entry counts as hit
                        // when its left edge is not left of the drop area's left, its right edge
                        // is at or past the finger's x, and the finger's y lies between its top
                        // and bottom.
                        if (tAdapter.getData().get(i).getLocation() != null) {
                            int l = tAdapter.getData().get(i).getLocation()[0];
                            int r = tAdapter.getData().get(i).getLocation()[0]
                                    + tAdapter.getData().get(i).getWidth();
                            int t = tAdapter.getData().get(i).getLocation()[1];
                            int b = tAdapter.getData().get(i).getLocation()[1]
                                    + tAdapter.getData().get(i).getHeight();
                            //item区域
                            if (left <= l && r >= tx && t <= ty && b >= ty) {
                                isItemInArea = true;

                                //从文本列表来
                                if (!isFromBottom) {
                                    // A moved top word's old entry is removed first, so the copy
                                    // is then inserted at i in the shortened list.
                                    tAdapter.remove(index);
                                }
                                // Inserts a fresh copy rather than dragItemInfo itself, so the
                                // entry gets its own location fields.
                                tAdapter.addData(i, getNewDragInfo());

                                break c;
                            }
                        }
                    }
                }

                // When no placed word was hit the word goes to the end, after a moved top word's
                // old entry has been removed.
                if (!isItemInArea) {
                    if (!isFromBottom) {
                        tAdapter.remove(index);
                    }
                    tAdapter.addData(getNewDragInfo());
                }
            }
        } else {
            //非指定区域
            if (isFromBottom) {
                // A bottom word dropped outside goes back: the floating view is set to its
                // measured spot and the source view is shown again. A bottom word dropped inside
                // stays hidden in the bottom row while it sits in the sentence.
                params.topMargin = dragItemInfo.getLocation()[1];
                params.leftMargin = dragItemInfo.getLocation()[0];

                dragItemInfo.getV().setVisibility(View.VISIBLE);
            } else {
                // A top word dropped outside leaves the sentence, and its source word reappears in
                // the bottom row through the indexByList copied into it.
                tAdapter.remove(index);
                if (tAdapter.getData().size() == 1) {
                    tAdapter.notifyDataSetChanged();
                }
                TextView v = (TextView)
                        bAdapter.getViewByPosition(rvBottomTextList,
                                dragItemInfo.getIndexByList(), R.id.tvQt2222ItemText);
                // If the bottom row is not laid out (for example scrolled off), only the view
                // update is skipped.
                if (v != null) {
                    TextViewInfo info = dragBList.get(dragItemInfo.getIndexByList());
                    v.setVisibility(View.VISIBLE);
                    info = getTextViewLocation(v, info);
                    info.setV(v);
                    params.topMargin = info.getLocation()[1];
                    params.leftMargin = info.getLocation()[0];
                }
            }
        }

        // Top words are re-measured on the next pre-draw, after the adapter has laid out its
        // changes; the result below needs only ids, not positions.
        getDragByLocation();
        getResultFillDrag();

        // The floating view is hidden after every drop, whichever branch ran.
        tvQt2222TextDrag.setLayoutParams(params);
        tvQt2222TextDrag.setVisibility(View.GONE);

        // The hint shows only while the top list is empty.
        if (tAdapter.getData().size() != 0) {
            tvTopTextTip.setVisibility(View.GONE);
        } else tvTopTextTip.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the text, answer id and source index into a new info; its location, size and view
     * stay unset until getDragByLocation measures it.
     */
    private TextViewInfo getNewDragInfo() {
        TextViewInfo info = new TextViewInfo();
        info.setText(dragItemInfo.getText());
        info.setIndexByList(dragItemInfo.getIndexByList());
        info.setAnswerId(dragItemInfo.getAnswerId());
        return info;
    }

    /**
     * Stores the view's size, its top-left corner relative to the background and its center, then
     * returns the same info. Example: window x 250, bgLocation[0] 50 and width 60 give location x
     * 200 and mid x 230.
     */
    private TextViewInfo getTextViewLocation(TextView v, TextViewInfo info) {
        int[] l = new int[2];//左上角
        int[] lm = new int[2];//中点

        info.setWidth(v.getWidth());
        info.setHeight(v.getHeight());

        v.getLocationInWindow(l);
        l[0] = l[0] - bgLocation[0];
        l[1] = l[1] - bgLocation[1];

        lm[0] = l[0] + info.getWidth() / 2;//中点x
        lm[1] = l[1] + info.getHeight() / 2;//中点y
        info.setLocationMid(lm);
        info.setLocation(l);

        return info;
    }

    /**
     * 获取指定区域的位置信息
     */
    private void getLocation() {
        // Runs once on the next pre-draw: it records the background's window origin and the drop
        // area's corner, size and center relative to it, then removes itself. Returning false
        // cancels that one draw pass.
        ViewTreeObserver observer = rvBottomTextList.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                bgLocation = new int[2];
                dragLocation = new int[2];

                dragBgInfo = new TextViewInfo();

                rlQt2222sBg.getLocationInWindow(bgLocation);

                rlQt2222sEndBg.getLocationInWindow(dragLocation);
                dragLocation[0] = dragLocation[0] - bgLocation[0];
                dragLocation[1] = dragLocation[1] - bgLocation[1];
                int[] lm = new int[2];//中点

                dragBgInfo.setWidth(rlQt2222sEndBg.getWidth());
                dragBgInfo.setHeight(rlQt2222sEndBg.getHeight());
                lm[0] = dragLocation[0] + dragBgInfo.getWidth()
                        / 2;//中点x
                lm[1] = dragLocation[1] + dragBgInfo.getHeight()
                        / 2;//中点y
                dragBgInfo.setLocationMid(lm);
                dragBgInfo.setLocation(dragLocation);

                rvBottomTextList.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * 获取当前位置拖动列表的位置
     */
    private void getDragByLocation() {
        //顶部列表确定位置
        ViewTreeObserver observer = rvTopTextList.getViewTreeObserver();
        // Measures every placed word on the top list's next pre-draw, once the adapter has laid
        // out its changes, and makes each found view visible again because onTouchDown hid a
        // dragged top word. An item whose view is not found keeps its old location.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (tAdapter.getData() != null) {
                    for (int i = 0; i < tAdapter.getData().size(); i++) {
                        TextViewInfo info = tAdapter.getData().get(i);
                        if (info == null) {
                            continue;
                        }
                        TextView v = (TextView)
                                tAdapter.getViewByPosition(rvTopTextList, i, R.id.tvQt2222ItemText);
                        if (v != null) {
                            v.setVisibility(View.VISIBLE);
                            info.setV(v);
                            int[] l = new int[2];//左上角
                            int[] lm = new int[2];//中点

                            info.setWidth(v.getWidth());
                            info.setHeight(v.getHeight());

                            v.getLocationInWindow(l);
                            l[0] = l[0] - bgLocation[0];
                            l[1] = l[1] - bgLocation[1];

                            lm[0] = l[0] + info.getWidth() / 2;//中点x
                            lm[1] = l[1] + info.getHeight() / 2;//中点y
                            info.setLocationMid(lm);
                            info.setLocation(l);
                        }
                    }
                }

                rvTopTextList.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * 获取拖拽结果
     */
    private void getResultFillDrag() {
        // A position counts only when both lists have the same length, so a sentence with too few
        // or too many words matches nothing. Example: correct "3,1,2" and placed ids 3,1,2 give
        // isRes 3, result 1 and the answer string "3,1,2"; placed ids 1,3,2 give isRes 1 and
        // result 0.
        int isRes = 0;
        String resultStr = "";
        for (int i = 0; i < tAdapter.getData().size(); i++) {
            String s = tAdapter.getData().get(i).getAnswerId() + "";

            // Ids are joined with commas and no trailing comma.
            resultStr = i == tAdapter.getData().size() - 1 ?
                    resultStr + tAdapter.getData().get(i).getAnswerId() :
                    resultStr + tAdapter.getData().get(i).getAnswerId() + ",";

            if (tAdapter.getData().size() == anserList.size()) {
                if (s.equals(anserList.get(i))) {
                    isRes++;
                }
            }
        }

        if (isRes == anserList.size()) {
            // The verdict and, below, the answer string go into the first entry of detail's
            // question list.
            detail.getQtList().get(0).setSubResult(1);
            LogUtil.e("2222s", "正确:1");
        } else {
            detail.getQtList().get(0).setSubResult(0);
            LogUtil.e("2222s", "错误:0");
        }

        detail.getQtList().get(0).setSentenceDraggedAnswer(resultStr);
    }

    @Override
    public void onClick(View v, int position) {

    }


    @Override
    public void initQTDetail(ArrayList<QTEval> subList) {
        /******************设置回传参数************************/
        detail.setQuestionType(qt.getQuestionType());
        // One sub-entry is added for this question, holding only its number.
        QTEval subDetail = new QTEval();
        subDetail.setQuestionNum(qt.getQuestionNum());
        subList.add(subDetail);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Measurement runs again each time the page becomes visible once its view exists, so
        // stored positions follow the current layout.
        if (isVisibleToUser && isStart) {
            getLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound views; the binding throws if unbind is called a second time.
        unbinder.unbind();
    }

    private void setListener() {

    }

}
