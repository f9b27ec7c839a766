/*
 * Shows an audio question with an optional text prompt and up to four text answer choices, and
 * records the student's pick in the detail record. onCreate reads the Question stored under
 * "FragmentData". onCreateView binds the views and runs initView, which creates the MediaPlayer
 * and handler, fills the prompt and options, redraws earlier marks and fills detail. Audio plays
 * through playAudio, started by the isFirstAudio flag, by the fragment becoming visible, or by a
 * tap on the listen area. Message 0 on MyHandler drives progressLoad, which refreshes the round
 * progress bar every 100 ms while playing. Hiding the fragment or destroying its view stops
 * playback and clears pending messages.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.practiceday.LessonControllerActivity;
import com.belvitia.lelstudent.entity.QuestionBankDetailOutList;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.entity.lesson.apiQuestion;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.fragmentCommonUtils;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * description：音频题目，文字选项
 */
public class QTSixFragment extends BaseFragment {

    @BindView(R.id.tvQtRTvQuestionTitle)
    TextView tvQtRTvQuestionTitle;
    @BindView(R.id.tvQtRightTextA)
    TextView tvQtRightTextA;

    @BindView(R.id.tvQtRightTextB)
    TextView tvQtRightTextB;
    @BindView(R.id.tvQtRightTextC)
    TextView tvQtRightTextC;
    @BindView(R.id.tvQtRightTextD)
    TextView tvQtRightTextD;
    @BindView(R.id.llQtRightTextA)
    LinearLayout llQtRightTextA;
    @BindView(R.id.llQtRightTextB)
    LinearLayout llQtRightTextB;
    @BindView(R.id.llQtRightTextC)
    LinearLayout llQtRightTextC;
    @BindView(R.id.llQtRightTextD)
    LinearLayout llQtRightTextD;
    @BindView(R.id.exo_ShowMediapro)
    XCRoundProgressBar exoShowMediapro;
    @BindView(R.id.rlShowMediaLisenter)
    RelativeLayout rlShowMediaLisenter;

