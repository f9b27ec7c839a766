/*
 * Shows a horizontally scrolling shelf of picture books loaded page by page from the server, and
 * lets the user download and unzip a book before opening it in a reading or follow-along screen.
 * Each page response adds a series header item (type 3) and then its books, tagged alternately
 * type 1 and type 2, to apiPicBookOuts. getPicGallery then marks each item as downloaded or not by
 * checking local folders and binds the list to the adapter. A click on a downloaded book starts a
 * detail activity; a click on any other book copies its name, version and URL into shared fields
 * and, after confirmation, runs DownLoadAndDecZip, which reads those fields. Looping background
 * music and a parallax background follow the activity's lifecycle and the content scroll.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.studycenter.PictureGalleryAdapter;
import com.belvitia.lelstudent.entity.studycenter.ApiPicBook;
import com.belvitia.lelstudent.entity.studycenter.ApiPicBookOut;
import com.belvitia.lelstudent.entity.studycenter.ApiPicSeriesOut;
import com.belvitia.lelstudent.entity.studycenter.PagePicInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.DensityUtils;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.SharedPrefUtils;
import com.belvitia.lelstudent.utils.StatsConfig;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.downutil.IProgress;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.ObservableScrollView;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.melvivik.lelstudent.R;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：绘本馆
 */
public class PictureGalleryActivity extends BaseActivity{

    /**
     * STATU and UPDATE are passed as the first value of publishProgress to choose the branch in
     * onProgressUpdate: STATU reports a failed download, and UPDATE carries the percentage as the
     * second value.
     */
    private static final int STATU = 1;
    private static final int UPDATE = 2;
    private static final int NETWORK_ERROR = 1;
    private static final int SETTING_CODE = 1;

