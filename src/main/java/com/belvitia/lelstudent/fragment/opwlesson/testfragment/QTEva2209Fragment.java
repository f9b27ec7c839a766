/*
 * Shows a picture-matching question in which the learner drags a line from a text option onto an
 * area of an image. initData checks the question, starts any audio and builds the option rows.
 * After Glide delivers the bitmap, the image is scaled to fit, area rectangles are placed over it,
 * and getLocations converts all bounds into the frame of the line-drawing view. Touches in
 * MyDrawView go through isTrueStartLocation and isTrueEndLocation, which snap line ends and update
 * resultList; GetMatchResult then rewrites the answer on detail. The fragment and its inner view
 * share the start and end coordinates, the segment list and isDrawingStart.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.lesson.DragDraw;
import com.belvitia.lelstudent.entity.lesson.HostPost;
import com.belvitia.lelstudent.entity.lesson.PartVo;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.question.QTDrag;
import com.belvitia.lelstudent.entity.online.TvInfo;
import com.belvitia.lelstudent.fragment.opwlesson.ContrallLessonActivity;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: QTEva2209Fragment
 * @Description: 图片划脱
 */
public class QTEva2209Fragment extends BasisQTFragment<QTDrag> {

    private Question qt;    //内容
    private PartVo partVo;  //内容
    private ContrallLessonActivity context;
    private Unbinder unbinder;
    private String audioUrl;  //音频播放地址
    private List<HostPost> textHostList;        //文字选项数据
    private List<TvInfo> textList;      //文字TextView数据
    private List<HostPost> imageHostList;   //图片题目数据
    /**
     * Each entry is {option index, area index}, where the area index is -1 when the line ended on
     * the image but outside every area.
     */
    private List<int[]> resultList;     //连线数据
    private int subResult = -1;     //子题结果
    /**
     * The pair being drawn; it is added to resultList by reference at release.
     */
    private int[] dext;     //单独连线结果
    /**
     * Each entry is {startX, startY, endX, endY} of a finished line, in drawing-view coordinates.
     */
    private List<float[]> list;     //绘制线条坐标点集合
    /**
     * Written by both the touch handler and the snapping methods, so after a snap they hold the
     * snapped points rather than the raw touch.
     */
    private float startX = 0f, startY = 0f, endX = 0f, endY = 0f; //初始点以及结束点
    /**
     * Image bounds as {left, right, top, bottom} relative to rl2209Bg; it stays null until the
     * bitmap has loaded.
     */
    private float[] imgBgLocation; //图片添加点击区域背景坐标
    private boolean isDrawingStart = false; //按下时是否在起点上标志 true:表示在点上| false:表示不在点上
    /**
     * Set once the question is known to be non-null, so setUserVisibleHint touches the audio view
     * only after initData has begun.
     */
    private boolean hasStarted  = false;
    /**
     * Bitmap-to-screen scale from initContentImg, applied to every area's position and size.
     */
    private double opt;     //缩放比例
    private RelativeLayout imgEquRl;
    private int imgHR, imgWR;       //图片最终高度、宽度

    @BindView(com.melvivik.lelstudent.R.id.rpb_audio)
    NewRoundProgressBar rpb_audio;  //播放进度
    @BindView(R.id.rl2209audio)
    RelativeLayout rl2209audio;     // 声音播放
    @BindView(R.id.ll2209Top)
    LinearLayout ll2209Top;         //顶部
    @BindView(R.id.ll2209Bottom)
    LinearLayout ll2209Bottom;      //底部
    @BindView(R.id.iv2209PicImg)
    ImageView iv2209PicImg;         //图片
    @BindView(R.id.rl2209PicBg)
    RelativeLayout rl2209PicBg;     //图片外层容器
    @BindView(R.id.rl2209Bg)
    RelativeLayout rl2209Bg;        //画线的界面

    private MyDrawView drawView;    //画布
    private List<RelativeLayout> rlList;    //图片容器

    @Override
    public int setLayoutId() {
        // The layout is inflated directly in onCreateView instead.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by another activity type.
        context = (ContrallLessonActivity) getActivity();
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qteva2209_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        setListener();
        return view;
    }

