/*
 * Shows one book's resource-base lessons as a horizontal list laid over a wide background that
 * scrolls in parallax with the list. onCreate binds the views, then initData checks the
 * OsLessonOut passed in the intent, sizes the background in initScreen, sets the title and
 * requests the lesson list, and a successful reply feeds setAdapter. A tap on an item does one of
 * three things: it runs a book limit check for locked items whose free value is 0, opens a T013,
 * T014 or T015 item directly through OnLineIntoActivity, or fetches the item's template in
 * GetModuleTypeChildNewInfo first. The isClick flag is shared by these paths so that repeat taps
 * are ignored, and the download panel is driven by setDownProgress, playOrCancleDialog and
 * deletDownload.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.online.ResourceBAdapter;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.NewBookFunOLChild;
import com.belvitia.lelstudent.entity.book.NewBookFunOLChildList;
import com.belvitia.lelstudent.entity.book.NewBookFunOnLine;
import com.belvitia.lelstudent.entity.online.OsLessonOut;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AreaUtilKt;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.book.BookIntoLimit;
import com.belvitia.lelstudent.utils.downutil.DownloadCommon;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity;
import com.belvitia.lelstudent.view.ObservableScrollView;
import com.melvivik.lelstudent.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * resourcebase课
 */

public class ResourceBaseActivity extends BaseActivity {


