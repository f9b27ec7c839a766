/*
 * Runs a drag-to-fill exercise: words from the question's alternates fill a vertical left list,
 * and one slot per child question fills a four-column right grid. Touches from both adapters go
 * through onTouchDown, onTouchMove and onTouchUp, which move a floating copy of the word
 * (tvQt2226TextDrag) and then place, swap or return it. All positions are stored relative to
 * rlQt2226Bg, so bgLocation must be recorded (getLocation) before a gesture, and slot bounds are
 * cached on each TextViewInfo by one-shot pre-draw passes. After each drop, getResultFillDrag
 * rebuilds the answer list in detail's first QTDrag.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.adapter.lep.Eva2226LAdapter;
import com.belvitia.lelstudent.adapter.lep.Eva2226RAdapter;
import com.belvitia.lelstudent.entity.lesson.Alternamte;
import com.belvitia.lelstudent.entity.lesson.ApiDragChildQuestion;
import com.belvitia.lelstudent.entity.lesson.DragDraw;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.question.QTDrag;
import com.belvitia.lelstudent.entity.online.TextViewInfo;
import com.belvitia.lelstudent.fragment.opwlesson.ContrallLessonActivity;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

import java.util.ArrayList;
import java.util.List;

public class QTEva2226Fragment extends BasisQTFragment<QTDrag> {

    @BindView(R.id.tvQt2226Title)
    TextView tvQt2226Title;

    private Unbinder unbinder;
    private ContrallLessonActivity context;
    /**
     * Left-hand words, one per alternate; each entry's indexByList equals its index here, which
     * setBackLeft and setLeftShow use to find the row a dropped word came from.
     */
    private List<TextViewInfo> dragLList;
    /**
     * One slot per child question; dragText holds the dropped word, and questionId and indexByList
     * point back at its left row (0 and -1 when empty).
     */
    private List<TextViewInfo> dragRList;
    private Eva2226LAdapter lAdapter;
    private Eva2226RAdapter rAdapter;
    /**
     * Set only after onCreateView has bound views and built the lists, so setUserVisibleHint does
     * not measure views that do not exist yet.
     */
    private boolean isStart;
    private Question qt;
    private String audioUrl;
    /**
     * Layout params of the floating view, edited in place and reapplied; its margins are in
     * background coordinates.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Item under the current gesture, chosen on ACTION_DOWN and read by the move and up handlers.
     */
    private TextViewInfo dragItemInfo;
    /**
     * Window position of rlQt2226Bg, subtracted from raw touch points and view positions so every
     * stored coordinate shares the background's origin.
     */
    private int[] bgLocation;
    /**
     * Title line count measured after layout, used to expand the title again.
     */
    private int countLine = 1;
    /**
     * Time of ACTION_DOWN on a filled slot; onTouchUp treats a release within 150 ms as a tap.
     */
    private long startClick = 0;

    @BindView(com.melvivik.lelstudent.R.id.rvQt2226LeftList)
    RecyclerView rvQt2226LeftList;
    @BindView(com.melvivik.lelstudent.R.id.rvQt2226RightList)
    RecyclerView rvQt2226RightList;
    @BindView(R.id.llQt2226EnBg)
    LinearLayout llQt2226EnBg;
    @BindView(com.melvivik.lelstudent.R.id.tvQt2226TextDrag)
    TextView tvQt2226TextDrag;
    @BindView(com.melvivik.lelstudent.R.id.rpb_audio)
    NewRoundProgressBar rpbAudio;
    @BindView(com.melvivik.lelstudent.R.id.rl_audio)
    RelativeLayout rlAudio;
    @BindView(R.id.ivQt2226OpenTip)
    ImageView ivQt2226OpenTip;
    @BindView(com.melvivik.lelstudent.R.id.rlQt2226Bg)
    RelativeLayout rlQt2226Bg;


    @Override
    public int setLayoutId() {
        return 0;
    }

    @Override
    public void setFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is any other type.
        context = (ContrallLessonActivity) getActivity();
        if (getArguments() != null) {
            // A missing argument leaves qt null, which initData reports with an error toast.
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qteva2226_fragment, container, false);
        // Binding has to come before setListener and initData, which both use bound views.
        unbinder = ButterKnife.bind(this, view);
        setListener();
        initData();

        isStart = true;
        return view;
    }

    private void setListener() {
        ivQt2226OpenTip.setOnClickListener(this);

        // When the grid stops scrolling its slots are in new places, so the cached bounds are
        // measured again.
        rvQt2226RightList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getDragByLocation();
                }
            }
        });
    }

    private void initData() {
        if (qt == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }

        if (!TextUtils.isEmpty(qt.getQuestionText())) {
            String text = FragmentChoseUtils.ReplaceString(qt.getQuestionText());
            tvQt2226Title.setText(text);
            // The line count is only known after layout, hence the post; a title of more than one
            // line shows the toggle in its selected (expanded) state.
            tvQt2226Title.post(() -> {
                countLine = tvQt2226Title.getLineCount();
                if (countLine > 1) {
                    ivQt2226OpenTip.setSelected(true);
                    ivQt2226OpenTip.setVisibility(View.VISIBLE);
                } else {
                    ivQt2226OpenTip.setVisibility(View.GONE);
                }
            });
            tvQt2226Title.setVisibility(View.VISIBLE);
        } else {
            tvQt2226Title.setVisibility(View.INVISIBLE);
        }

        audioUrl = qt.getAudioUrl();
        // INVISIBLE hides the player but keeps its space in the layout.
        if (audioUrl.isEmpty()) {
            rlAudio.setVisibility(View.INVISIBLE);
        } else {
            // Plays at once only when already visible; otherwise setUserVisibleHint starts
            // playback when the page is shown.
            getLifecycle().addObserver(rpbAudio);
            if (isVisibleToUser()) {
                rpbAudio.playMedia(audioUrl, false);
            }
            if (qt.getPlayLimit() != -1) {
                rpbAudio.setMode(1);
            }
            rlAudio.setVisibility(View.VISIBLE);
        }

        // Each check shows the same toast and stops before the adapters are created, so the lists
        // stay empty.
        if (qt.getAlternamte() == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }

        List<ApiDragChildQuestion> list = qt.getApiDragChildQuestionList();
        if (list == null || list.size() == 0) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }

        if (qt.getAlternamte() == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }

        dragLList = new ArrayList<>();
        dragRList = new ArrayList<>();

        // Adapters are created before the lists are filled so setNewData below has targets.
        setLeftAdapter();
        setRightAdapter();

        params = (RelativeLayout.LayoutParams) tvQt2226TextDrag.getLayoutParams();

        // For example, alternates "cat" and "dog" become left entries with indexByList 0 and 1,
        // carrying their question ids.
        for (int i = 0; i < qt.getAlternamte().size(); i++) {
            TextViewInfo info = new TextViewInfo();
            info.setQuestionId(((Alternamte) qt.getAlternamte().get(i)).getQuestionId());
            info.setIndexByList(i);
            info.setText(((Alternamte) qt.getAlternamte().get(i)).getText());
            dragLList.add(info);
        }
        for (int i = 0; i < list.size(); i++) {
            TextViewInfo info = new TextViewInfo();
            // Long.parseLong throws NumberFormatException if a child question id is not numeric;
            // each slot starts with no dragText.
            info.setAnswerId(Long.parseLong(list.get(i).getQuestionId()));
            info.setText(list.get(i).getCorrectAnswer());
            info.setExample(list.get(i).isExample());
            info.setSubImageUrl(list.get(i).getSubImageUrl());
            dragRList.add(info);
        }
        lAdapter.setNewData(dragLList);
        rAdapter.setNewData(dragRList);

        getLocation();

    }

    private void setRightAdapter() {
        // Touches on a slot are routed with isL false.
        rAdapter = new Eva2226RAdapter(R.layout.qteva2226r_item, (position, v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(position, event.getRawX(), event.getRawY(), false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(event.getRawX(), event.getRawY(), false);
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp(position, event.getRawX(), event.getRawY(), false);
                    break;
            }
        });
        rvQt2226RightList.setLayoutManager(new GridLayoutManager(context, 4));
        rvQt2226RightList.setAdapter(rAdapter);
    }

    private void setLeftAdapter() {
        // Touches on a word row are routed with isL true.
        lAdapter = new Eva2226LAdapter(R.layout.qteva2226l_item, (position, v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(position, event.getRawX(), event.getRawY(), true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(event.getRawX(), event.getRawY(), true);
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp(position, event.getRawX(), event.getRawY(), true);
                    break;
            }
        });
        rvQt2226LeftList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvQt2226LeftList.setAdapter(lAdapter);
    }

    private void onTouchDown(int position, float rawX, float rawY, boolean isL) {
        TextView tv;
        if (isL) {
            dragItemInfo = dragLList.get(position);
            tv = (TextView) lAdapter.getViewByPosition(rvQt2226LeftList, position, R.id.tvQt2226LItemText);
            // The row is measured before it is hidden so a cancelled drag can put the floating
            // view back at its start.
            dragItemInfo = getTextViewLocation(tv, dragItemInfo);
            // The picked word leaves the list: the last row keeps its space with INVISIBLE, any
            // other row collapses with GONE.
            if (position == dragLList.size() - 1) {
                tv.setVisibility(View.INVISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
            tvQt2226TextDrag.setText(dragItemInfo.getText());
        } else {
            dragItemInfo = rAdapter.getData().get(position);
            tv = (TextView) rAdapter.getViewByPosition(rvQt2226RightList, position, R.id.tvQt2226RItemText);
            // An empty slot has nothing to drag; the move and up handlers check the same condition
            // and ignore the gesture.
            if (TextUtils.isEmpty(dragItemInfo.getDragText())) {
                return;
            }
            // The slot shows blank while its word floats under the finger.
            tv.setText("");
            tvQt2226TextDrag.setText(dragItemInfo.getDragText());
            startClick = System.currentTimeMillis();
        }
        dragItemInfo.setV(tv);
        // Centres the floating view on the finger: raw (500, 800), view 100x40 and background at
        // (0, 200) give top 800-20-200 = 580 and left 500-50-0 = 450.
        params.topMargin = (int) (rawY - tvQt2226TextDrag.getHeight() / 2 - bgLocation[1]);
        params.leftMargin = (int) (rawX - tvQt2226TextDrag.getWidth() / 2 - bgLocation[0]);

        tvQt2226TextDrag.setLayoutParams(params);
        tvQt2226TextDrag.setVisibility(View.VISIBLE);
    }

    private void onTouchMove(float rawX, float rawY, boolean isL) {
        if (!isL) {
            if (TextUtils.isEmpty(dragItemInfo.getDragText())) {
                return;
            }
        }
        params.topMargin = (int) (rawY - tvQt2226TextDrag.getHeight() / 2 - bgLocation[1]);
        params.leftMargin = (int) (rawX - tvQt2226TextDrag.getWidth() / 2 - bgLocation[0]);
        tvQt2226TextDrag.setLayoutParams(params);
    }

    private void onTouchUp(int position, float rawX, float rawY, boolean isL) {
        if (!isL) {
            if (TextUtils.isEmpty(dragItemInfo.getDragText())) {
                return;
            }
            // A short tap on a filled slot sends its word back to the left list
            if ((System.currentTimeMillis() - startClick) <= 150) {
                // The word is read back from the slot to find its left row, then the slot is
                // cleared.
                setBackLeft(position);
                getResultFillDrag();
                tvQt2226TextDrag.setLayoutParams(params);
                tvQt2226TextDrag.setVisibility(View.GONE);
                return;
            }
        }

        TextViewInfo textViewInfo;
        // Moves the drop point into background coordinates to match the cached slot bounds.
        rawX = (int) (rawX - bgLocation[0]);
        rawY = (int) (rawY - bgLocation[1]);
        int index;
        boolean isChange = false;

        // The first slot whose rectangle holds the drop point takes it; slots never measured have
        // no location and are skipped.
        for (index = 0; index < rAdapter.getData().size(); index++) {
            textViewInfo = rAdapter.getData().get(index);

            if (rAdapter.getData().get(index).getLocation() == null) {
                continue;
            }

            int left = rAdapter.getData().get(index).getLocation()[0];
            int right = rAdapter.getData().get(index).getLocation()[0] + rAdapter.getData().get(index).getWidth();
            int top = rAdapter.getData().get(index).getLocation()[1];
            int bottom = rAdapter.getData().get(index).getLocation()[1] + rAdapter.getData().get(index).getHeight();

            // Edges are inclusive: a slot at (100, 300) sized 80x40 accepts x from 100 to 180 and
            // y from 300 to 340.
            if (rawX <= right && rawX >= left && top <= rawY && bottom >= rawY) {
                isChange = true;
                textViewInfo = rAdapter.getData().get(index);
                // Example slots are fixed, so the drag is cancelled: a slot's item is written back
                // at its position and the source view is shown again.
                if (textViewInfo.isExample()) {
                    if (!isL) {
                        rAdapter.setData(position, dragItemInfo);
                    }
                    dragItemInfo.getV().setVisibility(View.VISIBLE);
                    params.topMargin = dragItemInfo.getLocation()[1];
                    params.leftMargin = dragItemInfo.getLocation()[0];
                    tvQt2226TextDrag.setLayoutParams(params);
                    tvQt2226TextDrag.setVisibility(View.GONE);
                    return;
                }
                // If the slot already held a word, setLeftShow shows that word's row again before
                // the new word replaces it.
                if (isL) {
                    setLeftShow(textViewInfo);
                    textViewInfo.setQuestionId(dragItemInfo.getQuestionId());
                    textViewInfo.setDragText(dragItemInfo.getText());
                    textViewInfo.setIndexByList(dragItemInfo.getIndexByList());
                } else {
                    // Dropping on another slot moves the word there, returns that slot's old word
                    // to the list and resets the origin slot; dropping on its own slot changes
                    // nothing, and the setData below redraws it.
                    if (textViewInfo != dragItemInfo) {
                        setLeftShow(textViewInfo);
                        textViewInfo.setQuestionId(dragItemInfo.getQuestionId());
                        textViewInfo.setDragText(dragItemInfo.getDragText());
                        textViewInfo.setIndexByList(dragItemInfo.getIndexByList());
                        dragItemInfo.setDragText("");
                        dragItemInfo.setQuestionId(0);
                        dragItemInfo.setIndexByList(-1);
                        rAdapter.setData(position, dragItemInfo);
                    }
                }
                rAdapter.setData(index, textViewInfo);
                break;
            }
        }

        // Outside every slot, a slot's word goes back to the list, while a list word shows its row
        // again and the floating view returns to that row's position.
        if (!isChange) {
            if (!isL) {
                setBackLeft(position);
            } else {
                dragItemInfo.getV().setVisibility(View.VISIBLE);
                params.topMargin = dragItemInfo.getLocation()[1];
                params.leftMargin = dragItemInfo.getLocation()[0];
            }
        } else {
            // Slot contents changed, so bounds are measured again on the next draw.
            getDragByLocation();
        }

        // Answers are rebuilt after every release, cancelled ones included.
        getResultFillDrag();
        tvQt2226TextDrag.setLayoutParams(params);
        tvQt2226TextDrag.setVisibility(View.GONE);
    }

    /**
     * Slot is emptied and its word's left row is shown again; the row and its entry are fetched
     * before indexByList is reset to -1, since reading it afterwards would find no row.
     */
    private void setBackLeft(int position) {
        TextView tv = (TextView) lAdapter.getViewByPosition(rvQt2226LeftList, dragItemInfo.getIndexByList(), R.id.tvQt2226LItemText);
        TextViewInfo info01 = dragLList.get(dragItemInfo.getIndexByList());
        dragItemInfo.setDragText("");
        dragItemInfo.setQuestionId(0);
        dragItemInfo.setIndexByList(-1);
        rAdapter.setData(position, dragItemInfo);
        // When no view exists for that row, only the slot is cleared and the floating view keeps
        // its margins.
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
            info01 = getTextViewLocation(tv, info01);
            info01.setV(tv);
            params.topMargin = info01.getLocation()[1];
            params.leftMargin = info01.getLocation()[0];
        }
        getDragByLocation();
    }

    /**
     * Acts only when the target slot already holds a word, showing that word's left row again
     * before the slot is overwritten.
     */
    private void setLeftShow(TextViewInfo textViewInfo) {
        TextView tv;
        if (!TextUtils.isEmpty(textViewInfo.getDragText())) {
            tv = (TextView) lAdapter.getViewByPosition(rvQt2226LeftList, textViewInfo.getIndexByList(), R.id.tvQt2226LItemText);
            TextViewInfo info01 = dragLList.get(textViewInfo.getIndexByList());
            tv.setVisibility(View.VISIBLE);
            info01 = getTextViewLocation(tv, info01);
            info01.setV(tv);
            params.topMargin = info01.getLocation()[1];
            params.leftMargin = info01.getLocation()[0];
        }
    }

    /**
     * Stores the view's size, top-left and centre on the given info in background coordinates and
     * returns the same object; tv at window (40, 260), background (0, 200) and size 120x50 give
     * location (40, 60) and centre (100, 85).
     */
    private TextViewInfo getTextViewLocation(TextView tv, TextViewInfo dragItemInfo) {
        int[] location = new int[2];
        int[] locationMid = new int[2];
        dragItemInfo.setWidth(tv.getWidth());
        dragItemInfo.setHeight(tv.getHeight());
        tv.getLocationInWindow(location);
        location[0] = location[0] - bgLocation[0];
        location[1] = location[1] - bgLocation[1];

        locationMid[0] = location[0] + dragItemInfo.getWidth() / 2;
        locationMid[1] = location[1] + dragItemInfo.getHeight() / 2;
        dragItemInfo.setLocationMid(locationMid);

        dragItemInfo.setLocation(location);
        return dragItemInfo;
    }


    private void getLocation() {
        // Record the background's window position once it is laid out
        rvQt2226LeftList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                bgLocation = new int[2];
                rlQt2226Bg.getLocationInWindow(bgLocation);
                rvQt2226LeftList.getViewTreeObserver().removeOnPreDrawListener(this);
                // The listener removes itself so it runs once; returning false cancels that one
                // drawing pass.
                return false;
            }
        });
        // Slot bounds are queued in the same call so offsets and slots are both refreshed before
        // the next gesture.
        getDragByLocation();
    }

    /**
     * Each slot with a bound view gets its size, top-left and centre recorded relative to the
     * background; slots without a view keep their earlier values.
     */
    private void getDragByLocation() {
        rvQt2226RightList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (rAdapter.getData() != null) {
                    for (int i = 0; i < rAdapter.getData().size(); i++) {
                        TextViewInfo textViewInfo = rAdapter.getData().get(i);

                        if (textViewInfo == null) {
                            continue;
                        }
                        TextView tv = (TextView) rAdapter.getViewByPosition(rvQt2226RightList, i, R.id.tvQt2226RItemText);
                        if (tv == null) {
                            continue;
                        }
                        textViewInfo.setV(tv);
                        int[] location = new int[2];
                        int[] locationMid = new int[2];
                        textViewInfo.setWidth(tv.getWidth());
                        textViewInfo.setHeight(tv.getHeight());
                        tv.getLocationInWindow(location);

                        location[0] = location[0] - bgLocation[0];
                        location[1] = location[1] - bgLocation[1];
                        locationMid[0] = location[0] + textViewInfo.getWidth() / 2;
                        locationMid[1] = location[1] + textViewInfo.getHeight() / 2;

                        textViewInfo.setLocationMid(locationMid);

                        textViewInfo.setLocation(location);
                    }
                }
                rvQt2226RightList.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * Clears and refills the answer list: each filled, non-example slot adds one pair, so a slot
     * with answerId 12 holding "dog" gives leftValueId "12" and rightValue "dog"; with nothing
     * filled the list ends empty.
     */
    private void getResultFillDrag() {
        ArrayList<DragDraw> list = detail.getQtList().get(0).getAnswerList();
        TextViewInfo textViewInfo;
        list.clear();
        for (int i = 0; i < rAdapter.getData().size(); i++) {
            textViewInfo = rAdapter.getData().get(i);
            DragDraw drag;
            if (!textViewInfo.isExample()) {
                if (!TextUtils.isEmpty(textViewInfo.getDragText())) {
                    drag = new DragDraw();
                    drag.setLeftValueId(String.valueOf(textViewInfo.getAnswerId()));
                    drag.setRightValue(String.valueOf(textViewInfo.getDragText()));
                    list.add(drag);
                }
            }
        }
    }

    @Override
    public void onClick(View v, int id) {
        // Switches the title between one ellipsized line and its full countLine lines; the height
        // change moves the lists, so positions are measured again.
        if (id == R.id.ivQt2226OpenTip) {
            if (ivQt2226OpenTip.isSelected()) {
                tvQt2226Title.setLines(1);
                tvQt2226Title.setEllipsize(TextUtils.TruncateAt.END);
                ivQt2226OpenTip.setSelected(false);
            } else {
                tvQt2226Title.setLines(countLine);
                tvQt2226Title.setEllipsize(TextUtils.TruncateAt.END);
                ivQt2226OpenTip.setSelected(true);
            }
            getLocation();
        }
    }

    @Override
    public void getParameter(Bundle bundle) {

    }

    @Override
    public void initQTDetail(ArrayList<QTDrag> qtList) {
        // Adds one QTDrag entry carrying the question number.
        detail.setQuestionType(qt.getQuestionType());
        QTDrag subDetail = new QTDrag();
        subDetail.setQuestionNum(qt.getQuestionNum());
        qtList.add(subDetail);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Positions may be stale when the page comes back, so they are measured again, but only
        // once views exist.
        if (isVisibleToUser) {
            if (isStart) {
                getLocation();
            }
            if (rpbAudio != null) {
                if (!TextUtils.isEmpty(audioUrl)) {
                    rpbAudio.playMedia(audioUrl, false);
                }
            }
        } else {
            // rpbAudio is null before binding and after unbind, hence the checks.
            if (rpbAudio != null) {
                if (rpbAudio.getPlayCommon().isMediaPlaying()) {
                    rpbAudio.stopAndReset();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; a second unbind throws IllegalStateException.
        unbinder.unbind();
    }
}
