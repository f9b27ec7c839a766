/*
 * Shows the module screen for one book. A NewBookFun, taken from the intent or fetched again after
 * a login event, sets a background theme and fills a horizontal list with the book's modules. Taps
 * are routed by item view type. Listening, animation and online-class items ask the server for
 * module info and open a matching activity. Read-along and picture items need an unpacked folder
 * on disk; if it is missing, a DownLoadAndDecZip task downloads and extracts the zip. The click
 * handler and fileFun set the shared fields zipName, urlZip, localFiles, clickView and the item's
 * overlay views, and the task reads them, so every download works on the item tapped last.
 */
package com.belvitia.lelstudent.activity.book;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.base.JurisdictionActivity;
import com.belvitia.lelstudent.activity.onlinelesson.EarTrain3Activity;
import com.belvitia.lelstudent.activity.onlinelesson.TeacherVideo3Activity;
import com.belvitia.lelstudent.activity.onlinelesson.TeacherWord3Activity;
import com.belvitia.lelstudent.activity.practiceday.LessonControllerActivity;
import com.belvitia.lelstudent.adapter.book.BookFunAdapter;
import com.belvitia.lelstudent.adapter.book.LessonIntoData;
import com.belvitia.lelstudent.entity.ReadDetailData;
import com.belvitia.lelstudent.entity.book.ModuleInfo;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.NewBookFOther;
import com.belvitia.lelstudent.entity.book.NewBookFun;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.APKVersionCodeUtils;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.EvenBusMsg;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.TimeUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.TypefaceUtil;
import com.belvitia.lelstudent.utils.book.BookIntoLimit;
import com.belvitia.lelstudent.utils.book.GetBookCommon;
import com.belvitia.lelstudent.utils.downutil.IProgress;
import com.belvitia.lelstudent.utils.fallinganimal.SnowView;
import com.belvitia.lelstudent.utils.fallinganimal.TreeView;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.FullyLinearLayoutManager;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：每本书进去的二级界面
 */

