/*
 * A two-option answer page in the guided lesson. Tapping image A or B makes it the only selected
 * image, stores 0 or 1 as the answer on the first entry of detail's question list, and tells the
 * hosting GuideLessonActivity to show the next page, all in one tap. The round audio bar plays its
 * clip when tapped and each time the page becomes visible. It is stopped and reset when the page
 * is hidden after having been shown. ButterKnife binds the views in onCreateView and unbinds them
 * in onDestroy.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.lesson.question.QTChoice;
import com.belvitia.lelstudent.fragment.opwlesson.GuideLessonActivity;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

import java.util.ArrayList;

/**
 * @ClassName: QTTestOneFragment
 */
public class QTTestOneFragment extends BasisQTFragment<QTChoice> {

    /**
     * Plays the page's audio clip, receives fragment lifecycle events from initData and is also
     * one of the click targets in onClick.
     */
    @BindView(com.melvivik.lelstudent.R.id.rpb_audio)
    NewRoundProgressBar rpbOpwLessAudio;
    @BindView(R.id.ivOpwLessBtnA)
    ImageView ivOpwLessBtnA;
    @BindView(R.id.ivOpwLessBtnB)
    ImageView ivOpwLessBtnB;
    @BindView(R.id.rlOpwLessAudio)
    RelativeLayout rlOpwLessAudio;
    private Unbinder unbinder;
    /**
     * Cast in onCreate, which throws ClassCastException if the fragment is attached to any other
     * activity type; null until then.
     */
    private GuideLessonActivity context;
    /**
     *
     * 0 A  1 B
     */
    private int subResult = -1;
    /**
     * Set by a visible hint, so a hidden hint stops the audio only on a visible-to-hidden change
     * and not when it arrives before the page was ever shown.
     */
    private boolean hasStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (GuideLessonActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.qttest1_fragment, container, false);
        // Binding must come before initData, which dereferences the bound views; the returned
        // Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    private void initData() {
        // Registered on the fragment's lifecycle, not the view's, so the bar keeps getting events
        // until the fragment itself is destroyed.
        getLifecycle().addObserver(rpbOpwLessAudio);
        // The views were just inflated, so unless the layout marks an image as selected, neither
        // branch runs and subResult stays -1.
        if (ivOpwLessBtnA.isSelected()) {
            subResult = 0;
        } else if (ivOpwLessBtnB.isSelected()) {
            subResult = 1;
        }
        rlOpwLessAudio.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ivOpwLessBtnA, R.id.ivOpwLessBtnB, com.melvivik.lelstudent.R.id.rpb_audio})
    @Override
    public void onClick(View v) {
        // The A and B branches mirror each other: swap the selected image, write the answer, then
        // advance at once.
        switch (v.getId()) {
            case R.id.ivOpwLessBtnA:
                ivOpwLessBtnA.setSelected(true);
                ivOpwLessBtnB.setSelected(false);
                subResult = 0;
                // Requires detail's question list to hold at least one entry; index 0 receives the
                // answer.
                detail.getQtList().get(0).setSubResult(subResult);
                context.changeGuidNextPage();
                break;
            case R.id.ivOpwLessBtnB:
                ivOpwLessBtnA.setSelected(false);
                ivOpwLessBtnB.setSelected(true);
                subResult = 1;
                detail.getQtList().get(0).setSubResult(subResult);
                context.changeGuidNextPage();
                break;
           case com.melvivik.lelstudent.R.id.rpb_audio:
                // Replays the same asset that setUserVisibleHint starts when the page is shown.
                rpbOpwLessAudio.playMedia("zimua.mp3",true);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("TAG----", "setUserVisibleHint "+isVisibleToUser);
        // A visible hint starts playback once the activity is known; a hidden hint resets the bar
        // only if a visible hint came first.
        if (isVisibleToUser) {
            hasStarted = true; // fragment已经启动
            LogUtil.e("TAG----", "开始界面");
            // Hints that arrive before onCreate skip playback, but hasStarted has already been set
            // above.
            if (context == null) {
                return;
            }
            //开始界面
            rpbOpwLessAudio.playMedia("zimua.mp3",true);

        } else if (hasStarted) {
            hasStarted = false; // fragment已经被暂停
            LogUtil.e("TAG----", "结束界面");
            //结束界面
            rpbOpwLessAudio.stopAndReset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and the click listeners set by the binder.
        unbinder.unbind();
    }

    @Override
    public int setLayoutId() {
        // The layout is inflated directly in onCreateView rather than through this id.
        return 0;
    }

    @Override
    public void getParameter(Bundle bundle) {

    }

    @Override
    public void onClick(View v, int postion) {

    }

    @Override
    public void setFragment() {

    }

    @Override
    public void initQTDetail(ArrayList<QTChoice> list) {
        // Adds one empty QTChoice to the supplied list.
        list.add(new QTChoice());
    }
}