    @Override
    public void getParameter(Bundle parameter) {

    }

    @Override
    public void setFragment() {

    }
    private void setListener() {

    }

    private void initData() {
        if (qt == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        hasStarted = true;
        //获取内容
        partVo = qt.getPartVo();
        if (partVo == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }

        //音频地址
        if (!TextUtils.isEmpty(qt.getAudioUrl())) {
            audioUrl = qt.getAudioUrl();
            // A play limit other than -1 switches the progress view to mode 1.
            if (qt.getPlayLimit() != -1) {
                rpb_audio.setMode(1);
            }
            rpb_audio.setVisibility(View.VISIBLE);
            // Autoplay happens only for the first-audio flag; otherwise playback starts when the
            // page becomes visible.
            if (qt.isFirstAudio()) {
                rpb_audio.playMedia(audioUrl, false);
            }
        }

        //获取数据
        textHostList = partVo.getTextList();
        imageHostList = partVo.getHotspotList();

        // Options and areas must pair one to one; on a mismatch the drawing view is never created,
        // so no touch input is handled.
        if (textHostList == null || imageHostList == null || imageHostList.size() != textHostList.size()) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        textList = new ArrayList<>();
        list = new ArrayList<>();
        resultList = new ArrayList<>();
        drawView = new MyDrawView(context);
        rl2209Bg.addView(drawView);

        getTextList();
        setImageAndClick();
    }

    //详情：获取文字
    private void getTextList() {
        for (int i = 0; i < textHostList.size(); i++) {
            HostPost hostPost = textHostList.get(i);
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setMaxWidth((int) getResources().getDimension(R.dimen.dp_100));
            textView.setPadding(0, (int) getResources().getDimension(R.dimen.dp_3), 0, (int) getResources().getDimension(R.dimen.dp_3));
            int dp = 0;
            // Fewer options get wider side margins so a row fills the width: up to 6 use dp_50, up
            // to 10 dp_35, up to 14 dp_15, more dp_8.
            if (textHostList.size() <= 6) {
                dp = (int) getResources().getDimension(R.dimen.dp_50);
            } else if (textHostList.size() <= 10) {
                dp = (int) getResources().getDimension(R.dimen.dp_35);
            } else if (textHostList.size() <= 14) {
                dp = (int) getResources().getDimension(R.dimen.dp_15);
            } else {
                dp = (int) getResources().getDimension(R.dimen.dp_8);
            }
            lp.setMargins(dp, 0, dp, 0);
            textView.setLayoutParams(lp);
            textView.setText(hostPost.getText()+"");
            textView.setTextColor(Color.parseColor("#323232"));
            textView.getPaint().setFakeBoldText(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_15));
            TvInfo tvInfo = new TvInfo();
            tvInfo.setTvContent(textView);
            // The first half, rounded up, goes in the top row: with 5 options, (5+1)/2 = 3, so
            // indices 0 to 2 are on top and 3 to 4 below.
            if (i < (textHostList.size() + 1) / 2) {
                ll2209Top.addView(textView);
                // Top-row options are flagged false and bottom-row ones true; isTrueStartLocation
                // reads this flag to start lines from the bottom edge or the top edge
                // respectively.
                tvInfo.setTop(false);
            } else {
                ll2209Bottom.addView(textView);
                tvInfo.setTop(true);
            }
            textList.add(tvInfo);
        }
    }

