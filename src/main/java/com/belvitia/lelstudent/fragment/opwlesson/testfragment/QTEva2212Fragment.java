/*
 * Shows a question picture overlaid with tappable hotspot areas, next to a vertical list of colour
 * swatches: the student picks a swatch, then taps hotspots to paint them, and each painted hotspot
 * is recorded as an answer in the first entry of the inherited detail's question list. onCreate
 * reads the Question from the arguments, and onCreateView binds the views and runs initData.
 * initData sets up audio and the swatch list, then starts the image load, and hotspot views are
 * only created once the bitmap arrives. The swatch chosen last (textPost) links the adapter's
 * click handler to the hotspot clicks.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.lesson.DragDraw;
import com.belvitia.lelstudent.entity.lesson.HostPost;
import com.belvitia.lelstudent.entity.lesson.PartVo;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.question.QTDrag;
import com.belvitia.lelstudent.fragment.opwlesson.ContrallLessonActivity;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 2212 看图片，点击相关颜色
 */
public class QTEva2212Fragment extends BasisQTFragment<QTDrag> {
    /**
     * Set in onCreate and used as the Context for toasts, Glide and the views created here.
     */
    private ContrallLessonActivity context;
    private Unbinder unbinder;
    private Question qt;
    /**
     * Becomes true only after initData finds a non-null question, so visibility changes arriving
     * earlier neither play nor stop audio.
     */
    private boolean hasStarted = false;

    @BindView(R.id.iv2212PicImg)
    ImageView iv2212PicImg;

    @BindView(R.id.rl2212PicBg)
    RelativeLayout rl2212PicBg;

    @BindView(R.id.rl2212PicScal)
    RelativeLayout rl2212PicScal;

    @BindView(R.id.rv2212PicList)
    RecyclerView rv2212PicList;

    /**
     * Displayed size of the bitmap after fit-scaling, set by initContentImg and used as the size
     * of the hotspot container.
     */
    private int imgWR, imgHR;
    /**
     * Hotspot views, added in the same order as the hotspot list, so index i here and index i in
     * that list refer to the same hotspot.
     */
    private List<RelativeLayout> rlList;

    private ColorAdapter adapter;
    /**
     * Null until a swatch is tapped; while null, tapping a hotspot only shows a toast.
     */
    private HostPost textPost;
    private PartVo partVo;
    private String audioUrl;

    @BindView(R.id.rl2212audio)
    RelativeLayout rl2212audio;

    @BindView(com.melvivik.lelstudent.R.id.rpb_audio)
    NewRoundProgressBar rpb_audio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the hosting activity is not a ContrallLessonActivity.
        context = (ContrallLessonActivity) getActivity();

        // 获取数据
        if (getArguments() != null)
            qt = (Question) getArguments().getSerializable("FragmentData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qteva2212_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        setListener();
        return view;
    }

    private void initData() {
        if (qt == null){
            ToastUtils.showShort(context,getString(R.string.msg_data_error));
            return;
        }
        hasStarted = true;
        partVo = qt.getPartVo();
        rlList = new ArrayList<>();

        //设置音频
       if(!TextUtils.isEmpty(qt.getAudioUrl())) {
            audioUrl = qt.getAudioUrl();

            // A play limit of -1 keeps the progress bar's default mode, and any other value
            // switches it to mode 1.
            if(qt.getPlayLimit()!=-1){
                rpb_audio.setMode(1);
            }
            rl2212audio.setVisibility(View.VISIBLE);
            // Audio starts here only for the first-audio case; otherwise it starts when the
            // fragment becomes visible.
            if(qt.isFirstAudio()) {
                rpb_audio.playMedia(audioUrl, false);
            }

        }

        // 设置选项
        if (partVo == null){
            // Without partVo there are neither swatches nor hotspots, so the image step is skipped
            // as well.
            ToastUtils.showShort(context,getString(R.string.msg_data_error));
            return;
        }
        if (partVo.getTextList() != null){
            setAdapter(partVo.getTextList());
        }else {
            ToastUtils.showShort(context,getString(R.string.msg_data_error));
        }

        // 设置图片和点击
        setImageAndClick();
    }


