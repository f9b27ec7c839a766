/*
 * Runs a listen-and-choose exercise: it plays one audio clip, lets the learner pick images from a
 * five-column grid, and on submit shows a panel with the status-1 images and a star rating. All
 * data comes from the serializable "moduleCode" extra, and only the first template entry is used.
 * The same ListenChoiceList objects are read by both adapters, so their select flags carry across
 * panels. While audio plays, a main-thread handler polls the player every 500 ms to fill the round
 * progress view. Player callbacks flip isFirstPlay, which decides whether the play button starts a
 * new playback or toggles pause, and every exit path clears the handler before releasing the
 * player.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.online.ListenerChoiceAdapter;
import com.belvitia.lelstudent.entity.online.ListenChoiceList;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.RatingBar;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

import java.util.ArrayList;
import java.util.List;

public class ListenChoiceActivity extends BaseActivity{

    @BindView(R.id.ivLCBack)ImageView ivLCBack;
    @BindView(R.id.ivLCSubmit)ImageView ivLCSubmit;
    @BindView(R.id.rpLCProgress)RoundPro rpLCProgress;
    @BindView(R.id.tvLCChoiceNumb)TextView tvLCChoiceNumb;
    @BindView(R.id.rvLCImgList)RecyclerView rvLCImgList;
    @BindView(R.id.lottieLC)LottieAnimationView lottieLC;
    @BindView(R.id.ivPlayAudioBtn)ImageView ivPlayAudioBtn;
    @BindView(R.id.rbStarLCAnser)RatingBar rbStarLCAnser;
    @BindView(R.id.rlLCAnserImg)RecyclerView rlLCAnserImg;
    @BindView(R.id.tvLCAnserAgainBtn)TextView tvLCAnserAgainBtn;
    @BindView(R.id.tvLCAnserExitBtn)TextView tvLCAnserExitBtn;
    @BindView(R.id.tvLCTitle)TextView tvLCTitle;
    @BindView(R.id.rlLCAnswer)RelativeLayout rlLCAnswer;//答案布局

    /**
     * Backs the grid directly, so an adapter position is also an index into this list.
     */
    private List<ListenChoiceList> imgList;
    private ListenerChoiceAdapter adapter;
    private ListenerChoiceAdapter adapterAnser;
    /**
     * True means the next play tap starts a fresh playback; the prepared callback sets it false
     * and the completion callback sets it back to true.
     */
    private boolean isFirstPlay;
    /**
     * Duration taken from the player when it is prepared, and used as the divisor for progress; it
     * is zero until the first prepare.
     */
    private int AudioTotalTime;
    private AudioPlayCommon common;
    private Context context;
    private String modeCode;
    private TemplateOutList out;
    /**
     * Number of entries with status 1; it caps how many images may be selected and is shown to the
     * learner.
     */
    private int choiceTotal;//选择数量

    boolean isUpdata;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 0:
                {
                    if(common.isMediaPlaying())
                    {
                        // Integer percentage plus one, e.g. current 3000 of total 60000 gives
                        // 3000*100/60000 = 5, then 6.
                        int pos = common.getMediaCurrentTime() * 100 / AudioTotalTime +1;
                        LogUtil.e("LISTENERCHOICE_TAG","进度条："+pos+"总进度:"+AudioTotalTime);
                        rpLCProgress.setProgress(pos);
                        // The loop re-arms itself only while playing, so a pause or stop ends it
                        // until the play button or the prepared callback sends message 0 again.
                        mHandler.sendEmptyMessageDelayed( 0, 500 );
                    }
                    break;
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_choice);
        ButterKnife.bind( this);
        context = this;
        initViewData();
        setListener();
    }

    private void initViewData() {
        QueryTemplateOut tempList = (QueryTemplateOut) getIntent().getSerializableExtra(
                "moduleCode");

        // Created before the null checks so that setListener, onBackPressed and onDestroy always
        // have a player, even when the extra is incomplete.
        common = new AudioPlayCommon( context );

        // Any missing piece of the extra leaves the screen without data or adapter.
        if(tempList==null){return;}

        List<TemplateOutList> templist = tempList.getList();
        if(templist==null){return;}

        out = templist.get(0);
        if(out==null){return;}

        imgList = out.getImgList();
        if(imgList==null){return;}

        modeCode = tempList.getModuleCode();

        // E.g. statuses [1, 0, 1] give a choice total of 2.
        for(ListenChoiceList choiceList:imgList)
        {
            if(choiceList.getStatus() == 1)
            {
                choiceTotal ++;
            }
        }
        tvLCChoiceNumb.setText(""+choiceTotal);

        setAdapter();

        isFirstPlay = true;
        // An empty title skips both the title text and the status report below.
        if(TextUtils.isEmpty(tempList.getQueryTempTitle())){return;}
        tvLCTitle.setText(tempList.getQueryTempTitle());

        // The report is sent only when the status is 2 and a title is present.
        if(tempList.getStaus() ==2)
        {
            // 上传学员的学习信息
            StringTUtils.ReportReadInformation(tempList,context);
        }

    }

    private void setListener() {
        /*返回关闭事件*/
        ivLCBack.setOnClickListener( view -> {
            // Pending progress messages are removed first so the handler never queries the player
            // after it is released.
            mHandler.removeCallbacksAndMessages( null );
            common.DestroyUtils();

            finish();
        } );

        /*播放音频文件*/
        ivPlayAudioBtn.setOnClickListener( view -> {
            // The loading view stays up until setPlayOnPrepared dismisses it.
            if( isFirstPlay )
            {
                showLoading();
                common.PlayMedia( out.getAudioUrl(), false );
            }
            else
            {
                // The poll message is queued before the toggle but handled after this listener
                // returns, so on resume it sees the player already playing and restarts the
                // progress loop.
                if( !common.isMediaPlaying())
                    mHandler.sendEmptyMessage( 0 );
                common.setPlayOrPause();
            }
        } );

        common.setOnAudioPlayInterface( new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                // Stops polling and empties the ring; the next tap plays the clip from the start
                // again.
                mHandler.removeMessages( 0 );
                rpLCProgress.setProgress( 0L );
                isFirstPlay = true;
            }

            @Override
            public void setPlayOnPrepared() {
                dismissLoading();
                isFirstPlay = false;
                AudioTotalTime = common.getMediaTotalTime();
                mHandler.sendEmptyMessage( 0 );
            }
        } );

        /*提交答案*/
        ivLCSubmit.setOnClickListener( view -> {
            ShowAnswerInfo();
        } );

        /*退出播放*/
        tvLCAnserExitBtn.setOnClickListener( view -> {
            mHandler.removeCallbacksAndMessages( null );
            common.DestroyUtils();

            finish();
        } );

        /*重新选择*/
        tvLCAnserAgainBtn.setOnClickListener( view -> {

            // Hides the answer panel, clears every selection, rebinds the grid, then plays the
            // clip again from the start.
            rlLCAnswer.setVisibility(View.GONE);
            for(ListenChoiceList list:imgList)
            {
                list.setSelect( false );
            }
            setAdapter();

            if(out==null){return;}
            common.PlayMedia(out.getAudioUrl(),false);

        } );
    }

    private void setAdapter() {
        // The grid adapter and its layout manager are built once; later calls only hand the same
        // list back to it.
        if(adapter==null)
        {
            adapter = new ListenerChoiceAdapter( R.layout.listenerchoice_item,imgList,context );
            GridLayoutManager linearLayoutManager = new GridLayoutManager( context, 5);
            rvLCImgList.setLayoutManager( linearLayoutManager );
            rvLCImgList.setAdapter( adapter );
        }else{adapter.setNewData(imgList);}

        // Re-registered on every call; the position indexes imgList because that list is the
        // adapter's data.
        adapter.setOnItemChildClickListener( (adapter, view, position) -> {
            ClickImageInfo(imgList.get(position),position);
        } );
    }

    /**
     * Deselecting is always allowed, while a new selection is refused once choiceTotal images are
     * already selected; e.g. with a total of 2 and two selected, the count reaches 2 and returns.
     * The check runs only over selected items, so with a total of 0 one image can still be picked.
     */
    private void ClickImageInfo(ListenChoiceList list,int position) {
        if(list.isSelect())
        {
            list.setSelect(false);
            adapter.setData( position,list );
            return;
        }

        int ChoiceCount = 0;
        for(ListenChoiceList temp:imgList)
        {
            if(temp.isSelect())
            {
                ChoiceCount ++;
                if(ChoiceCount >= choiceTotal)
                {
                    return;
                }
            }
        }

        list.setSelect(true);
        adapter.setData( position,list );

    }

    private void ShowAnswerInfo() {



        // The casts require both button backgrounds to be shape drawables.
        GradientDrawable drawable1 = (GradientDrawable) tvLCAnserAgainBtn.getBackground();
        GradientDrawable drawable2 = (GradientDrawable) tvLCAnserExitBtn.getBackground();

        drawable1.setColor( Color.parseColor( "#fdb01d" ) );
        drawable2.setColor( Color.parseColor( "#19c4ca" ) );

        List<ListenChoiceList> imgList1 = new ArrayList<>();
        int ChoiceCount = 0;
        // Stars count only selected images with status 1; e.g. three status-1 images with two
        // selected give 2 stars, and a selected image with another status adds nothing.
        for(ListenChoiceList list:imgList)
        {
            if(list.getStatus() == 1)
            {
                imgList1.add(list);

                if(list.isSelect())
                {
                    ChoiceCount ++;
                }
            }
        }

        rbStarLCAnser.setStar( ChoiceCount );

        // The answer list is horizontal and created once; on a retry it gets the freshly built
        // status-1 list.
        if(adapterAnser==null)
        {
            adapterAnser = new ListenerChoiceAdapter( R.layout.listenerchoice_item,imgList1,context );
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager( context);
            linearLayoutManager.setOrientation( LinearLayoutManager.HORIZONTAL );
            rlLCAnserImg.setLayoutManager( linearLayoutManager );
            rlLCAnserImg.setAdapter( adapterAnser );
        }else{adapterAnser.setNewData(imgList1);}

        rlLCAnswer.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // Same teardown order as the back and exit buttons: clear messages, then release the
        // player.
        mHandler.removeCallbacksAndMessages( null );
        common.DestroyUtils();
        super.onBackPressed();
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages( null );
        common.DestroyUtils();
        super.onDestroy();
    }
}
