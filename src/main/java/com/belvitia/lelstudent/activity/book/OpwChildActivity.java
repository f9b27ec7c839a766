/*
 * Shows the modules of one book unit as a horizontal list over a wide background that scrolls in
 * step with the content, and sends a tapped module to a screen chosen by its type. The unit and
 * book arrive as Intent extras read in initData, which builds the adapter; the book also drives
 * the background sizing and the rotating ball. A tap takes one of three paths: a paged module-list
 * request, a template lookup handed to OnLineIntoActivity, or a local zip check that opens a
 * reader or offers a download with progress shown in the download layer. The ball animator is
 * paused on stop, resumed on resume and cancelled on destroy.
 */
package com.belvitia.lelstudent.activity.book;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.onlinelesson.EarTrain3Activity;
import com.belvitia.lelstudent.activity.onlinelesson.TeacherVideo3Activity;
import com.belvitia.lelstudent.activity.onlinelesson.TeacherWordBookActivity;
import com.belvitia.lelstudent.activity.practiceday.LessonControllerActivity;
import com.belvitia.lelstudent.adapter.book.LessonIntoData;
import com.belvitia.lelstudent.adapter.book.OpwChildAdapter;
import com.belvitia.lelstudent.entity.ReadDetailData;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.NewBFChildInfo;
import com.belvitia.lelstudent.entity.book.UnitModules;
import com.belvitia.lelstudent.entity.book.UnitModulesChild;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.book.BookIntoLimit;
import com.belvitia.lelstudent.utils.downutil.DownloadCommon;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity;
import com.belvitia.lelstudent.view.ObservableScrollView;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.dialog.VerificationDialogKt;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpwChildActivity extends BaseActivity {
    @BindView(R.id.ivOpwChildBookBack)
    ImageView ivOpwChildBookBack;//返回图标
    @BindView(R.id.ivOpwChildBookLog)
    ImageView ivOpwChildBookLog;//教材图标
    @BindView(R.id.tvOpwChildBookName)
    TextView tvOpwChildBookName;//教材标题
    @BindView(R.id.rvOpwChildBookList)
    RecyclerView rvOpwChildBookList;//次类列表
    @BindView(R.id.obsOpwChildContent)
    ObservableScrollView obsOpwChildContent;//滚动条
    @BindView(R.id.OpwChildSvBg)
    HorizontalScrollView OpwChildSvBg;//背景滚动条
    @BindView(R.id.ivOpwChildBoll)
    ImageView ivOpwChildBoll;//转球图标
    @BindView(R.id.ivOpwChildBg)
    ImageView ivOpwChildBg;//背景

    @BindView(R.id.rlProgress)
    RelativeLayout rlProgress;

    @BindView(com.melvivik.lelstudent.R.id.downProgressBar)
    ProgressBar downProgressBar;//进度条

    @BindView(com.melvivik.lelstudent.R.id.tvProgress)
    TextView tvProgress;//进度

    @BindView(com.melvivik.lelstudent.R.id.ivCloseDown)
    ImageView ivCloseDown;//关闭窗口

    @BindView(com.melvivik.lelstudent.R.id.rlProgressAll)
    RelativeLayout rlProgressAll;//下载进度层

    /**
     * Unit read from the "OpwChildData" extra; when it is missing, initData stops before any list
     * is built.
     */
    private UnitModules unitModule;
    private OpwChildAdapter childAdapter;
    private lelCommonRequest commonRequest;

    private DownloadCommon commonDownload;//点读机下载工具


    /**
     * Book read from the "OpwChildDataBook" extra; when null, the background sizing and logo are
     * skipped and the template path shows an error toast.
     */
    private MyBook book;

    private BookIntoLimit limit;//特权控制

    Context context;

    /**
     * Root folder for unpacked zips, set in initData to the book download path plus
     * "LELstudentUnit"; clickCheckListener switches its last segment for module type 12.
     */
    private String decZipToFile;//保存至文件

    /**
     * Item view of the last zip module tapped; the download callbacks turn off its clicks while a
     * download runs and turn them back on when it ends or fails.
     */
    View clickView;//点击的控件

    /**
     * Same list object given to the adapter, so an adapter position indexes it directly.
     */
    private List<UnitModulesChild> modules;

    private OnLineIntoActivity intoUtils;

    /**
     * Usable screen size in pixels, measured in setMoveScrollView and used to size the background.
     */
    private int width, heigth;

    /**
     * Final background width, read by the scroll listener to find how far the background can move.
     */
    private int widthSvBg;

    /**
     * Endless rotation of the ball; it stays null when no book was passed or the theme type is 55,
     * so the lifecycle methods check for null.
     */
    private ObjectAnimator mDiskAnimator;

    /**
     * Guard flag checked at the start of an item click; it is set and cleared within the same
     * listener call.
     */
    private boolean isClick = false;

    @Override
    public boolean addLottieLoading() {   //用来判断是否需要显示loading
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opw_child);
        // Binding has to happen before initData, which reads and writes the bound views.
        ButterKnife.bind(this);
        context = this;
        initData();
        setlistener();
    }

    /**
     * Reads the extras, sizes the background when a book is present, and fills the list; it
     * returns without an adapter when the unit or its module list is missing, which leaves only
     * the back button working.
     */
    private void initData() {
        unitModule = (UnitModules) getIntent().getSerializableExtra("OpwChildData");
        book = (MyBook) getIntent().getSerializableExtra("OpwChildDataBook");
        if (unitModule == null) return;
        if (book != null) {//滚动控制
            // Background sizing runs before the module check, so it still happens when the module
            // list later turns out to be null.
            setMoveScrollView();
        }
        modules = unitModule.getModules();
        if (modules == null) {
            ToastUtils.showShort(context, getString(R.string.msg_get_data_error));
            return;
        }
        commonRequest = lelCommonRequest.getInstance();
        if (book != null) {
            Glide.with(context)
                    .load(book.getPublisherUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivOpwChildBookLog);
        }
        tvOpwChildBookName.setText(unitModule.getFirstTitle() + "");

        setAdapter();

        // Base folder for unpacked module zips; clickCheckListener builds each unit path under it.
        decZipToFile = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit";

    }

    private void setlistener() {
        ivOpwChildBookBack.setOnClickListener(view -> finish());
    }

    /**
     * The first call creates a horizontal layout manager and the adapter with its two click
     * listeners; later calls only hand the current modules list to the existing adapter.
     */
    private void setAdapter() {
        if (childAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvOpwChildBookList.setLayoutManager(manager);
            manager.setAutoMeasureEnabled(true);
            rvOpwChildBookList.setHasFixedSize(true);
            rvOpwChildBookList.setNestedScrollingEnabled(false);

            childAdapter = new OpwChildAdapter(R.layout.opwchild_item, modules, context, book);
            rvOpwChildBookList.setAdapter(childAdapter);
            // Item clicks are routed by module type: 1, 2, 5 and 6 load the module's page list, 3
            // and 4 need a downloaded zip, and every other type looks up its template.
            childAdapter.setOnItemClickListener((adapter, view, position) -> {
                UnitModulesChild child = modules.get(position);
                if (child == null) return;
                if (isClick) return;
                isClick = true;
                if (child.getModuleTypeId() == 1 || child.getModuleTypeId() == 2 || child.getModuleTypeId() == 5 || child.getModuleTypeId() == 6) {//按模块列表进入
                    GetModuleTypeChildInfo(child);
                } else if (child.getModuleTypeId() == 3 || child.getModuleTypeId() == 4) {//需要下载压缩包的模块
                    // Kept so the download callbacks can lock this item while its zip downloads.
                    clickView = view;
                    clickCheckListener(child, rvOpwChildBookList, position, childAdapter);
                } else {
                    GetModuleTypeChildNewInfo(child, position, childAdapter);
                }
                isClick = false;
            });

            // Child-view clicks on a module whose free flag is 0 pass the book to BookIntoLimit,
            // which is created once on first use.
            childAdapter.setOnItemChildClickListener((adapter, view, i) -> {

                UnitModulesChild child = modules.get(i);
                if (child.getFree() == 0) {
                    if (limit == null)
                        limit = new BookIntoLimit(context);
                    limit.CheckBookLimit(book);

                }
            });
        } else {
            childAdapter.setNewData(modules);
        }
    }

    /**
     * Asks the server for the module's template using the lesson module code and book id, fills
     * the returned QueryTemplateOut with book and module details, and lets OnLineIntoActivity open
     * the screen that matches the template code.
     */
    private void GetModuleTypeChildNewInfo(UnitModulesChild childItem, int position, OpwChildAdapter adapter) {
        if (book == null) {
            ToastUtils.showShort(context, getString(R.string.msg_get_data_error));
            return;
        }
        try {
            // Token parameters form the outer object; the module code and book id go under its
            // "data" key.
            JSONObject upLoad = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("moduleCode", childItem.getLessonModuleCode());
            data.put("bookId", book.getBookId());
            upLoad.put("data", data);

            // The loading view shown here is dismissed in onRequsetResultUI.
            showLoading();
            commonRequest.upLoadData(upLoad.toString(), lelConsts.GET_QUERYDATA, "templateOut", new lelCommonRequestCallback<QueryTemplateOut>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(QueryTemplateOut out) throws JSONException {
                    if (out == null) {
                        ToastUtils.showShort(context, getString(R.string.msg_get_data_error));
                        return;
                    }
                    // Spaces, commas, colons and exclamation marks are stripped from the book name
                    // to form a key; for example "My Book: One!" with module code M1 gives
                    // "MyBookOne_M1", a T030 template gives just "M1", and a name that strips to
                    // empty gives "Default".
                    String keyName = book.getBookName().replaceAll(" ", "").replaceAll(",", "")
                            .replaceAll(":", "").replaceAll("!", "");
                    if (!TextUtils.isEmpty(keyName)) {
                        keyName = keyName + "_" + childItem.getLessonModuleCode();
                        if (out.getTemplateCode().equals("T030")) {
                            keyName = childItem.getLessonModuleCode();
                        }
                    } else keyName = "Default";
                    out.setKeyPath(keyName);
                    out.setStaus(-1);
                    // The lesson module code is preferred; the plain module code is used only when
                    // the lesson code is empty.
                    if (!TextUtils.isEmpty(childItem.getLessonModuleCode()))
                        out.setModuleCode(childItem.getLessonModuleCode());
                    else out.setModuleCode(childItem.getModuleCode());
                    // The key branch above read the server's template code; from here on the
                    // item's template code replaces it, so the checks below use the item's code.
                    out.setTemplateCode(childItem.getTemplateCode());
                    out.setBoolI(book.getBookId());
                    out.setBook(book);
                    out.setVersion(childItem.getVersion());
                    out.setUnitId(childItem.getUnitId());
                    out.setQueryTempTitle(childItem.getCnName() + " " + childItem.getEnName());
                    out.setCoverImg(childItem.getCoverUrlTwo());

                    // Templates T025 and T026 stop here with an unsupported message after the
                    // object has been filled.
                    if (out.getTemplateCode().equals("T025") || out.getTemplateCode().equals("T026")) {
                        ToastUtils.showShort(context, getString(R.string.opw_child_model_unsupported));
                        return;
                    }

                    if (intoUtils == null)
                        intoUtils = new OnLineIntoActivity(context);
                    // This activity's progress bar, percent text and download layer are passed to
                    // the helper before it routes.
                    intoUtils.setDownloadUI(downProgressBar, tvProgress, rlProgressAll);
                    // When the helper reports false for a T030 template, the item at this position
                    // is set again in the adapter with the same child object.
                    intoUtils.IntoActivityByTemplateCode(out, z -> {
                        if (!z) {
                            if (out.getTemplateCode().equals("T030")) {
                                adapter.setData(position, childItem);
                            }
                        }
                    });
                }

                @Override
                public void onFailures(Exception e) {
                    // Failures with an exception show a fixed timeout message; server errors show
                    // the returned text.
                    StringTUtils.requestBackLogShow(context,"请求超时");
                }

                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(context,error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests all children of the module as one page (size 999, page 1), then opens the screen
     * for the module type in the response, passing a QueryTemplateOut built from the list and the
     * tapped item.
     */
    public void GetModuleTypeChildInfo(UnitModulesChild childItem) {
        try {
            JSONObject upLoad = StringTUtils.OuterParametersTokenData(context);
            JSONObject data = new JSONObject();
            data.put("moduleId", childItem.getModuleId());
            data.put("pageCount", 999);
            data.put("pageNum", 1);
            upLoad.put("data", data);

            showLoading();
            commonRequest.upLoadData(upLoad.toString(), lelConsts.GETMODULESCILD, "", new lelCommonRequestCallback<NewBFChildInfo>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(NewBFChildInfo t) throws JSONException {
                    // A null response ends without any message, unlike the template path.
                    if (t == null) return;
                    List<TemplateOutList> lists = t.getPageOut().getData();
                    if (lists != null) {
                        QueryTemplateOut out = new QueryTemplateOut();
                        out.setList(lists);
                        out.setBook(book);
                        out.setModuleCode(childItem.getLessonModuleCode());
                        out.setModuleCode(childItem.getModuleCode());
                        out.setTemplateCode(childItem.getTemplateCode());
                        out.setStaus(-1);
                        out.setCoverImg(childItem.getCoverUrlTwo());
                        out.setModuleId(childItem.getModuleId() + "");

                        out.setQueryTempTitle(childItem.getCnName() + " " + childItem.getEnName());
                        out.setUnitId(childItem.getUnitId());
                        Intent childIntent = null;
                        // The type is taken from the response, while the click handler chose this
                        // path from the tapped item's type.
                        if (t.getModuleTypeId() == 1) {//听音板
                            childIntent = new Intent(context, EarTrain3Activity.class);
                        } else if (t.getModuleTypeId() == 2) {//视频
                            childIntent = new Intent(context, TeacherVideo3Activity.class);
                        } else if (t.getModuleTypeId() == 6) {//word单词
                            childIntent = new Intent(context, TeacherWordBookActivity.class);
                        } else if (t.getModuleTypeId() == 5) { //专项练习
                            // Type 5 builds its own LessonIntoData with intoTyple 2 and starts
                            // LessonControllerActivity directly, returning before the shared
                            // "moduleCode" extra is added.
                            LessonIntoData intoData = new LessonIntoData();
                            intoData.setIntoTyple(2);
                            intoData.setContentId(childItem.getContentId());
                            intoData.setBookName(book.getBookName());
                            intoData.setBookLogo(book.getPublisherUrl());
                            intoData.setBookId(book.getBookId());
                            intoData.setModeCode(childItem.getModuleCode());
                            intoData.setTemplateCode(childItem.getTemplateCode());
                            childIntent = new Intent(context, LessonControllerActivity.class);
                            childIntent.putExtra("LESSONCONTROLLERDATA", intoData);
                            context.startActivity(childIntent);
                            return;
                        }
                        // Types 1, 2 and 6 receive the built object under the "moduleCode" extra.
                        childIntent.putExtra("moduleCode", out);
                        context.startActivity(childIntent);
                    }
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(context,"请求超时");
                }

                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(context,error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a zip module when its folder is already found under the book's folder; otherwise it
     * asks to download and unpack it there. The folder name joins the English name, the unit name,
     * "&" and the version, for example "Story" + "Unit1" + "&" + "3" gives "Story Unit1&3" without
     * spaces, so a new version is looked up as a new folder.
     */
    private void clickCheckListener(UnitModulesChild childItem, RecyclerView list, int position, OpwChildAdapter childAdapter) {
        decZipToFile = decZipToFile.replace("LELstudentPic", "LELstudentUnit");
        String keyPath = childItem.getEnName().toString() + childItem.getUnitName() + "&" + childItem.getVersion();
        // Type 12 switches the root to LELstudentPic and any other type uses LELstudentUnit; each
        // replace leaves the path unchanged when the segment is already the right one.
        if (childItem.getModuleTypeId() == 12) {
            decZipToFile = decZipToFile.replace("LELstudentUnit", "LELstudentPic");
        } else {
            decZipToFile = decZipToFile.replace("LELstudentPic", "LELstudentUnit");
        }
        String unitPath = decZipToFile + "/" + book.getBookName() + "/" + keyPath;
        // Entries found for the book under the root; a match on the full unit path means the zip
        // was already unpacked.
        List<String> listFile = StringTUtils.fileFind(decZipToFile, book.getBookName());
        String url = childItem.getZipUrl();
        // A missing zip URL stops both opening and downloading, even when the folder already
        // exists.
        if (TextUtils.isEmpty(childItem.getZipUrl())) {
            ToastUtils.showShort(context, getString(R.string.msg_error_download_url));
            return;
        }
        if (listFile.contains(unitPath)) {
            Intent intent = null;
            // Type 3 also passes a ReadDetailData with the book, module and template codes; type 4
            // passes only the folder name.
            if (childItem.getModuleTypeId() == 3) {//点读机
                intent = new Intent(context, ReadDeilFunActivity.class);
                ReadDetailData data = new ReadDetailData();
                data.setBook(book);
                data.setModuleCode(childItem.getModuleCode());
                data.setTemplateCode(childItem.getTemplateCode());
                data.setModuleId(childItem.getModuleId() + "");
                intent.putExtra("ReadDetailData", data);
            } else if (childItem.getModuleTypeId() == 4) {//图所见模块跳转
                intent = new Intent(context, PicDetailActivity.class);
            }
            // The relative path bookName/keyPath is sent as "zipFileName", not the full path under
            // the root.
            intent.putExtra("zipFileName", book.getBookName() + "/" + keyPath);
            context.startActivity(intent);
        } else {
            // The download starts only when the dialog returns true; both answers dismiss it.
            new CommomDialogText(context, R.style.Dialog_Fullscreen, getString(R.string.msg_confirm_to_download), (dialog, value) -> {
                dialog.dismiss();
                if (value) {
                    if (commonDownload == null)
                        commonDownload = new DownloadCommon();
                    // Downloads the zip from the item's URL and unpacks it into unitPath; the
                    // callbacks show the download layer, lock the tapped view, report progress,
                    // and release the lock on error or completion.
                    commonDownload.DownLoadAndDecZip(unitPath, url, new DownloadCommon.downloadCallback() {
                        @Override
                        public void onPrepPreExecute() {
                            playOrCancleDialog(true);
                            // Passing 100 shows 0% because setDownProgress inverts the value.
                            setDownProgress(100);
                            clickView.setClickable(false);
                        }

                        @Override
                        public void onProgressUpdate(int progress) {
                            setDownProgress(progress);
                        }

                        @Override
                        public void onProgressUpdateError() {
                            clickView.setClickable(true);
                            playOrCancleDialog(false);
                            setDownProgress(100);
                            ToastUtils.showShort(context, getString(R.string.msg_error_download));
                        }

                        @Override
                        public void onErrorMsg(String value) {
                        }

                        @Override
                        public void onPostExecute() {
                            // On success the layer is only hidden; tapping the item again opens
                            // the unpacked module, because the folder check now finds it.
                            playOrCancleDialog(false);
                            setDownProgress(100);
                            clickView.setClickable(true);
                        }
                    });
                }
            }).show();
        }
    }

    /**
     * Builds a confirm dialog: value 1 labels the button as buy and opens the book detail screen
     * for this book id, then closes this activity; any other value labels it unlock and opens the
     * scan-add screen inside the verification callback.
     */
    private void ShowDiog(String messsges, final int value) {
        CommomDialogText dialog = new CommomDialogText(context, R.style.dialog, messsges, (dialog1, confirm) -> {
            dialog1.dismiss();
            if (value == 1) {//跳转书城
                Intent intent = ExtKt.getBookDetailIntent(context);
                intent.putExtra("bookId",book.getBookId()+"");
                context.startActivity(intent);
                finish();
            } else {
                VerificationDialogKt.startVerification(mActivity, () -> {
                    Intent sweepAddIntent = ExtKt.getSweepAddIntent(context);
                    context.startActivity(sweepAddIntent);
                });
            }
        });
        if (value == 1) {
            dialog.setPositiveButton(getString(R.string.to_buy));
        } else {
            dialog.setPositiveButton(getString(R.string.to_unlock));
        }
        dialog.setNegativeButton(getString(R.string.cancel));
        dialog.show();
    }

    /**
     * Inverts the value before showing it: an input of 30 shows 70 on the bar and "70%" in the
     * text, and 100 shows 0%.
     */
    final void setDownProgress(int value) {
        downProgressBar.setProgress(100 - value);
        tvProgress.setText((100 - value) + "%");
    }

    /**
     * GONE rather than INVISIBLE, so the hidden layer takes no layout space.
     */
    final void playOrCancleDialog(boolean playType) {
        if (playType) {//显示
            rlProgressAll.setVisibility(View.VISIBLE);
        } else {
            rlProgressAll.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the background image to the screen height at its own aspect ratio and makes it at
     * least as wide as the screen, links its horizontal scroll to the content scroll, and starts
     * or hides the rotating ball depending on the theme.
     */
    private void setMoveScrollView() {
        int screenWidth;
        int screenHeight;
        // 获取屏幕宽高的代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            Insets insets = windowMetrics.getWindowInsets().getInsets(WindowInsets.Type.systemBars());
            screenWidth = bounds.width() - insets.left - insets.right;
            screenHeight = bounds.height() - insets.top - insets.bottom;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }
        width = screenWidth;
        heigth = screenHeight;
        // 使用 BitmapFactory 获取资源图片的尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding bounds only reads the image size without allocating the bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.npfkid_bg, options);
        final float imageRatio = (float) options.outWidth / options.outHeight;

        // 设置背景宽度 = heigth * 图片的宽高比，且不小于屏幕宽度
        final ViewGroup.LayoutParams layoutParams = ivOpwChildBg.getLayoutParams();
        // For example, a 2000x1000 image (ratio 2.0) on a 1080-high screen gives 2160; on a
        // 2340-wide screen that is below the width, so 2340 is used.
        int bgWidth = (int) Math.ceil(heigth * imageRatio);
        if (bgWidth < width) {
            bgWidth = width;
        }
        layoutParams.width = bgWidth;
        layoutParams.height = heigth;
        ivOpwChildBg.setLayoutParams(layoutParams);
        ivOpwChildBg.setImageResource(R.drawable.npfkid_bg);
        widthSvBg = bgWidth;
        // 内容滚动时按比例同步滚动背景
        obsOpwChildContent.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            // Maps the content's scroll fraction onto the background's range: content 3000 wide in
            // a 1000-wide view gives maxScroll 2000, and a background 2000 wide gives maxBgScroll
            // 1000, so scrollX 500 moves the background to 250. The floor of 1 avoids dividing by
            // zero when the content fits the view.
            int maxScroll = Math.max(1, scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getWidth());
            int maxBgScroll = Math.max(0, widthSvBg - scrollView.getWidth());
            float ratio = (float) scrollView.getScrollX() / maxScroll;
            int offset = (int) (maxBgScroll * ratio);
            OpwChildSvBg.scrollTo(offset, 0);
        });

        // Theme type 55 hides the ball; other themes spin it once every 15 seconds at a steady
        // speed, repeating without end.
        if (book.getThemType() == 55) {
            ivOpwChildBoll.setVisibility(View.GONE);
        } else {
            mDiskAnimator = ObjectAnimator.ofFloat(ivOpwChildBoll, View.ROTATION, 0.0f, 360.0f);
            mDiskAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mDiskAnimator.setDuration(15000);
            mDiskAnimator.setInterpolator(new LinearInterpolator());
            mDiskAnimator.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when no book was passed or theme 55 hid the ball.
        if (mDiskAnimator == null) return;
        mDiskAnimator.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing rather than cancelling lets onResume continue the rotation from the same angle.
        if (mDiskAnimator != null && mDiskAnimator.isRunning()) mDiskAnimator.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and dropping the animator stops the rotation, and the adapter's own item
        // animators are cancelled as well.
        if (mDiskAnimator != null) {
            mDiskAnimator.cancel();
            mDiskAnimator = null;
        }
        if (childAdapter != null) {
            childAdapter.cancelObjectAnimators();
        }
    }
}