    private MediaPlayer mp;
    private Typeface typeface;
    private Context context;
    /**
     * Screen size in pixels, filled by initScreen; width is also used in the parallax and rvIndex
     * arithmetic.
     */
    private int heigth;
    private int width;
    /**
     * Pixel width of the background image once it is scaled to screen height, so (widthSvBg -
     * width) is the farthest picSvBg can scroll.
     */
    private int widthSvBg;
    private float distance;
    private float distanceGrass;
    /**
     * Root folder for books: each version unpacks into decZipToFile/bookName/version, with the
     * downloaded archive beside it as version.zip.
     */
    private String decZipToFile;
    /**
     * Position of the last clicked item; onResume uses it to give the following book status 1.
     */
    private int positionIndex;
    private int index;
    private ApiPicBook apiPicBook;
    private ApiPicSeriesOut apiPicSeriesOut;
    /**
     * Holds one page's books while they are tagged; it is appended to apiPicBookOuts and cleared
     * right after.
     */
    private List<ApiPicBookOut> apiPicBookOutList;
    private ApiPicBookOut apiPicBookOut, apiPicBookOutInfo;
    /**
     * Copied from the response's next flag and checked by the next-page button before it requests
     * another page.
     */
    private boolean hasNext;
    private int contentWide = 0, conRvWide = 0;
    /**
     * Starts at 1 and is incremented by the next-page button before each further request.
     */
    private int currentPage = 1;
    private lelCommonRequest commonRequest;
    /**
     * List backing the adapter; for each loaded page it holds one series header followed by that
     * page's books.
     */
    private List<ApiPicBookOut> apiPicBookOuts;
    private PictureGalleryAdapter picAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Most recent download task; onStop and the close button cancel it only while its status is
     * RUNNING.
     */
    private DownLoadAndDecZip task;
    /**
     * Views inside the row that was clicked last, looked up in the click listener; the download
     * task updates them, so they always refer to that row.
     */
    private ProgressBar progressDown;
    private RelativeLayout bookBg;
    private List<String> localFiles;
    /**
     * Set for the clicked book before DownZip; the task builds its paths and URL from these
     * fields, not from its own position.
     */
    private String bookName, zipName, urlZip;
    private List<PagePicInfo> pagePicInfos;
    private boolean isUpdateNext = false;
    /**
     * False while a download runs, which makes onKeyDown ignore the Back key.
     */
    private boolean backStatu = true;
    /**
     * Set to true when a download fails so that onPostExecute does not mark the book as
     * downloaded; doInBackground resets it at the start of every run.
     */
    private boolean isCancel = false;
    /**
     * Measured width of the list minus the screen width, used as the scroll target after a new
     * page is loaded.
     */
    private int rvIndex = 0;

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivCloseDown)
    ImageView ivCloseDown;
    @BindView(R.id.downProgressBar)
    ProgressBar downProgressBar;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.rlProgressAll)
    RelativeLayout rlProgressAll;
    @BindView(com.belvitia.lelstudent.R.id.rvPicGallery)
    RecyclerView rvPicGallery;
    @BindView(com.belvitia.lelstudent.R.id.ivNextPic)
    ImageView ivNextPic;
    @BindView(com.belvitia.lelstudent.R.id.ivPicBg)
    ImageView ivPicBg;
    @BindView(com.belvitia.lelstudent.R.id.hsContent)
    ObservableScrollView hsContent;
    @BindView(com.belvitia.lelstudent.R.id.rlProgress)
    RelativeLayout rlProgress;
    @BindView(com.belvitia.lelstudent.R.id.rlProNotId)
    RelativeLayout rlProNotId;
    @BindView(com.belvitia.lelstudent.R.id.picSvBg)
    HorizontalScrollView picSvBg;
    @BindView(com.belvitia.lelstudent.R.id.ferWheel)
    LottieAnimationView ferWheel;

    /**
     * ButterKnife.bind must run before any bound view is used. The preference flag is cleared so
     * that a value left from an earlier visit cannot unlock a book. initData then sends the first
     * page request, initScreen sizes the background, and permissions are requested last. A
     * statistics event is counted on every creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvitia.lelstudent.R.layout.activity_picture_gallery);
        ButterKnife.bind(this);

        context = this;

        decZipToFile = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentPic";
        SharedPrefUtils.getInstance(context).putBoolean("UPDATE_NEXT_PIC", false);
        initData();
        initScreen();
        setListener();
        getMustPermission();

        Map<String, String> map = new HashMap<>();
        map.put("绘本馆首页", "绘本馆页面次数");
        StatsConfig.onCountEvent(this, "hbg_main_page", map);
    }

    /**
     * The lists are created before the request because the success callback appends into them. mp
     * is created here, and playAudioBackgound returns without playing while it is null.
     */
    private void initData() {
        apiPicBookOuts = new ArrayList<>();
        apiPicBookOutList = new ArrayList<>();
        pagePicInfos = new ArrayList<>();
        getPicGalleryInfo();
        mp = new MediaPlayer();
    }

    /**
     * 获取绘本馆数据
     */
    private void getPicGalleryInfo() {
        // A new header object is made on every call, so each page adds its own series header item.
        apiPicBookOutInfo = new ApiPicBookOut();
        commonRequest = lelCommonRequest.getInstance();
        try {
            // The request body is the common token object with a "data" object that holds the page
            // number, for example "data":{"currentPage":2}.
            JSONObject object = StringTUtils.OuterParametersToken(this);
            JSONObject object1 = new JSONObject();
            object1.put("currentPage", this.currentPage);
            object.put("data", object1);
            showLoading();
            commonRequest.upLoadData(object.toString(), lelConsts.GET_PICLIST, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {

                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject object) throws JSONException {
                    if(object != null) {
                        Gson gson = new Gson();
                        // The "result" object is serialized again with fastjson and parsed by Gson
                        // into ApiPicBook.
                        String str = object.getJSONObject("result").toJSONString();
                        apiPicBook = gson.fromJson(str, ApiPicBook.class);
                        if(apiPicBook != null){
                            apiPicSeriesOut = apiPicBook.getApiPicSeriesOut();
                            // Without a series, nothing is added to the list and initView is not
                            // called for this page.
                            if(apiPicSeriesOut == null)
                                return;
                            apiPicBookOutInfo.setFirstTxt(apiPicSeriesOut.getFirstTxt());
                            apiPicBookOutInfo.setPicSeriesImgUrl(apiPicSeriesOut.getPicSeriesImgUrl());
                            apiPicBookOutInfo.setPicSeriesName(apiPicSeriesOut.getPicSeriesName());
                            apiPicBookOutInfo.setSecondTxt(apiPicSeriesOut.getSecondTxt());
                            apiPicBookOutInfo.setThirdTxt(apiPicSeriesOut.getThirdTxt());
                            apiPicBookOutInfo.setVersion(apiPicSeriesOut.getVersion());
                            apiPicBookOutInfo.setPid(apiPicSeriesOut.getPid());
                            // Type 3 marks the header row; onResume skips over it when it moves to
                            // the next book.
                            apiPicBookOutInfo.setType(3);
                            apiPicBookOuts.add(apiPicBookOutInfo);

                            if(apiPicBook.getApiPicBookOutList() != null){
                                apiPicBookOutList.addAll(apiPicBook.getApiPicBookOutList());
                                for(int i = 0; i < apiPicBookOutList.size(); i++){
                                    // Only on the first page, when apiPicBookOuts holds nothing
                                    // but this header, does the first book get status 1. Types
                                    // alternate by index: 0 gives 1, 1 gives 2, 2 gives 1.
                                    if(i == 0 && apiPicBookOuts.size() == 1){
                                        apiPicBookOutList.get(0).setStatus(1);
                                    }
                                    if(i % 2 == 0){
                                        apiPicBookOutList.get(i).setType(1);
                                    }else {
                                        apiPicBookOutList.get(i).setType(2);
                                    }
                                }
                            }

                            // Page 1 with three books becomes [header, b0 (type 1, status 1), b1
                            // (type 2), b2 (type 1)]; later pages append their own header and
                            // books after that.
                            apiPicBookOuts.addAll(apiPicBookOutList);
                            // Cleared so that the next page's addAll starts from an empty list.
                            apiPicBookOutList.clear();

                            if(apiPicBook.getNext() == 1){
                                hasNext = true;
                                ivNextPic.setVisibility(View.VISIBLE);
                            }else {
                                hasNext = false;
                                ivNextPic.setVisibility(View.GONE);
                            }

                            // Reruns the download check over the whole list every time a page
                            // arrives.
                            initView();
                        }

                    }
                }

                @Override
                public void onFailures(Exception e) {
                    // Network failures show a fixed timeout message; server errors show the
                    // server's message.
                    StringTUtils.requestBackLogShow(PictureGalleryActivity.this, "请求超时");
                }

                @Override
                public void onError(String msg) {
                    StringTUtils.requestBackLogShow(PictureGalleryActivity.this, msg);
                }
            }, "Common");
        } catch (Exception e) {
            // An exception while building the JSON body is only logged, and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music restarts on every resume because onStop stops it.
        playAudioBackgound("pic_gallery_bgm.mp3");
        // When the stored flag is true, it is cleared at once so that it takes effect only once,
        // and the book after positionIndex is given status 1.
        isUpdateNext = SharedPrefUtils.getInstance(context).getBoolean("UPDATE_NEXT_PIC", false);
        if(isUpdateNext){
            SharedPrefUtils.getInstance(context).putBoolean("UPDATE_NEXT_PIC", false);
            // When the next item is a book without status 1, it gets status 1. When the next item
            // is a page header, the item two places ahead, which is the first book of the next
            // page, is updated instead. For example, with positionIndex 3 and item 4 of type 3,
            // item 5 is updated.
            if(positionIndex < apiPicBookOuts.size() - 1 && apiPicBookOuts.get(positionIndex + 1).getStatus() != 1 && apiPicBookOuts.get(positionIndex + 1).getType() != 3){
                apiPicBookOuts.get(positionIndex + 1).setStatus(1);
                picAdapter.setData(positionIndex + 1, apiPicBookOuts.get(positionIndex + 1));
            }else if(positionIndex < apiPicBookOuts.size() - 1 && apiPicBookOuts.get(positionIndex + 1).getStatus() != 1 && apiPicBookOuts.get(positionIndex + 1).getType() == 3){
                apiPicBookOuts.get(positionIndex + 2).setStatus(1);
                picAdapter.setData(positionIndex + 2, apiPicBookOuts.get(positionIndex + 2));
            }
        }
    }

    /**
     * While a download runs (backStatu false), Back returns false without calling the default
     * handling; all other keys, and Back at other times, go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(backStatu){
                    return super.onKeyDown(keyCode, event);
                }else {
                    return false;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A running download is cancelled, its overlay is hidden, Back is enabled again and the row
     * background is set to textBlack2. onCancelled is also called directly so that partial files
     * are deleted at once. The music is stopped, and onResume resets and restarts it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(task != null){
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                rlProgressAll.setVisibility(View.INVISIBLE);
                progressDown.setVisibility(View.INVISIBLE);
                backStatu = true;
                progressDown.setVisibility(View.INVISIBLE);
                bookBg.setBackgroundColor(getResources().getColor(com.belvitia.lelstudent.R.color.textBlack2));
                task.cancel(true);
                task.onCancelled();
            }
        }

        if(mp != null && mp.isPlaying()){
            mp.stop();
        }
    }

    private void setListener() {
        // Same cancel steps as onStop, except that the row background is left unchanged.
        ivCloseDown.setOnClickListener(view -> {
            if(task != null) {
                LogUtil.e("tag", "onStop");
                if (task != null) {
                    if (task.getStatus() == AsyncTask.Status.RUNNING) {
                        rlProgressAll.setVisibility(View.INVISIBLE);
                        backStatu = true;
                        progressDown.setVisibility(View.INVISIBLE);
                        task.cancel(true);
                        task.onCancelled();
                    }
                }
            }
        });

        ivBack.setOnClickListener(view -> {
            finish();
        });

        // Loads the next page; getPicGallery then refreshes the adapter with the longer list.
        ivNextPic.setOnClickListener(view -> {
            if(hasNext){
                currentPage++;
                getPicGalleryInfo();
            }
        });

        // Maps the fraction scrolled in the content onto the background's scroll range. For
        // example, a child 3000 wide in a view 1000 wide gives contentWide 2000; with scrollX 500
        // the fraction is 0.25, and with widthSvBg 1600 and screen width 1000 the background
        // scrolls to 150.
        hsContent.setScrollViewListener((v, x, y, oldx, oldy) -> {
            contentWide = v.getChildAt(0).getMeasuredWidth()-v.getWidth();
            distance =  (widthSvBg - width) * (v.getScrollX() / (float)contentWide);
            picSvBg.scrollTo((int)distance, 0);
            LogUtil.e("hSvBg", "v.getWidth()-屏幕宽度："+v.getWidth()+"---v.getScrollX() "+v.getScrollX()+"---contentWide "+contentWide);
        });
    }

    private void initView(){
        getPicGallery();
    }

    /**
     * 获取绘本信息
     */
    private void getPicGallery() {
        // For each item, the expected paths come from its book name and version. An unpacked
        // version folder that exists but is empty is deleted together with its zip, so the book
        // counts as not downloaded.
        if(apiPicBookOuts != null && apiPicBookOuts.size() > 0){
            for(int i = 0; i < apiPicBookOuts.size(); i++){
                bookName = apiPicBookOuts.get(i).getPicBookName();
                zipName = apiPicBookOuts.get(i).getVersion();
                urlZip = apiPicBookOuts.get(i).getPicBookDownloadUrl();
                File fileZipNo = new File(decZipToFile + "/"+ bookName +"/"+ zipName);
                File fileZip = new File(decZipToFile + "/"+ bookName +"/"+ zipName +".zip");
                if(fileZipNo.exists()){
                    if(fileZipNo.listFiles().length == 0){
                        fileZipNo.delete();
                        if(fileZip.exists()){
                            fileZip.delete();
                        }
                    }
                }
                // localFiles gathers the subfolders of the book's folder. The book is marked
                // downloaded only when its current version folder is among them. Otherwise its
                // stored preference entry is set to "" and the whole book folder is removed. For
                // example, a folder holding only v1 when the server lists v2 is wiped.
                localFiles = new ArrayList<>();
                File filePick = new File(decZipToFile + "/"+ bookName);
                if (filePick.isDirectory()) {
                    File[] fs = filePick.listFiles();
                    for (int j = 0; j < fs.length; j++) {
                        if (fs[j].isDirectory()) {
                            String path = fs[j].getAbsolutePath();
                            LogUtil.e("本地文件地址---", path.toString());
                            localFiles.add(path);
                        } else {
                            System.out.println("文件：" + fs[j].getPath());
                        }
                    }
                }
                if(localFiles.contains(decZipToFile + "/"+ bookName +"/"+ zipName)){
                    apiPicBookOuts.get(i).setDown(true);
                }else {
                    apiPicBookOuts.get(i).setDown(false);
                    SharedPrefStuUtils.getInstance(PictureGalleryActivity.this).putString(decZipToFile + "/"+bookName,"");
                    deleteDirectory(decZipToFile + "/"+ bookName);

                }
            }
            // The adapter is created once, on the first page. Later pages go through setNewData,
            // and hsContent is then scrolled to rvIndex plus 186dp.
            if(picAdapter == null){
                linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvPicGallery.setLayoutManager(linearLayoutManager);
                picAdapter = new PictureGalleryAdapter(apiPicBookOuts, context);
                rvPicGallery.setAdapter(picAdapter);
                rvIndex = rvPicGallery.getMeasuredWidth() - width;
            }else {
                picAdapter.setNewData(apiPicBookOuts);
                LogUtil.e("contentWide", rvPicGallery.getMeasuredWidth() - width);
                rvIndex = rvPicGallery.getMeasuredWidth() - width;
                hsContent.scrollTo(rvIndex + DensityUtils.dp2px(context, 186.0F), 0);
            }

            // The listener is set again on every page load. It records the row's progress bar and
            // background for the download task, and it stores the clicked position in
            // positionIndex.
            picAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if(apiPicBookOuts != null && apiPicBookOuts.size() > 0){
                    progressDown = (ProgressBar) adapter.getViewByPosition(rvPicGallery, position, com.belvitia.lelstudent.R.id.progress_down);
                    bookBg = (RelativeLayout) adapter.getViewByPosition(rvPicGallery, position, com.belvitia.lelstudent.R.id.bookBg);
                    Bundle bundle = new Bundle();
                    // The whole item goes to the next screen as the Serializable extra
                    // "ApiPicBook".
                    bundle.putSerializable("ApiPicBook", apiPicBookOuts.get(position));
                    positionIndex = position;
                    int id = view.getId();
                    // ivBookContent and ivReadPic open PicGayDetailActivity with type READ, and
                    // ivFllowPic opens PicGayFollowActivity with type PONUN. Any of the three, on
                    // a book that is not downloaded, copies its name, version and URL into the
                    // shared fields and asks whether to download it.
                    if (id == com.belvitia.lelstudent.R.id.ivBookContent) {
                        if(apiPicBookOuts.get(position).isDown()){
                            Intent picDetail = new Intent(context, PicGayDetailActivity.class);
                            index = position;
                            picDetail.putExtra("type", "READ");
                            picDetail.putExtras(bundle);
                            startActivity(picDetail);
                        }else {
                            bookName = apiPicBookOuts.get(position).getPicBookName();
                            zipName = apiPicBookOuts.get(position).getVersion();
                            urlZip = apiPicBookOuts.get(position).getPicBookDownloadUrl();
                            apiPicBookOut = apiPicBookOuts.get(position);
                            DownZip(position);
                        }
                    } else if (id == com.belvitia.lelstudent.R.id.ivFllowPic) {
                        if(apiPicBookOuts.get(position).isDown()){
                            Intent picFllow = new Intent(context, PicGayFollowActivity.class);
                            picFllow.putExtra("type", "PONUN");
                            picFllow.putExtras(bundle);
                            startActivity(picFllow);
                        }else {
                            bookName = apiPicBookOuts.get(position).getPicBookName();
                            zipName = apiPicBookOuts.get(position).getVersion();
                            urlZip = apiPicBookOuts.get(position).getPicBookDownloadUrl();
                            apiPicBookOut = apiPicBookOuts.get(position);
                            DownZip(position);
                        }
                    } else if (id == com.belvitia.lelstudent.R.id.ivReadPic) {
                        if(apiPicBookOuts.get(position).isDown()){
                            Intent picDetail = new Intent(context, PicGayDetailActivity.class);
                            index = position;
                            picDetail.putExtra("type", "READ");
                            picDetail.putExtras(bundle);
                            startActivity(picDetail);
                        }else {
                            bookName = apiPicBookOuts.get(position).getPicBookName();
                            zipName = apiPicBookOuts.get(position).getVersion();
                            urlZip = apiPicBookOuts.get(position).getPicBookDownloadUrl();
                            apiPicBookOut = apiPicBookOuts.get(position);
                            DownZip(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * When n is at or before the first visible item, or after the last one, scrollToPosition is
     * used. When n is visible, the list scrolls by that child's top offset, found through the
     * child index n - firstItem.
     */
    private void MoveToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(n);
        }
    }

    //    获取zip包解压后的总大小，读取失败时为0
    private static long getZipSize(File file){
        // Sums the uncompressed sizes declared by the entries; an entry of unknown size reports
        // -1, which lowers the total. Any IOException leaves the result at 0.
        long num = 0;
        try {
            ZipFile zip = new ZipFile(file);
            long sum = 0;
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                sum += e.nextElement().getSize();
            }
            num = sum;
        } catch (IOException e) {
        }
        return num;
    }

    /** 删除文件夹
     *   @param dir 将要删除的文件目录
     * @return  boolean Returns "true" if all deletions were successful.
     * If a deletion fails, the method stops attempting to
     *  delete and returns "false".
     */
    public static boolean deleteDirectory(String dir) {
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator))
            dir = dir + File.separator;
        // The path gets a trailing separator added. Files go through delFile and subfolders
        // through recursion, depth first. The first failure stops the walk and returns false,
        // leaving the remaining files in place. A missing path, or one that is not a folder,
        // returns false without deleting anything; getPicGallery ignores the result.
        File dirFile = new File(dir);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            System.out.println("删除目录失败：" + dir + "不存在！");
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = delFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
            //删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i]
                        .getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag) {
            // 如果删除文件失败
            System.out.println("删除目录失败！");
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + dir + "成功！");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除文件
     *
     * @param filePath 将要删除的文件的路径
     * @return boolean
     */
    public static boolean delFile(String filePath) {
        // A null path or a file that is already gone counts as success; false comes only from an
        // existing file that could not be deleted.
        if (filePath != null) {
            File delFile = new File(filePath);
            if (delFile.exists()) {
                return delFile.delete();
            }
        }
        return true;
    }

    /**
     * The task is created and started only when the dialog is confirmed. iPos is kept for
     * onPostExecute, while the download paths come from the shared fields set just before this
     * call.
     */
    private void DownZip(int iPos) {
        CommomDialogText commomDialog = new CommomDialogText(this, com.belvitia.lelstudent.R.style.Dialog_Fullscreen, getString(com.belvitia.lelstudent.R.string.msg_confirm_to_download), (dialog, confirm) -> {
            if (confirm){
                dialog.dismiss();
                task = new DownLoadAndDecZip(iPos);
                task.execute();
            }else {
                dialog.dismiss();
            }
        });
        commomDialog.show();
    }

    /**
     * Only the image bounds are decoded, so no bitmap is allocated. The background is scaled to
     * screen height with its aspect ratio kept: a 2000x750 image on a screen 1080 high becomes
     * 2880 wide, and widthSvBg becomes 2880.
     */
    private void initScreen() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        heigth = dm.heightPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), com.belvitia.lelstudent.R.mipmap.picture_gallery_bg, options);
        float imgWidth = options.outWidth, imgHeigth = options.outHeight;
        float img = imgWidth / imgHeigth;
        ViewGroup.LayoutParams  layoutParams = ivPicBg.getLayoutParams();
        layoutParams.width = (int) (heigth * img);
        layoutParams.height = heigth;
        ivPicBg.setLayoutParams(layoutParams);
        ivPicBg.setImageResource(com.belvitia.lelstudent.R.mipmap.picture_gallery_bg);
        widthSvBg = (int) (heigth * img);
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 320;
    }

    /**
     * 播放背景
     */
    public void playAudioBackgound(String path) {
        // reset puts the player back in its idle state so a new source can be set. The asset is
        // opened through a descriptor with its offset and length, and closing the descriptor after
        // setDataSource is allowed. An IOException, such as a missing asset, is only logged and
        // leaves no music playing.
        try {
            if (mp == null)
                return;
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            AssetManager am = context.getAssets();
            AssetFileDescriptor afd = am.openFd(path);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.prepare();
            mp.setLooping(true);
            mp.start();
            // Sets both channels to one fifth of full volume.
            mp.setVolume(0.2F, 0.2F);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the download and unzip for the book named by the shared fields. onPreExecute prepares
     * the UI, doInBackground does the work and reports through onProgressUpdate, and onPostExecute
     * marks the row as downloaded unless the download failed.
     */
    private class DownLoadAndDecZip extends AsyncTask<String,Integer,byte []>{
        private int positionDown;

        public DownLoadAndDecZip(int iPos){
            positionDown = iPos;
        }
        /**
         * Blocks Back and shows the overlay with its bar at 0. The row's own bar starts full at
         * 100 and then counts down as 100 minus the percentage.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            backStatu = false;
            rlProgressAll.setVisibility(View.VISIBLE);
            downProgressBar.setProgress(0);
            progressDown.setProgress(100);
            progressDown.setMax(100);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] selects the branch. STATU darkens the row, sets isCancel and shows the
            // error toast. UPDATE with 40 sets the overlay bar to 40, the text to "40%" and the
            // row bar to 60.
            switch (values[0]){
                case STATU:
                    bookBg.setBackgroundColor(getResources().getColor(com.belvitia.lelstudent.R.color.textBlack1));
                    isCancel = true;
                    Toast.makeText(PictureGalleryActivity.this, getString(com.belvitia.lelstudent.R.string.msg_error_download), Toast.LENGTH_SHORT).show();
                    break;
                case UPDATE://下载进度  每次进来刷新进度条
                    progressDown.setProgress(100 - values[1]);
                    downProgressBar.setProgress(values[1]);
                    tvProgress.setText(values[1] + "%");
                    LogUtil.e("++++++", "下--载进度为：" + values[1] + "%");
                    break;
                default:
                    break;
            }
        }

        /**
         * Deletes the zip and the unpacked folder named by the current bookName and zipName.
         * AsyncTask calls this after a cancel, and onStop, the close button and the exception
         * handler also call it directly.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            File file = new File(decZipToFile + "/"+ bookName +"/"+ zipName +".zip");
            File fileDir = new File(decZipToFile + "/"+ bookName +"/"+ zipName);
            if(file.exists()){
                file.delete();
            }
            if(fileDir.exists()){
                deleteDir(fileDir);
            }
            LogUtil.e("取消", "onCancelled");
        }

        /**
         * AsyncTask calls onCancelled instead of this method after a cancel, so hiding the overlay
         * on a cancel is done by onStop and the close button. Here Back is enabled again, and the
         * book is marked downloaded when the download did not fail and the adapter exists.
         */
        @Override
        protected void onPostExecute(byte[] result) {
            LogUtil.e("Tag", "onPostExecute");
            super.onPostExecute(result);
            backStatu = true;
            progressDown.setVisibility(View.INVISIBLE);
            progressDown.setProgress(0);
            rlProgressAll.setVisibility(View.INVISIBLE);
            if(!isCancel){
                if(picAdapter != null){
                    apiPicBookOuts.get(positionDown).setDown(true);
                    picAdapter.setData(positionDown, apiPicBookOuts.get(positionDown));
                }
            }
        }

        /**
         * The version folder is created first. An archive already present is unzipped without
         * downloading. Otherwise each pass downloads the whole file; if the pass is not cancelled
         * and the length is unknown or matches the file size, the file is unzipped and the method
         * returns. A short file is deleted and downloaded again from the start. Any exception
         * removes the files and publishes STATU.
         */
        @Override
        protected byte[] doInBackground(String... strings) {
            isCancel = false;
            try {
                //下载到根目录相应位置的文件加，供播放
                File file1 = new File(decZipToFile + "/"+ bookName +"/"+ zipName);
                if(!file1.exists()){
                    file1.mkdirs();
                }

                //解压文件
                File file = new File(decZipToFile + "/"+ bookName +"/"+ zipName +".zip");
                if(file.exists()){
                    upZipFile(file, file1.getAbsolutePath(), new IProgress() {
                        @Override
                        public void onProgress(int progress) {}

                        @Override
                        public void onError(String error) {
                            StringTUtils.requestBackLogShow(PictureGalleryActivity.this, error);
                        }

                        @Override
                        public void onDone() {}
                    });
                    return null;
                }else {
                    file.setReadable(true);
                    file.setWritable(true);
                    file.setExecutable(true);
                    while (urlZip != null && !isCancelled()) {//循环下载直到解压zip文件
                        //网络连接
                        URL url = new URL(urlZip);//GET方法
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setConnectTimeout(60000);
                        urlConnection.setReadTimeout(60000);
                        urlConnection.connect();//连接
                        InputStream is = urlConnection.getInputStream();//获取字节流
                        long length = urlConnection.getContentLength();//获取文件大小
                        long downBytes = 0;
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int count = 0;
                        while (!isCancelled() && (count = is.read(buffer)) != -1){
                            downBytes += count;
                            // The product is computed in long, so large files do not overflow int.
                            // An unknown length of -1 or 0 gives 0. For example, 512,000 of
                            // 2,048,000 bytes gives 25, published after every chunk of up to 1024
                            // bytes.
                            int progress = length > 0 ? (int) (downBytes*100/length) : 0;
                            LogUtil.e("下载", downBytes+"-----"+length+"---"+progress);
                            publishProgress(UPDATE, progress);
                            fileOutputStream.write(buffer,0,count);
                        }
                        is.close();//关闭字节流
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        urlConnection.disconnect();
                        // length is below zero when the server sends no Content-Length, and the
                        // file is then accepted as complete.
                        if(!isCancelled() && (length < 0 || length == file.length())){
                            upZipFile(file, file1.getAbsolutePath(), new IProgress() {
                                @Override
                                public void onProgress(int progress) {}

                                @Override
                                public void onError(String error) {
                                    StringTUtils.requestBackLogShow(PictureGalleryActivity.this, error);
                                }

                                @Override
                                public void onDone() {
                                }
                            });
                            LogUtil.e("upzipfile------", "下载文件成功！！" + file1.getAbsolutePath());
                            return null;
                        }else {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                onCancelled();
                publishProgress(STATU, 1);
            }
            return null;
        }

        /**
         * Deletes children depth first and then the folder itself; an empty folder is deleted
         * straight away.
         */
        public void deleteDir(File dir){
            if(!dir.exists())return;
            if(dir.isDirectory()){
                File[] files = dir.listFiles();
                if(files == null || files.length == 0){
                    dir.delete();
                }
                for(int i=0;i<files.length;i++){
                    deleteDir(files[i]);
                }
            }
            dir.delete();
        }

        /**
         * Files that already exist are skipped, so a half-extracted folder is completed rather
         * than rewritten. A file entry that resolves outside desDir throws an IOException, which
         * doInBackground handles with cleanup and STATU. Progress runs from 80 to 100 and restarts
         * for each entry. For example, with a total size of 1,000,000 and 500,000 bytes of one
         * entry written, it is 90.
         */
        public void upZipFile(File zipFile, String folderPath, IProgress iProgress) throws IOException {
            long size = getZipSize(zipFile);
            File desDir = new File(folderPath);
            if (!desDir.exists()) {
                desDir.mkdirs();
            }
            ZipFile zf = new ZipFile(zipFile);
            Enumeration<?> entries = zf.entries();
            ZipEntry entry = null;
            String str = null;
            File desFile = null;
            OutputStream os = null;
            BufferedInputStream bis = null;//读入缓冲流
            int count = 0;
            byte[] buffer = new byte[1024];
            long sum = 0;
            int progress = 0;
            while (entries.hasMoreElements() && !isCancelled()) {
                entry = (ZipEntry) entries.nextElement();
                if (entry.isDirectory()) {
                    str = folderPath + (entry.getName());
                    LogUtil.e("dirstr", str);
                    // The entry name's characters are turned into bytes as ISO-8859-1 and read
                    // back as GB2312; this only builds a File, and no folder is created for it
                    // here.
                    str = new String(str.getBytes("8859_1"), "GB2312");
                    desFile = new File(str);
                } else {
                    desFile = getRealFileName(folderPath, entry.getName());
                    if (!isInsideDir(desDir, desFile)) {
                        throw new IOException("Invalid zip entry: " + entry.getName());
                    }
                    if (desFile.exists()) {
                        continue;//已有文件不解压
                    }
                    os = new BufferedOutputStream(new FileOutputStream(desFile));
                    sum = 0;
                    //解压进度从80%到100%
                    bis = new BufferedInputStream(zf.getInputStream(entry));
                    while ((count = bis.read(buffer, 0, 1024)) != -1) {
                        os.write(buffer, 0, count);
                        sum += count;
                        progress = (int) (sum * 20 / size) + 80;
                        iProgress.onProgress(progress);
                    }
                    bis.close();
                    os.close();
                }
            }
            iProgress.onDone();
            zf.close();
            LogUtil.e("-=-=-==-=-=", "删除zip文件："+zipFile.getAbsolutePath().toString());
        }

        /**
         * Splits the entry name on "/" and converts each part the same way. Every part but the
         * last becomes a parent folder, created when it lies inside baseDir, and the last part is
         * the file name. For example, "a/img/p1.png" gives base/a/img/p1.png and creates
         * base/a/img, while "p1.png" gives base/p1.png and creates nothing.
         */
        public File getRealFileName(String baseDir, String absFileName) {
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
                if (!ret.exists() && isInsideDir(new File(baseDir), ret))
                    ret.mkdirs();
            }
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
            return ret;
        }

        /**
         * Canonical paths resolve ".." and symbolic links. A separator is appended so that "/x/bc"
         * is not taken as inside "/x/b", and the base folder itself does not count as inside. A
         * path that cannot be resolved is treated as outside.
         */
        private boolean isInsideDir(File baseDir, File target) {
            try {
                String basePath = baseDir.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * 申请必须权限
     */
    private void getMustPermission() {
        // Requests storage read and write; a denial, or a case where the rationale should be
        // shown, opens the tips dialog. The logs keep only the text after the last dot, so
        // "android.permission.READ_EXTERNAL_STORAGE" is logged as "READ_EXTERNAL_STORAGE".
        PermissionUtil.getInstance().request(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                    }

                    @Override
                    public void onPermissionGranted(String... permissions) {
                        StringBuilder sb = new StringBuilder();
                        for (String permission : permissions) {
                            sb.append(permission.substring(permission.lastIndexOf(".") + 1) + " ");
                        }
                        LogUtil.e("MustPermission++++", " onPermissionGranted ==" + sb.toString());
                    }

                    @Override
                    public void onPermissionDenied(String... permissions) {
                        StringBuilder sb = new StringBuilder();
                        for (String permission : permissions) {
                            sb.append(permission.substring(permission.lastIndexOf(".") + 1) + " ");
                        }
                        LogUtil.e("MustPermission++++", " onPermissionDenied ==" + sb.toString());
                        showTipsDialog();
                    }

                    @Override
                    public void onRationalShow(String... permissions) {
                        StringBuilder sb = new StringBuilder();
                        for (String permission : permissions) {
                            sb.append(permission.substring(permission.lastIndexOf(".") + 1) + " ");
                        }
                        LogUtil.e("MustPermission++++", " onRationalShow ==" + sb.toString());
                        showTipsDialog();
                    }
                });
    }

    /**
     * 显示提示对话框
     */
    private void showTipsDialog() {
        // The dialog cannot be dismissed by touching outside it: Cancel closes this screen, and OK
        // opens the app's settings page.
        new AlertDialog.Builder(this)
                .setTitle(getString(com.belvitia.lelstudent.R.string.main_dialog_title))
                .setCancelable(false)
                .setMessage(getString(com.belvitia.lelstudent.R.string.main_dialog_msg))
                .setNegativeButton(getString(com.belvitia.lelstudent.R.string.cancel)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                .setPositiveButton(getString(com.belvitia.lelstudent.R.string.ok)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                startAppSettings();
                            }
                        }).show();

    }

    /**
     * 缺少权限时, 进入权限配置页面
     */
    private void startAppSettings() {
        // Opens the system details page for this package with request code 1.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings, permissions are requested again whatever the result code, so
        // the dialog comes back while access is still denied.
        if (requestCode == 1) {
            getMustPermission();
        }
    }

}