public class BookFunModuleActivity extends BaseActivity {
    @BindView(R.id.moduleRecyclerview)
    RecyclerView moduleRecyclerview;
    @BindView(R.id.ivGuideExit)
    ImageView ivGuideExit;
    @BindView(R.id.guideView)
    RelativeLayout guideView;
    @BindView(R.id.bookfun_back)
    ImageView bookfunBack;
    //左右滚动的控件
    @BindView(R.id.horSv)
    HorizontalScrollView horSv;
    @BindView(R.id.rlDate)
    RelativeLayout rlDate;
    //滑动背景图
    @BindView(R.id.horBg)
    ImageView horBg;
    //左右滑动的背景图父容器
    @BindView(R.id.hSvBg)
    HorizontalScrollView hSvBg;
    @BindView(R.id.bookTypleName)
    ImageView bookTypleName;
    @BindView(R.id.bookDetailEnter)
    ImageView bookDetailEnter;
    @BindView(R.id.tvBookName)
    TextView tvBookName;//书名
    @BindView(R.id.tvDate)
    TextView tvDate;//有效期
    @BindView(R.id.lottie_airplane)
    LottieAnimationView lottieAirplane;
    @BindView(R.id.lottie_roller_coaster)
    LottieAnimationView lottieRollerCoaster;
    @BindView(R.id.lottieHulk)
    LottieAnimationView lottieHulk;
    /**
     * Shadow overlay of the tapped read or picture item. It is looked up in controlClickandPic,
     * not bound by ButterKnife, and is shown again when a download is cancelled or fails.
     */
    private View rlDownShadow;
    @BindView(R.id.ivEarth)
    ImageView ivEarth;
    @BindView(R.id.ivBookFunModBgImg)
    ImageView ivBookFunModBgImg;
    @BindView(R.id.rlShowFaillingAn)
    RelativeLayout rlShowFaillingAn;
    @BindView(R.id.ivBookFunProjectionSBtn)
    ImageView ivBookFunProjectionSBtn;
    @BindView(R.id.ivBookFunProjectionSHelp)
    ImageView ivBookFunProjectionSHelp;
    /**
     * progress
     */
    @BindView(R.id.rlProgressAll)
    RelativeLayout rlProgressAll;
    @BindView(R.id.downProgressBar)
    ProgressBar downProgressBar;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.ivCloseDown)
    ImageView ivCloseDown;
    @BindView(R.id.tvTips)
    TextView tvTips;
    /**
     * Created once by the first setAdapter call. Later calls only hand it new data.
     */
    private BookFunAdapter bookFunAdapter;
    private ImageView downArrow;
    private Context context;
    private SharedPreferences preferences;
    /**
     * token holds the stored student token after Des3Util encoding with all spaces removed, or
     * null when nothing is stored. It is recomputed on every child click.
     */
    private String token, tokenStr;
    private String source;
    private String appVersion;
    /**
     * Created on the first tap on a lock view and reused for later taps.
     */
    private BookIntoLimit limit;
    /**
     * The most recent download task. onKeyDown, onStop and the close button check whether it is
     * still RUNNING before acting.
     */
    private DownLoadAndDecZip task;
    private MediaPlayer player;
    /**
     * Absolute paths of the subfolders in this book's extraction folder. fileFun rebuilds the list
     * on each read or picture tap, and an item counts as downloaded when its folder path is in it.
     */
    private List<String> localFiles;
    /**
     * Reset to false when doInBackground starts and set to true by the NETWORK_ERROR progress
     * message. onPostExecute reads it to show the item's animation view again.
     */
    private boolean isCancel = false;
    /**
     * clickView is the tapped item view. It is made unclickable while its download runs and
     * clickable again on completion, cancel or error.
     */
    private View aniViewClick, clickView;
    /**
     * zipName is enName + unitName + "&" + version; for example "Fun", "Unit1" and version 3 give
     * "FunUnit1&3". The zip is stored as decZipToFile/bookName/zipName.zip and extracted into
     * decZipToFile/bookName/zipName.
     */
    private String zipName, decZipToFile, bookName;//文件名，解压的路径，书名
    private String urlZip;//下载url
    private lelCommonRequest commonRequest;
    private NewBookFun newBookFun;

    /**
     * NETWORK_ERROR and UPDATE are message codes sent as the first publishProgress value and
     * dispatched in onProgressUpdate.
     */
    private static final int NETWORK_ERROR = 1;
    private static final int UPDATE = 2;
    private static final int STATU = 1;
    /**
     * onActivityResult matches this code when the app settings screen closes.
     */
    private static final int SETTING_CODE = 1;//requestCode
    private SnowView snowView;
    private TreeView treeView;
    private MyBook book;

    @BindView(R.id.rlGuideBook)
    RelativeLayout rlGuideBook;
    @BindView(R.id.rlBookFunction)
    RelativeLayout rlBookFunction;
    @BindView(R.id.ivGuideBook)
    ImageView ivGuideBook;
    //主题识别--1号为常规
    private int themeType = 1;
    /**
     * Maximum horizontal scroll offset of the foreground list. The scroll listener updates it on
     * every scroll event.
     */
    private int contentWide = 0;

    /**
     * The order matters here. ButterKnife must bind the views before initView uses them, and
     * decZipToFile must be set before initView reaches setAdapter, which builds paths from it.
     * initView also assigns commonRequest and book, so setLatestBook has to run after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_fun);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        context = BookFunModuleActivity.this;
        player = new MediaPlayer();
        decZipToFile = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit";
        initView();
        setListener();
        setLatestBook();
        getMustPermission();
    }

    /**
     * Width the background image is stretched to, set by initScreen and read by the scroll
     * listener to move the background.
     */
    private int widthSvBg = 0;
    private int heigth;
    private int width;
    private float distance;
    /**
     * Resource id of the scrolling background, chosen by setTheme for themes 1 to 4 and unknown
     * themes, then measured by initScreen.
     */
    private int imgBg;

    /**
     * 初始化呈现图片配置
     */

    private void initScreen(int resId) {
        // Only the image bounds are decoded, with no bitmap allocated, to get its aspect ratio.
        // horBg is then sized to the screen height with a matching width. For example, a 3000x1000
        // image on a 1080-pixel-high screen gives a ratio of 3.0 and a width of 3240.
        width = ScreenUtils.getScreenWidth();
        heigth = ScreenUtils.getScreenHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        float ratio = (float) options.outWidth / (float) options.outHeight;
        ViewGroup.LayoutParams layoutParams = horBg.getLayoutParams();
        layoutParams.width = (int) (heigth * ratio);
        layoutParams.height = heigth;
        horBg.setLayoutParams(layoutParams);
        widthSvBg = (int) (heigth * ratio);
    }


    /**
     * Non-login messages are ignored. After a login, the current book's detail is fetched again
     * through GetBookCommon and the screen is rebuilt by initView. Because newBookFun is non-null
     * at that point, initView uses the fresh data instead of the intent extra.
     */
    @Subscribe
    public void onReceiveMsg(EvenBusMsg msg) {
        if (!msg.isLogin()) {
            return;
        }
        showLoading();
        new GetBookCommon().getBookDetail(book, context, lelCommonRequest.getInstance(), new GetBookCommon.OnGetBookInfoCallBack() {
            @Override
            public void getCompelete() {
                dismissLoading();
            }

            @Override
            public void getCompeletSuccess(Object object) {
                NewBookFun bookFun = (NewBookFun) object;
                newBookFun = bookFun;
                initView();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Used for theme 1 and for unknown themes. It loads two looping animations from assets and
     * starts both.
     */
    private void initLottieTeone() {
        lottieAirplane.setAnimation("airplane_bg/data.json");
        lottieAirplane.loop(true);

        lottieRollerCoaster.setAnimation("roller_coaster/data.json");
        lottieRollerCoaster.loop(true);

        lottieAirplane.setVisibility(View.VISIBLE);
        lottieRollerCoaster.setVisibility(View.VISIBLE);

        lottieAirplane.playAnimation();
        lottieRollerCoaster.playAnimation();
    }

    /**
     * Reports the book to the server as the latest one read, but only when the book has a valid
     * date. A successful reply is ignored; only failures and errors are shown.
     */
    private void setLatestBook() {
        if (book != null && book.getValidDate() != null) {
            try {
                String bookCode = "" + book.getBookId();
                JSONObject bookJsonData = new JSONObject();
                bookJsonData.put("bookId", bookCode);
                // The request body is the token wrapper from StringTUtils with "data" holding the
                // bookId as a string. It is kept in the field object; getQueryData builds its own
                // local object.
                object = StringTUtils.OuterParametersTokenData(context);
                object.put("data", bookJsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showLoading();
            commonRequest.upLoadData(object.toString(), lelConsts.UPDATE_LATES_READBOOK, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(String result) throws JSONException {
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String errorInfo) {
                    StringTUtils.requestBackLogShow(context, errorInfo);
                }
            });
        }

    }

    /**
     * 24.获取权限并且解释权限
     */
    private void getMustPermission() {
        // Asks for storage read, storage write and microphone access. Grant callbacks only log,
        // while a denial or a rationale request opens showTipsDialog.
        PermissionUtil.getInstance().request(BookFunModuleActivity.this,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,//麦克风
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                    }

                    @Override
                    public void onPermissionGranted(String... permission) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String per : permission) {
                            // Only the text after the last dot is logged; for example
                            // "android.permission.RECORD_AUDIO" is logged as "RECORD_AUDIO".
                            stringBuilder.append(per.substring(per.lastIndexOf(".") + 1) + " ");
                        }

                        LogUtil.e("MustPermission++++", " onPermissionGranted ==" + stringBuilder.toString());
                    }

                    @Override
                    public void onPermissionDenied(String... permission) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String per : permission) {
                            stringBuilder.append(per.substring(per.lastIndexOf(".") + 1) + " ");
                        }

                        LogUtil.e("MustPermission++++", " onPermissionDenied ==" + stringBuilder.toString());
                        showTipsDialog();
                    }

                    @Override
                    public void onRationalShow(String... permission) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String per : permission) {
                            stringBuilder.append(per.substring(per.lastIndexOf(".") + 1) + " ");
                        }
                        LogUtil.e("MustPermission++++", " onRationalShow ==" + stringBuilder.toString());
                        showTipsDialog();
                    }
                });
    }

    private void showTipsDialog() {
        // The dialog cannot be dismissed by tapping outside, so the user has to choose: cancel
        // closes this screen, and OK opens the app settings page.
        new AlertDialog.Builder(BookFunModuleActivity.this)
                .setTitle(getString(R.string.main_dialog_title))
                .setCancelable(false)
                .setMessage(getString(R.string.main_dialog_msg))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> finish())
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    dialog.cancel();
                    startAppSettings();
                }).show();
    }

    private void startAppSettings() {
        // Opens the system details page for this package. The result comes back with SETTING_CODE.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SETTING_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permissions are requested again whatever resultCode is. If they are still denied,
        // the dialog appears again, so the cycle ends only when access is granted or the user
        // cancels.
        if (requestCode == SETTING_CODE) {//재권한설정 완료했을때
            getMustPermission();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed while a download runs, not just back, so the screen cannot be left
        // with the task half done.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            // 下载任务执行中时不允许返回
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void setListener() {
        // The parallax listener is only attached on API 23 and above. On older versions the
        // background does not follow the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            horSv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // width1 is how far the list can scroll. The background moves by the same
                    // fraction of its own extra width. Example: a 4000-wide child in a 1000-wide
                    // view gives width1 = 3000, so scrollX 1500 is half; a 3240-wide background on
                    // a 1080-wide screen then scrolls to (3240 - 1080) * 0.5 = 1080.
                    int width1 = ((HorizontalScrollView) view).getChildAt(0).getMeasuredWidth() - view.getWidth();
                    contentWide = width1;
                    distance = ((widthSvBg - width) * ((float) view.getScrollX() / (float) width1));
                    hSvBg.scrollTo((int) distance, 0);

                }
            });
        }
        //返回按钮
        bookfunBack.setOnClickListener((View v) -> {
            finish();
        });

        //开始导览的动画
        bookDetailEnter.setOnClickListener((View v) -> {
            // Starting the guide hides the function panel and the module list before the guide is
            // revealed.
            rlGuideBook.setVisibility(View.VISIBLE);
            rlBookFunction.setVisibility(View.INVISIBLE);
            moduleRecyclerview.setVisibility(View.INVISIBLE);
            showView();
        });
        //关闭导览
        ivGuideExit.setOnClickListener((View v) -> {
            // Closing the guide restores the panel and the list, then runs the reveal animation on
            // the panel.
            rlBookFunction.setVisibility(View.VISIBLE);
            rlGuideBook.setVisibility(View.INVISIBLE);
            moduleRecyclerview.setVisibility(View.VISIBLE);
            hideView();
        });
        //关闭下载的对话框
        ivCloseDown.setOnClickListener((View v) -> {
            // Cancelling restores the item: it becomes clickable again, the progress box hides and
            // the shadow shows. cancel(true) interrupts the background work. Calling onCancelled
            // directly deletes the partial files at once; it checks existence first, so the
            // framework's own later call finds nothing left to delete.
            if (task != null) {
                LogUtil.e("tag", "onStop");
                if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                    clickView.setClickable(true);
                    rlProgressAll.setVisibility(View.INVISIBLE);
                    rlDownShadow.setVisibility(View.VISIBLE);
                    task.cancel(true);
                    task.onCancelled();
                }
            }
        });
        //投影图案的状态
        ivBookFunProjectionSBtn.setOnClickListener((View v) -> {
        });
        // The help button opens JurisdictionActivity to explain how to connect.
        ivBookFunProjectionSHelp.setOnClickListener((View v) -> {
            //说明如何连接
            Intent intent = new Intent(context, JurisdictionActivity.class);
            startActivity(intent);
        });
    }

    /**
     * 隐藏动画
     */
    private void hideView() {
        // A circular reveal of rlBookFunction from its centre, growing from radius 0 to the
        // distance between the window origin and that centre. For example, a centre at (540, 960)
        // gives a radius of about 1101. Below Lollipop the guide is simply hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] location = new int[2];
            rlBookFunction.getLocationInWindow(location);
            //获取中心点
            int cx = location[0] + rlBookFunction.getWidth() / 2;
            int cy = location[1] + rlBookFunction.getHeight() / 2;

            //开始的半径和结束的半径
            double startRadius = Math.hypot(cx, cy);
            //CircularReveal
            Animator animator = ViewAnimationUtils.createCircularReveal(
                    rlBookFunction, cx, cy, 0, (float) startRadius);
            //设置先快后慢的插值器
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            //设置动画执行时长
            animator.setDuration(1000).start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            rlGuideBook.setVisibility(View.INVISIBLE);
        }
    }

    private void showView() {
        // Same reveal as hideView, but applied to rlGuideBook while still centred on
        // rlBookFunction's centre. Below Lollipop the guide is only made visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] location = new int[2];
            rlBookFunction.getLocationInWindow(location);
            //获取中心点
            int cx = location[0] + rlBookFunction.getWidth() / 2;
            int cy = location[1] + rlBookFunction.getHeight() / 2;
            //开始的半径和结束的半径
            double startRadius = Math.hypot(cx, cy);
            //CircularReveal
            Animator animator = ViewAnimationUtils.createCircularReveal(
                    rlGuideBook, cx, cy, 0, (float) startRadius);
            //设置先快后慢的插值器
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            //设置动画执行时长
            animator.setDuration(1000).start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            rlGuideBook.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // commonRequest is assigned before the early returns, so setLatestBook always has it. Data
        // already held in newBookFun, for example from onReceiveMsg, is used before the intent
        // extra "BookFunOrNewData". If neither exists, or the book is missing, the screen stays
        // empty.
        commonRequest = lelCommonRequest.getInstance();
        if (newBookFun == null) {
            newBookFun = (NewBookFun) getIntent().getSerializableExtra("BookFunOrNewData");
        }
        if (newBookFun == null) {
            return;
        }
        book = newBookFun.getBook();
        if (book == null) {
            return;
        }
        //字体的问题
        if (book.getFontName() != 1) {
            // The default font is replaced for every book whose fontName is not 1.
            TypefaceUtil.replaceSystemDefaultFont(this, "fonts/DidactGothic-Regular-2.ttf");
        }
        //初始化
        bookName = book.getBookName();
        Glide.with(context).load(newBookFun.getLogo()).diskCacheStrategy(DiskCacheStrategy.ALL).into(bookTypleName);
        // An empty publisher URL falls back to the logo, so the lesson data built for type 5 items
        // still carries a logo.
        if (TextUtils.isEmpty(book.getPublisherUrl())) {
            book.setPublisherUrl(newBookFun.getLogo());
        }
        // setTheme runs before getBookDetail because the adapter is created with the themeType
        // that setTheme stores.
        setTheme(book);
        getBookDetail(newBookFun);
        if (!TextUtils.isEmpty(bookName)) {
            tvBookName.setText(bookName);
        } else {
            tvBookName.setText("");
        }
        //有效期的时间
        String s = "";
        if (book.getValidDate() != null) {
            s = TimeUtils.getYMdTime(book.getValidDate());
        }
        if (!TextUtils.isEmpty(s)) {
            rlDate.setVisibility(View.INVISIBLE);
            tvDate.setText(getString(R.string.book_fun_model_prefix_period_valid) + s);
        } else {
            rlDate.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置主题和数据
     */
    private void setTheme(MyBook book) {
        // Themes 1 to 4, and any unknown value, use the scrolling background and end in
        // initScreen; an unknown theme looks like theme 1. Themes 5 and 6 show a fixed image with
        // snow or tree animation, and theme 20 only a fixed image. These three return before
        // initScreen, so the parallax widths are never set for them.
        themeType = book.getThemType();
        //背景数据和情况
        if (themeType == 1) {
            horBg.setImageResource(R.mipmap.book_main_function1);
            imgBg = R.mipmap.book_main_function1;
            initLottieTeone();
        } else if (themeType == 2) {
            horBg.setImageResource(R.mipmap.book_main_function2);
            imgBg = R.mipmap.book_main_function2;
        } else if (themeType == 3) {
            horBg.setImageResource(R.mipmap.book_main_function3);
            ivEarth.setVisibility(View.VISIBLE);
            imgBg = R.mipmap.book_main_function3;
        } else if (themeType == 4) {
            horBg.setImageResource(R.mipmap.book_main_function4);
            imgBg = R.mipmap.book_main_function4;
            initHulkLottie();
        } else if (themeType == 5) {
            ivBookFunModBgImg.setVisibility(View.VISIBLE);
            ivBookFunModBgImg.setImageResource(R.mipmap.book_main_function5);
            playAnmation(true);
            return;
        } else if (themeType == 6) {
            ivBookFunModBgImg.setVisibility(View.VISIBLE);
            ivBookFunModBgImg.setImageResource(R.mipmap.book_main_function6);
            playAnmation(false);
            return;
        } else if (themeType == 20) {
            ivBookFunModBgImg.setVisibility(View.VISIBLE);
            ivBookFunModBgImg.setImageResource(R.mipmap.newbookfunotherbg20);
            return;
        } else {
            horBg.setImageResource(R.mipmap.book_main_function1);
            imgBg = R.mipmap.book_main_function1;
            initLottieTeone();
        }
        initScreen(imgBg);
    }

    /**
     * Shown for theme 4: a looping animation loaded from assets.
     */
    private void initHulkLottie() {
        lottieHulk.loop(true);
        lottieHulk.setAnimation("HulkMan/HulkMan.json");
        lottieHulk.setVisibility(View.VISIBLE);
        lottieHulk.playAnimation();
    }

    //雪景的动画
    private void playAnmation(boolean anmationOpen) {
        // true adds a SnowView and false a TreeView to the falling-animation container. The view
        // is kept in a field so onDestroy can stop it.
        rlShowFaillingAn.setVisibility(View.VISIBLE);
        if (anmationOpen) {
            snowView = new SnowView(context);
            rlShowFaillingAn.addView(snowView);
        } else {
            treeView = new TreeView(context);
            rlShowFaillingAn.addView(treeView);
        }
    }


    /**
     * 获取list里面的数据，并且分开 单元
     *
     * @param newBookFun
     */
    private void getBookDetail(NewBookFun newBookFun) {
        // A null or empty module list only shows a "resources loading" toast and leaves the list
        // untouched.
        if (newBookFun.getOther() == null || newBookFun.getOther().size() <= 0) {
            ToastUtils.showLong(context, getString(R.string.book_fun_resource_loading));
            return;
        }
        setAdapter(newBookFun.getOther(), context);
    }


    /**
     * 8.设置适配器
     */
    private void setAdapter(List<NewBookFOther> other, Context context) {
        // The first call sets up a horizontal layout manager and creates the adapter. Later calls
        // only replace the adapter's data.
        if (bookFunAdapter == null) {
            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(BookFunModuleActivity.this);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            moduleRecyclerview.setLayoutManager(layoutManager);
            for (int i = 0; i < other.size(); i++) {
                // While the adapter is first set up, each module's extraction folder is checked. A
                // folder that exists but is empty is deleted together with its zip, so an
                // interrupted download is not taken as a finished one. The loop reuses the zipName
                // field; fileFun sets it again before each use.
                zipName = newBookFun.getOther().get(i).getEnName().toString() +
                        newBookFun.getOther().get(i).getUnitName() +
                        "&" + newBookFun.getOther().get(i).getVersion();
                //顺便检查空的资源包，文件解压的地方
                File file = new File(decZipToFile + "/" + bookName + "/" + zipName);
                File fileZip = new File(decZipToFile + "/" + bookName + "/" + zipName + ".zip");
                if (file.exists() && file.listFiles().length == 0) {
                    file.delete();
                    if (fileZip.exists()) {
                        fileZip.delete();
                    }
                }
            }
            bookFunAdapter = new BookFunAdapter(other, context, bookName, themeType);
            moduleRecyclerview.setAdapter(bookFunAdapter);
            moduleRecyclerview.setHasFixedSize(true);
            moduleRecyclerview.setNestedScrollingEnabled(false);
        } else {
            bookFunAdapter.setNewData(other);
        }
        moduleRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                bookFunAdapter.setOnChildPositionListener((int childRecyclerViewItemId, BaseQuickAdapter baseQuickAdapter, RecyclerView childRecyclerViewItemView, int childRecyclerViewItemPosition) -> {

                });
            }
        });

        //设置子控件的点击
        bookFunAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Every child click reads the stored token, source and app version again. Only the
            // lock view acts on it, handing the book to BookIntoLimit.CheckBookLimit.
            preferences = context.getSharedPreferences("StudentUser", MODE_PRIVATE);
            tokenStr = preferences.getString("studentToken_v2", "");
            source = "ANDROID";
            appVersion = APKVersionCodeUtils.getVerName(context);
            try {
                if (!TextUtils.isEmpty(tokenStr)) {
                    token = Des3Util.encode(tokenStr);
                    token = token.replaceAll(" ", "");
                } else {
                    token = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //资源
            if (view.getId() == R.id.rlNewBFChildItemLock) {
                if (limit == null) {
                    limit = new BookIntoLimit(context);
                }
                //跳到关联界面
                limit.CheckBookLimit(book);
            }
        });
        //item点击
        bookFunAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Whole-item taps go to controlClickandPic with the tapped view and its adapter
            // position.
            controlClickandPic(view, position, adapter);
        });

    }

    private void controlClickandPic(View view, int position, BaseQuickAdapter adapter) {
        // Dispatches on the adapter's view type. Types 1, 2 and 6 query the server, types 3 and 4
        // use local files, and type 5 opens the lesson controller directly; any other type does
        // nothing. The tapped view is saved so a download can disable and re-enable it.
        if (newBookFun == null) return;
        clickView = view;
        int idClick = view.getId();
        switch (adapter.getItemViewType(position)) {
            case 1://听
                if (newBookFun.getOther().get(position) != null) {
                    getQueryData(newBookFun.getOther().get(position).getModuleId());
                }

                break;
            case 2://动画
                if (newBookFun.getOther().get(position) != null) {
                    getQueryData(newBookFun.getOther().get(position).getModuleId());
                }

                break;
            case 3://听读//ReadDeilFunActivity

                // fileFun must run first because it sets zipName, localFiles and urlZip for this
                // position, and both the check below and the download task use them.
                fileFun(position);
                if (newBookFun.getOther().get(position).toString() == null) {
                    LogUtil.e("click_read", "没有点读跟读资源");
                    return;
                }
                aniViewClick = adapter.getViewByPosition(moduleRecyclerview, position, R.id.imageView_animation);
                downArrow = (ImageView) adapter.getViewByPosition(moduleRecyclerview, position, R.id.download_arrow);
                rlDownShadow = adapter.getViewByPosition(moduleRecyclerview, position, R.id.rl_down_shadow_read);
                // If the unpacked folder exists, the item's animation and shadow are hidden and
                // ReadDeilFunActivity opens with the folder's path relative to decZipToFile, plus
                // the module code, template code, book and module id.
                if (localFiles.contains(decZipToFile + "/" + bookName + "/" + zipName/*解压后的文件地址*/)) {
                    aniViewClick.setVisibility(View.INVISIBLE);
                    rlDownShadow.setVisibility(View.INVISIBLE);
                    //在进行跳转
                    Intent intent = new Intent(BookFunModuleActivity.this, ReadDeilFunActivity.class);
                    intent.putExtra("zipFileName", bookName + "/" + zipName/*解压后的文件地址*/);
                    ReadDetailData readDetailData = new ReadDetailData();
                    readDetailData.setModuleCode(newBookFun.getOther().get(position).getModuleCode());
                    readDetailData.setTemplateCode(newBookFun.getOther().get(position).getTemplateCode());
                    readDetailData.setBook(book);
                    readDetailData.setModuleId("" + newBookFun.getOther().get(position).getModuleId());
                    intent.putExtra("ReadDetailData", readDetailData);
                    startActivity(intent);
                } else {
                    // Otherwise a confirm dialog appears. Confirming creates a new task, which
                    // reads the fields just set by fileFun and the view lookups above.
                    new CommomDialogText(BookFunModuleActivity.this, R.style.Dialog_Fullscreen, getString(R.string.msg_confirm_to_download), (dialog, isConfirm) -> {
                        if (isConfirm) {
                            dialog.dismiss();
                            task = new DownLoadAndDecZip();
                            task.execute();
                        } else {
                            dialog.dismiss();
                        }
                    }).show();


                }
                break;
            case 4://图片文件下载//PicDetailActivity//飞行器  坐过山车  的下载
                //判断下载
                fileFun(position);
                // With no zip URL there is nothing to download, so the method returns before any
                // view lookup.
                if (newBookFun.getOther().get(position).getZipUrl() == null) {
                    LogUtil.e("click_read", "没有资源");
                    return;
                }
                aniViewClick = adapter.getViewByPosition(moduleRecyclerview, position, R.id.imageView_animation_pic);
                rlDownShadow = adapter.getViewByPosition(moduleRecyclerview, position, R.id.rl_down_shadow);
                downArrow = (ImageView) adapter.getViewByPosition(moduleRecyclerview, position, R.id.pic_download_arrow);
                // An unpacked folder opens PicDetailActivity with only the relative path;
                // otherwise the same confirm-then-download flow as type 3 runs.
                if (localFiles.contains(decZipToFile + "/" + bookName + "/" + zipName)) {
                    aniViewClick.setVisibility(View.INVISIBLE);
                    rlDownShadow.setVisibility(View.INVISIBLE);
                    //在进行跳转
                    Intent intent = new Intent(BookFunModuleActivity.this, PicDetailActivity.class);
                    intent.putExtra("zipFileName", bookName + "/" + zipName/*解压后的文件地址*/);
                    startActivity(intent);
                } else {
                    //下载后解压
                    new CommomDialogText(BookFunModuleActivity.this, R.style.Dialog_Fullscreen, getString(R.string.msg_confirm_to_download), (dialog, isConfirm) -> {
                        if (isConfirm) {
                            dialog.dismiss();
                            task = new DownLoadAndDecZip();
                            task.execute();
                        } else {
                            dialog.dismiss();
                        }
                    }).show();
                }
                break;
            case 5://乐队训练和T句型训练//LessonControllerActivity
                // Type 5 needs no download. The lesson controller receives entry type 2 with the
                // content id, book name, logo, id, module code and template code.
                LessonIntoData into = new LessonIntoData();
                into.setIntoTyple(2);
                into.setContentId(newBookFun.getOther().get(position).getContentId());
                into.setBookName(book.getBookName());
                into.setBookLogo(book.getPublisherUrl());
                into.setBookId(book.getBookId());
                into.setModeCode(newBookFun.getOther().get(position).getModuleCode());
                into.setTemplateCode(newBookFun.getOther().get(position).getTemplateCode());
                Intent intent5 = new Intent(context, LessonControllerActivity.class);
                intent5.putExtra("LESSONCONTROLLERDATA", into);
                startActivity(intent5);
                break;
            case 6://在线课堂

                if (newBookFun.getOther().get(position) != null) {
                    getQueryData(newBookFun.getOther().get(position).getModuleId());
                }
                break;

            default:

                break;
        }
    }

    private JSONObject object;

    private void getQueryData(int moduleCode) {
        // Requests the children of a module: moduleId is sent as a string, with pageCount 999 and
        // pageNum 1, and the reply is parsed as ModuleInfo. The loading indicator is dismissed in
        // onRequsetResultUI. A null result shows an error toast; otherwise isCompareInto chooses
        // the screen.
        try {
            showLoading();
            JSONObject object = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("moduleId", "" + moduleCode);
            data.put("pageCount", 999);
            data.put("pageNum", 1);
            object.put("data", data);
            commonRequest.upLoadData(object.toString(), lelConsts.GETMODULESCILD, "", new lelCommonRequestCallback<ModuleInfo>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(ModuleInfo result) throws JSONException {
                    if (result == null) {
                        ToastUtils.showShort(context, getString(R.string.msg_get_data_error));
                        return;
                    }
                    isCompareInto(result, moduleCode);
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String errorInfo) {
                    StringTUtils.requestBackLogShow(context, errorInfo);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void isCompareInto(ModuleInfo info, int moduleCode) {
        // The book and module id are attached to the info before it is passed on. moduleTypeId 1
        // opens EarTrain3Activity, 2 opens TeacherVideo3Activity and 6 opens TeacherWord3Activity;
        // any other id opens nothing.
        info.setBook(book);
        info.setModuleId(moduleCode);
        Intent intent = null;
        int moduleTypeId = info.getModuleTypeId();
        //判断第二个界面的模块在线课是什么
        switch (moduleTypeId) {
            case 1://在线课的听力
                intent = new Intent(context, EarTrain3Activity.class);
                break;
            case 2://在线课的视频课
                intent = new Intent(context, TeacherVideo3Activity.class);
                break;
            case 6://老师讲单词
                intent = new Intent(context, TeacherWord3Activity.class);
                break;
            default:
                break;
        }
        if (intent == null) return;
        intent.putExtra("moduleInfo", info);
        startActivity(intent);
    }

    /**
     * 文件地址操作的位置
     *
     * @param position
     */
    private void fileFun(int position) {
        // Recomputes zipName for the tapped position with the same formula setAdapter uses. Only
        // subfolders of the book folder go into localFiles; plain files are only printed. If the
        // book folder does not exist yet, localFiles is empty and the item counts as not
        // downloaded.
        zipName = newBookFun.getOther().get(position).getEnName().toString() +
                newBookFun.getOther().get(position).getUnitName() +
                "&" + newBookFun.getOther().get(position).getVersion();
        localFiles = new ArrayList<>();
        File file = new File(decZipToFile + "/" + bookName);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int j = 0; j < files.length; j++) {
                if (files[j].isDirectory()) {
                    String name = files[j].getAbsolutePath();
                    LogUtil.e("本地文件地址---", name.toString());
                    localFiles.add(name);
                } else {
                    System.out.println("文件：" + files[j].getPath());
                }
            }
        }
        // urlZip is the source for the next download task and may be null. In that case
        // doInBackground skips its download loop.
        urlZip = newBookFun.getOther().get(position).getZipUrl();
    }

    /**
     * 获取zip文件的大小
     *
     * @param zipFile
     * @return
     */
    private static long getZipSize(File zipFile) {
        // Adds up the uncompressed sizes recorded in the zip's entries. An IOException ends the
        // sum early and returns whatever has been added so far, 0 if it fails at once.
        ZipFile f;
        long size = 0;
        try {
            f = new ZipFile(zipFile);
            Enumeration en = f.entries();
            while (en.hasMoreElements()) {
                size += ((ZipEntry) en.nextElement()).getSize();
            }
        } catch (IOException ioe) {
        }
        return size;
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e("tagonStop", "onStop");
        // Leaving the screen cancels a running download the same way the close button does, so no
        // partial zip or folder is left behind.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            LogUtil.e("tagonStop", "delete");
            rlProgressAll.setVisibility(View.INVISIBLE);
            clickView.setClickable(true);
            rlDownShadow.setVisibility(View.VISIBLE);
            task.cancel(true);
            task.onCancelled();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, then stops whichever falling animation setTheme created.
        EventBus.getDefault().unregister(this);

        LogUtil.e("tag", "onStop");
        if (treeView != null) {
            treeView.destory();
        }
        if (snowView != null) {
            snowView.destory();
        }
    }

    //有lottie动画的回调
    @Override
    public boolean addLottieLoading() {
        // Overrides the BaseActivity hook by returning true.
        return true;
    }


    /**
     * Downloads urlZip into the book folder and extracts it. The execute parameters are not used;
     * the file names and URL are read from the activity's fields while the task runs.
     */
    private class DownLoadAndDecZip extends AsyncTask<String, Integer, byte[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress box at 0% and makes the tapped item unclickable until the task
            // ends.
            rlProgressAll.setVisibility(View.VISIBLE);
            downProgressBar.setProgress(0);
            tvProgress.setText("0%");
            clickView.setClickable(false);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the message code. For UPDATE, values[1] is the percent; for
            // NETWORK_ERROR the second value is not read, the item's overlay, arrow and animation
            // are restored, and the task is cancelled, which deletes its files.
            switch (values[0]) {
                case NETWORK_ERROR://下载错误
                    rlDownShadow.setVisibility(View.VISIBLE);
                    aniViewClick.setVisibility(View.VISIBLE);
                    downArrow.setVisibility(View.VISIBLE);
                    isCancel = true;
                    clickView.setClickable(true);
                    rlProgressAll.setVisibility(View.INVISIBLE);
                    task.cancel(true);
                    task.onCancelled();
                    Toast.makeText(BookFunModuleActivity.this, getString(R.string.msg_error_download), Toast.LENGTH_SHORT).show();
                    break;
                case UPDATE:
                    downProgressBar.setProgress(values[1]);//设置进度
                    tvProgress.setText(values[1] + "%");
                    LogUtil.e("++++++", "下--载进度为：" + values[1] + "%");
                    break;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Deletes the zip and the extraction folder for the current zipName. The framework
            // calls this after cancel, and the code also calls it directly; the existence checks
            // make a repeated call do nothing.
            File delete = new File(decZipToFile + "/" + bookName + "/" + zipName + ".zip");
            File deleteDir = new File(decZipToFile + "/" + bookName + "/" + zipName);
            if (delete.exists()) {
                delete.delete();
            }
            if (deleteDir.exists()) {
                deleteDir(deleteDir);
            }
            LogUtil.e("取消", "onCancelled");
        }

        @Override
        protected void onPostExecute(byte[] bytes) {
            LogUtil.e("Tag", "onPostExecute");
            super.onPostExecute(bytes);
            rlProgressAll.setVisibility(View.INVISIBLE);
            clickView.setClickable(true);
            if (aniViewClick != null && aniViewClick.getVisibility() == View.VISIBLE) {
                aniViewClick.setVisibility(View.INVISIBLE);
                rlDownShadow.setVisibility(View.INVISIBLE);
            }
            if (isCancel) {
                aniViewClick.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected byte[] doInBackground(String... params) {
            isCancel = false;
            try {
                // The extraction folder is created before downloading, so its existence alone does
                // not prove the download finished; onCancelled removes it with its contents, and
                // the empty-folder check in setAdapter removes it while it is empty.
                File decZip = new File(decZipToFile + "/" + bookName + "/" + zipName);
                if (!decZip.exists()) {
                    decZip.mkdirs();
                }
                File downZip = new File(decZipToFile + "/" + bookName + "/" + zipName + ".zip");
                if (!downZip.exists()) {
                    downZip.setReadable(true);
                    downZip.setWritable(true);
                    downZip.setExecutable(true);

                    // The loop repeats the whole download until the written file length equals the
                    // Content-Length, or the length is unknown, and deletes the mismatched file
                    // before each retry. It leaves through the break after a matching download,
                    // through an exception, or when the task is cancelled.
                    while (urlZip != null && !isCancelled()) {
                        URL url = new URL(urlZip);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        //设置间隔时间
                        conn.setConnectTimeout(60 * 1000);
                        conn.setReadTimeout(60 * 1000);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        final long fileLength = conn.getContentLength();
                        long totalRead = 0L;
                        // Each attempt opens the zip file fresh, overwriting whatever a previous
                        // attempt left behind.
                        FileOutputStream pos = new FileOutputStream(downZip);
                        byte[] buffer = new byte[1024];
                        int len;
                        while (!isCancelled() && (len = is.read(buffer)) != -1) {
                            totalRead += len;
                            // Integer percent of bytes read, for example 256,000 of 1,024,000
                            // gives 25; an unknown length shows 0. In each publishProgress call
                            // the first value is the message code and the second the percent.
                            int percent = fileLength > 0 ? (int) (totalRead * 100 / fileLength) : 0;
                            LogUtil.e("下载", totalRead + "-----" + fileLength + "---" + percent);
                            publishProgress(UPDATE, percent);
                            pos.write(buffer, 0, len);
                        }
                        is.close();
                        pos.flush();
                        pos.close();
                        conn.disconnect();
                        // Only a file whose length matches the header, or whose length is unknown,
                        // is extracted; any other file is deleted and fetched again.
                        if (!isCancelled() && (fileLength < 0 || fileLength == downZip.length())) {
                            upZipFile(downZip, decZip.getAbsolutePath(), new IProgress() {
                                @Override
                                public void onDone() {
                                }

                                @Override
                                public void onProgress(int progress) {
                                }

                                @Override
                                public void onError(String error) {
                                    StringTUtils.requestBackLogShow(BookFunModuleActivity.this, error);
                                }
                            });
                            LogUtil.e("upzipfile------", "下载文件成功！！" + decZip.getAbsolutePath());
                            // Leaves the retry loop once extraction has run.
                            break;
                        } else {
                            downZip.delete();
                        }
                    }


                } else {
                    // upZipFile skips files that already exist, so re-extracting after an
                    // interruption only writes the missing files.
                    upZipFile(downZip, decZip.getAbsolutePath(), new IProgress() {
                        @Override
                        public void onDone() {
                        }

                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onError(String error) {
                            StringTUtils.requestBackLogShow(BookFunModuleActivity.this, error);
                        }
                    });
                    return null;
                }

            } catch (Exception e) {
                // Any exception, in the download or the extraction, deletes the partial zip and
                // folder and then reports NETWORK_ERROR to the UI thread.
                e.printStackTrace();
                onCancelled();
                publishProgress(NETWORK_ERROR, 1);
            }
            return null;
        }

        //***************  解压文件表     *****************
        public void deleteDir(File dir) {
            // Deletes depth-first: files first, then each directory once its contents are gone. A
            // path that does not exist is ignored.
            if (!dir.exists()) return;
            if (dir.isDirectory()) {// 判断是否是目录
                File[] files = dir.listFiles();// 声明目录下所有的文件 files[];
                if (files == null || files.length == 0) {
                    dir.delete();
                }
                for (int i = 0; files != null && i < files.length; i++) {// 遍历目录下所有的文件
                    deleteDir(files[i]);// 把每个文件用这个方法进行迭代
                }
            }
            dir.delete();// 删除文件夹
        }

        public void upZipFile(File zipFile, String folderPath, IProgress iProgress) throws IOException {
            // Extracts file entries into folderPath and stops early if the task is cancelled.
            // Directory entries are skipped, because getRealFileName creates parent folders when a
            // file needs them. Entries resolving outside the target and files already present are
            // skipped too. The zip itself is closed but left on disk.
            long zipSize = getZipSize(zipFile);
            File desDir = new File(folderPath);
            if (!desDir.exists()) {
                desDir.mkdirs();
            }
            // 声明一个压缩包
            ZipFile zf = new ZipFile(zipFile);
            // 遍历压缩包内的文件夹
            Enumeration<?> entries = zf.entries();
            // 解压用的缓冲量
            byte[] buf = new byte[1024];
            while (entries.hasMoreElements() && !isCancelled()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                // A directory entry creates nothing on disk here. Its folder appears later, when a
                // file inside it is extracted.
                if (entry.isDirectory()) {// 判断它是文件夹还是文件夹包含在zip包中的类型
                    String dirstr = folderPath + entry.getName();
                    LogUtil.e("dirstr", dirstr);
                    // The name's characters are turned back into bytes, one per character through
                    // ISO-8859-1, and those bytes are read as GB2312. This recovers Chinese names
                    // whose bytes were read one per character.
                    dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
                    new File(dirstr);
                    continue;
                }
                // 条目路径不在解压目录内则跳过
                if (!isInsideDir(desDir, new File(desDir, entry.getName()))) {
                    continue;
                }
                File outFile = getRealFileName(folderPath, entry.getName());
                if (!isInsideDir(desDir, outFile)) {
                    continue;
                }
                // 文件已存在则跳过
                if (outFile.exists()) {
                    continue;
                } else {
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(outFile));
                    InputStream is = new BufferedInputStream(zf.getInputStream(entry));
                    // count restarts for each entry, so the reported value covers one file. For
                    // example, 5,000 bytes written of a 10,000-byte total gives 5000 * 20 / 10000
                    // + 80 = 90, in the 80 to 100 range.
                    long count = 0;
                    int readLength = 0;
                    while ((readLength = is.read(buf, 0, 1024)) != -1) {
                        os.write(buf, 0, readLength);
                        count += readLength;
                        iProgress.onProgress((int) (count * 20 / zipSize + 80));
                    }
                    is.close();
                    os.close();
                }
            }
            // onDone is called even when the loop ended because the task was cancelled.
            iProgress.onDone();

            zf.close();
            LogUtil.e("-=-=-==-=-=", "删除zip文件：" + zipFile.getAbsolutePath().toString());

        }

        private boolean isInsideDir(File dir, File file) throws IOException {
            // Canonical paths resolve ".." and symbolic links before comparing. Adding the
            // separator stops a sibling such as ".../book2" from matching ".../book".
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
        }

        /**
         * 给定根目录，返回一个相对路径所对应的实际File对象
         *
         * @param baseDir      指定根目录
         * @param absFileName  相对路径名，来自于ZipEntry中的name
         * @return java.io.File 实际的文件
         */
        public File getRealFileName(String baseDir, String absFileName) {
            // Each path part is re-decoded through the same ISO-8859-1 to GB2312 step and joined
            // under baseDir. Parent folders are created when they are missing, but the file itself
            // is not. Example: "audio/u1/a.mp3" creates baseDir/audio/u1 and returns
            // baseDir/audio/u1/a.mp3.
            String[] dirs = absFileName.split("/");
            File ret = new File(baseDir);
            String substr = null;
            if (dirs.length > 1) {
                for (int i = 0; i < dirs.length - 1; i++) {
                    substr = dirs[i];
                    try {
                        substr = new String(substr.getBytes("8859_1"), "GB2312");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    ret = new File(ret, substr);
                }
                if (!ret.exists())
                    ret.mkdirs();
            }
            // The last part is the file name itself; for a name with no "/" it is the whole name,
            // placed directly in baseDir.
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
            return ret;
        }

        //***************  解压文件表     *****************

    }


}