    private Question qt;//问题
    Unbinder unbinder;
    private List<apiQuestion> list;
    /**
     * Outcome code from the marking helper; it stays -1 until a choice is marked, and 0 is treated
     * as a wrong answer.
     */
    private int subResult=-1;
    private LessonControllerActivity context;
    /**
     * Last tapped letter. It outlives the view, so after a rebuild it is redrawn instead of the
     * stored wrong answer.
     */
    private String choseds="";
    /**
     * True only after setUserVisibleHint reported visible, so hiding stops playback only if a
     * visible phase came first.
     */
    private boolean hasStarted=false;
    /**
     * Created anew in each initView and reused for every replay through reset.
     */
    private MediaPlayer mediaPlayer;
    private MyHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.qtsix_fragment, container, false);
        context = (LessonControllerActivity) getActivity();
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }
    /**
     * Requires initView to have created mediaPlayer and handler. The reset returns the player to
     * idle from any state, so each call restarts the audio from the beginning, and the progress
     * bar is zeroed to match.
     */
    private void playAudio() {
        try {
            exoShowMediapro.setProgress(0);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(qt.getAudioUrl());
            mediaPlayer.prepareAsync();
            // Playback and the first progress tick begin only once asynchronous preparation has
            // finished.
            mediaPlayer.setOnPreparedListener(mp -> {
                mediaPlayer.start();
                handler.sendEmptyMessage(0);
            });
            // When the clip ends, the pending tick is removed and the bar keeps its last value.
            mediaPlayer.setOnCompletionListener(mp -> handler.removeMessages(0));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView()
    {
        if(qt==null)return;
        detail=new WorkQuestionDetail();
        list=qt.getApiChoiceQuestions();
        mediaPlayer = new MediaPlayer();
        handler = new MyHandler(this);
        // The options come from the first entry of the choice list, and the size passed below
        // decides how many text rows the helper fills.
        List<QuestionBankDetailOutList> choseList = list.get(0).getQuestionBankDetailOutList();
        String questiontext=qt.getQuestionText();
        if(!TextUtils.isEmpty(questiontext))//题目文字
        {
            tvQtRTvQuestionTitle.setVisibility(View.VISIBLE);
            questiontext= FragmentChoseUtils.ReplaceString(questiontext);
            FragmentChoseUtils.setTextSizes(questiontext, tvQtRTvQuestionTitle,context);
            tvQtRTvQuestionTitle.setText(questiontext);

        }
        else
        {
            tvQtRTvQuestionTitle.setVisibility(View.GONE);
        }

       //选择文字
        fragmentCommonUtils.textChoseShow(choseList.size(),choseList,tvQtRightTextA,
               tvQtRightTextB,tvQtRightTextC,tvQtRightTextD,
               llQtRightTextA,llQtRightTextB,llQtRightTextC,llQtRightTextD);

       //判断对错之后显示
        if(TextUtils.isEmpty(choseds))
        {
            // No tap has happened yet in this fragment, so the answer already stored on the
            // question is redrawn, if there is one.
            if(!TextUtils.isEmpty(qt.getWrongAnswer()))
            {
                subResult= fragmentCommonUtils.textItemChangeShow(context, qt.getWrongAnswer(),
                        list, tvQtRightTextA,tvQtRightTextB,tvQtRightTextC,tvQtRightTextD);

            }
        }
        else
        {
            subResult= fragmentCommonUtils.textItemChangeShow(context, choseds,
                    list, tvQtRightTextA,tvQtRightTextB,tvQtRightTextC,tvQtRightTextD);
        }
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setSubResult(subResult);
        // A wrong answer is recorded only for a choice made here that was marked 0; otherwise -1
        // is stored. The right answer below is copied only for the literal choice-question type.
        detail.setWrongAnswer(!TextUtils.isEmpty(choseds) && subResult == 0 ? choseds : "-1");
        detail.setScore(-1);
        if(detail.getQuestionType().equals("选择题"))
        {
            detail.setRightAnswer(qt.getApiChoiceQuestions().get(0).getCorrectAnswer());
        }
        //音频播放
        if(qt.isFirstAudio())
        {
            // A question flagged isFirstAudio starts playing as soon as its view is built,
            // separately from the playback started when the fragment becomes visible.
            playAudio();
        }


    }

    @OnClick({R.id.tvQtRightTextA,R.id.tvQtRightTextB,R.id.tvQtRightTextC,R.id.tvQtRightTextD,R.id.rlShowMediaLisenter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvQtRightTextA:
                clickItemChoiced("A");
                break;

            case R.id.tvQtRightTextB:
                clickItemChoiced("B");
                break;
            case R.id.tvQtRightTextC:
                clickItemChoiced("C");
                break;
            case R.id.tvQtRightTextD:
                clickItemChoiced("D");
                break;

            case R.id.rlShowMediaLisenter:

                // A tap on the listen area does nothing without a question or an audio URL;
                // otherwise it restarts the clip from the start.
                if(qt==null)return;
                if(TextUtils.isEmpty(qt.getAudioUrl()))return;
                playAudio();
                break;
        }
    }
    /**
     * Stores the tap in the field that the parameter shadows, writes the result into detail, and
     * passes false to setIsPlayTrueAnser when the result is 0, true otherwise.
     */
    private void clickItemChoiced(String choseds)
    {

        this.choseds=choseds;
        subResult=fragmentCommonUtils.textItemChangeShow(context, choseds, list,
            tvQtRightTextA,tvQtRightTextB,tvQtRightTextC,tvQtRightTextD);
        detail.setSubResult(subResult);
        if(subResult==0)
        {
            detail.setWrongAnswer(choseds);
            context.setIsPlayTrueAnser(false);
        }
        else {
            context.setIsPlayTrueAnser(true);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("TAG----", "setUserVisibleHint " + isVisibleToUser);
        if(isVisibleToUser)
        {
          if(qt==null)return;
          hasStarted=true;
          if(TextUtils.isEmpty(qt.getAudioUrl()))return;
          playAudio();
        }
        else
        {
            if (hasStarted)
            {
               hasStarted=false;
                handler.removeMessages(0);
                FragmentChoseUtils.stopPlay(mediaPlayer);
            }

        }
    }

    /**
     * Static, holding only a weak reference, so delayed progress messages do not keep the fragment
     * strongly reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<QTSixFragment> qtSixFragmentWeakReference;
        private MyHandler(QTSixFragment qtSixFragment) {
            qtSixFragmentWeakReference=new WeakReference<QTSixFragment>(qtSixFragment);;
        }
        /**
         * What 0 is the only message handled; it triggers one progress refresh on the fragment.
         */
        @Override
        public void handleMessage(Message msg) {
            WeakReference<QTSixFragment> hostActivity= qtSixFragmentWeakReference;
            if(hostActivity==null)
            {
                return;
            }
            QTSixFragment qtSixFragment = hostActivity.get();
            switch (msg.what) {
                case 0:
                    qtSixFragment.progressLoad();
                    break;

            }
        }
    }

   /**
    * Stops on its own once the bar field has been cleared by unbind or the player is no longer
    * playing; otherwise it reschedules itself after 100 ms.
    */
   private void progressLoad()
    {
        if(exoShowMediapro==null)return;
        if(mediaPlayer.isPlaying())
        {
            int current = mediaPlayer.getCurrentPosition();
            int total = mediaPlayer.getDuration();
            // Integer percent of the clip played. For example, current 1500 ms and total 6000 ms
            // give 150000 / 6000 = 25.
            int tt = (int) (current * 100 / total);
            exoShowMediapro.setProgress(tt);
            handler.sendEmptyMessageDelayed(0, 100);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        // handler is non-null only if initView ran. All pending messages are removed before the
        // player is stopped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            FragmentChoseUtils.stopPlay(mediaPlayer);
        }

    }

    @Override
    public void getNewAnser(boolean isTrue) {
        String right;
        if(isTrue)
        {
            right=qt.getWrongAnswer();
        }
        else
        {
            right=list.get(0).getCorrectAnswer();
        }
       fragmentCommonUtils.textItemChangeShow(context, right, list, tvQtRightTextA, tvQtRightTextB,
               tvQtRightTextC, tvQtRightTextD);
    }
}
