/*
 * Runs a drawing screen over a sequence of template pages. Each page has a background image, a
 * transparent overlay and optional audio, and the user can save their strokes per page, save the
 * composed picture or share it to WeChat. onCreate binds the views, requests storage permission
 * and calls setData. setData builds one stroke-file key and one PathInfo per page, then waits for
 * the first layout before calling setPage. setPage redraws the title, navigation, images and saved
 * strokes for pageIndex. The handwrite view's callback writes that page's PathInfo back to pathGui
 * + "." + key, the same file setData loaded it from.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseUploadActivity;
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.entity.game.ShowSchoolInfo;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.game.GameCommon;
import com.belvitia.lelstudent.utils.game.ImgTransUtil;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.view.dialog.CommomDialogSave;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.paintduck.DimenUtils;
import com.belvitia.lelstudent.view.paintduck.MyDrawing;
import com.belvitia.lelstudent.view.paintduck.PathInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * 老师画画
 */
public class TeacherPaintActivity extends BaseUploadActivity implements View.OnClickListener {

    /**
     * Answers true to the base activity, which is asked whether to add a Lottie loading view;
     * getRlLottieLoading and getLottieLoading are later handed to the school-info request.
     */
    @Override
    public boolean addLottieLoading() {
        return true;
    }

    /**
     * Drawing surface that holds the strokes and does undo, redo, eraser mode and saving, so every
     * drawing action on this screen goes through it.
     */
    @BindView(com.melvivik.lelstudent.R.id.handwrite)
    MyDrawing handwrite;
    //橡皮
    @BindView(R.id.ivEraser)
    ImageView ivEraser;
    //保存
    @BindView(R.id.ivSave)
    ImageView ivSave;
    //删除
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    //撤销
    @BindView(R.id.ivBackPic)
    ImageView ivBackPic;
    //复原
    @BindView(R.id.ivPreview)
    ImageView ivPreview;
    //上一页
    @BindView(R.id.ivPreviewPaint)
    ImageView ivPreviewPaint;
    //下一页
    @BindView(R.id.ivPaintNext)
    ImageView ivPaintNext;
    //返回
    @BindView(R.id.ivIEBack)
    ImageView ivIEBack;
    //笔尖颜色
    @BindView(R.id.ivPicOne)
    ImageView ivPicOne;
    //笔尖颜色
    @BindView(R.id.ivPicTwo)
    ImageView ivPicTwo;
    //笔尖颜色
    @BindView(R.id.ivPicThree)
    ImageView ivPicThree;
    //笔尖颜色
    @BindView(R.id.ivPicFour)
    ImageView ivPicFour;
    //笔尖颜色
    @BindView(R.id.ivPicFive)
    ImageView ivPicFive;
    //笔尖颜色
    @BindView(R.id.ivPicSix)
    ImageView ivPicSix;
    //笔尖颜色
    @BindView(R.id.ivPicSeven)
    ImageView ivPicSeven;
    //笔尖颜色
    @BindView(R.id.ivPicEight)
    ImageView ivPicEight;
    //笔尖颜色
    @BindView(R.id.ivPicNine)
    ImageView ivPicNine;
    //笔尖颜色
    @BindView(R.id.ivPicTen)
    ImageView ivPicTen;
    //笔尖颜色
    @BindView(R.id.ivPicElen)
    ImageView ivPicElen;
    //笔尖颜色
    @BindView(R.id.ivPicTwele)
    ImageView ivPicTwele;
    //笔尖尺寸
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    /**
     * Mirrors the seekbar's progress so the chosen pen size is visible as a bar.
     */
    @BindView(R.id.proBar)
    ProgressBar proBar;
    //背景图
    @BindView(R.id.ivDrawImgBg)
    ImageView ivDrawImgBg;
    //透明图
    @BindView(R.id.ivDrawImgTransp)
    ImageView ivDrawImgTransp;
    /**
     * Container whose rendered view is captured as the picture to save or share, so whatever it
     * shows (background, overlay, shades, strokes) ends up in the image.
     */
    @BindView(R.id.rlDrawbleShow)
    RelativeLayout rlDrawbleShow;
    //阴影
    @BindView(R.id.shade1)
    View shade1;
    //阴影
    @BindView(R.id.shade2)
    View shade2;
    //页面编号
    @BindView(R.id.tvPageNum)
    TextView tvPageNum;
    //分享给好友
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFriend)
    LinearLayout llCommonShowshareFriend;
    //微信分享
    @BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;
    /**
     * Shows the current page's Chinese name followed directly by its English name.
     */
    @BindView(R.id.tvTexcherPaintTitle)
    TextView tvTexcherPaintTitle;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    /**
     * Tapping this animation replays it.
     */
    @BindView(R.id.lavLong)
    LottieAnimationView lavLong;
    /**
     * Closes the share panel without sharing.
     */
    @BindView(com.melvivik.lelstudent.R.id.tvGameCommonShowWC)
    TextView tvGameCommonShowWC;
    /**
     * Hidden each time the share panel is opened from the save dialog.
     */
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFb)
    LinearLayout llCommonShowshareFb;
    //分享到朋友圈
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareAll)
    LinearLayout llCommonShowshareAll;
    /**
     * Hidden when the share panel is opened, so only the share choices remain.
     */
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowSaveAll)
    LinearLayout llCommonShowSaveAll;
    /**
     * Progress ring for page audio, driven by nHandler as a percentage.
     */
    @BindView(com.melvivik.lelstudent.R.id.rpProgressPlayRecord)
    RoundPro rpProgressPlayRecord;
    @BindView(com.melvivik.lelstudent.R.id.ivRecord)
    ImageView ivRecord;
    /**
     * Audio button, shown only when the current page has an audio URL.
     */
    @BindView(R.id.rlPlayContent)
    RelativeLayout rlPlayContent;

    @BindView(R.id.rlStell)
    RelativeLayout rlStell;
    /**
     * Created in setData and used only by sharePicture.
     */
    private IWXAPI api;
    private GameCommon gameCommon;
    private StudentInfo info;
    /**
     * Read from the "corporationInformation" cache entry; when null, the save dialog uses default
     * school info without a network request.
     */
    private CorporationInfo corporationInfo;
    /**
     * Set to this activity in onCreate before anything else reads it.
     */
    private Context context;
    private SharedPreferences preferences;
    /**
     * Audio URL of the page shown now, replaced on every setPage call and played by the audio
     * button.
     */
    private String audioUrlStr;
    /**
     * Template status; the value 2 makes setData report the template as read.
     */
    private int stuas;
    /**
     * Key path of the template, used both as the stroke folder name under the lesson directory and
     * as the prefix of saved image names.
     */
    private String saveKey;

    /**
     * One stroke-file key per page, in page order, kept parallel to outList and mPathInfos so
     * pageIndex indexes all three.
     */
    private List<String> mPathInfoPaths;
    //画笔数组
    private List<ImageView> imgPens;
    /**
     * Pages of the template; its size bounds pageIndex and decides which navigation arrows show.
     */
    private List<TemplateOutList> outList;
    //记录已经选中的画笔
    private int penIndex = -1;
    //第几页
    private int pageIndex = 0;
    //分享的图片
    private Bitmap bitmap;
    /**
     * School info passed to the save dialog, filled either with defaults or from the school
     * request.
     */
    private ShowSchoolInfo mShowSchoolInfo;
    //学校信息接口
    private lelCommonRequest commonRequest;
    /**
     * Audio player shared by page playback, the progress handler and the release calls on exit and
     * destroy.
     */
    private AudioPlayCommon common;
    /**
     * Message code for the progress-ring loop in nHandler.
     */
    private int PROGRESS_CIRCLE = 1;
    /**
     * Last progress value shown on the ring, as percent plus one.
     */
    private int progre = 0;
    /**
     * Folder for this template's stroke files, always ending in a separator; each page's file sits
     * inside it as "." + key.
     */
    private String pathGui;
    /**
     * Loaded stroke data per page, parallel to mPathInfoPaths; entries are reused when the user
     * moves between pages.
     */
    private List<PathInfo> mPathInfos;
    //used to return from the settings screen
    private static final int SETTING_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in a fixed order: views are bound before setData adds its layout listener
        // to handwrite, and commonRequest is set before initView passes it to GameCommon.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_paint);
        ButterKnife.bind(this);
        context = this;
        getMustPermission();
        //学校信息接口
        commonRequest = lelCommonRequest.getInstance();
        // Created before setData so setPage can stop playback of a previous page.
        common = new AudioPlayCommon(context);
        setData();
        initView();
        setListener();
    }

    /**
     * 分享图片至微信
     *
     * @param isTImeLink true 发送给好友 false 发送到朋友圈
     */
    private void sharePicture(boolean isTImeLink) {
        // Shares the bitmap field, which is set only in the share branch of the save dialog; the
        // image object carries the full picture and the thumbnail is built separately.
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // Scaled to the bitmap's own width and height, so the size does not change; any shrinking
        // for the thumbnail is left to ImgTransUtil.compressBitmapToByte.
        Bitmap back = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        msg.thumbData = ImgTransUtil.compressBitmapToByte(back);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // True sends to a single chat (session), false posts to the timeline.
        if (isTImeLink) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    //获取数据
    private void setData() {
        // Without template data nothing is prepared, including the WeChat API and the page lists.
        if (queryTemplateOut == null) {
            return;
        }
        //获取对象
        outList = queryTemplateOut.getList();
        //保存地址
        saveKey = queryTemplateOut.getKeyPath();
        // For example, saveKey "k1" gives the lesson directory + "k1" + separator as pathGui.
        String importUrl = lelConsts.ONLINELESSON_FILE(context);
        pathGui = importUrl + saveKey + File.separator;
        // Makes sure the stroke folder exists before any PathInfo file is loaded from it or saved
        // into it.
        StringTUtils.creatFile(pathGui);
        //注册微信
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        // Both lists are created before the outList null check, so later size checks see empty
        // lists rather than null.
        mPathInfoPaths = new ArrayList<>();
        mPathInfos = new ArrayList<>();
        if (outList == null) {
            return;
        }
        // Entries are appended in page order so list index i always belongs to page i.
        for (int i = 0; i < outList.size(); i++) {
            String bgImg = outList.get(i).getBgImg();
            if (TextUtils.isEmpty(bgImg) && TextUtils.isEmpty(outList.get(i).getTranspImg())) {
                //背景和透明图为空文件保存为templateCode
                mPathInfoPaths.add(queryTemplateOut.getTemplateCode());
                // Every page with neither image uses the same template-code key, so such pages
                // load and save one shared stroke file.
                PathInfo pathInfo = PathInfo.load(pathGui + "." + queryTemplateOut.getTemplateCode());
                mPathInfos.add(pathInfo);
            } else {
                // The page key is the background file name without folder or extension, so
                // ".../cat.png" gives "cat" and strokes load from pathGui + ".cat". Without a
                // background the transparent image name is used. Only when both images are empty
                // is the template code used instead.
                String name = TextUtils.isEmpty(bgImg) ? outList.get(i).getTranspImg() : bgImg;
                // Besides the existing example, a name with no dot after the last slash, such as
                // "a.b/cat", has its dot before start, so end becomes the full length and the key
                // is "cat".
                int start = name.lastIndexOf("/") + 1;
                int end = name.lastIndexOf(".");
                if (end < start) {
                    end = name.length();
                }
                String substring = name.substring(start, end);
                mPathInfoPaths.add(substring);
                PathInfo pathInfo = PathInfo.load(pathGui + "." + substring);
                mPathInfos.add(pathInfo);
            }
        }
        // Read after the pages are built; status 2 reports the template as read through
        // StringTUtils.
        stuas = queryTemplateOut.getStaus();
        if (stuas == 2) {
            StringTUtils.ReportReadInformation(queryTemplateOut, context);
        }
        // setPage needs handwrite's laid-out width to size the shades, so it waits for the first
        // global layout and then removes itself so it does not run again on later layout passes.
        handwrite.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //  获取宽高
                setPage(pageIndex);
                handwrite.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * 设置页面数据
     */
    private void setPage(int pageIndex) {
        // An empty page list leaves the screen untouched.
        if (outList.size() == 0)
            return;
        audioUrlStr = outList.get(pageIndex).getAudioUrl();
        if (TextUtils.isEmpty(audioUrlStr)) {
            rlPlayContent.setVisibility(View.GONE);
        } else {
            rlPlayContent.setVisibility(View.VISIBLE);
            // Stops audio from the previous page and resets the ring, so playback never carries
            // over when the page changes.
            if (common != null) {
                common.setMediaPlayStop();
                rpProgressPlayRecord.setProgress(0);
            }
        }
        tvTexcherPaintTitle.setText(outList.get(pageIndex).getCnName() + outList.get(pageIndex).getEnName());
        // A single page hides both arrows, the first page hides "previous" and the last page hides
        // "next"; the "1/1" text is overwritten below with the same value.
        if (outList.size() == 1) {
            tvPageNum.setText(1 + "/" + 1);
            ivPreviewPaint.setVisibility(View.GONE);
            ivPaintNext.setVisibility(View.GONE);
        } else if (pageIndex == 0) {
            ivPreviewPaint.setVisibility(View.GONE);
            ivPaintNext.setVisibility(View.VISIBLE);
        } else if (pageIndex == (outList.size() - 1)) {
            ivPreviewPaint.setVisibility(View.VISIBLE);
            ivPaintNext.setVisibility(View.GONE);
        } else {
            ivPreviewPaint.setVisibility(View.VISIBLE);
            ivPaintNext.setVisibility(View.VISIBLE);
        }
        //设置页数
        tvPageNum.setText((pageIndex + 1) + "/" + outList.size());
        //设置图片
        TemplateOutList templateOutList = outList.get(pageIndex);
        // Loaded with the application context, so the request is not tied to this activity's
        // lifecycle; the listener sizes the side shades once the bitmap arrives.
        Glide.with(context.getApplicationContext())
                .load(templateOutList.getBgImg())
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure itself; the shades keep
                        // their previous size.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Each shade gets the bitmap's pixel height and half of the width left
                        // over beside it; for example, handwrite 1000 px wide and a bitmap 800 px
                        // wide gives two shades 100 px wide.
                        runOnUiThread(() -> {
                            int IVwidth = resource.getWidth();
                            int IVheight = resource.getHeight();
                            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) shade1.getLayoutParams();
                            params1.height = IVheight;
                            params1.width = (handwrite.getWidth() - IVwidth) / 2;
                            shade1.setLayoutParams(params1);
                            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) shade2.getLayoutParams();
                            params2.height = IVheight;
                            params2.width = (handwrite.getWidth() - IVwidth) / 2;
                            shade2.setLayoutParams(params2);
                            Log.e("aaa", IVheight + "," + IVwidth + "," + rlDrawbleShow.getHeight() + "," + rlDrawbleShow.getWidth());
                            Log.e("aaa", ((handwrite.getWidth() - IVwidth) / 2) + ",");
                        });
                        // Returning false lets Glide go on to put the bitmap into ivDrawImgBg.
                        return false;
                    }
                })
                .into(ivDrawImgBg);
        // The overlay is cached on disk in all forms, so revisiting a page reuses it.
        Glide.with(context.getApplicationContext())
                .load(templateOutList.getTranspImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivDrawImgTransp);
        // mPathInfos has the same size as mPathInfoPaths, so a non-empty key list means an entry
        // exists for pageIndex.
        if (mPathInfoPaths.size() > 0) {
            PathInfo pathInfo = mPathInfos.get(pageIndex);
            //有保存的笔迹则恢复，否则设为空白
            if (pathInfo.transfer().size() != 0)
                handwrite.setSaveHistory(pathInfo);
            else
                handwrite.setBlankData(pathInfo);
        }
    }


    /**
     * Wires the audio, exit, pen-size, share, page and stroke-save actions; it runs after
     * initView, so the default pen set there is already in place.
     */
    private void setListener() {
        rlPlayContent.setOnClickListener(v -> {
            // isShow true makes the progress ring follow playback.
            play(audioUrlStr, false, true);
        });
        ivIEBack.setOnClickListener(v -> {
            dialogExit();
        });
        //笔尖尺寸
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean isTouch) {
                proBar.setProgress(i);
                handwrite.setPenRawSize(DimenUtils.dp2pxInt(4 + (i / 4)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // When handwrite invokes its save callback, audio is released and the screen closes.
        handwrite.setSaveCallback(() -> {
            onDestoryUi();
            finish();
        });
        // Tapping the animation replays it.
        lavLong.setOnClickListener(v -> {
            lavLong.playAnimation();
        });
        tvGameCommonShowWC.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
        });
        // Closes the panel, then posts the last chosen picture to the timeline.
        llCommonShowshareAll.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            sharePicture(false);
        });
        // Closes the panel, then sends the last chosen picture to a single chat.
        llCommonShowshareFriend.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            sharePicture(true);
        });
        //上一页
        ivPreviewPaint.setOnClickListener(v -> {
            // The bounds checks keep pageIndex inside outList even if an arrow is tapped while it
            // should be hidden.
            if (pageIndex > 0) {
                pageIndex = pageIndex - 1;
                setPage(pageIndex);
            }
        });
        //下一页
        ivPaintNext.setOnClickListener(v -> {
            if (pageIndex < outList.size() - 1) {
                pageIndex = pageIndex + 1;
                setPage(pageIndex);
            }
        });
        // Writes the current page's strokes to pathGui + "." + key, the file setData loads from,
        // so strokes survive page changes and reopening; with no pages nothing is written because
        // mPathInfos is also empty.
        handwrite.setCallback(() -> {
            String saveKey = mPathInfoPaths.size() > 0 ? mPathInfoPaths.get(pageIndex) : "";
            if (mPathInfos.size() > 0)
                mPathInfos.get(pageIndex).save(pathGui + "." + saveKey);
        });
    }

    //播放音频
    private void play(String url, boolean isLoop, boolean isShow) {
        // Each call registers a new listener on the player. With isShow true the ring loop starts
        // once playback is prepared; with false the loop is cancelled and the ring reset.
        common.PlayMedia(url, isLoop);
        common.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                // The ring is reset on completion only when it was not following playback;
                // otherwise the loop stops by itself once playback ends.
                if (!isShow)
                    rpProgressPlayRecord.setProgress(0);
            }

            @Override
            public void setPlayOnPrepared() {
                if (isShow) {
                    nHandler.sendEmptyMessage(PROGRESS_CIRCLE);
                } else {
                    nHandler.removeMessages(PROGRESS_CIRCLE);
                    rpProgressPlayRecord.setProgress(0);
                }
            }
        });
    }

    private void initView() {
        // Preferences file read for the cached corporation info.
        preferences = getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
        info = mApplication.getPUserInfo();
        corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation", preferences);
        // Needs commonRequest, which onCreate sets before calling initView.
        gameCommon = new GameCommon(context, commonRequest);
        ivEraser.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivBackPic.setOnClickListener(this);
        ivPreview.setOnClickListener(this);
        ivPicOne.setOnClickListener(this);
        ivPicTwo.setOnClickListener(this);
        ivPicThree.setOnClickListener(this);
        ivPicFour.setOnClickListener(this);
        ivPicFive.setOnClickListener(this);
        ivPicSix.setOnClickListener(this);
        ivPicSeven.setOnClickListener(this);
        ivPicEight.setOnClickListener(this);
        ivPicNine.setOnClickListener(this);
        ivPicTen.setOnClickListener(this);
        ivPicElen.setOnClickListener(this);
        ivPicTwele.setOnClickListener(this);
        handwrite.setCanvasAngel(44);
        //设置笔宽
        handwrite.setPenRawSize(DimenUtils.dp2pxInt(15));
        // Same color as the seventh pen, which showPen(6) raises next, so the starting color and
        // raised pen agree.
        handwrite.setPenColor(Color.parseColor("#5d539a"));
        // The order must match the showPen indexes in onClick: ivPicOne is 0 and ivPicTwele is 11.
        imgPens = new ArrayList<>();
        imgPens.add(ivPicOne);
        imgPens.add(ivPicTwo);
        imgPens.add(ivPicThree);
        imgPens.add(ivPicFour);
        imgPens.add(ivPicFive);
        imgPens.add(ivPicSix);
        imgPens.add(ivPicSeven);
        imgPens.add(ivPicEight);
        imgPens.add(ivPicNine);
        imgPens.add(ivPicTen);
        imgPens.add(ivPicElen);
        imgPens.add(ivPicTwele);
        // Raises the default pen and puts the view into draw mode.
        showPen(6);
        paintDoo();
    }

    /**
     * 点击切换为画笔
     */
    private void paintDoo() {
        // Switches to drawing: the view is disabled first, then enabled again with DRAW mode.
        closeWhiteEraser();
        handwrite.setEnabled(true);
        handwrite.setVisibility(View.VISIBLE);
        handwrite.setMode(MyDrawing.Mode.DRAW);
    }

    @Override
    public void onClick(View view) {
        // Each pen case sets its color, then raises that pen through showPen, which also leaves
        // eraser mode.
        switch (view.getId()) {
            case R.id.ivEraser://橡皮
                // Entering eraser mode lowers the raised pen and clears penIndex, so picking any
                // pen afterwards, even the same one, passes the early return in showPen.
                clearDoo();
                if (penIndex != -1) {
                    // Lowered pens sit 10 dp down; the selected pen sits at 0.
                    imgPens.get(penIndex).setTranslationY(AppUtils.dpToPx(context, 10));
                    penIndex = -1;
                }
                break;
            case R.id.ivBackPic://撤销
                handwrite.undo();
                break;
            case R.id.ivPreview://复原
                handwrite.redo();
                break;
            case R.id.ivDelete://删除
                showDialogDel();
                break;
            case R.id.ivPicOne://红
                handwrite.setPenColor(Color.parseColor("#fa0702"));
                showPen(0);
                break;
            case R.id.ivPicTwo://黄
                handwrite.setPenColor(Color.parseColor("#ffd200"));
                showPen(1);
                break;
            case R.id.ivPicThree://粉
                handwrite.setPenColor(Color.parseColor("#f88bad"));
                showPen(2);
                break;
            case R.id.ivPicFour://橙
                handwrite.setPenColor(Color.parseColor("#fe8129"));
                showPen(3);
                break;
            case R.id.ivPicFive://蓝
                handwrite.setPenColor(Color.parseColor("#10a1df"));
                showPen(4);
                break;
            case R.id.ivPicSix://绿
                handwrite.setPenColor(Color.parseColor("#5da748"));
                showPen(5);
                break;
            case R.id.ivPicSeven://紫
                handwrite.setPenColor(Color.parseColor("#5d539a"));
                showPen(6);
                break;
            case R.id.ivPicEight://紫红
                handwrite.setPenColor(Color.parseColor("#aa3988"));
                showPen(7);
                break;
            case R.id.ivPicNine://棕
                handwrite.setPenColor(Color.parseColor("#865b33"));
                showPen(8);
                break;
            case R.id.ivPicTen://棕红
                handwrite.setPenColor(Color.parseColor("#8b4a3a"));
                showPen(9);
                break;
            case R.id.ivPicElen://灰
                handwrite.setPenColor(Color.parseColor("#949597"));
                showPen(10);
                break;
            case R.id.ivPicTwele://黑
                handwrite.setPenColor(Color.parseColor("#000000"));
                showPen(11);
                break;
            // The current page's strokes are stored first, then rlDrawbleShow is captured as one
            // bitmap and passed to the school dialog for saving or sharing.
            case R.id.ivSave:
                //保存图片
                if (mPathInfoPaths.size() > 0) {
                    handwrite.saveOnLine(mPathInfoPaths.get(pageIndex), true);
                }
                CommomDialogSave(ImgTransUtil.getViewBitmaps(rlDrawbleShow));
                break;
        }
    }

    /**
     * 学校界面
     */
    private void CommomDialogSave(Bitmap bitmapChild) {
        // Without a logged-in user a placeholder student gives the dialog a nickname.
        if (info == null) {
            info = new StudentInfo();
            info.setNickName("NickName");
        }
        // Without cached corporation info, default school info is used at once; otherwise the
        // dialog opens only after the school request answers, and on error only a message is shown
        // and no dialog opens.
        if (corporationInfo == null) {
            mShowSchoolInfo = gameCommon.CreatSchoolInfomation();
            mShowSchoolInfo.setNickName(info.getNickName());
            setStudent(bitmapChild);
        } else {
            gameCommon.getCorporationInformationSchool(getRlLottieLoading(), getLottieLoading(), corporationInfo.getCorporationGuid(), new GameCommon.GetSchoolInfoCallBack() {
                @Override
                public void schoolInfoResult(ShowSchoolInfo showSchoolInfo) {
                    // A null result falls back to the default school info with the student's
                    // nickname.
                    if (showSchoolInfo == null) {
                        mShowSchoolInfo = gameCommon.CreatSchoolInfomation();
                        mShowSchoolInfo.setNickName(info.getNickName());
                        mShowSchoolInfo.setNickName(info.getNickName());
                    } else {
                        showSchoolInfo.setNickName(info.getNickName());
                        mShowSchoolInfo = showSchoolInfo;
                    }
                    setStudent(bitmapChild);
                }

                @Override
                public void schoolInfoErrorResult(String error) {
                    StringTUtils.requestBackLogShow(context, error);
                }
            });
        }
    }

    //设置学校
    private void setStudent(Bitmap bitmapChild) {
        // Opens the full-screen save dialog; confirm true means share the bitmap the dialog
        // returns, false means save the captured picture.
        CommomDialogSave commomDialogSave = new CommomDialogSave(TeacherPaintActivity.this,
                R.style.Dialog_Fullscreen, bitmapChild, mShowSchoolInfo,
                new CommomDialogSave.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, Bitmap mbitmap) {
                        dialog.dismiss();
                        //分享
                        if (confirm) {
                            // Drawing is disabled and no pen stays raised, so the user has to pick
                            // a pen or the eraser before drawing again.
                            closeWhiteEraser();
                            if (penIndex != -1) {
                                imgPens.get(penIndex).setTranslationY(AppUtils.dpToPx(context, 10));
                                penIndex = -1;
                            }
                            // Without a bitmap from the dialog only an error toast shows and the
                            // share panel stays closed.
                            if (mbitmap == null) {
                                ToastUtils.showShort(context, getString(R.string.msg_error_share));
                                return;
                            } else {
                                bitmap = mbitmap;
                            }
                            // Opens the share panel with only the share choices visible.
                            llCommonShowSaveAll.setVisibility(View.GONE);
                            rlCommonShowWechartBg.setVisibility(View.VISIBLE);
                            llCommonShowshareFb.setVisibility(View.GONE);
                        } else {
                            //保存图片
                            String filePath = handwrite.SaveMyDraw(bitmapChild, saveKey + "_" + pageIndex);
                            if (filePath == null) {
                                ToastUtils.showShort(TeacherPaintActivity.this,
                                        getString(R.string.msg_error_save_failure));
                            } else {
                                File file = new File(filePath);
                                // A success toast with the path shows only when the file has
                                // content; an empty file gives no message.
                                if (file.length() != 0) {
                                    ToastUtils.showShort(TeacherPaintActivity.this,
                                            getString(R.string.msg_save_success) + "\n" + filePath);
                                }
                            }
                        }
                    }

                    @Override
                    public void onClose(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        commomDialogSave.show();
    }

    /**
     * 退出
     */
    private void dialogExit() {
        // "Exit" (confirm false) clears the stored strokes of the current page only; "save and
        // exit" keeps them. Both buttons then release audio and close the screen.
        CommomDialogText commomDialogText = new CommomDialogText(this,
                R.style.dialog, false, getString(
                R.string.msg_dialog_doole_exit), (dialog, confirm) -> {
            if (!confirm) {
                //不保存则清除
                if (mPathInfoPaths.size() > 0)
                    handwrite.clearOnLine(mPathInfoPaths.get(pageIndex), true);
            }
            dialog.dismiss();
            onDestoryUi();
            finish();
        });
        commomDialogText.setNegativeButton(getString(R.string.exit));
        commomDialogText.setPositiveButton(getString(R.string.save_and_exit));
        commomDialogText.show();
    }

    /**
     * 删除
     */
    private void showDialogDel() {
        // On confirm, the canvas and the current page's stored strokes are cleared and the view
        // goes back to draw mode, even if the eraser was active; cancel only closes the dialog.
        CommomDialogText commomDialogText = new CommomDialogText(this,
                R.style.dialog, false, getString(R.string.msg_dialog_doodle_delete), (dialog, confirm) -> {
            if (confirm) {
                closeWhiteEraser();
                handwrite.clear(true);
                if (mPathInfoPaths.size() > 0)
                    handwrite.clearOnLine(mPathInfoPaths.get(pageIndex), true);
                paintDoo();
            }
            dialog.dismiss();
        });
        commomDialogText.show();
    }

    //选中画笔，之前选中的画笔下移
    private void showPen(int pen) {
        // Picking the pen that is already raised does nothing, not even a switch back to draw
        // mode.
        if (penIndex == pen) {
            return;
        }
        paintDoo();
        if (penIndex != -1) {
            imgPens.get(penIndex).setTranslationY(AppUtils.dpToPx(context, 10));
            penIndex = -1;
        }
        //上移笔
        imgPens.get(pen).setTranslationY(AppUtils.dpToPx(context, 0));
        penIndex = pen;
    }

    /**
     * 关闭橡皮
     */
    private void closeWhiteEraser() {
        // Only disables the view; the drawing mode stays as it was until paintDoo or clearDoo sets
        // a new one.
        if (handwrite != null) {
            handwrite.setEnabled(false);
        }
    }

    /**
     * 点击切换为橡皮
     */
    private void clearDoo() {
        // Enters eraser mode through the same disable-then-enable sequence as paintDoo, also
        // making the view clickable.
        closeWhiteEraser();
        handwrite.setClickable(true);
        handwrite.setVisibility(View.VISIBLE);
        handwrite.setClickable(true);
        handwrite.setEnabled(true);
        //设置形状为擦除
        handwrite.setMode(MyDrawing.Mode.ERASER);
    }

    /**
     * Runs on the main thread. While audio plays, each message sets the ring to current * 100 /
     * duration + 1 and queues the next update 1 ms later; for example, 3000 of 12000 ms gives 26.
     * The loop ends at the first message after playback stops.
     */
    private Handler nHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_CIRCLE) {
                if (common.isMediaPlaying()) {
                    int current = common.getMediaCurrentTime();
                    int duration = common.getMediaDurationTime();
                    progre = (current * 100 / duration) + 1;
                    rpProgressPlayRecord.setProgress(progre);
                    nHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 1);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        dialogExit();
    }


    //判断权限集合
    private void getMustPermission() {
        PermissionUtil.getInstance().request(this,
                new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                    }

                    @Override
                    public void onPermissionGranted(String... permission) {
                    }

                    @Override
                    public void onPermissionDenied(String... permission) {
                        showTipsDialog();
                    }

                    @Override
                    public void onRationalShow(String... permission) {
                        StringBuilder permissions = new StringBuilder();
                        for (String s : permission) {
                            // Logs the short permission names, for example "READ_EXTERNAL_STORAGE"
                            // from "android.permission.READ_EXTERNAL_STORAGE".
                            permissions.append(s.substring(s.lastIndexOf(".") + 1) + " ");
                        }
                        LogUtil.e("MustPermission++++", " onRationalShow ==" + permissions.toString());
                        showTipsDialog();
                    }
                });
    }

    /**
     * The dialog cannot be dismissed: cancel releases audio and closes the screen, and OK opens
     * this app's settings page.
     */
    private void showTipsDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.main_dialog_title))
                .setCancelable(false)
                .setMessage(getString(R.string.main_dialog_msg))
                .setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {
                    onDestoryUi();
                    finish();
                })
                .setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
                    dialogInterface.cancel();
                    startAppSettings();
                })
                .show();
    }

    private void startAppSettings() {
        // Opens the system details page for this package and waits for the return under
        // SETTING_CODE.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SETTING_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Coming back from settings asks for the permissions again, so a repeated denial shows the
        // tips dialog again.
        if (requestCode == SETTING_CODE) {
            getMustPermission();
        }
    }

    //释放音频
    private void onDestoryUi() {
        // Releases the audio player before the screen closes; onDestroy releases it as well.
        common.DestroyUtils();
    }

    @Override
    protected void onDestroy() {
        // Removes all pending messages, so the progress loop cannot run after the activity is
        // destroyed.
        nHandler.removeCallbacksAndMessages(null);
        if (common != null) {
            common.DestroyUtils();
        }
        super.onDestroy();
    }
}
