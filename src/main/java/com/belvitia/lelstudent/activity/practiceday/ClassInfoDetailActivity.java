/*
 * Shows a class-detail web page in a WebView and carries out what its JavaScript asks for: opening
 * notices, joining a live class, previewing photos, opening shared files and going to homework
 * screens. onCreate binds the views, loads the cached corporation info and calls initView, which
 * builds the URL and registers an MJavascriptInterface under the name JsCallAndroid. The page's
 * calls lead into network requests through lelCommonRequest, or into file lookup, download and
 * dispatch by content type to a viewer activity. The isDowning flag is shared state: while a file
 * download runs, most user actions and page callbacks return early. Joining a live class takes two
 * requests in order, and the second reuses the parameter object built by the first.
 */
package com.belvitia.lelstudent.activity.practiceday;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.notice.ImageDetailActivity;
import com.belvitia.lelstudent.activity.notice.NoticeDetailActivity;
import com.belvitia.lelstudent.activity.onlinelesson.OpenPdfActivity;
import com.belvitia.lelstudent.activity.onlinelesson.OpenPdfLanActivity;
import com.belvitia.lelstudent.activity.onlinelesson.TeachVideosActivity;
import com.belvitia.lelstudent.activity.stucenter.ExerciseAfterClassActivity;
import com.belvitia.lelstudent.activity.stucenter.InteractiveExerActivity;
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.entity.classbean.FileOutInfo;
import com.belvitia.lelstudent.entity.classbean.PicInfo;
import com.belvitia.lelstudent.entity.liveroom.LiveRoomInfo;
import com.belvitia.lelstudent.entity.online.VideoInfo;
import com.belvitia.lelstudent.entity.request.NoticeItem;
import com.belvitia.lelstudent.request.OnDownloadListener;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.MyWebChromeClient;
import com.belvitia.lelstudent.utils.SharedPrefUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.web.AppJs;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


public class ClassInfoDetailActivity extends BaseActivity {


    @BindView(com.melvivik.lelstudent.R.id.webView)
    WebView webView;
    @BindView(com.melvivik.lelstudent.R.id.progressBar)
    ProgressBar progressBar;
    /**
     * The activity itself, set in onCreate before initView because the URL parameters and WebView
     * setup both read it.
     */
    private Activity context;
    @BindView(R.id.reLoadLibrary)
    ImageView reLoadLibrary;
    @BindView(com.melvivik.lelstudent.R.id.rlLibraryReload)
    RelativeLayout rlLibraryReload;
    @BindView(com.melvivik.lelstudent.R.id.mFrameLayout)
    FrameLayout mFrameLayout;

    @BindView(R.id.preview)
    RelativeLayout preview;

    @BindView(R.id.template_name)
    TextView templateName;
    @BindView(R.id.head)
    RelativeLayout head;

    @BindView(R.id.reWV)
    SwipeRefreshLayout reWV;
    @BindView(R.id.iv_preview)
    ImageView ivPreview;
    @BindView(R.id.tvDownloadFiles)
    TextView tvDownloadFiles;

    private static final int SETTING_CODE = 1;
    private String mUserID;
    private String mUserSig;
    private lelCommonRequest commonRequest;
    /**
     * Token parameter object built by getUserIDSIG; onJoinClsssroomClick nests its own data under
     * "data" in this same object, so it must be set before that call.
     */
    private JSONObject object;
    /**
     * Stored token after Des3Util.encode with all spaces removed; stays null if encoding throws or
     * initView returns before reaching it.
     */
    private String token;
    private String tokenStr;
    private CorporationInfo corporationInfo;
    private SharedPreferences preferences;
    private CommomDialogText dialogText;
    /**
     * Reused photo URL list, cleared and refilled on each previewPhoto call; it is created as an
     * ArrayList so the cast when passing it to ImageDetailActivity holds.
     */
    private List<String> imglist;
    private String[] imglistArry;
    private ArrayList<String> videoNames;

    /**
     * True while a shared file is downloading; the back key, the reload button, pull-to-refresh,
     * the close button and every page callback except jionClassdetailsLive return early while it
     * is set.
     */
    private boolean isDowning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pads are held in landscape and phones in portrait; the PDF viewer choice in IntoOpen
        // follows the same isPad test.
        if (MyApplication.instance.isPad()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_class_info);
        ButterKnife.bind(this);
        commonRequest = lelCommonRequest.getInstance();
        preferences = getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
        corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation", preferences);
        context = this;
        initView();
        initListener();

