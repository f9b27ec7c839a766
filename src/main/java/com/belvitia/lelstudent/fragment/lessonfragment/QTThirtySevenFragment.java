/*
 * Runs a drag-and-match question: images from a shuffled grid are dragged onto target images, and
 * each correct drop fills the target and records progress in the question detail. onCreate reads
 * the Question from the arguments, and onCreateView binds the views. init then builds both lists
 * and wires the two adapters. A drag starts from a touch on the grid and carries "position&&image"
 * as plain text, which the target's drop handler parses to judge the match. One MediaPlayer plays
 * the question and sub-question audio, and a self-rescheduling handler drives the progress ring of
 * the item at mediaPlayIndex. Drops are accepted only while hasStarted is set by the visibility
 * hint.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.adapter.DragGridViewAdapter;
import com.belvitia.lelstudent.adapter.DragRecyclerViewAdapter;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.view.MyGridView;
import com.belvitia.lelstudent.view.lesson.DragImgLeft;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QTThirtySevenFragment extends BaseFragment {


    /**
     * Drop targets, one per drag child question, with the mark holding its index in the question's
     * list.
     */
    private List<DragImgLeft> dragImgLefts;
    /**
     * Draggable choices from the alternates; the grid shows them after shuffling, so grid
     * positions index this list.
     */
    private List<DragImgLeft> dragImgRights;
    private ClipData data;
    /**
     * The grid view being dragged, hidden while in flight and shown again on a miss.
     */
    private View dragIv;
    @BindView(R.id.ivShowMediaLisenter)
    RelativeLayout ivShowMediaLisenter;
    @BindView(R.id.gvDragList)
    MyGridView gvDragList;
    Unbinder unbinder;
    private Context context;
    /**
     * Starts at -1; a correct drop sets 0, and the last correct drop sets 1, after which startDrag
     * refuses new drags.
     */
    private int subResult = -1;
    private DragGridViewAdapter dragGridViewAdapter;
    /**
     * Number of targets still unmatched, counted down on each correct drop.
     */
    private int intHasNum = 0;
    /**
     * Reset at each drag start and set on a correct drop, so the drag-ended handler knows whether
     * to keep the source hidden.
     */
    private boolean isRight = false;
    private DragRecyclerViewAdapter dragLeftAdapter;
    private ClipData.Item itemClip;
    private Question qt;
    private AudioPlayBackground bgPlay;
    private MediaPlayer mediaPlayer;
    private int PROGRESS_CIRCLE = 1;
    /**
     * Index into playAudioList of the ring showing playback, or -1 when no ring is tracked.
     */
    private int mediaPlayIndex = -1;
    /**
     * Progress rings that can show playback; it holds only exoProgress, and only when the question
     * has its own audio.
     */
    private List<RoundPro> playAudioList;
    @BindView(R.id.exoProgress)
    RoundPro exoProgress;

    // Updates the playing item's progress ring while audio plays
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_CIRCLE) {
                if (mediaPlayer.isPlaying()) {
                    int position = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    long pos = 100 * position / duration + 1;
                    if (mediaPlayIndex > -1) {
                        playAudioList.get(mediaPlayIndex).setProgress(pos);
                    }
                    exoProgress.setVisibility(View.VISIBLE);
                    nHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 1);
                }
            }
        }
    };
    @BindView(R.id.rvleftList)
    RecyclerView rvleftList;
    @BindView(com.melvivik.lelstudent.R.id.ivPlayContent)
    ImageView ivPlayContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // qt stays null without arguments, and init dereferences it, so the fragment must be
            // created with a Question under this key.
            qt = (Question) getArguments().getSerializable("FragmentData");
            detail = new WorkQuestionDetail();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.qtthirtyseven_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        context = getActivity();
        setView();
        init();
        setListener();
        return rootView;
    }

    @Override
    public void getNewAnser(boolean isRight) {
    }


    /**
     * The index is 0 here, since a non-empty audio url means init put exoProgress into
     * playAudioList.
     */
    private void setListener() {
        ivShowMediaLisenter.setOnClickListener(v -> {
            if (qt != null && !TextUtils.isEmpty(qt.getAudioUrl())) {
                int index = playAudioList.size() - 1;
                playAudioFm(qt.getAudioUrl(), index);
            }
        });
    }

    private void setView() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Clears the previously tracked ring and any pending tick before reusing the single player.
     * mediaPlayIndex is assigned only when preparation completes, so the ring starts moving with
     * playback. An empty url returns with nothing changed, and an IOException from setDataSource
     * leaves no ring tracked.
     */
    private void playAudioFm(String url, int index) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (mediaPlayIndex > -1) {
                playAudioList.get(mediaPlayIndex).setProgress(0);
                nHandler.removeMessages(PROGRESS_CIRCLE);
            }
            // reset must come before setDataSource, because the player may still hold or be
            // playing the previous source.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                nHandler.sendEmptyMessage(PROGRESS_CIRCLE);
                mediaPlayer.start();
                mediaPlayIndex = index;
            });
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                nHandler.removeMessages(PROGRESS_CIRCLE);
                if (mediaPlayIndex > -1) {
                    playAudioList.get(mediaPlayIndex).setProgress(0);
                }
                mediaPlayIndex = -1;
            });
        } catch (IOException e) {
            mediaPlayIndex = -1;
            e.printStackTrace();
        }
    }

    private void playBgTrueOrFalse(boolean ok) {
        if (ok) {
            bgPlay.PlayAudio("exci_correct.mp3", true);
        } else {
            bgPlay.PlayAudio("exci_error.mp3", true);
        }
    }

    private void init() {
        bgPlay = new AudioPlayBackground(context);
        // Guards the case where setView has not created the player.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        dragImgRights = new ArrayList<>();
        dragImgLefts = new ArrayList<>();
        playAudioList = new ArrayList<>();
        // Registers the question's ring only when there is question audio, which makes
        // playAudioList either empty or exactly one ring.
        if (TextUtils.isEmpty(qt.getAudioUrl())) {
            ivShowMediaLisenter.setVisibility(View.GONE);
        } else {
            ivShowMediaLisenter.setVisibility(View.VISIBLE);
            playAudioList.add(exoProgress);
        }
        // Without drag child questions, neither grid is built and the detail fields below are left
        // unset.
        if (qt.getApiDragChildQuestionList() == null) {
            return;
        }
        // Each target reads the first entry of its child's answer list, so every child needs at
        // least one answer.
        for (int i = 0; i < qt.getApiDragChildQuestionList().size(); i++) {
            DragImgLeft follow = new DragImgLeft();
            follow.setImage(qt.getApiDragChildQuestionList().get(i).getAnswer().get(0).getLeftImage());
            follow.setRightImage(qt.getApiDragChildQuestionList().get(i).getAnswer().get(0).getRightImage());
            follow.setMark(i + "");
            follow.setDrag(false);
            follow.setAllImge(qt.getApiDragChildQuestionList().get(i).getAnswer().get(0).getAllImage());
            if (qt.getApiDragChildQuestionList().get(i).getSubQuestionAudio() != null) {
                follow.setSubQuestionAudio(qt.getApiDragChildQuestionList().get(i).getSubQuestionAudio());
            }
            dragImgLefts.add(follow);
        }
        for (int i = 0; i < qt.getAlternamte().size(); i++) {
            DragImgLeft follow = new DragImgLeft();
            follow.setMark(i + "");
            follow.setDrag(true);
            follow.setImage(qt.getAlternamte().get(i).getImage());
            dragImgRights.add(follow);
        }
        // Every target starts unmatched, so the countdown begins at the target count.
        intHasNum = dragImgLefts.size();
        setLefttGrid();
        setRightGrid();
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setSubResult(subResult);
        detail.setWrongAnswer("-1");
        detail.setScore(-1);
        // When the type equals the literal compared here, the right answer is taken from the first
        // choice question.
        if (detail.getQuestionType().equals("选择题")) {
            detail.setRightAnswer(qt.getApiChoiceQuestions().get(0).getCorrectAnswer());
        }
        // Autoplay of the question audio at setup, if the question asks for it.
        if (qt.isFirstAudio()) {
            if (!TextUtils.isEmpty(qt.getAudioUrl())) {
                int index = playAudioList.size() - 1;
                playAudioFm(qt.getAudioUrl(), index);
            }
        }
    }


    /**
     * One target uses a vertical list. More targets use a horizontal grid, where the span count is
     * the number of rows: 2 or 3 targets fit in 3 rows, and 4 or more in 2 rows. For example, 5
     * targets give 2 rows of up to 3 columns.
     */
    private void setLefttGrid() {
        dragLeftAdapter = new DragRecyclerViewAdapter(R.layout.drag_max_item_rv, dragImgLefts, getActivity());
        if (dragImgLefts.size() == 1) {
            rvleftList.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            GridLayoutManager gridLayoutManager;
            if (dragImgLefts.size() < 4) {
                gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
            gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
            rvleftList.setLayoutManager(gridLayoutManager);
        }

        rvleftList.setAdapter(dragLeftAdapter);
        dragLeftAdapter.setHomeGridItemOnClickListener(new DragRecyclerViewAdapter.HomeGridItemOnTouchListener() {
            @Override
            public void homeGridItemOnTouchListener(int position, View view) {
            }

            @Override
            public boolean homeDragEventListener(int position, View view, DragEvent event) {
                // Returning false before the fragment has been shown makes targets reject the drag
                // from its start.
                if(!hasStarted){
                    return false;
                }
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        isRight = false;
                        LogUtil.e("1037", "拖拽开始");
                        // Accepting only plain-text clips matches the clip built in startDrag.
                        return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);

                    case DragEvent.ACTION_DRAG_ENTERED:
                        LogUtil.e("1037", "被拖拽View进入目标区域");
                        return true;

                    case DragEvent.ACTION_DRAG_LOCATION:
                        return true;

                    case DragEvent.ACTION_DRAG_EXITED:
                        LogUtil.e("1037", "被拖拽View离开目标区域");
                        return true;

                    case DragEvent.ACTION_DROP:
                        ClipData clipData;
                        // A drop at a coordinate of 0 on either axis counts as a miss.
                        if ((event.getX() > 0) && (event.getY() > 0)) {
                            clipData = event.getClipData();
                            itemClip = clipData.getItemAt(0);
                            // Clip text is "<right index>&&<image>"
                            String strTag = itemClip.getText().toString();
                            String mark = strTag.substring(0, itemClip.getText().toString().indexOf("&&"));
                            String imge = strTag.substring(mark.length() + 2);
                            String maxIv = dragImgLefts.get(position).getAllImge();
                            // A match means the dragged choice's image equals the target's
                            // expected right image.
                            if (dragImgRights.get(Integer.parseInt(mark)).getImage().equals(dragImgLefts.get(position).getRightImage())) {
                                intHasNum--;
                                // Starting from 3 targets, the first match leaves 2 and records 0,
                                // and the third leaves 0 and records 1, which marks the question
                                // complete.
                                if (intHasNum < dragImgLefts.size()) {
                                    playBgTrueOrFalse(true);
                                    detail.setSubResult(0);
                                    if (intHasNum == 0) {
                                        detail.setSubResult(1);
                                    }
                                } else {
                                    dragIv.setVisibility(View.VISIBLE);
                                    playBgTrueOrFalse(false);
                                }
                                isRight = true;
                                // Replaces the target with its full image and clears the drag
                                // listener on that view, so a filled target takes no further
                                // drops.
                                Glide.with(context).load(maxIv).placeholder(R.mipmap.zhanweitu).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) view);
                                view.setOnDragListener(null);
                                // Plays the target's sub-question audio on the question's ring
                                // when one exists; a missing sub-question audio makes playAudioFm
                                // return early.
                                playAudioFm(dragImgLefts.get(position).getSubQuestionAudio(), playAudioList.isEmpty() ? -1 : 0);
                            } else {
                                playBgTrueOrFalse(false);
                                dragIv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            dragIv.setVisibility(View.VISIBLE);
                            playBgTrueOrFalse(false);
                        }
                        LogUtil.e("1037", "放开被拖拽View___X：" + event.getX() + "___Y：" + event.getY() + "字母：" + event.getClipData().getItemAt(0).getText().toString() + "---" + intHasNum);
                        return true;

                    case DragEvent.ACTION_DRAG_ENDED:
                        LogUtil.e("1037", "拖拽完成");
                        // On a correct drop the source stays hidden, because its image now shows
                        // in the target; otherwise it reappears.
                        if (dragIv != null) {
                            if (isRight) {
                                dragIv.setVisibility(View.INVISIBLE);
                            } else {
                                dragIv.setVisibility(View.VISIBLE);
                                playBgTrueOrFalse(false);
                            }
                        }
                        return false;

                    default:
                        break;

                }
                return false;
            }
        });
    }


    private void setRightGrid() {
        // Shuffling before the adapter is created randomises the displayed order, and drops are
        // resolved by this shuffled position.
        Collections.shuffle(dragImgRights);
        dragGridViewAdapter = new DragGridViewAdapter(dragImgRights, context, 1);
        gvDragList.setAdapter(dragGridViewAdapter);
        dragGridViewAdapter.setHomeGridItemOnClickListener(new DragGridViewAdapter.HomeGridItemOnTouchListener() {
            @Override
            public void homeGridItemOnTouchListener(int position, View view) {
                startDrag(view, dragImgRights.get(position), position);
            }

            @Override
            public boolean homeDragEventListener(int position, View view, DragEvent event) {
                return false;
            }
        });
    }

    private void startDrag(View view, DragImgLeft follow, int position) {
        String tag = position + "&&" + follow.getImage();
        // Once every target is matched, touches no longer start drags.
        if (detail.getSubResult().intValue() == 1) {
            return;
        }
        // The source is hidden for the drag and remembered in dragIv, so the drop and end handlers
        // can show it again.
        view.setVisibility(View.INVISIBLE);
        this.dragIv = view;
        itemClip = new ClipData.Item(tag);
        String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        data = new ClipData(null, clipDescription, itemClip);
        View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
        view.startDrag(data, myShadow, null, 0);
    }

    /**
     * Set while the fragment is the visible page; the target drop handler checks it before
     * accepting any drag.
     */
    private boolean hasStarted = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible enables drops and plays the question audio on its ring.
        if (isVisibleToUser) {
            hasStarted = true;
            if(qt==null)
                return;
            if (!TextUtils.isEmpty(qt.getAudioUrl())) {
                int index = playAudioList.size() - 1;
                playAudioFm(qt.getAudioUrl(), index);
            }
        } else {
            // Becoming hidden after having been visible stops playback and resets the ring, so no
            // tick loop keeps running for an off-screen page.
            if(hasStarted) {
                hasStarted = false;
                FragmentChoseUtils.stopPlay(mediaPlayer);
                if(mediaPlayIndex>-1) {
                    nHandler.removeMessages(PROGRESS_CIRCLE);
                    playAudioList.get(mediaPlayIndex).setProgress(0);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Playback is stopped and the tick loop ended with the view, leaving the tracked ring
        // reset to 0.
        FragmentChoseUtils.stopPlay(mediaPlayer);
        if(mediaPlayIndex>-1) {
            nHandler.removeMessages(PROGRESS_CIRCLE);
            playAudioList.get(mediaPlayIndex).setProgress(0);
        }
    }
}