    //详情：设置图片和点击区域
    private void setImageAndClick() {
        if (TextUtils.isEmpty(qt.getImageUrl())) {
            return;
        }
        Glide.with(context).load(qt.getImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    iv2209PicImg.setImageBitmap(resource);
                    // Must run before the container is sized, because it sets imgWR and imgHR.
                    opt = initContentImg(resource);
                    // A container the exact size of the scaled picture, centred like the image, so
                    // area margins are measured from the picture's corner.
                    imgEquRl = new RelativeLayout(context);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWR, imgHR);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    imgEquRl.setLayoutParams(lp);
                    rl2209PicBg.addView(imgEquRl);
                    for (int i = 0; i < imageHostList.size(); i++) {
                        HostPost hostPost = imageHostList.get(i);     //点击题目
                        // The area's x and y are treated as its centre in bitmap pixels. With opt
                        // 0.5, x 200 and width 100, the scaled centre is 100, the width 50 and the
                        // left margin 75.
                        int x = (int) (opt * hostPost.getX());
                        int width = (int) (opt * hostPost.getWidth());
                        int y = (int) (opt * hostPost.getY());
                        int high = (int) (opt * hostPost.getHigh());
                        RelativeLayout relativeLayout = new RelativeLayout(context);
                        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, high);
                        relativeLayoutParams.setMargins((x - width / 2), (y - high / 2), 0, 0);
                        relativeLayout.setLayoutParams(relativeLayoutParams);
                        imgEquRl.addView(relativeLayout);
                        // Stored as {left, right, top, bottom} relative to the container;
                        // getLocations shifts these arrays in place, so it must run only once per
                        // load.
                        hostPost.setImgLocation(new Float[]{(float) (x - width / 2), (float) (x + width / 2), (float) (y - high / 2), (float) (y + high / 2)});
                    }
                    getLocations();
                } else {
                    ToastUtils.showShort(context, getString(R.string.msg_data_error));
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                ToastUtils.showShort(context, getString(R.string.msg_data_error));
            }
        });
    }

    //详情：初始化内容的图片，计算合成后的比例
    private double initContentImg(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();       //图片宽度，高度
        int viewWidth = iv2209PicImg.getWidth();
        int viewHeight = iv2209PicImg.getHeight();  //图片容器的宽度 高度
        double scaleWidth = viewWidth / (double) bitmapWidth;
        double scaleHeight = viewHeight / (double) bitmapHeight;//图片的宽度和高度缩放倍数，取小的倍数
        double opt = Math.min(scaleWidth, scaleHeight);
        imgWR = (int) (bitmapWidth * opt);   //缩放后的宽度
        imgHR = (int) (bitmapHeight * opt); //缩放后的高度
        return opt;   //缩放比例
    }

    //详情：绘制获取界面参数
    private void getLocations() {
        int[] bgL = new int[2];
        rl2209Bg.getLocationOnScreen(bgL);
        // Without a loaded image there is nothing to convert; option locations also stay null,
        // which disables touch-down hits.
        if (imgEquRl == null) {
            return;
        }
        imgBgLocation = new float[4];
        int[] imgEL = new int[2];
        imgEquRl.getLocationOnScreen(imgEL);    //获取父容器相对于屏幕的坐标
        imgBgLocation[0] = imgEL[0] - bgL[0];
        imgBgLocation[1] = imgEL[0] + imgWR - bgL[0];
        imgBgLocation[2] = imgEL[1] - bgL[1];
        imgBgLocation[3] = imgEL[1] + imgHR - bgL[1];
        for (int i = 0; i < imageHostList.size(); i++) {
            HostPost hostPost = imageHostList.get(i);     //点击题目
            Float[] locations = hostPost.getImgLocation();
            if (locations != null) {
                locations[0] = locations[0] + imgEL[0] - bgL[0];
                locations[1] = locations[1] + imgEL[0] - bgL[0];
                locations[2] = locations[2] + imgEL[1] - bgL[1];
                locations[3] = locations[3] + imgEL[1] - bgL[1];
                hostPost.setImgLocation(locations);
            }
        }
        for (int i = 0; i < textList.size(); i++) {
            TvInfo tvInfo = textList.get(i);
            if (tvInfo == null) {
                continue;
            }
            int[] textLocation = new int[2];
            tvInfo.getTvContent().getLocationOnScreen(textLocation);    //获取父容器相对于屏幕的坐标
            // Options are measured after being added to their rows, so their width and height are
            // their laid-out size.
            int square = tvInfo.getTvContent().getWidth();
            int high = tvInfo.getTvContent().getHeight();
            float[] newLocation = new float[4];
            newLocation[0] = textLocation[0] - bgL[0];
            newLocation[1] = textLocation[0] + square - bgL[0];
            newLocation[2] = textLocation[1] - bgL[1];
            newLocation[3] = textLocation[1] + high - bgL[1];
            tvInfo.setTextLocation(newLocation);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (hasStarted) {
                if (TextUtils.isEmpty(audioUrl)) {
                    return;
                }
                rpb_audio.playMedia(audioUrl, false);
            }
        } else {
            if (hasStarted) {
                rpb_audio.stopAndReset();
            }
        }
    }

    @Override
    public void onClick(View v, int id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    //按下时判断起点是否落在文字选项上
    public void isTrueStartLocation() {
        // A fresh array per touch, because resultList keeps references to earlier pairs. If the
        // touch hits no option, or the option locations are not computed yet because the image
        // never loaded, isDrawingStart stays false and the move and up events are ignored.
        dext = new int[2];
        for (int i = 0; i < textList.size(); i++) {
            TvInfo location = textList.get(i);
            float[] textLocation = location.getTextLocation();
            // Bounds are inclusive on all four sides; the first matching option wins.
            if (textLocation != null && startX <= textLocation[1] && startX >= textLocation[0] && startY <= textLocation[3] && startY >= textLocation[2]) {
                // The line starts at the horizontal centre of the option, on the edge that faces
                // the image.
                float textX = textLocation[0] + (textLocation[1] - textLocation[0]) / 2;
                float textY = 0;
                if (textList.get(i).isTop()) {
                    textY = textLocation[2];
                } else {
                    textY = textLocation[3];
                }
                drawView.setStartData(textX, textY, true);
                dext[0] = i;
                // An option being redrawn loses its earlier pairs before the new one is built.
                for (int j = 0; j < resultList.size(); j++) {
                    if (resultList.get(j)[0] == dext[0]) {
                        resultList.remove(j);
                    }
                }
                break;
            }
        }
    }
//边界
    public void isTrueEndLocation() {
        // Releasing outside the image records nothing and resets the coordinates. The option's
        // earlier pair was already removed at touch-down, so the answer list is rebuilt without it.
        if (endX <= imgBgLocation[1] && endX >= imgBgLocation[0] && endY >= imgBgLocation[2] && endY <= imgBgLocation[3]) {
            // Ends inside the image snap to the centre of the first area containing them;
            // otherwise the raw point is used.
            boolean boolTag = false;
            for (int i = 0; i < imageHostList.size(); i++) {
                Float[] location = imageHostList.get(i).getImgLocation();
                if (location != null) {
                    float x = location[0] + (location[1] - location[0]) / 2;
                    float y = location[2] + (location[3] - location[2]) / 2;
                    if (endX <= location[1] && endX >= location[0] && endY <= location[3] && endY >= location[2]) {
                        drawView.setEndData(x, y, true);
                        dext[1] = i;
                        // Another option's pair that already targets this area is dropped, so the
                        // new line takes it over.
                        for (int j = 0; j < resultList.size(); j++) {
                            if (resultList.get(j)[1] == dext[1]) {
                                resultList.remove(j);
                            }
                        }
                        resultList.add(dext);
                        GetMatchResult(x,y);
                        drawView.invalidate();
                        isDrawingStart = false;
                        boolTag = true;
                        break;
                    }
                }
            }
            // A release on the image but not on an area still records a pair whose area index is
            // -1.
            if (!boolTag) {
                drawView.setEndData(endX, endY, true);
                dext[1] = -1;
                resultList.add(dext);
                GetMatchResult(endX,endY);
            }
        } else {
            // The answer is still rewritten because touch-down already removed this option's pair.
            GetMatchResult(endX, endY);
            drawView.setEndData(0, 0, false);
        }
    }

//匹配问题
    private void GetMatchResult(float x, float y) {
        ArrayList<DragDraw> drawLines = detail.getQtList().get(0).getAnswerList();
        if (drawLines.size() != 0) {
            drawLines.clear();
        }

        int result = 0;
        boolean resultTag = false;
        for (int i = 0; i < resultList.size(); i++) {
            LogUtil.e("EVA2209","连线:"+resultList.get(i)[0]+"  ---  "+resultList.get(i)[1]);
            result++;
            DragDraw dragDraw = new DragDraw();
            dragDraw.setX((int) x);
            dragDraw.setY((int) y);
            LogUtil.e("EVA2209","中心点:"+x+"  ---  "+y);
            int[] parameter = resultList.get(i);
            dragDraw.setOptionPid(textHostList.get(parameter[0]).getPId());
            if (parameter[1] == -1) {
                resultTag = true;
            } else {
                dragDraw.setQuestionPid(imageHostList.get(parameter[1]).getPId());
            }
            drawLines.add(dragDraw);
        }

        if (result > 0) {
            if (resultTag) {
                subResult = 0;
            } else {
                subResult = 1;
            }
        } else {
            subResult = -1;
        }
        detail.getQtList().get(0).setSubResult(subResult);
    }

    /**
     * Draws the stored lines plus, while a drag from an option is active, the live line from the
     * start to the current finger position.
     */
    private class MyDrawView extends View {

        Paint paint;

        public MyDrawView(Context context) {
            super(context);
            paint = new Paint(Paint.DITHER_FLAG);
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#ff6f0e"));
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStrokeWidth(5f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (int i = 0; i < list.size(); i++) {
                float[] element = list.get(i);
                canvas.drawLine(element[0], element[1], element[2], element[3], paint);
            }
            if (!isDrawingStart) {
                return;
            }
            canvas.drawLine(startX, startY, endX, endY, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                // Returning true on down keeps later events of the gesture coming to this view
                // even when the touch missed every option.
                case MotionEvent.ACTION_DOWN:
                    isDrawingStart = false;
                    // Both ends begin at the touch point, so no line is drawn before a move.
                    endX = startX = event.getX();
                    endY = startY = event.getY();
                    isTrueStartLocation();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!isDrawingStart) {
                        return false;
                    }
                    endX = event.getX();
                    endY = event.getY();
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    if (!isDrawingStart) {
                        return false;
                    }
                    isTrueEndLocation();
                    break;
                default:
                    break;
            }
            return true;
        }

        /**
         * Removes stored lines with an endpoint exactly equal to the new start. Exact float
         * equality works because snapped points are computed the same way from the same stored
         * bounds.
         */
        public void setStartData(float x, float y, boolean t) {
            startX = x;
            startY = y;
            if (list.size() == 0) {
                isDrawingStart = t;
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i)[0] == startX && list.get(i)[1] == startY || list.get(i)[2] == startX && list.get(i)[3] == startY) {
                        list.remove(i);
                    }
                }
                isDrawingStart = t;
            }
        }

        /**
         * With t true, it replaces any stored line ending at the same point and stores the new
         * line. With t false, it only zeroes the coordinates and redraws, leaving the stored lines
         * as they are.
         */
        public void setEndData(float x, float y, boolean t) {
            if (t) {
                endX = x;
                endY = y;
                if (list.size() == 0) {
                    float[] f = new float[4];
                    f[0] = startX;
                    f[1] = startY;
                    f[2] = endX;
                    f[3] = endY;
                    list.add(f);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i)[0] == endX && list.get(i)[1] == endY || list.get(i)[2] == endX && list.get(i)[3] == endY) {
                            list.remove(i);
                        }
                    }
                    float[] f = new float[4];
                    f[0] = startX;
                    f[1] = startY;
                    f[2] = endX;
                    f[3] = endY;
                    list.add(f);
                }
            } else {
                endX = 0;
                endY = 0;
                startX = 0;
                startY = 0;
                invalidate();
            }
        }
    }

    @Override
    public void initQTDetail(ArrayList<QTDrag> qtResult) {
        // Records the question type and adds one answer entry holding only the question number.
        detail.setQuestionType(qt.getQuestionType());
        QTDrag fillResult = new QTDrag();
        fillResult.setQuestionNum(qt.getQuestionNum());
        qtResult.add(fillResult);
    }
}
