/*
 * Runs a timed jigsaw game over a list of template items. Each round loads the item's image with
 * Glide, splits it into a 3 by 3 grid, and shows the grid with every piece shaded. It then offers
 * the pieces one at a time, in shuffled order, from a single choice image. The player drags the
 * offered piece onto the grid, and a drop on the cell that holds the same piece index reveals that
 * cell and offers the next piece. After the last piece the item's audio plays, and its completion
 * advances the round index until every item is done and the result panel appears. The fields
 * index, indexImg, redomImages and outItem are shared by the touch, drag, Glide and audio
 * callbacks.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.online.ImagePiece;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.utils.BgAudioKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JigsawPuzzleActivity extends BaseActivity {

    private static final String TAG = "JigsawPuzzleActivity_TAG";

    @BindView(R.id.ivJigsawPuzzleBack)
    ImageView ivJigsawPuzzleBack;
    @BindView(R.id.tvJigsawPuzzleTitle)
    TextView tvJigsawPuzzleTitle;
    @BindView(R.id.tvJigsawPuzzleNumber)
    TextView tvJigsawPuzzleNumber;
    @BindView(R.id.cmtJigsawPuzzleTime)
    Chronometer cmtJigsawPuzzleTime;
    @BindView(R.id.rvJigsawPuzzleContent)
    RecyclerView rvJigsawPuzzleContent;
    @BindView(R.id.ivJigsawPuzzleImg)
    ImageView ivJigsawPuzzleImg;
    @BindView(R.id.rligsawPuzzleChoiceImg)
    RelativeLayout rligsawPuzzleChoiceImg;
    @BindView(R.id.tvGameOnLResultScore)
    TextView tvGameOnLResultScore;
    @BindView(R.id.tvGameOnLResultPlayAgain)
    TextView tvGameOnLResultPlayAgain;
    @BindView(R.id.tvGameOnLResultQuit)
    TextView tvGameOnLResultQuit;
    @BindView(R.id.llGameOnLResult)
    LinearLayout llGameOnLResult;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    @BindView(R.id.ivPuzzleChoiceImg)
    ImageView ivPuzzleChoiceImg;

    private Context context;

    /**
     * Position of the current round in outList; set back to 0 at start and on play again.
     */
    private int index;
    private JigsawPuzzleAdapter adapter;
    private QueryTemplateOut queryTemplateOut;
    private List<TemplateOutList> outList;
    private TemplateOutList outItem;
    private AudioPlayBackground playClick;
    private AudioPlayCommon playCommon;

    /**
     * The current round's pieces in shuffled order, holding references to the same ImagePiece
     * objects that splitImage returned.
     */
    private List<ImagePiece> redomImages;
    /**
     * Position in redomImages of the piece on offer; once it equals the list size, every piece of
     * the round is placed.
     */
    private int indexImg;
    private Bitmap bitmapItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jigsaw_puzzle);
        ButterKnife.bind(this);
        context = this;
        initView();
        setListener();
        BgAudioKt.addRandomBgAudio(this);
    }

    private void initView() {
        // The lesson data arrives as a Serializable extra under the key "moduleCode". Without it
        // the screen stays empty and setListener skips the audio callback.
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if (queryTemplateOut == null) {
            return;
        }
        outList = queryTemplateOut.getList();
        playClick = new AudioPlayBackground(context);
        playCommon = new AudioPlayCommon(context);

        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle())) {
            tvJigsawPuzzleTitle.setText(queryTemplateOut.getQueryTempTitle());
        }

        // With no items there is no round to start, so the piece list, the first round and the
        // intro animation are all skipped.
        if (outList == null || outList.size() == 0) {
            return;
        }

        redomImages = new ArrayList<>();
        index = 0;
        setJigsawPuzzleGameData();

        // A guide video is shown first only when a URL exists and the status is 2. The intro
        // animation, and through it the timer, starts only when the dialog's callback fires.
        if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) && queryTemplateOut.getStaus() == 2) {
            ComDialogPlayGuide comDialogPlayGuide = new ComDialogPlayGuide(
                    context, R.style.Dialog_Fullscreen,
                    queryTemplateOut.getGuideVideoUrl(), (dialog, confirm) -> {
                lottieGameStarCommon.playAnimation();
            });
            comDialogPlayGuide.show();
        } else {
            lottieGameStarCommon.playAnimation();
        }
    }

    private void setListener() {
        ivJigsawPuzzleBack.setOnClickListener(view -> finish());
        tvGameOnLResultQuit.setOnClickListener(view -> finish());
        // Play again restarts from the first item and replays the intro animation, whose end
        // restarts the timer from zero.
        tvGameOnLResultPlayAgain.setOnClickListener(view -> {
            llGameOnLResult.setVisibility(View.GONE);
            index = 0;
            setJigsawPuzzleGameData();
            llGameStarCommon.setVisibility(View.VISIBLE);
            lottieGameStarCommon.playAnimation();
        });

        // A press starts a drag of the piece at indexImg. Returning true consumes every event, and
        // once indexImg reaches the list size, presses do nothing.
        ivPuzzleChoiceImg.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (redomImages == null || redomImages.size() == 0) {
                    return true;
                }
                if (indexImg < redomImages.size()) {
                    startDrag(view, redomImages.get(indexImg));
                }
            }
            return true;
        });


        // When the intro animation reaches its end, the overlay is hidden and the chronometer base
        // is set to the current elapsed time, so the clock counts only playing time.
        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1.0f) {
                if (lottieGameStarCommon.isAnimating()) {
                    lottieGameStarCommon.cancelAnimation();
                }
                llGameStarCommon.setVisibility(View.GONE);
                cmtJigsawPuzzleTime.setBase(SystemClock.elapsedRealtime());
                cmtJigsawPuzzleTime.start();
            }
        });

        // playCommon is null when initView returned early, and then no round can finish.
        if (playCommon == null) {
            return;
        }
        playCommon.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnPrepared() {

            }

            // Completion of the item's audio, which starts after the last piece is placed, is what
            // moves the game on.
            @Override
            public void setPlayOnCompletion() {
                nextGame();
            }
        });
    }

    /**
     * Moves to the next round, or ends the game once index reaches the item count (for example 5
     * with five items). At the end it writes the result from the chronometer into the score view,
     * shows the result panel, reports reading when the status is 2, and plays the completion
     * sound.
     */
    private void nextGame() {
        index++;
        if (index < outList.size()) {
            setJigsawPuzzleGameData();
        } else {
            StringTUtils.setGameResult(cmtJigsawPuzzleTime, tvGameOnLResultScore);
            llGameOnLResult.setVisibility(View.VISIBLE);
            if (queryTemplateOut.getStaus() == 2) {
                StringTUtils.ReportReadInformation(queryTemplateOut, context);
            }
            playClick.PlayAudio("gamecomplete.mp3", true);
        }
    }

    /**
     * Starts the round at index and updates the counter, so index 2 of 5 items shows "3/5". The
     * image loads asynchronously, so the pieces and the offered piece are set only when the bitmap
     * arrives. A null item shows an error toast and leaves the round unstarted.
     */
    private void setJigsawPuzzleGameData() {
        outItem = outList.get(index);
        if (outItem == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        tvJigsawPuzzleNumber.setText(((index + 1) + "/" + outList.size()));
        // Loading through the application context ties the request to the app instead of this
        // activity's lifecycle.
        Glide.with(context.getApplicationContext())
                .load(outItem.getImgUrl())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource == null) {
                            ToastUtils.showShort(context, getString(R.string.msg_data_loading_error));
                            return;
                        }
                        ivJigsawPuzzleImg.setImageBitmap(resource);
                        // Asks for 3 rows by 3 columns, matching the three-column
                        // GridLayoutManager, so the grid shows the pieces in split order.
                        List<ImagePiece> pieces = StringTUtils.splitImage(resource, 3, 3);
                        if (pieces != null) {
                            setAdapter(pieces);
                            // redomImages is refilled instead of replaced, then shuffled. The grid
                            // keeps the split order while the pieces are offered in random order.
                            if (redomImages.size() != 0) {
                                redomImages.clear();
                            }
                            redomImages.addAll(pieces);
                            Collections.shuffle(redomImages);

                            // Offering restarts at the first shuffled piece each round.
                            indexImg = 0;
                            Bitmap bitmapItem = redomImages.get(indexImg).getBitmap();
                            if (bitmapItem != null) {
                                ivPuzzleChoiceImg.setImageBitmap(bitmapItem);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        ToastUtils.showShort(context, getString(R.string.msg_data_loading_error));
                    }
                });
    }

    /**
     * Builds the adapter and three-column grid once. Later rounds and replays only swap in the new
     * pieces.
     */
    private void setAdapter(List<ImagePiece> pieces) {
        if (adapter == null) {
            adapter = new JigsawPuzzleAdapter(R.layout.jigsawpuzzle_item, pieces);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            rvJigsawPuzzleContent.setLayoutManager(gridLayoutManager);
            rvJigsawPuzzleContent.setAdapter(adapter);
        } else {
            adapter.setNewData(pieces);
        }
    }

    /**
     * Each grid cell shows its piece and acts as a drop target that accepts only the piece with
     * its own index.
     */
    private class JigsawPuzzleAdapter extends BaseQuickAdapter<ImagePiece, BaseViewHolder> {

        public JigsawPuzzleAdapter(int layoutResId, @Nullable List<ImagePiece> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ImagePiece item) {
            if (item == null) {
                return;
            }
            ImageView ivJigsawPuzzleItemImg = helper.getView(R.id.ivJigsawPuzzleItemImg);
            if (item.getBitmap() != null) {
                ivJigsawPuzzleItemImg.setImageBitmap(item.getBitmap());
            } else {
                ivJigsawPuzzleItemImg.setImageResource(R.mipmap.zhanweitu);
            }

            // The shade covers each cell whose piece is not yet placed. It is redrawn through
            // notifyDataSetChanged when a drag ends.
            helper.setVisible(R.id.tvJigsawPuzzleItemShade, !item.isShow());
            ivJigsawPuzzleItemImg.setOnDragListener((view, event) -> {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // 开始拖拽，拖拽的目标对象可以接受拖拽数据
                        LogUtil.e(TAG, "拖拽开始");
                        // Only plain-text drags are accepted, which is the type startDrag uses.
                        // Returning false here means this cell gets no further events for that
                        // drag.
                        return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN); //  目标对象可以获得拖拽数据
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // 被拖拽的View进入目标区域
                        LogUtil.e(TAG, "被拖拽View进入目标区域");
                        return true;

                    case DragEvent.ACTION_DRAG_EXITED:
                        // 被拖拽的View离开目标拖拽区域
                        LogUtil.e(TAG, "被拖拽View离开目标区域");
                        return true;
                    case DragEvent.ACTION_DROP:
                        // 松开手指，完成拖拽操作
                        if (event.getX() > 0 && event.getY() > 0) {
                            ClipData clipData = event.getClipData();
                            ClipData.Item itemClip = clipData.getItemAt(0);
                            String textItem = itemClip.getText().toString();
                            int result = Integer.parseInt(textItem);
                            if (result != item.getIndex()) {
                                break;
                            }
                            item.setShow(true);
                            // Once indexImg passes the last shuffled piece, the item's audio
                            // plays, and its completion calls nextGame.
                            indexImg++;
                            if (indexImg < redomImages.size()) {
                                Bitmap bitmap = redomImages.get(indexImg).getBitmap();
                                ivPuzzleChoiceImg.setImageBitmap(bitmap);
                            } else {
                                playCommon.PlayMedia(outItem.getAudioUrl(), false);
                            }
                        }
                        break;
                    // Every cell that accepted the drag gets this event, whether or not the drop
                    // matched. So the hidden choice image is shown again and the shades are
                    // redrawn here.
                    case DragEvent.ACTION_DRAG_ENDED:
                        LogUtil.e("1037", "拖拽完成");
                        ivPuzzleChoiceImg.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                        return true;
                    default:
                        return false;
                }
                return true;
            });
        }
    }

    /**
     * Hides the choice image while its shadow is dragged; DRAG_ENDED makes it visible again. It
     * sends the piece index as plain text, which is the form the grid cells parse on drop.
     */
    private void startDrag(View v, ImagePiece bitmap) {
        String index = String.valueOf(bitmap.getIndex());

        v.setVisibility(View.INVISIBLE);
        ClipData.Item imgItem = new ClipData.Item(index);
        ClipData mData = new ClipData(null, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, imgItem);
        v.startDrag(mData, new View.DragShadowBuilder(v),null,0);

    }

    /**
     * Both players are null-checked because initView may return before creating them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playClick != null) {
            playClick.DeleteMediaPlayer();
        }
        if (playCommon != null) {
            playCommon.DestroyUtils();
        }
    }

}
