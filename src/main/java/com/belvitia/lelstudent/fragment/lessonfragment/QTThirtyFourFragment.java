/*
 * Shows a drag-to-match question. Every answer image of every sub-question goes into a shuffled
 * grid, and the student drags each one onto a slot in a horizontal row of sub-question columns. A
 * drag carries the text "mark&&image", and a slot takes it only when the mark equals the
 * sub-question text stored on that slot's answer; the slot then shows the image and stops
 * listening. intHasNum counts the images still to place and sets the sub-result in detail. The
 * question audio plays through one MediaPlayer, and a Handler loop redraws a progress ring while
 * it plays.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.adapter.DragGridViewAdapter;
import com.belvitia.lelstudent.entity.lesson.AnswerImage;
import com.belvitia.lelstudent.entity.lesson.ApiDragChildQuestion;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.entity.lesson.apiQuestion;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.view.MyGridView;
import com.belvitia.lelstudent.view.lesson.DragImgLeft;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 点击不全拖拽题
 */

public class QTThirtyFourFragment extends BaseFragment {

    @BindView(com.melvivik.lelstudent.R.id.ivPlayContent)
    ImageView ivPlayContent;
    @BindView(R.id.exoProgress)
    RoundPro exoProgress;
    @BindView(R.id.ivShowMediaLisenter)
    RelativeLayout ivShowMediaLisenter;
    @BindView(R.id.rlFirstLeval)
    RecyclerView rlFirstLeval;
    @BindView(R.id.gvDragList)
    MyGridView gvDragList;
    Unbinder unbinder;

    private Question qt;
    private Context context;
    /**
     * One entry per answer image across all sub-questions, each marked with its sub-question text;
     * it is shuffled in setRightGrid and shown as the draggable grid.
     */
    private List<DragImgLeft> dragImgLefts;
    private List<DragImgLeft> dragImgRights;
    private DragHorAdapter dragHorAdapter;
    private DragGridViewAdapter dragGridViewAdapter;

    /**
     * The grid cell being dragged right now; it is hidden when the drag starts and shown again
     * unless the drop matched.
     */
    private ImageView dragIv;
    /**
     * Set by a matching drop and read in ACTION_DRAG_ENDED to decide whether the dragged cell
     * stays hidden.
     */
    private boolean isRight = false;
    /**
     * Images not yet placed correctly; set to the image count in setRightGrid and lowered by one
     * on each matching drop.
     */
    private int intHasNum = 0;

    //音频播放
    private MediaPlayer mediaPlayer;
    private AudioPlayBackground bgPlay;
    /**
     * Progress rings for playable audio; it holds exoProgress only when the question has an audio
     * URL, so size() - 1 is 0 then and -1 otherwise.
     */
    private List<RoundPro> playAudioList;
    private int PROGRESS_CIRCLE = 1;
    /**
     * Index into playAudioList of the ring being driven, or -1 when nothing is playing.
     */
    private int mediaPlayIndex = -1;
    /**
     * True while the page is visible to the user; slot listeners ignore drag events while it is
     * false.
     */
    private boolean hasStarted = false;

