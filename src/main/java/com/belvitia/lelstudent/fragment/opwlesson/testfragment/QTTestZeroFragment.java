/*
 * A welcome page for the guided test. It picks an audio asset from the system language, and for
 * "ct" also from the region check, then plays it when the page is shown or when the bar's play
 * callback fires. It stops and resets the audio when the page is hidden after having been shown.
 * Both buttons advance the host GuideLessonActivity to the next page; the second one shows a toast
 * first. Views are bound in onCreateView, after onCreate has stored the activity, and unbound in
 * onDestroy.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.lesson.question.QTChoice;
import com.belvitia.lelstudent.fragment.opwlesson.GuideLessonActivity;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.AreaUtilKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

import java.util.ArrayList;

/**
 * @ClassName: QTTestZeroFragment
 */
public class QTTestZeroFragment extends BasisQTFragment<QTChoice> {

    @BindView(com.melvivik.lelstudent.R.id.rpb_audio)
    NewRoundProgressBar rpbAudio;
    @BindView(R.id.tvOpwRecReaOk)
    TextView tvOpwRecReaOk;
    @BindView(R.id.tvOpwRecReaUn)
    TextView tvOpwRecReaUn;
    private Unbinder unbinder;
    /**
     * Asset name chosen in initData from the language and region.
     */
    private String audioUrl;
    private GuideLessonActivity context;
    private boolean hasStarted = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (GuideLessonActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.qttest0_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    private void initData() {
        // Traced: "en" gives welcometest_en.mp3; "ct" gives welcometest.mp3 when areaIsTw is true
        // and welcometest_ft.mp3 otherwise; any other code gives welcometest.mp3.
        if (AppUtils.getSysTemLalanguage(context).equals("en")){
            audioUrl = "welcometest_en.mp3";
        } else if (AppUtils.getSysTemLalanguage(context).equals("ct")) {
            if (AreaUtilKt.areaIsTw()) {
                audioUrl = "welcometest.mp3";
            }else {
                audioUrl = "welcometest_ft.mp3";
            }
        } else {
            audioUrl = "welcometest.mp3";
        }

        // Unlike the other pages, the bar observes the view lifecycle, which ties its events to
        // this view rather than to the fragment.
        getViewLifecycleOwner().getLifecycle().addObserver(rpbAudio);
        // Playback starts when the view is created while the page is visible, and setUserVisibleHint
        // starts it again each time the page is shown.
        if (getUserVisibleHint()) {
            rpbAudio.playMedia(audioUrl, true);
        }
        // Registers a callback that plays the same asset again with the same arguments.
        rpbAudio.setCallbackplay(() -> rpbAudio.playMedia(audioUrl, true));
    }

    @OnClick({R.id.tvOpwRecReaOk, R.id.tvOpwRecReaUn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOpwRecReaOk:
                // Both buttons leave the page; this one advances without a message.
                context.changeGuidNextPage();
                break;
            case R.id.tvOpwRecReaUn:
                // Shows the toast and then advances anyway.
                ToastUtils.showShort(context, getString(R.string.pleaseopenvoice));
                context.changeGuidNextPage();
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
            // Hints that arrive before onCreate skip playback; hasStarted is still set.
            if (context == null) {
                return;
            }
            //开始界面
            rpbAudio.playMedia(audioUrl, true);

        }else if (hasStarted) {
            hasStarted = false; // fragment已经被暂停
            LogUtil.e("TAG----", "结束界面");
            //结束界面
            rpbAudio.stopAndReset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound fields and the click listeners wired for the two buttons.
        unbinder.unbind();
    }

    @Override
    public int setLayoutId() {
        return 0;
    }

    @Override
    public void getParameter(Bundle bundle) {

    }

    @Override
    public void initQTDetail(ArrayList<QTChoice> list) {

    }

    @Override
    public void onClick(View v, int postion) {

    }

    @Override
    public void setFragment() {

    }
}