    /**
     * Paints the tapped hotspot and rebuilds the answer list. It finds the index whose view is rl,
     * parses the swatch text as a colour (e.g. "#FF0000"), and stores the swatch pid on that
     * hotspot. A match sets subResult to 1, and none sets it to -1. Any exception, such as an
     * unparsable colour, shows the colorerror toast.
     */
    private void setClickListener(RelativeLayout rl, List<HostPost> rs) {
        try {
            if(textPost==null){
                ToastUtils.showShort(context,getString(R.string.colortolow));
                return;
            }
            int sum = 0;
            for (int i = 0; i < rs.size(); i++) {
                RelativeLayout r = rlList.get(i);
                if (r == rl) {
                    r.setBackgroundColor(Color.parseColor(textPost.getText()));
                    sum++;
                    rs.get(i).setAnswerPid(textPost.getPId());
                }
            }
            if (sum == 0) {
                detail.getQtList().get(0).setSubResult(-1);
            } else {
                detail.getQtList().get(0).setSubResult(1);
            }
            ArrayList<DragDraw> dragDraws = detail.getQtList().get(0).getAnswerList();
            // The list is rebuilt from every hotspot that has an answer pid, so repainting a
            // hotspot replaces its entry instead of adding one. For example, with A painted
            // earlier and B painted now, the list holds two entries.
            if(dragDraws.size()!=0){
                dragDraws.clear();
            }
            for (int i = 0; i < rs.size(); i++) {
                HostPost hostPost = rs.get(i);
                if (hostPost != null && !TextUtils.isEmpty(hostPost.getAnswerPid())) {
                    DragDraw dd = new DragDraw();
                    dd.setQuestionPid(hostPost.getPId());
                    dd.setOptionPid(hostPost.getAnswerPid());
                    dragDraws.add(dd);
                }
            }
        }catch (Exception e){
            ToastUtils.showShort(context,getString(R.string.colorerror));
        }
    }