        // Asks for storage read and write access, needed because shared files are looked up in and
        // downloaded to lelConsts.FILESHARING_PATH.
        new GetCheckPermission().checkPermission(ClassInfoDetailActivity.this, true, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onBackPressed() {
        // Blocks leaving the screen until the download callbacks clear the flag.
        if (isDowning) {
            return;
        }
        super.onBackPressed();
    }

    private void initListener() {
        //错误页面重新加载点击事件
        rlLibraryReload.setOnClickListener((view) -> {
            if (isDowning) {
                return;
            }
            // Hides the error panel and shows the WebView again before reloading the same page.
            rlLibraryReload.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
            webView.reload();
        });
        reWV.setOnChildScrollUpCallback((parent, child) -> {
            // Reporting that the child can still scroll up whenever the WebView is scrolled down
            // means pull-to-refresh only starts when the page is at its top.
            if (webView.getScrollY() > 0) {
                return true;
            } else {
                return false;
            }
        });
        reWV.setOnRefreshListener(() -> {
            if (isDowning) {
                return;
            }
            reWV.setRefreshing(false);
            webView.reload();
        });
        preview.setOnClickListener((v) -> {
            if (isDowning) {
                return;
            }
            finish();
        });
    }

    /**
     * Loads the page only when a user is logged in and an "openurl" extra is present; onResume can
     * call it again, which sets up the WebView and registers the JavaScript bridge once more.
     */
    private void initView() {
        imglist = new ArrayList<>();
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        tokenStr = preferences.getString("studentToken_v2", "");
        // With no user info the method stops before encoding the token, so no page is loaded.
        if (mApplication.getPUserInfo() == null) {
            return;
        }
        try {
            token = Des3Util.encode(tokenStr);
            token = token.replaceAll(" ", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = getIntent().getStringExtra("openurl");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (getIntent().getBooleanExtra("isJpush", false)) {
            String urlHead = getIntent().getStringExtra("urlHead");
            String classGuid = getIntent().getStringExtra("classGuid");
            // Replaces the given URL: with urlHead "h", token "t" and classGuid "g" the result is
            // "h?token=t&g&pageIndex=5&" followed by the common parameters; classGuid is appended
            // as-is between ampersands.
            url = urlHead + "?token=" + token + "&" + classGuid + "&pageIndex=5&" + lelConsts.HtmlComParam(context);
        }

        AppUtils.setWebViewAtr(webView, url, rlLibraryReload, progressBar, context, templateName);

        MJavascriptInterface mji = new MJavascriptInterface(context);
        // The page reaches the methods marked @JavascriptInterface below through the JsCallAndroid
        // object.
        webView.addJavascriptInterface(mji, "JsCallAndroid");
        webView.setWebChromeClient(new MyWebChromeClient(progressBar, mFrameLayout, webView, this, templateName));
    }

    /**
     * Fetches a notice by id and chooses the reaction from its rangeType and status fields.
     */
    private void getNoticeDetails(String noticId) {
        try {
            JSONObject object = StringTUtils.OuterParametersToken(context);
            JSONObject object1 = new JSONObject();
            object1.put("noticeId", noticId);
            object.put("data", object1);
            commonRequest.upLoadData(object.toString(), lelConsts.GET_NOTICEDETAIL, "noticeForStuDetailedOut", new lelCommonRequestCallback<NoticeItem>() {
                @Override
                public void onSuccess(NoticeItem noticeDetail) throws JSONException {
                    // Any rangeType other than "0" opens the detail screen at once, whatever the
                    // status; the status checks below can then also show a toast or dialog.
                    if (noticeDetail != null && !noticeDetail.getRangeType().equals("0")) {
                        Intent intent = new Intent(context, NoticeDetailActivity.class);
                        intent.putExtra("NoticeItemClass", noticeDetail);
                        startActivity(intent);
                    }

                    if (noticeDetail != null) {
                        // Example: rangeType "0" with null status opens the detail screen;
                        // rangeType "0" with status "-1" only shows the ended toast; rangeType "2"
                        // with status "1" opens the screen and also shows the dialog.
                        if (noticeDetail.getStatus() == null) {
                            if (noticeDetail.getRangeType().equals("0")) {
                                Intent intent = new Intent(context, NoticeDetailActivity.class);
                                intent.putExtra("NoticeItemClass", noticeDetail);
                                startActivity(intent);
                            }
                        } else if (noticeDetail.getStatus().equals("-1")) {
                            ToastUtils.showShort(context, "该直播课已结束");
                        } else if (noticeDetail.getStatus().equals("1")) {
                            // Dismisses a dialog still open from an earlier callback so only one
                            // is on screen.
                            if (dialogText != null) {
                                dialogText.dismiss();
                                dialogText = null;
                            }
                            dialogText = new CommomDialogText(context, R.style.dialog, true, noticeDetail.getNoticeContent(), (dialog, confirm) -> dialog.dismiss());
                            dialogText.show();
                            // Marks class messages as needing a refresh once a status "1" notice
                            // has been shown.
                            SharedPrefUtils.getInstance(ClassInfoDetailActivity.this).putBoolean("isUpdateClassMsg", true);
                        }
                    }
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(context, "请求超时");

                }

                @Override
                public void onError(String des) {
                    StringTUtils.requestBackLogShow(context, des);
                }

                @Override
                public void onRequsetResultUI() {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * First of the two live-class requests: it sends only the token parameters, keeps them in
     * this.object, and on a valid reply passes the user id and signature to onJoinClsssroomClick.
     */
    private void getUserIDSIG(String classGuid, String roomId) {
        try {
            object = StringTUtils.OuterParametersToken(this);
            commonRequest.upLoadData(object.toString(), lelConsts.STUDENT_GETUSERIDSIG, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    JSONObject response = new JSONObject(result);
                    // getString throws JSONException when "userid" or "userSig" is missing, so
                    // neither the join request nor dismissLoading runs on that path.
                    mUserID = response.getString("userid");
                    mUserSig = response.getString("userSig");

                    if (!TextUtils.isEmpty(mUserID) && !TextUtils.isEmpty(mUserSig)) {
                        onJoinClsssroomClick(roomId, classGuid, mUserID, mUserSig);
                    } else {
                        dismissLoading();
                    }
                }

                @Override
                public void onFailures(Exception e) {
                    // Every failure branch here hides the loading indicator, since no second
                    // request will do so.
                    dismissLoading();
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String des) {
                    dismissLoading();
                    StringTUtils.requestBackLogShow(context, des);
                }

                @Override
                public void onRequsetResultUI() {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * classId is sent as "roomid"; the request body is this.object with classGuid, roomid and the
     * corporation guid nested under "data", so getUserIDSIG must have run first.
     */
    public void onJoinClsssroomClick(String classId, String classGuid, String userID, String userSig) {
        try {
            JSONObject object = new JSONObject();
            object.put("classGuid", classGuid);
            object.put("roomid", classId);
            object.put("corporationGuid", corporationInfo.getCorporationGuid());
            this.object.put("data", object);
            commonRequest.upLoadData(this.object.toString(), lelConsts.STUDENT_INTTIC, "liveRoomInfo", new lelCommonRequestCallback<LiveRoomInfo>() {
                @Override
                public void onRequsetResultUI() {
                    // Hides the loading indicator when the join request ends.
                    dismissLoading();
                }

                @Override
                public void onSuccess(LiveRoomInfo liveRoomInfo) throws JSONException {
                    if (null != liveRoomInfo) {
                        // Live status -1 means ended and 1 means not started, each shown as a
                        // toast; any other status shows nothing.
                        if (liveRoomInfo.getLiveStatus() == -1) {
                            ToastUtils.showShort(ClassInfoDetailActivity.this.context, "该直播已结束");
                        } else if (liveRoomInfo.getLiveStatus() == 1) {
                            ToastUtils.showShort(ClassInfoDetailActivity.this.context, "该直播还未开始");
                        }

                    } else {
                        LogUtil.e("Tag", "进入房间失败，退出后重新进入！");
                    }

                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(ClassInfoDetailActivity.this.context, "请求超时");
                }

                @Override
                public void onError(String des) {
                    // Server error text is shown in a dialog rather than a toast, replacing any
                    // dialog already open.
                    if (dialogText != null) {
                        dialogText.dismiss();
                        dialogText = null;
                    }
                    dialogText = new CommomDialogText(context, R.style.dialog, true, des, (dialog, confirm) -> dialog.dismiss());
                    dialogText.show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects all regular files under dir by depth-first recursion; listFiles returns null for a
     * non-directory or an unreadable one, which gives an empty list.
     */
    public List<File> getFile(File dir) {
        List<File> files = new ArrayList<>();
        File[] fs = dir.listFiles();
        if (fs != null) {
            for (File f : fs) {
                if (f.isFile()) {
                    files.add(f); // 是文件，直接添加到list中
                } else {
                    files.addAll(getFile(f)); // 是文件夹，获取里面的文件，方法递归
                }
            }
        }
        return files;
    }

    /**
     * Opens a shared file: a file of the same name found anywhere under the sharing folder is
     * opened straight away; otherwise the name is checked and the file downloaded into that
     * folder.
     */
    private void OpenItemFils(FileOutInfo resultItem) {
        if (!TextUtils.isEmpty(resultItem.getWebPath())) {
            List<File> files = getFile(new File(lelConsts.FILESHARING_PATH));
            // Matching is by file name only, so a same-named file in any subfolder counts and the
            // first found wins.
            for (File file : files) {
                if (file.getName().equals(resultItem.getFileName())) {
                    dealFileData(file, resultItem);
                    return;
                }
            }
            // Refuses names that would resolve outside the sharing folder before any download
            // starts.
            if (!isInsideFolder(new File(lelConsts.FILESHARING_PATH), resultItem.getFileName())) {
                ToastUtils.showShort(context, getString(R.string.msg_error_open_file));
                return;
            }
            // Set before the download starts so user actions are blocked until a success or
            // failure callback clears it.
            isDowning = true;
            commonRequest.download(resultItem.getWebPath(), lelConsts.FILESHARING_PATH, resultItem.getFileName(), new OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    tvDownloadFiles.setVisibility(View.GONE);
                    dealFileData(file, resultItem);
                    isDowning = false;
                }

                @Override
                public void onDownloading(int progress) {
                    if (tvDownloadFiles.getVisibility() == View.GONE) {
                        tvDownloadFiles.setVisibility(View.VISIBLE);
                    }
                    // Shows progress as the opening text followed by the percentage, for example
                    // "…45%".
                    tvDownloadFiles.setText(getString(R.string.class_detail_is_opening) + progress + "%");
                    if (progress < 100) {
                        isDowning = true;
                    }
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    tvDownloadFiles.setVisibility(View.GONE);
                    ToastUtils.showShort(context, getString(R.string.msg_error_open_file));
                    isDowning = false;
                }
            });
        } else {
            ToastUtils.showShort(context, getString(R.string.msg_error_open_file));
        }

    }

    /**
     * Compares canonical paths: with base /s, "a.pdf" gives /s/a.pdf and passes, while "../a.pdf"
     * gives /a.pdf and fails; the appended separator also stops a sibling such as /s2 from
     * matching.
     */
    private boolean isInsideFolder(File base, String name) {
        if (name == null) {
            // A null name, or an IOException while resolving paths, counts as outside the folder.
            return false;
        }
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, name).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Content types "7" and "8" play in TeachVideosActivity using the local path; every other type
     * goes on to IntoOpen.
     */
    private void dealFileData(File file, FileOutInfo resultItem) {
        if (file != null) {
            if (resultItem.getContentType().equals("7") || resultItem.getContentType().equals("8")) {
                Intent intent = new Intent(context, TeachVideosActivity.class);
                VideoInfo videoplaype = new VideoInfo();
                videoplaype.setVideoUrl(file.getAbsolutePath());
                videoplaype.setVideoName(resultItem.getFileName());
                intent.putExtra("VideoPlayInfo", videoplaype);
                startActivity(intent);
            } else {
                IntoOpen(file, resultItem);
            }
        } else {
            ToastUtils.showShort(context, getString(R.string.msg_error_open_file));
        }
    }

    private void IntoOpen(File file, FileOutInfo resultItem) {
        // Types "1", "3", "5" and "6" go to an external app; "2" opens a PDF activity, "4" opens
        // OpenFileActivity with the path, and any other type opens OpenFileActivity with only the
        // ContentType extra.
        if (resultItem.getContentType().equals("1") || resultItem.getContentType().equals("3") || resultItem.getContentType().equals("5") || resultItem.getContentType().equals("6")) {
            OpenFile(file);
        } else {
            Intent intent = new Intent(context, OpenFileActivity.class);
            if (resultItem.getContentType().equals("2")) {
                if (MyApplication.instance.isPad()) {
                    intent = new Intent(context, OpenPdfLanActivity.class);
                } else {
                    intent = new Intent(context, OpenPdfActivity.class);
                }
                intent.putExtra("filePathOpenData", file.getAbsolutePath());
            } else if (resultItem.getContentType().equals("4")) {
                intent = new Intent(context, OpenFileActivity.class);
                intent.putExtra("filePathOpenData", file.getAbsolutePath());
            }
            intent.putExtra("ContentType", resultItem.getContentType());
            startActivity(intent);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag defaults to true, so the first resume after onCreate runs initView a second
        // time; it is then set false until something sets it true again.
        if (SharedPrefUtils.getInstance(context).getBoolean("isUpdateClassLive", true)) {
            SharedPrefUtils.getInstance(context).putBoolean("isUpdateClassLive", false);
            initView();
        }
        if (webView != null) {
            webView.onResume();
            // resumeTimers and pauseTimers act on all WebViews in the process, so the two calls
            // stay paired with onResume and onPause.
            webView.resumeTimers();
            // The page reloads on every resume, so it shows data changed on screens opened from
            // here.
            webView.reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }


    private void OpenFile(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            String type = this.getMIMEType(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, "com.melvivik.lelstudent.fileprovider", file);
                intent.setDataAndType(uri, type);
            } else {
                uri = Uri.fromFile(file);
                intent.setDataAndType(uri, type);
            }
            // NEW_TASK lets the viewer start in its own task; if no app handles the type,
            // ActivityNotFoundException leads to the error toast.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(context, getString(R.string.downsomeerror));
        }
    }

    private String getMIMEType(File file) {
        String suffix;
        String[][] MIME_MapTable;
        String type = "*/*";
        String fName = file.getName();
        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        suffix = fName.substring(dotIndex, fName.length()).toLowerCase();
        if (suffix.equals("")) return type;
        MIME_MapTable = StringTUtils.MIME_MapTable();
        for (String[] aMIME_MapTable : MIME_MapTable) {
            if (suffix.equals(aMIME_MapTable[0]))
                type = aMIME_MapTable[1];
        }
        return type;
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    /**
     * Bridge object whose annotated methods the page calls with JSON strings; each one parses its
     * argument and hands off to the activity's methods.
     */
    private class MJavascriptInterface extends AppJs {
        private Activity context;

        public MJavascriptInterface(Activity context) {
            super(context);
            this.context = context;
        }

        @JavascriptInterface
        public void enterClassMsgDetail(String jsonObject) {
            if (isDowning) {
                return;
            }
            if (TextUtils.isEmpty(jsonObject)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(jsonObject);
                String noticeId = object.getString("noticeId");
                // "isRead" must be present as an int; if it is missing or not numeric, the
                // JSONException is caught and no notice request is sent.
                object.getInt("isRead");

                getNoticeDetails(noticeId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Not blocked by isDowning, unlike the other callbacks; both "classGuid" and "roomid" must
         * hold JSON strings for the casts to succeed.
         */
        @JavascriptInterface
        public void jionClassdetailsLive(String jsonObject) {
            if (TextUtils.isEmpty(jsonObject)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(jsonObject);
                String classGuid = (String) object.get("classGuid");
                String classId = (String) object.get("roomid");

                getUserIDSIG(classGuid, classId);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

        @JavascriptInterface
        public void previewPhoto(String jsonObject) {
            if (isDowning) {
                return;
            }
            Gson gson = new Gson();
            try {
                // "index" is read from the raw JSON and is the picture ImageDetailActivity shows
                // first; the rest of the object is parsed into PicInfo.
                int index = new JSONObject(jsonObject).getInt("index");
                PicInfo info = gson.fromJson(jsonObject, PicInfo.class);
                imglist.clear();
                for (int i = 0; i < info.getImglist().length; i++) {
                    imglistArry = info.getImglist();
                    imglist.add(imglistArry[i]);
                }
                Intent intent = new Intent(context, ImageDetailActivity.class);
                intent.putStringArrayListExtra("pictures", (ArrayList<String>) imglist);
                intent.putExtra("index", index);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void previewDocuments(String jsonObject) {
            if (isDowning) {
                return;
            }
            videoNames = new ArrayList<>();
            Gson gson = new Gson();
            // Gson gives null for empty input, and a null result is ignored.
            FileOutInfo resultItem = gson.fromJson(jsonObject, FileOutInfo.class);
            if (resultItem != null) {
                OpenItemFils(resultItem);
            }

        }

        @JavascriptInterface
        public void goToHomework(String type) {
            if (isDowning) {
                return;
            }
            // A non-numeric type throws NumberFormatException; 2 opens after-class exercises, 3
            // opens interactive exercises, and any other number does nothing.
            int typeStr = Integer.parseInt(type);
            Intent intent = null;
            if (typeStr == 2) {
                intent = new Intent(context, ExerciseAfterClassActivity.class);
                startActivity(intent);
            } else if (typeStr == 3) {
                intent = new Intent(context, InteractiveExerActivity.class);
                startActivity(intent);
            }

        }

    }
}
