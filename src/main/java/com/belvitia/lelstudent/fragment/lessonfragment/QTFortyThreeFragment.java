/*
 * A drag-and-drop matching question with optional audio. init builds two grids from the question's
 * alternatives: a shuffled grid of draggable images and a grid of faded targets in the original
 * order, paired by an index mark. A drag carries "mark&&image" as plain text, and a drop on a
 * target whose mark matches hides both views and counts down the remaining pairs. That count sets
 * the answer result in detail. One MediaPlayer plays the question audio while a Handler loop
 * updates a round progress view, and visibility changes and view destruction stop both.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.adapter.DragGridViewAdapter;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.view.MyGridView;
import com.belvitia.lelstudent.view.lesson.DragImgLeft;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QTFortyThreeFragment extends BaseFragment {
    private Context context;
    @BindView(R.id.gvDragList)
    MyGridView gvDragList;
    @BindView(R.id.gvDragleftList)
    MyGridView gvDragleftList;
    //总的可以拖拽的list
    private List<DragImgLeft> dragImgRights;
    //总的拖拽框list
    private List<DragImgLeft> dragImgLefts;
    private DragGridViewAdapter dragGridLeftAdapter;
    private DragGridViewAdapter dragGridViewAdapter;
    private ClipData.Item itemClip;
    private ClipData data;
    private Question qt;
    Unbinder unbinder;
    /**
     * Starts at -1, which marks the result as unanswered until a drop sets 0 or 1.
     */
    private int subResult = -1;
    //判断是否全部拖拽完成
    private int intHasNum = 0;
    //判断是否拖拽正确
    private boolean isRight = false;
    /**
     * The Handler message id used for the progress loop; messages are sent and removed by this id.
     */
    private int PROGRESS_CIRCLE = 1;

    private MediaPlayer mediaPlayer;

    /**
     * Index into playAudioList of the ring now showing progress; -1 means nothing is playing.
     */
    private int mediaPlayIndex = -1;
    @BindView(com.melvivik.lelstudent.R.id.ivPlayContent)
    ImageView ivPlayContent;
    /**
     * Holds exoProgress only when the question has an audio URL. It keeps its own reference, so
     * the ring can still be reset after unbind nulls the field.
     */
    private List<RoundPro> playAudioList;
    @BindView(R.id.ivShowMediaLisenter)
    RelativeLayout ivShowMediaLisenter;
    @BindView(R.id.exoProgress)
    RoundPro exoProgress;
    /**
     * The grid cell being dragged. It is hidden when the drag starts, and the drag events decide
     * whether it reappears.
     */
    private View dragIv;
    /**
     * 更新音频播放进度
     */
    private Handler nHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each message posts the next one after 1 ms while playback runs, so the loop stops
            // once the player is no longer playing.
            if (msg.what == PROGRESS_CIRCLE) {
                if (mediaPlayer.isPlaying()){
                    // Converts position to a percentage plus one, e.g. 30000 ms of 60000 ms gives
                    // 30000*100/60000+1 = 51.
                    int index = mediaPlayer.getCurrentPosition()*100/mediaPlayer.getDuration()+1;
                    playAudioList.get(mediaPlayIndex).setProgress(index);
                    exoProgress.setVisibility(View.VISIBLE);
                    nHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 1);
                }
            }

        }
    };
    private boolean hasStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // qt stays null without arguments, and init dereferences qt, so this fragment must be
        // created with a "FragmentData" argument.
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
            detail = new WorkQuestionDetail();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.qtthirtyseven_fragment_gride, container, false);
        // Binding must come before init, which reads the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        this.context = getActivity();
        setView();
        init();
        setListener();
        return rootView;
    }

    private void setListener() {
        // playAudioList.size() - 1 is 0 here, because the list holds exoProgress whenever the
        // audio URL is non-empty.
        ivShowMediaLisenter.setOnClickListener(v -> {
            if (qt != null && !TextUtils.isEmpty(qt.getAudioUrl())) {
                playAudioFm(playAudioList.size() - 1);
            }
        });
    }

    private void setView() {
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void getNewAnser(boolean isNewAnser) {
    }

    /**
     * position is the ring in playAudioList that will show progress, and it is recorded only once
     * playback starts.
     */
    private void playAudioFm(final int position) {
        try {
            // A previous ring is zeroed and its update loop cancelled before the player is reset
            // for the new playback.
            if (mediaPlayIndex > -1) {
                playAudioList.get(mediaPlayIndex).setProgress(0);
                nHandler.removeMessages(PROGRESS_CIRCLE);
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(qt.getAudioUrl());
            // Preparation runs in the background, so playback and the progress loop start in the
            // prepared callback rather than here.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                nHandler.sendEmptyMessage(PROGRESS_CIRCLE);
                mediaPlayer.start();
                mediaPlayIndex = position;
            });
            // On completion the loop is stopped, the ring returns to 0 and the index goes back to
            // -1 for the next play.
            mediaPlayer.setOnCompletionListener(mp -> {
                nHandler.removeMessages(PROGRESS_CIRCLE);
                playAudioList.get(mediaPlayIndex).setProgress(0);
                mediaPlayIndex = -1;
            });
        } catch (IOException e) {
            mediaPlayIndex = -1;
            e.printStackTrace();
        }
    }

    private void init() {
        // setView has usually created the player already, so this only covers a player that was
        // not yet made.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        dragImgRights = new ArrayList<>();
        dragImgLefts = new ArrayList<>();
        playAudioList = new ArrayList<>();
        // Without audio the listener area is hidden, and no ring goes into playAudioList.
        if (TextUtils.isEmpty(qt.getAudioUrl())) {
            ivShowMediaLisenter.setVisibility(View.GONE);
        } else {
            ivShowMediaLisenter.setVisibility(View.VISIBLE);
            playAudioList.add(exoProgress);
        }
        // With no alternatives, init returns before the grids and detail are set up.
        if (qt.getAlternamte() == null) {
            return;
        }
        // Each alternative yields two entries that share the mark of its index, e.g. the third
        // gives mark "2": a draggable copy for the source grid and a faded copy that cannot be
        // dragged for the targets.
        for (int index = 0; index < qt.getAlternamte().size(); index++) {
            DragImgLeft dragImgLeft = new DragImgLeft();
            dragImgLeft.setMark(index + "");
            dragImgLeft.setDrag(true);

            dragImgLeft.setImage(qt.getAlternamte().get(index).getImage());
            dragImgRights.add(dragImgLeft);

            DragImgLeft dragImgLeftClone = new DragImgLeft();
            dragImgLeftClone.setImage(qt.getAlternamte().get(index).getImage());
            dragImgLeftClone.setFuzzy(true);
            dragImgLeftClone.setMark(index + "");
            dragImgLeftClone.setDrag(false);
            dragImgLefts.add(dragImgLeftClone);
        }
        // The number of pairs still to match; each correct drop lowers it by one.
        intHasNum = dragImgRights.size();
        //初始化固定拖拽区域
        setLefttGrid();
        //初始化总拖拽区域
        setRightGrid();


        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        // The starting answer state is unanswered (-1), with placeholder wrong answer and score of
        // -1.
        detail.setSubResult(subResult);
        detail.setWrongAnswer("-1");
        detail.setScore(-1);
        // For the choice-question type, the right answer is taken from the first choice question,
        // so that list must hold at least one entry.
        if (detail.getQuestionType().equals("选择题")) {
            detail.setRightAnswer(qt.getApiChoiceQuestions().get(0).getCorrectAnswer());
        }

        if (qt.isFirstAudio()) {
            if (!TextUtils.isEmpty(qt.getAudioUrl())) {
                playAudioFm(playAudioList.size() - 1);
            }
        }

    }

    private void setLefttGrid() {

        dragGridLeftAdapter = new DragGridViewAdapter(dragImgLefts, context, 1);
        gvDragleftList.setAdapter(dragGridLeftAdapter);

        dragGridLeftAdapter.setHomeGridItemOnClickListener(new DragGridViewAdapter.HomeGridItemOnTouchListener() {
            @Override
            public void homeGridItemOnTouchListener(int position, View view) {
            }

            @Override
            public boolean homeDragEventListener(int position, View view, DragEvent event) {
                // Until the fragment has become visible, every event is refused; refusing
                // ACTION_DRAG_STARTED also keeps the cell out of the rest of that drag.
                if(!hasStarted){
                    return false;
                }
                switch (event.getAction()) {
                    //拖拽开始，只有文本类型才开始执行拖拽事件，若不指定，则直接 return false，不执行以下逻辑
                    case DragEvent.ACTION_DRAG_STARTED://开始拖动
                        LogUtil.e("1043", "拖拽开始：" + event.getX() + "___Y：" + event.getY());
                        isRight = false;
                        LogUtil.e("1043", "拖拽开始");
                        // The cell takes part only in plain-text drags, which is the type
                        // startDrag creates.
                        return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                    //拖拽进入view范围，对于view相当于不做处理
                    case DragEvent.ACTION_DRAG_ENTERED: //拖动进入目标区域
                        LogUtil.e("1043", "被拖拽View进入目标区域");
                        return true;
                    case DragEvent.ACTION_DRAG_EXITED: //拖动离开目标区域
                        LogUtil.e("1043", "被拖拽View离开目标区域");
                        return true;
                    //拖拽ing
                    case DragEvent.ACTION_DRAG_LOCATION: //在目标区域中拖动
                        return true;
                    //拖拽结束
                    case DragEvent.ACTION_DRAG_ENDED://拖动结束
                        LogUtil.e("1043", "拖拽完成");

                        // A correct drop keeps the dragged cell hidden, and any other ending shows
                        // it again in the source grid.
                        if (dragIv != null) {
                            if (isRight) {
                                dragIv.setVisibility(View.INVISIBLE);
                            } else {
                                dragIv.setVisibility(View.VISIBLE);
                            }
                        }


                        break;
                    //拖拽放开
                    case DragEvent.ACTION_DROP: //在目标区域放开控件
                        // A drop at a zero or negative coordinate counts as a miss and restores
                        // the dragged cell at once.
                        if (event.getX() > 0 && event.getY() > 0) {
                            itemClip = event.getClipData().getItemAt(0);

                            // The text before "&&" is the mark and the rest is the image, e.g.
                            // "2&&pic" splits into "2" and "pic".
                            String strMark = itemClip.getText().toString().substring(0, itemClip.getText().toString().indexOf("&&"));
                            //获取拖拽的图片地址
                            String strImg = itemClip.getText().toString().substring(strMark.length() + 2);
                            String strDragMark = dragImgLefts.get(position).getAllImge();

                            if (strMark.equals(dragImgLefts.get(position).getMark())) {
                                intHasNum--;
                                // Decrementing always leaves the count below the list size, so any
                                // correct drop sets result 0, and the last one (count 0) sets it
                                // to 1. With 3 pairs, results run 0, 0, 1.
                                if (intHasNum < dragImgLefts.size()) {
                                    detail.setSubResult(0);
                                    if (intHasNum == 0) {
                                        detail.setSubResult(1);
                                    }

                                }
                                isRight = true;
                                // The matched target is hidden and its drag listener removed so it
                                // cannot accept a second drop.
                                view.setVisibility(View.INVISIBLE);
                                view.setOnDragListener(null);


                            }
                        } else {
                            dragIv.setVisibility(View.VISIBLE);
                        }

                        LogUtil.e("1043", "放开被拖拽View___X：" + event.getX() + "___Y：" + event.getY() + "字母：" + event.getClipData().getItemAt(0).getText().toString() + "---" + intHasNum);

                        return true;

                }


                return false;
            }

        });


    }

    /**
     * 初始化总拖拽区域
     */
    private void setRightGrid() {
        // Resets the remaining count and shuffles before the adapter is built, so adapter
        // positions index the shuffled list.
        intHasNum = dragImgRights.size();
        Collections.shuffle(dragImgRights);
        dragGridViewAdapter = new DragGridViewAdapter(dragImgRights, context, 1);
        gvDragList.setAdapter(dragGridViewAdapter);

        dragGridViewAdapter.setHomeGridItemOnClickListener(new DragGridViewAdapter.HomeGridItemOnTouchListener() {
            @Override
            public void homeGridItemOnTouchListener(int position, View view) {
                // A touch starts a drag with the item at that position in the shuffled list.
                startDrag(view, dragImgRights.get(position));
            }

            @Override
            public boolean homeDragEventListener(int position, View view, DragEvent event) {
                return false;
            }
        });
    }

    /**
     * Hiding the view first makes the item appear lifted, while the drag shadow is drawn from the
     * same view.
     */
    private void startDrag(View dragIv, DragImgLeft dragImgLeft) {
        // 拖拽内容为 "标记&&图片地址"
        String image = dragImgLeft.getMark() + "&&" + dragImgLeft.getImage();
        dragIv.setVisibility(View.INVISIBLE);
        // Stored so the target grid's drag-end and drop handling can restore or keep hiding this
        // cell.
        this.dragIv = dragIv;
        itemClip = new ClipData.Item(image);
        //设置clipData类型为普通文本
        data = new ClipData(null, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, itemClip);
        //设置提示阴影效果
        View.DragShadowBuilder dsb = new View.DragShadowBuilder(dragIv);
        //开始拖动
        dragIv.startDrag(data, dsb, null, 0);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible enables dragging and plays the question audio when there is one.
        if (isVisibleToUser) {
            //相当于Fragment的onResume
            hasStarted = true;
            if (qt != null && !TextUtils.isEmpty(qt.getAudioUrl())) {
                playAudioFm(playAudioList.size() - 1);
            }
        } else {
            //相当于Fragment的onPause
            if (hasStarted) {
                hasStarted = false;
                FragmentChoseUtils.stopPlay(mediaPlayer);
                if (mediaPlayIndex > -1) {
                    nHandler.removeMessages(PROGRESS_CIRCLE);
                    playAudioList.get(mediaPlayIndex).setProgress(0);
                }
            }
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding first is harmless here, because the ring is reached through playAudioList and
        // not through the nulled field.
        unbinder.unbind();
        FragmentChoseUtils.stopPlay(mediaPlayer);
        if (mediaPlayIndex > -1) {
            nHandler.removeMessages(PROGRESS_CIRCLE);
            playAudioList.get(mediaPlayIndex).setProgress(0);
        }
    }
}