    /**
     * 设置图片
     */
    private void setImageAndClick() {
        // With no image URL or no hotspot list, no overlay is built.
        if(TextUtils.isEmpty(qt.getImageUrl())){
            return;
        }
        final List<HostPost> rs = partVo.getHotspotList();
        if (rs == null){
            return;
        }

        // The bitmap is decoded first, because the hotspot geometry needs both its size and the
        // ImageView's size.
        Glide.with(context).load(qt.getImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>(){
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                ToastUtils.showShort(context,getString(R.string.msg_data_error));
            }
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource == null) {
                    ToastUtils.showShort(context,getString(R.string.msg_data_error));
                    return;
                }
                iv2212PicImg.setImageBitmap(resource);
                // The scale maps hotspot coordinates from bitmap pixels to screen pixels, and the
                // same call sets imgWR and imgHR.
                double scal = initContentImg(resource);

                // The container is sized to the displayed image and centred in rl2212PicBg, so
                // hotspot margins are measured from the image's top-left corner. Index 0 puts it
                // behind the other children.
                final RelativeLayout relativeLayout = new RelativeLayout(context);
                RelativeLayout.LayoutParams re = new RelativeLayout.LayoutParams(imgWR, imgHR);
                re.addRule(RelativeLayout.CENTER_HORIZONTAL);
                re.addRule(RelativeLayout.CENTER_VERTICAL);
                relativeLayout.setLayoutParams(re);
                rl2212PicBg.addView(relativeLayout, 0);

                for (int i = 0; i < rs.size(); i++) {
                    HostPost hostPost = rs.get(i);
                    float v1 = hostPost.getX();
                    int x = (int) (scal * v1);
                    float v2 = hostPost.getWidth();
                    int w = (int) (scal * v2);
                    int y = (int) (scal * hostPost.getY());
                    int h = (int) (scal * hostPost.getHigh());
                    final RelativeLayout r = new RelativeLayout(context);

                    // For example, with scal 0.5 and a hotspot at x 400, width 100, the view is 50
                    // wide with a left margin of 200 - 25 = 175.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                    // 热区以 (x, y) 为中心
                    layoutParams.setMargins(x - w / 2, y - h / 2, 0, 0);
                    r.setLayoutParams(layoutParams);
                    rlList.add(r);
                    relativeLayout.addView(r);
                    // Each listener captures its own view and the shared hotspot list.
                    r.setOnClickListener(v -> setClickListener(r,rs));
                }
            }
        });

    }

    // 初始化图片
    private double initContentImg(Bitmap bitmap) {
        // Fit scale: the smaller of the two ratios, so the whole bitmap fits in the view. For a
        // 1000x600 view and a 2000x1000 bitmap, scalW is 0.5 and scalH is 0.6, so scal is 0.5,
        // giving imgWR 1000 and imgHR 500. This relies on the ImageView being laid out already,
        // since getWidth and getHeight return 0 before layout.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int w = iv2212PicImg.getWidth();
        int h = iv2212PicImg.getHeight();

        //缩放比
        double scalW = w * 1.0 / bitmapWidth;
        double scalH = h * 1.0 / bitmapHeight;
        double scal = scalW <= scalH ? scalW : scalH;
        imgWR = (int) (bitmapWidth * scal);
        imgHR = (int) (bitmapHeight * scal);

        return scal;
    }



    @Override
    public void initQTDetail(ArrayList<QTDrag> qtList) {
        // Adds exactly one QTDrag, which setClickListener later reads as index 0.
        detail.setQuestionType(qt.getQuestionType());
        QTDrag qtDrag = new QTDrag();
        qtDrag.setQuestionNum(qt.getQuestionNum());
        qtList.add(qtDrag);
    }

    @Override
    public void getParameter(Bundle bundle) {
    }

    @Override
    public void onClick(View view, int i) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//fragment可见
            if (hasStarted) {
                if(TextUtils.isEmpty(audioUrl)) return;
                rpb_audio.playMedia(audioUrl,false);
            }
        } else {//fragment 不可见
            if (hasStarted) {
              rpb_audio.stopAndReset();
            }
        }
    }

    @Override
    public void setFragment() {

    }

    @Override
    public int setLayoutId() {
        return 0;
    }


    private void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    /**
     * The first call creates the adapter and its layout manager. Later calls hand the same list
     * back through setNewData, so rows are redrawn with the updated clicked flags. A tap records
     * the swatch, clears every flag, marks the tapped one and refreshes.
     */
    private void setAdapter(List<HostPost> rs) {
        if (adapter == null) {
            adapter = new ColorAdapter(R.layout.color_item, rs);
            rv2212PicList.setLayoutManager(new LinearLayoutManager(context));
            rv2212PicList.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter, view, position) -> {
                textPost = rs.get(position);
                for (int i = 0; i <rs.size(); i++) {
                    rs.get(i).setClicked(false);
                }
                textPost.setClicked(true);
                setAdapter(rs);
            });
        } else
            adapter.setNewData(rs);
    }


    /**
     * Tints each row's background with the colour parsed from its text, and draws the selected
     * swatch at 35dp and the others at 30dp.
     */
    private class ColorAdapter extends BaseQuickAdapter<HostPost,BaseViewHolder> {
        public ColorAdapter(int layoutResId, List<HostPost> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder holder, HostPost bean) {
            if (bean == null) return;
            TextView textView = holder.getView(R.id.tvColorItemClick);
            // Requires the item layout's background to be a shape drawable, otherwise the cast
            // throws.
            GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();
            gradientDrawable.setColor(Color.parseColor(bean.getText()));
            textView.setBackground(gradientDrawable);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) textView.getLayoutParams();

            if (bean.isClicked()){
                layoutParams.width = (int)QTEva2212Fragment.this.getResources().getDimension(R.dimen.dp_35);
                layoutParams.height = (int)QTEva2212Fragment.this.getResources().getDimension(R.dimen.dp_35);
            }else {
                layoutParams.width = (int)QTEva2212Fragment.this.getResources().getDimension(R.dimen.dp_30);
                layoutParams.height = (int)QTEva2212Fragment.this.getResources().getDimension(R.dimen.dp_30);
            }
            textView.setLayoutParams(layoutParams);



        }
    }
}