    @BindView(com.belvitia.lelstudent.R.id.ivResourcebaseBg)
    ImageView ivResourcebaseBg;
    @BindView(com.belvitia.lelstudent.R.id.resourcebaseSvBg)
    HorizontalScrollView resourcebaseSvBg;
    @BindView(com.belvitia.lelstudent.R.id.rvResourcebaseList)
    RecyclerView rvResourcebaseList;
    @BindView(com.belvitia.lelstudent.R.id.resourcebaseContent)
    ObservableScrollView resourcebaseContent;
    @BindView(com.belvitia.lelstudent.R.id.ivResourcebaseBack)
    ImageView ivResourcebaseBack;
    @BindView(com.belvitia.lelstudent.R.id.tvResourcebaseName)
    TextView tvResourcebaseName;
    @BindView(R.id.downProgressBar)
    ProgressBar downProgressBar;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.ivCloseDown)
    ImageView ivCloseDown;
    @BindView(R.id.rlProgressAll)
    RelativeLayout rlProgressAll;

    private Context context;
    private OsLessonOut out;
    private MyBook book;
    private lelCommonRequest request;
    /**
     * Lessons of the first unit in the server reply. The adapter shows this list and the click
     * handler reads it by adapter position, so both rely on the same list and order.
     */
    private List<NewBookFunOLChildList> olChilds;
    private ResourceBAdapter adapter;

    /**
     * Set to "ResourceB" plus the lesson code, and given to the adapter, to OnLineIntoActivity and
     * to each QueryTemplateOut, so every item of one lesson uses the same key.
     */
    private String keyPath;
    private BookIntoLimit limit;
    private OnLineIntoActivity intoUtils;
    /**
     * Set when a tap is accepted. It is cleared in onResume, right after a direct T013/T014/T015
     * launch, or when the template request finishes, and while it is true, item taps return early.
     */
    private boolean isClick;
    private View clickView;
    private DownloadCommon common;
    /**
     * Screen width and height in pixels and the scaled background width, all set in initScreen.
     * The scroll listener reads them to move the background.
     */
    private int width, heigth, widthSvBg;
    private String decZipToFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvitia.lelstudent.R.layout.activity_resource_base);
        ButterKnife.bind(this);
        context = this;
        initData();
        setListener();
    }

    private void initData() {
        out = (OsLessonOut) getIntent().getSerializableExtra("ResourceBaseData");
        // A missing extra, book or code closes the screen and returns before anything reads book
        // or the code.
        if (out == null || out.getBook() == null || TextUtils.isEmpty(out.getCode())) {
            ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_data_error));
            finish();
            return;
        }
        book = out.getBook();
        initScreen();
        // Chinese uses bookName. The Ft language uses bookNameFt, falling back to bookNameEn when
        // it is empty, and every other language uses bookNameEn.
        if (AreaUtilKt.languageZh(context)) {
            tvResourcebaseName.setText(book.getBookName());
        } else if (AreaUtilKt.languageFt(context)) {
            if (TextUtils.isEmpty(book.getBookNameFt())) {
                tvResourcebaseName.setText(book.getBookNameEn());
            } else {
                tvResourcebaseName.setText(book.getBookNameFt());
            }
        } else {
            tvResourcebaseName.setText(book.getBookNameEn());
        }

        intoUtils = new OnLineIntoActivity(context);
        keyPath = "ResourceB" + out.getCode();
        decZipToFile = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit";
        request = lelCommonRequest.getInstance();
        getResourceBaseLessons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a launched lesson clears the tap guard, which the lock branch of the
        // click handler leaves set.
        isClick = false;
    }

    private void setListener() {
        // Any running download is cancelled before the screen closes.
        ivResourcebaseBack.setOnClickListener(v -> {
            deletDownload();
            finish();
        });
        resourcebaseContent.setScrollViewListener((scrollView, x, y, oldX, oldY) -> {
            View contentSon = scrollView.getChildAt(0);
            // Gives the content's largest horizontal scroll offset: child width minus viewport
            // width.
            int width = contentSon.getMeasuredWidth() - scrollView.getWidth();
            // The background only follows when the content can scroll more than 500 pixels.
            if (width > 500) {
                // Maps the content's scroll fraction onto the background's spare width. For
                // example, with widthSvBg 3000, screen width 1920, max scroll 2000 and scrollX
                // 1000, the background scrolls to 1080 × 0.5 = 540.
                float moveDistance = (widthSvBg - this.width) * (scrollView.getScrollX() / (float) width);
                resourcebaseSvBg.scrollTo((int) moveDistance, 0);
            }

        });
        ivCloseDown.setOnClickListener(v -> {
            deletDownload();
        });
    }

    /**
     * 获取resourceBase信息
     */
    private void getResourceBaseLessons() {
        try {
            showLoading();
            // The body is the shared outer parameters with a data object that holds bookId, token
            // and pcode.
            JSONObject jbMain = StringTUtils.OuterParametersToken(context);
            JSONObject jbData = new JSONObject();
            SharedPreferences preferences = context.getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
            String token = preferences.getString("studentToken_v2", "");
            // A stored token is passed through Des3Util.encode. An empty one is sent as it is.
            if (!TextUtils.isEmpty(token)) {
                token = Des3Util.encode(token);
            }
            if (out.getBook() != null) {
                jbData.put("bookId", out.getBook().getBookId());
            }
            jbData.put("token", token);
            jbData.put("pcode", out.getCode());
            jbMain.put("data", jbData);
            request.upLoadData(jbMain.toString(), lelConsts.GET_RESOURCEBASE, "", new lelCommonRequestCallback<NewBookFunOnLine>() {
                @Override
                public void onRequsetResultUI() {
                    // Runs for every outcome, so the loading view is always dismissed.
                    dismissLoading();
                }

                @Override
                public void onSuccess(NewBookFunOnLine model) throws JSONException {
                    if (model == null) {
                        return;
                    }
                    List<NewBookFunOLChild> unitList = model.getUnitList();
                    if (unitList == null || unitList.size() == 0) {
                        ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_data_error));
                    } else {
                        // Only the first unit is used. Its child list becomes the items of the
                        // horizontal list.
                        NewBookFunOLChild child = unitList.get(0);
                        if (child == null) {
                            return;
                        }
                        olChilds = child.getChildsList();
                        if (olChilds == null) {
                            ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_data_error));
                            return;
                        }
                        setAdapter();
                    }
                }

                @Override
                public void onFailures(Exception exception) {
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(context, error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化适配器
     */
    private void setAdapter() {
        // The first call builds the adapter, layout manager, spacing and click handler. Later
        // calls only swap in the new list.
        if (adapter == null) {
            adapter = new ResourceBAdapter(com.belvitia.lelstudent.R.layout.newbookfunchlid_item, olChilds, context, keyPath);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            rvResourcebaseList.setLayoutManager(manager);
            rvResourcebaseList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int i = parent.getChildPosition(view);
                    // Every item except the first gets a left gap of dp_38.
                    if (i != 0) {
                        outRect.left = (int) ResourceBaseActivity.this.context.getResources().getDimension(com.belvitia.lelstudent.R.dimen.dp_38);
                    }
                }
            });
            rvResourcebaseList.setAdapter(adapter);
            adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
                if (isClick) {
                    return;
                }
                NewBookFunOLChildList childItem = olChilds.get(position);
                if (childItem == null) {
                    return;
                }
                // The guard is set before branching, so a second tap during the request or launch
                // is dropped.
                isClick = true;
                if (view.getId() == com.belvitia.lelstudent.R.id.rlNewBFChildItemLock) {
                    // Locked items are only checked against the book limit when free is 0. Other
                    // locked items do nothing.
                    if (childItem.getFree() == 0) {
                        if (limit == null) {
                            limit = new BookIntoLimit(context);
                        }
                        limit.CheckBookLimit(out.getBook());
                    }
                } else {
                    // Overlay shown on the item when it is not downloaded yet. It is passed on so
                    // the launch code can update it.
                    RelativeLayout rlDownShadow = (RelativeLayout) adapter.getViewByPosition(rvResourcebaseList, position, com.belvitia.lelstudent.R.id.rlNewBFChildItemNoDown);
                    // These three template codes are opened directly without asking the server for
                    // template data. All other codes go through GetModuleTypeChildNewInfo.
                    if (childItem.getTemplateCode().equals("T013") || childItem.getTemplateCode().equals("T014") || childItem.getTemplateCode().equals("T015")) {
                        clickView = view;
                        // Of the three codes that reach here, only T013 also matches this check,
                        // so only it gets the download progress views.
                        if (childItem.getTemplateCode().equals("T013") || childItem.getTemplateCode().equals("T025") || childItem.getTemplateCode().equals("T026")) {
                            intoUtils.setDownloadUI(downProgressBar, tvProgress, rlProgressAll);
                        }
                        intoUtils.IntoActivityByBookFunOLCode(decZipToFile, childItem, keyPath, rlDownShadow, clickView, out.getBook(), out.getCode());
                        isClick = false;
                    } else {
                        GetModuleTypeChildNewInfo(childItem, rlDownShadow);
                    }
                }
            });
        } else {
            adapter.setNewData(olChilds);
        }
    }


    /**
     * 通过moduleCode获取模板等信息
     *
     * @param rlDownShadow 当前模块下载后变灰阴影
     * @param childItem    当前item
     */
    private void GetModuleTypeChildNewInfo(NewBookFunOLChildList childItem, RelativeLayout rlDownShadow) {
        try {
            showLoading();
            JSONObject jbMain = StringTUtils.OuterParametersToken(context);
            JSONObject jbData = new JSONObject();
            jbData.put("moduleCode", childItem.getModuleCode());
            jbData.put("bookId", out.getBook().getBookId());
            jbMain.put("data", jbData);
            // Asks the server for the module's template by moduleCode and bookId. A reply is
            // needed before OnLineIntoActivity can choose what to open.
            request.upLoadData(jbMain.toString(), lelConsts.GET_QUERYDATA, "templateOut", new lelCommonRequestCallback<QueryTemplateOut>() {
                @Override
                public void onRequsetResultUI() {
                    // The tap guard is released when the request ends, whatever the result.
                    isClick = false;
                    dismissLoading();
                }

                @Override
                public void onSuccess(QueryTemplateOut templateOut) throws JSONException {
                    if (templateOut == null) {
                        ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_data_error));
                        return;
                    }
                    templateOut.setKeyPath(keyPath);
                    templateOut.setModuleCode(childItem.getModuleCode());
                    // When the reply has no moduleId, the module code is used instead.
                    if (TextUtils.isEmpty(templateOut.getModuleId())) {
                        templateOut.setModuleId(childItem.getModuleCode());
                    }
                    templateOut.setBook(out.getBook());
                    templateOut.setStaus(-1);
                    // The title is the Chinese name for Chinese and the English name for every
                    // other language.
                    templateOut.setQueryTempTitle(AreaUtilKt.languageZh(context) ? childItem.getCnName() : childItem.getEnName());

                    intoUtils.setDownloadUI(downProgressBar, tvProgress, rlProgressAll);
                    // When the launch reports false, a visible download overlay on the item is
                    // hidden.
                    intoUtils.IntoActivityByTemplateCode(templateOut, (result) -> {
                        if (!result) {
                            if (rlDownShadow.getVisibility() == View.VISIBLE) {
                                rlDownShadow.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onFailures(Exception exception) {
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(context, error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据主题设置背景
     */
    private void initScreen() {
        int bg;
        // The theme type picks one of three backgrounds. Any value other than 60 or 69 uses
        // book_main_function4.
        if (book.getThemType() == 60) {
            bg = com.belvitia.lelstudent.R.drawable.bigenglish_bg;
        } else if (book.getThemType() == 69) {
            bg = com.belvitia.lelstudent.R.drawable.n_big_funbg;
        } else {
            bg = com.belvitia.lelstudent.R.mipmap.book_main_function4;
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        width = dm.widthPixels;
        heigth = dm.heightPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image size is read, without decoding pixels, to work out the aspect ratio.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), bg, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        float h = heigth;
        // The image is scaled to the screen height and keeps its ratio. For example, a 2400×1080
        // image on a 720-pixel-high screen has ratio 2.22 and becomes about 1600 pixels wide.
        float aspectRatio = imageWidth / (float) imageHeight;
        ViewGroup.LayoutParams params = ivResourcebaseBg.getLayoutParams();
        params.width = (int) (h * aspectRatio);
        params.height = heigth;
        ivResourcebaseBg.setImageResource(bg);
        ivResourcebaseBg.setLayoutParams(params);
        // Saved so the scroll listener knows how far the background can move.
        widthSvBg = (int) (h * aspectRatio);
    }

    /**
     * 设置下载进度
     *
     * @param progress 总进度+进度
     */
    public void setDownProgress(int progress) {
        rlProgressAll.setVisibility(View.VISIBLE);
        //单个进度
        int singleProgress = 100 - progress;
        downProgressBar.setProgress(singleProgress);
        tvProgress.setText(singleProgress + "%");
    }

    /**
     * Shows the download panel when true and removes it from the layout when false.
     */
    public void playOrCancleDialog(boolean isPlay) {
        if (isPlay) {
            rlProgressAll.setVisibility(View.VISIBLE);
        } else {
            rlProgressAll.setVisibility(View.GONE);
        }
    }

    public void deletDownload() {
        // Does nothing unless a download task is held. Otherwise it re-enables the tapped view,
        // cancels the task, resets the panel and drops the task.
        if (common != null) {
            clickView.setClickable(true);
            common.CancaleTask();
            playOrCancleDialog(false);
            setDownProgress(0);
            common = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The activity starts finishing first, then any download is cancelled.
        super.onBackPressed();
        deletDownload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a download still held when the activity is destroyed.
        if (common != null) {
            deletDownload();
        }
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }
}
