/*
 * Plays a list of lesson videos one after another in a full-screen activity, with a clickable list
 * that highlights the current item. onCreate binds the views and sets up the player controls and
 * proxy cache. It then reads the list from queryTemplateOut, or from queryDataOut when that is
 * absent, and starts the first entry. From then on the player's state listener drives the flow. On
 * prepared it sets subtitle options, refreshes the highlight and uploads a study record. On
 * completion it advances playIndex, wrapping to the start. playIndex, outList and playEndList are
 * the state shared across these steps.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.danikula.videocache.HttpProxyCacheServer;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videoplayer.player.VideoView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseUploadActivity;
import com.belvitia.lelstudent.adapter.online.TeachVedio3Adapter;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.utils.AreaUtilKt;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.onlinelesson.OpenEysVideoControlView;
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager;
import com.belvitia.lelstudent.view.lifecycle.LifeExoVideoView;
import com.belvitia.lelstudent.view.video_view.LrcVideoView;
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherVideo3Activity extends BaseUploadActivity {

    @BindView(R.id.ivTeachVedio3Back)
    ImageView ivTeachVedio3Back;
    @BindView(R.id.tvTeachVedio3Name)
    TextView tvTeachVedio3Name;
    @BindView(R.id.rvTeachVedio3List)
    RecyclerView rvTeachVedio3List;
    @BindView(R.id.ivTeachVedio3Img)
    ImageView ivTeachVedio3Img;
    @BindView(R.id.plvTeachVedio3)
    LifeExoVideoView plvTeachVedio3;
    @BindView(R.id.cvCPlvTeachVedio3)
    CardView cvCPlvTeachVedio3;

    /**
     * The videos to play, taken from one of the two inherited query results in setData(). Null
     * until then.
     */
    private List<TemplateOutList> outList;
    private TeachVedio3Adapter adapter;
    private Context context;
    /**
     * Index into outList of the video being played. Item clicks and the completion handler set it.
     */
    private int playIndex;
    /**
     * Local proxy that rewrites remote URLs so that playback goes through the on-disk video cache.
     */
    private HttpProxyCacheServer cacheServer;
    /**
     * The indices that upload() reports. Each time a video is prepared, the list is reset to just
     * the current index.
     */
    private List<Integer> playEndList;
    /**
     * The control component that setTypeLrc() hands the subtitle options to.
     */
    private OpenEysVideoControlView vodControlView;
    private LrcVideoView lrcVideoView;//歌词视频播放

    //设置字幕显示开关
    private boolean isHaveLrc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_video3);
        // Hides the system bars for full-screen playback before the views are bound.
        ImmersionBar.with(this).fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).init();
        ButterKnife.bind(this);
        context = this;
        // initData() needs the bound views and the context, so it runs after bind.
        initData();
        setListener();
        // Registers the player with the activity lifecycle. For this call to compile, the player
        // must be a LifecycleObserver.
        getLifecycle().addObserver(plvTeachVedio3);
    }



    private void setListener() {
        ivTeachVedio3Back.setOnClickListener(view -> finish());
    }

    private void initData() {
        // Order matters here. playVedio(), which setData() reaches, uses cacheServer and the
        // controller set up by this call.
        setVideoInfo();
        setData();
    }

    private void setData() {
        // When neither query result is present, nothing is shown and no video starts.
        if (queryTemplateOut == null && queryDataOut == null)
            return;
        // queryTemplateOut takes precedence. queryDataOut is used only when queryTemplateOut is
        // null.
        if (queryTemplateOut != null) {
            outList = queryTemplateOut.getList();
            if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle()))
                tvTeachVedio3Name.setText(queryTemplateOut.getQueryTempTitle());

            // A status of 2 sends a read report through StringTUtils before any video starts.
            if (queryTemplateOut.getStaus() == 2)
                StringTUtils.ReportReadInformation(queryTemplateOut, context);

            if (queryTemplateOut.getBook() != null) {
                String icon = queryTemplateOut.getBook().getIpUrl();
                if (!TextUtils.isEmpty(icon)) {
                    // Both contains checks run, because | does not short-circuit. A URL containing
                    // .gif or .GIF anywhere loads as an animated GIF, and any other URL loads as a
                    // still image. Both paths cache the source data.
                    if (icon.contains(".gif") | icon.contains(".GIF"))
                        Glide.with(context).load(icon).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivTeachVedio3Img);
                    else
                        Glide.with(context).load(icon).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivTeachVedio3Img);
                    ivTeachVedio3Img.setVisibility(View.VISIBLE);
                    // When the book image is shown, the list height is set to dp_160 by editing
                    // its layout params in place.
                    RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) rvTeachVedio3List.getLayoutParams();
                    rp.height = (int) context.getResources().getDimension(R.dimen.dp_160);
                }
            }
        } else if (queryDataOut != null) {
            outList = queryDataOut.getPageOut().getData();
        }
        // Also catches a source that returned a null list. An empty list passes this check and is
        // handled in playVedio().
        if (outList == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        playEndList = new ArrayList<>();
        setAdapter();
        // Playback always starts from the first entry.
        playIndex = 0;
        playVedio();
    }

    private void setAdapter() {
        // The adapter and layout manager are created once. Later calls only swap in the current
        // outList, which is how ChangeListUi() redraws the highlight.
        if (adapter == null) {
            adapter = new TeachVedio3Adapter(R.layout.teachvedio3_item, outList, context);
            rvTeachVedio3List.setLayoutManager(new LinearLayoutManager(context));
            rvTeachVedio3List.setAdapter(adapter);
            // Clicking a row switches to that video. The player is released first only when it is
            // currently playing.
            adapter.setOnItemClickListener((adapter, view, position) -> {
                playIndex = position;
                if (plvTeachVedio3.isPlaying())
                    plvTeachVedio3.release();
                playVedio();
            });
        } else
            adapter.setNewData(outList);
    }

    private void playVedio() {
        // On an empty list the activity finishes, and the bounds check below then returns, since 0
        // > -1.
        if (outList == null || outList.size() == 0) {
            finish();
        }
        if (playIndex > outList.size() - 1)
            return;
        String url = "";
        // The second URL is chosen only in the CN area with the isChina flag set and a non-empty
        // second URL. Every other case uses getVideoUrl().
        if (AreaUtilKt.areaIsCN()) {
            if (SharedPrefStuUtils.getInstance(mContext).getBoolean("isChina", false)) {
                if (TextUtils.isEmpty(outList.get(playIndex).getSecondVideoUrl())) {
                    url = outList.get(playIndex).getVideoUrl();
                } else {
                    url = outList.get(playIndex).getSecondVideoUrl();
                }
            } else {
                url = outList.get(playIndex).getVideoUrl();
            }
        } else {
            url = outList.get(playIndex).getVideoUrl();
        }
        // An empty URL leaves the player idle, and no message is shown.
        if (!TextUtils.isEmpty(url)) {
            String proxyUrl = cacheServer.getProxyUrl(url);
            plvTeachVedio3.setUrl(proxyUrl);
            plvTeachVedio3.start();
        }
    }

    private void setVideoInfo() {
        // The proxy is obtained with the application context rather than this activity.
        cacheServer = ProxyVideoCacheManager.getProxy(mContext.getApplicationContext());
        // The components are added to the controller in this order. The subtitle view and its
        // option control are kept in fields for setTypeLrc().
        ShandardVideoContralls sc = new ShandardVideoContralls(this);
        PrepareView pv = new PrepareView(this);
        sc.addControlComponent(pv);
        ErrorView ev = new ErrorView(this);
        sc.addControlComponent(ev);
        vodControlView = new OpenEysVideoControlView(this);
        sc.addControlComponent(vodControlView);
        lrcVideoView = new LrcVideoView(this);
        sc.addControlComponent(lrcVideoView);
        GestureView gv = new GestureView(this);
        sc.addControlComponent(gv);
        // Lets the controller change the playback position, so the user can seek.
        sc.setCanChangePosition(true);
        // The listener is attached before setData() starts playback, so it receives the first
        // prepared event.
        plvTeachVedio3.addOnStateChangeListener(mOnStateChangeListener);
        plvTeachVedio3.setVideoController(sc);
    }

    private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            // Play states other than these two are ignored.
            switch (playState) {
                case 2: // prepared
                    UpLoadLearnByTyple(4, 0);
                    setTypeLrc(outList.get(playIndex));
                    ChangeListUi();
                    // Clearing the list here makes each upload report only the video that was just
                    // prepared.
                    playEndList.clear();
                    playEndList.add(playIndex);
                    upload();
                    break;
                case 5: // playback completed: move on to the next video, wrapping around
                    if (outList == null)
                        return;
                    plvTeachVedio3.release();
                    if (!playEndList.contains(playIndex))
                        playEndList.add(playIndex);
                    // Wraps at the end of the list. With three videos, index 1 goes to 2, and
                    // index 2 goes back to 0.
                    if (playIndex == (outList.size() - 1)) {
                        playIndex = 0;
                    } else {
                        playIndex++;
                    }
                    playVedio();
                    break;
            }
        }
    };

    private void setTypeLrc(TemplateOutList templateOutList) {
        // Options 1, 2 and 3 map to getLyricUrlEn, getLyricUrl and getLyricUrlFt. They are added
        // only when the book has isShowSubtitle == 1 and that URL is non-empty. Option 0 is always
        // present. The book comes from either source.
        List<Integer> types = new ArrayList<>();
        types.add(0);
        if(book !=null && book.isShowSubtitle() ==1) {
            if (!TextUtils.isEmpty(templateOutList.getLyricUrlEn())) {
                types.add(1);
            }
            if (!TextUtils.isEmpty(templateOutList.getLyricUrl())) {
                types.add(2);
            }
            if (!TextUtils.isEmpty(templateOutList.getLyricUrlFt())) {
                types.add(3);
            }
        }
        // The callback receives the chosen option and loads the matching subtitle URL into
        // lrcVideoView for this player.
        vodControlView.setLrcView(lrcVideoView, types, flag -> {
            if (flag == 1)
                lrcVideoView.setLrcSub(plvTeachVedio3, templateOutList.getLyricUrlEn());
            else if (flag == 2)
                lrcVideoView.setLrcSub(plvTeachVedio3, templateOutList.getLyricUrl());
            else
                lrcVideoView.setLrcSub(plvTeachVedio3, templateOutList.getLyricUrlFt());
        });
    }

    private void ChangeListUi() {
        if (outList != null) {
            for (int i = 0; i < outList.size(); i++) {
                // Only the entry at playIndex is flagged true. Every other entry is reset to
                // false, which clears the previous highlight.
                outList.get(i).setPlayEarTrain(playIndex == i);
            }
            setAdapter();
            // Keeps the playing row visible.
            rvTeachVedio3List.scrollToPosition(playIndex);
        }
    }

    private void upload() {
        if (playEndList.isEmpty()) {
            return;
        }
        try {
            JSONObject dataJson = new JSONObject();
            JSONArray listArr = new JSONArray();
            // Builds one JSON entry per recorded index. Each entry carries the book, unit, module
            // and template ids from queryTemplateOut, plus the entry's name and video URL. The
            // remaining media and score fields are sent as empty strings.
            for (int i : playEndList) {
                JSONObject bean = new JSONObject();
                bean.put("bookId", queryTemplateOut.getBook().getBookId());
                bean.put("unitId", queryTemplateOut.getUnitId());
                bean.put("moduleCode", queryTemplateOut.getModuleCode());
                bean.put("templateCode", queryTemplateOut.getTemplateCode());
                bean.put("dataInfo", outList.get(i).getEnName());
                bean.put("videoUrl", outList.get(i).getVideoUrl());
                bean.put("audioUrl", "");
                bean.put("imgUrl", "");
                bean.put("myUrl", "");
                bean.put("myScore", "");
                listArr.put(bean);
            }
            dataJson.put("dataList", listArr);
            // The batch is sent with studyType 7 through the inherited uploadLearn.
            dataJson.put("studyType", 7);
            uploadLearn.UploadData(dataJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDestroyS() {
        // Runs after super.onDestroy(). lrcVideoView was created in setVideoInfo() during
        // onCreate.
        lrcVideoView.destory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroyS();
    }
}