    /**
     * Progress loop: each message sets the ring to the played percentage plus one and reposts
     * itself after 1 ms, so it stops once the player is no longer playing.
     */
    @SuppressLint("HandlerLeak")
    private Handler nHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_CIRCLE) {
                if (mediaPlayer.isPlaying()) {
                    // Example: 1500 ms played of 3000 ms gives 1500*100/3000 + 1 = 51; integer
                    // math gives values from 1 up to 101.
                    int nProgress = mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration() + 1;
                    playAudioList.get(mediaPlayIndex).setProgress(nProgress);
                    exoProgress.setVisibility(View.VISIBLE);
                    nHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 1);
                }
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the serialized Question and starts a fresh answer record; without arguments qt
        // stays null.
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
            detail = new WorkQuestionDetail();
        }
    }

    /**
     * Starting sub-result copied into detail: -1 before any matching drop, 0 after some, and 1
     * once all images are placed.
     */
    private int subResult = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qtthirtyfour_fragment, container, false);
        // Binding must come before setView, init and setListener, since they use the bound views.
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();
        setView();
        init();
        setListener();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Stops playback and clears the ring when the view goes; the player object itself is
        // released only in onDestroy.
        FragmentChoseUtils.stopPlay(mediaPlayer);
        if (mediaPlayIndex > -1) {
            this.nHandler.removeMessages(PROGRESS_CIRCLE);
            this.playAudioList.get(mediaPlayIndex).setProgress(0);
        }
    }


    private void setListener() {
        // Tapping the audio area restarts the question audio on the last ring.
        ivShowMediaLisenter.setOnClickListener(v -> {
            if (qt == null || TextUtils.isEmpty(qt.getAudioUrl())) return;
            playAudioFm(playAudioList.size() - 1);
        });
    }

    private void setView() {
        // Creates the shared player lazily; init repeats the same check, so either call order
        // leaves one player.
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued progress messages before the release, so none of them reaches the player
        // after it is released.
        nHandler.removeMessages(PROGRESS_CIRCLE);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Restarts the single MediaPlayer on the question audio and ties ring i to it once preparation
     * finishes; the callers here always pass playAudioList.size() - 1.
     */
    private void playAudioFm(int i) {
        try {
            // Resets the previous ring and stops its loop before the player is reused.
            if (mediaPlayIndex > -1) {
                playAudioList.get(mediaPlayIndex).setProgress(0);
                nHandler.removeMessages(PROGRESS_CIRCLE);
            }
            // reset() returns the player to idle, so a new data source can be set even during
            // playback.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(qt.getAudioUrl());
            mediaPlayer.prepareAsync();
            // Playback, the progress loop and mediaPlayIndex all begin only when asynchronous
            // preparation succeeds.
            mediaPlayer.setOnPreparedListener(mp -> {
                nHandler.sendEmptyMessage(PROGRESS_CIRCLE);
                mediaPlayer.start();
                mediaPlayIndex = i;
            });
            // On completion the loop stops, the ring goes back to zero and the index returns to
            // -1.
            mediaPlayer.setOnCompletionListener(mp -> {
                nHandler.removeMessages(PROGRESS_CIRCLE);
                playAudioList.get(mediaPlayIndex).setProgress(0);
                mediaPlayIndex = -1;
            });
        } catch (IOException e) {
            // setDataSource failed, so no ring is marked as playing.
            mediaPlayIndex = -1;
            e.printStackTrace();
        }
    }

    private void init() {
        bgPlay = new AudioPlayBackground(context);
        dragImgLefts = new ArrayList<>();
        dragImgRights = new ArrayList<>();
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        playAudioList = new ArrayList<>();
        // The audio area and its ring exist only when the question has an audio URL.
        if (TextUtils.isEmpty(qt.getAudioUrl())) {
            ivShowMediaLisenter.setVisibility(View.GONE);
        } else {
            ivShowMediaLisenter.setVisibility(View.VISIBLE);
            playAudioList.add(exoProgress);
        }
        // Without sub-questions nothing is built: no grid, no columns and no fields copied into
        // detail.
        if(qt.getApiDragChildQuestionList()==null){
            return;
        }
        // Each answer image of each sub-question becomes one grid entry, with its sub-question
        // text as the mark; 2 sub-questions with 3 and 2 images give 5 entries.
        for (int i = 0; i < qt.getApiDragChildQuestionList().size(); i++) {
            for (int j = 0; j < qt.getApiDragChildQuestionList().get(i).getAnswer().size(); j++) {
                DragImgLeft left = new DragImgLeft();
                left.setImage(qt.getApiDragChildQuestionList().get(i).getAnswer().get(j).getImage());
                left.setMark(qt.getApiDragChildQuestionList().get(i).getSubQuestionText());
                dragImgLefts.add(left);
                DragImgLeft right = new DragImgLeft();
                right.setImage(qt.getApiDragChildQuestionList().get(i).getAnswer().get(j).getImage());
                right.setMark(qt.getApiDragChildQuestionList().get(i).getSubQuestionText());
                dragImgRights.add(right);
            }
        }
        // setLeftRv runs first to label the answers and set the column indexes; setRightGrid then
        // sets intHasNum from dragImgLefts.
        setLeftRv();
        setRightGrid();

        // Fills the answer record, using -1 placeholders for the wrong answer and the score.
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setSubResult(subResult);
        detail.setWrongAnswer("-1");
        detail.setScore(-1);
        // For the choice question type, the record also stores the first choice question's correct
        // answer.
        if (detail.getQuestionType().equals("选择题")) {
            detail.setRightAnswer(qt.getApiChoiceQuestions().get(0).getCorrectAnswer());//如果是选择题还需要正确答案
        }

        // Plays at once only when the question asks for audio first; setUserVisibleHint also
        // starts it when the page becomes visible.
        if (qt.isFirstAudio() && !TextUtils.isEmpty(qt.getAudioUrl()))
            playAudioFm(playAudioList.size() - 1);
    }


    /**
     * 竖直方向数据集合
     */
    private class DragVerAdapter extends BaseQuickAdapter<AnswerImage, BaseViewHolder> {
        private int horPosition;

        public DragVerAdapter(int layoutResId, @Nullable List<AnswerImage> data, int horIndex) {
            super(layoutResId, data);
            horPosition = horIndex;
        }

        /**
         * Each row is a drop slot; its listener compares the dragged mark with item's text, which
         * setLeftRv set to the sub-question's text.
         */
        @Override
        protected void convert(BaseViewHolder helper, AnswerImage item) {
            //要放置的位置对应的图片
            helper.getView(R.id.ivCorrectImg).setOnDragListener((v, event) -> {
                // Drags are ignored while the page is hidden, so slots on pages not in view accept
                // nothing.
                if (!hasStarted) return false;
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Each active slot listener gets the start of every drag, so isRight is
                        // cleared before any drop result.
                        isRight = false;
                        // Returning true only for plain-text clips keeps this slot receiving the
                        // later events of the drag.
                        boolean hasPlainText = event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                        LogUtil.e("ACTION_DRAG_STARTED1034", hasPlainText);
                        return hasPlainText;
                    case DragEvent.ACTION_DRAG_ENTERED:
                    case DragEvent.ACTION_DRAG_LOCATION:
                        return true;
                    case DragEvent.ACTION_DROP:
                        // Drop coordinates are relative to the slot; only positive ones count as a
                        // drop inside it.
                        if (event.getX() > 0 && event.getY() > 0) {
                            //拖动数据格式为 "mark&&image"
                            itemClip = event.getClipData().getItemAt(0);
                            // Splits at the first "&&": "cat&&pic.png" gives the mark "cat" and
                            // the image "pic.png", which starts after the mark plus two
                            // characters.
                            String itemText2 = itemClip.getText().toString().substring(0, itemClip.getText().toString().indexOf("&&"));
                            String itemText1 = itemClip.getText().toString().substring(itemText2.length() + 2);
                            // A match means the image belongs to this slot's sub-question.
                            if (itemText2.equals(item.getText())) {
                                playBgTrueOrFalse(true);
                                // Example with 3 images: the first match leaves 2, which is below
                                // 3, so the sub-result is 0; the third match leaves 0, so it
                                // becomes 1.
                                intHasNum--;
                                if (intHasNum < dragImgLefts.size()) {
                                    detail.setSubResult(0);
                                    if (intHasNum == 0) {
                                        detail.setSubResult(1);
                                    }
                                }
                                isRight = true;
                                Glide.with(context)
                                        .load(itemText1)
                                        .placeholder(R.mipmap.zhanweitu)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into((ImageView) v);

                                // Removing the listener locks the filled slot against further
                                // drops.
                                v.setOnDragListener(null);
                            }
                        } else {
                            // A drop position that is not positive puts the dragged image back and
                            // plays the error sound.
                            LogUtil.e("optionContent1034ACTION_DROP", itemClip.getText().toString());
                            dragIv.setVisibility(View.VISIBLE);
                            playBgTrueOrFalse(false);
                        }
                        LogUtil.e("1034", "放开被拖拽View___X：" + (event.getX()) + "___Y：" + (event.getY())
                                + "字母：" + (event.getClipData().getItemAt(0).getText().toString()) + "---" + intHasNum);
                        return true;
                    case DragEvent.ACTION_DRAG_EXITED:
                        LogUtil.e("1034", "被拖拽View离开目标区域");
                        return true;
                    // Sent to the slots that accepted the drag, so the dragged cell's final state
                    // is set here from isRight.
                    case DragEvent.ACTION_DRAG_ENDED:
                        LogUtil.e("1034", "拖拽完成");
                        if (dragIv == null) break;
                        if (isRight) {
                            dragIv.setVisibility(View.INVISIBLE);
                        } else {
                            LogUtil.e("optionContent1034ACTION_DRAG_ENDED", itemClip.getText().toString());
                            dragIv.setVisibility(View.VISIBLE);
                            playBgTrueOrFalse(false);
                        }
                        break;
                    default:
                        break;
                }
                // Reached for ended and unlisted events.
                return false;
            });
        }
    }

    /**
     * 水平方向数据集合
     */
    private class DragHorAdapter extends BaseQuickAdapter<ApiDragChildQuestion, BaseViewHolder> {
        public DragHorAdapter(int layoutResId, @Nullable List<ApiDragChildQuestion> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ApiDragChildQuestion item) {
            helper.setText(R.id.tvHeadWord, item.getSubQuestionText());
            RecyclerView rvSecond = helper.getView(R.id.rlSecondRightItem);
            helper.getPosition();
            for (int i = 0; i < item.getAnswer().size(); i++) {
                item.getAnswer().get(i).setVerIndex(i);
                item.getAnswer().get(i).setHorIndex(item.getHorIndex());
            }
            DragVerAdapter dragVerAdapter = new DragVerAdapter(R.layout.drag_ver_item, item.getAnswer(), item.getHorIndex());
            LinearLayoutManager verLayoutManager = new LinearLayoutManager(context);
            verLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSecond.setLayoutManager(verLayoutManager);
            // Rows are recycled, so the spacing decoration is added only once per inner list; each
            // slot after the first gets a top gap.
            if (rvSecond.getItemDecorationCount() == 0) rvSecond.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    //从第二项之后才有边距
                    if (parent.getChildPosition(view) != 0) {
                        outRect.top = (int) context.getResources().getDimension(R.dimen.dp_23);
                    }
                }
            });
            rvSecond.setAdapter(dragVerAdapter);
        }
    }

    /**
     * Builds the horizontal row of columns; it must run before the grid because the slots compare
     * against the text written here.
     */
    private void setLeftRv() {
        //每个答案图片记录所属子题的文字，用于判断拖放是否正确
        for (ApiDragChildQuestion dd : qt.getApiDragChildQuestionList()) {
            for (AnswerImage item : dd.getAnswer()) {
                item.setText(dd.getSubQuestionText());
            }
        }
        //把每一个数据赋值一个对应它的外部adapter的索引
        for (int i = 0; i < qt.getApiDragChildQuestionList().size(); i++) {
            // horIndex lets each column tag its answers with its own position.
            qt.getApiDragChildQuestionList().get(i).setHorIndex(i);
        }
        dragHorAdapter = new DragHorAdapter(R.layout.drag_hor_item, qt.getApiDragChildQuestionList());
        LinearLayoutManager firstLayoutManager = new LinearLayoutManager(context);
        firstLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlFirstLeval.setLayoutManager(firstLayoutManager);
        // Columns after the first get a left gap.
        rlFirstLeval.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //从第二项之后才有边距
                if (parent.getChildPosition(view) != 0) {
                    outRect.left = (int) context.getResources().getDimension(R.dimen.dp_23);
                }
            }
        });
        rlFirstLeval.setAdapter(dragHorAdapter);
    }

    private void setRightGrid() {
        // Every image starts unplaced, so the counter equals the grid size.
        intHasNum = dragImgLefts.size();
        // Shuffling keeps the grid from showing the images grouped by sub-question.
        Collections.shuffle(dragImgLefts);
        dragGridViewAdapter = new DragGridViewAdapter(dragImgLefts, context, 0);
        gvDragList.setAdapter(dragGridViewAdapter);
        // Touching a grid cell starts dragging that cell's entry; the grid-level drag callback
        // returns false and does nothing.
        dragGridViewAdapter.setHomeGridItemOnClickListener(new DragGridViewAdapter.HomeGridItemOnTouchListener() {
            @Override
            public void homeGridItemOnTouchListener(int position, View view) {
                startDrag(view, dragImgLefts.get(position));
            }

            @Override
            public boolean homeDragEventListener(int position, View view, DragEvent event) {
                return false;
            }
        });
    }

    /**
     * Visibility drives audio and drop handling: becoming visible turns drops on and plays the
     * audio, and becoming hidden after being visible turns drops off and stops playback.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            if (qt == null) return;
            if (!TextUtils.isEmpty(qt.getAudioUrl()))
                playAudioFm(playAudioList.size() - 1);
        } else {
            if (hasStarted) {
                hasStarted = false;
                FragmentChoseUtils.stopPlay(mediaPlayer);
                if (mediaPlayIndex > -1) {
                    this.nHandler.removeMessages(PROGRESS_CIRCLE);
                    this.playAudioList.get(mediaPlayIndex).setProgress(0);
                }
            }
        }
    }

    /**
     * Clip of the current drag; slot listeners also read itemClip when a drop or a drag end fails.
     */
    private ClipData data;
    private ClipData.Item itemClip;

    private void startDrag(View view, DragImgLeft item) {
        // Packs the mark and the image as "mark&&image", the format that slot listeners split on
        // drop.
        String itemText = item.getMark() + "&&" + item.getImage();
        LogUtil.e("optionContent1034startDrag", itemText);
        // The cell is hidden while dragged, and the drag shadow shows it under the finger.
        view.setVisibility(View.INVISIBLE);
        dragIv = (ImageView) view;
        //要拖动的数据
        itemClip = new ClipData.Item(itemText);
        //ClipData拖动数据
        data = new ClipData(null, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, itemClip);
        // Local state is null, so slots learn the item only from the clip text.
        view.startDrag(data, new View.DragShadowBuilder(view), null, 0);
    }

    /**
     * 播放对错背景音乐
     */
    private void playBgTrueOrFalse(boolean isRight) {
        // Plays the correct or error sound through the background player.
        if (isRight) {
            bgPlay.PlayAudio("exci_correct.mp3", true);
        } else {
            bgPlay.PlayAudio("exci_error.mp3", true);
        }
    }

    @Override
    public void getNewAnser(boolean isResetAnser) {

    }
}
