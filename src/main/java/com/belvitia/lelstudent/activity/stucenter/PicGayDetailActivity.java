/*
 * Shows a downloaded picture book as swipeable pages. initData works out the book folder from the
 * intent extras, getZipData finds a JSON file inside it, Gson turns that file into page entries,
 * and each entry's vcState picks a PicBaseFragment for the ViewPager. The READ type keeps every
 * page, while PONUN keeps only voice-play pages and relabels them; once the list has loaded, a
 * closing PicDetailLast page is appended. Each page selection locks or unlocks swiping using the
 * pass state saved in shared preferences, and selecting the last page asks the server to unlock
 * the next book. Record-audio permission is requested at start and again after the user returns
 * from app settings.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.PicGalleryAdapter;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.practice.PicGlyInfo;
import com.belvitia.lelstudent.entity.studycenter.ApiPicBookOut;
import com.belvitia.lelstudent.fragment.picfragment.PicBaseFragment;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.SharedPrefUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.DepthPageTransformer;
import com.belvitia.lelstudent.view.MyLimitViewPage;
import com.melvivik.lelstudent.R;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PicGayDetailActivity extends BaseActivity {

    /**
     * Filled by PicGayDetailActivity_ViewBinding when ButterKnife.bind runs in onCreate, which
     * writes the field directly, so it cannot be private.
     */
    @BindView(com.belvitia.lelstudent.R.id.vpPicPage)
    MyLimitViewPage vpPicPage;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    private Context context;
    private ArrayList<PicGlyInfo> picGlyInfos = new ArrayList<>();
    /**
     * Created in initData and released in onDestroy.
     */
    public MediaPlayer playerCommon;
    private List<PicBaseFragment> fragments = new ArrayList<>();
    /**
     * Allocated only in getZipData, when a JSON file is found, and then filled in initData with
     * one fragment for each page whose vcState maps to a fragment.
     */
    private List<PicBaseFragment> fragmentList;
    private String jsonFileName = null;

    /**
     * Index of the first page shown; it stays 0 here, so the pager opens on its first page.
     */
    private int positions = 0;
    /**
     * Pages actually shown, in pager order: the READ/PONUN selection plus the closing
     * PicDetailLast entry. Both the adapter and the page listener index into this list.
     */
    private ArrayList<PicGlyInfo> picGlyInfoList;
    private PicGlyInfo picGlyInfo;
    private boolean isScrolled;
    private lelCommonRequest commonRequest;
    /**
     * Every page parsed from the book's JSON before filtering. It is null when no JSON file was
     * found or Gson produced null.
     */
    private ArrayList<PicGlyInfo> picGlyInfoArrayList;
    private String objPath;
    private PicGalleryAdapter picGalleryAdapter;
    /**
     * Book folder on disk. It comes from the template's download path, or, when an ApiPicBookOut
     * extra is present, from BOOKDOWNLOAD_PATH + "LELstudentPic/" + bookName + "/" + version,
     * which then takes precedence.
     */
    private String zipFilePath;
    private String bookName;
    private FragmentSkipInterface mFragmentSkipInterface;
    /**
     * Last non-msc subfolder that getZipData visited; it is copied into every page entry.
     */
    private String filePath;
    private String version;
    private String picGlyInfoStr;
    private QueryTemplateOut queryTemplateOut;
    private ApiPicBookOut apiPicBookOut;
    /**
     * Request code for the app-settings screen, checked in onActivityResult.
     */
    private static final int SETTING_CODE = 1;
    /**
     * Page list read back from shared preferences under objPath. It is used to tell whether the
     * current page has been passed.
     */
    private ArrayList<PicGlyInfo> picGlyInfoListLocal;
    private String bookPath;

    public void setFragmentSkipInterface(FragmentSkipInterface mFragmentSkipInterface) {
        this.mFragmentSkipInterface = mFragmentSkipInterface;
    }

    public interface FragmentSkipInterface {
        void gotoFragment(MyLimitViewPage vpPicPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvitia.lelstudent.R.layout.activity_pic_gallery_detail);
        context = PicGayDetailActivity.this;
        // Views must be bound before initData sets the pager's adapter and before setListener
        // attaches listeners to ivBack and vpPicPage.
        ButterKnife.bind(this);
        initData();
        setListener();
        getMustPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the UPDATE_NEXT_PIC flag on every resume; activeNextPic sets it to true after a
        // successful unlock.
        SharedPrefUtils.getInstance(context).putBoolean("UPDATE_NEXT_PIC",false);
    }

    private void setListener() {
        ivBack.setOnClickListener(v -> {
            finish();
        });
        vpPicPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int position;
            int oldPositon;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                this.position = position;
            }

            @Override
            public void onPageSelected(int position) {

                // For a position inside picGlyInfoList, the page's state decides swiping; any
                // other position leaves swiping on.
                if (position < picGlyInfoList.size()) {
                    picGlyInfo = picGlyInfoList.get(position);
                    picGlyInfoListLocal = new ArrayList<>();
                    bookPath = lelConsts.BOOKDOWNLOAD_PATH+"LELstudentPic";
                    // The preference key is the book folder path built from the first page's book
                    // name. initData gives every page the same bookName.
                    objPath = bookPath+"/"+picGlyInfoList.get(0).getBookName();
                    String test = SharedPrefStuUtils.getInstance(context).getString(objPath);
                    Type listType = new TypeToken<List<PicGlyInfo>>() {}.getType();
                    Gson gson = new Gson();
                    // Gson returns null for a null or empty string, and that sends control to the
                    // fallback branch below.
                    picGlyInfoListLocal = gson.fromJson(test,listType);
                    if(picGlyInfoListLocal != null){
                        // The saved list is indexed by the same position as the shown list.
                        // Swiping stays allowed unless the page is a PictureBookTypeWorkTitle page
                        // with hasPass false; such a page locks the pager on itself.
                        vpPicPage.setScrollble(picGlyInfoListLocal.get(position).isHasPass() || !picGlyInfoListLocal.get(position).getVcState().equals("PictureBookTypeWorkTitle"));
                    }else{
                        // Without saved progress only the page type decides: work-title pages lock
                        // swiping, and pages with no vcState leave it on.
                        if(picGlyInfo.getVcState()!=null){
                            vpPicPage.setScrollble(!picGlyInfo.getVcState().equals("PictureBookTypeWorkTitle"));
                        }else{
                            vpPicPage.setScrollble(true);
                        }
                    }
                } else {
                    vpPicPage.setScrollble(true);
                }

                // Selecting the last index, which is the appended PicDetailLast page, asks the
                // server to unlock the next book. This happens only when the screen was opened
                // with an ApiPicBookOut, because its id goes into the request.
                if ( picGlyInfoList.size()-1 == position && apiPicBookOut!=null) {
                    activeNextPic();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // state 的状态有三个，0表示什么都不做，1正在滑动，2滑动完毕
                // 当页面开始滑动的时候，三种状态的变化顺序为（1，2，0）
                // 当页面滑动到最后一页，再次滑动的时候状态变化为（1，0），因为viewpager所有界面滑动完毕了
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        isScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // 表示正在滑动
                        isScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // 表示滑动结束了，但是会有一层回调
                        isScrolled = true;//如果是false的话证明还在滑动中，为true的话证明已经结束
                        break;
                    default:
                        break;

                }
                if (state == 0) {//viewpager状态改变，当处于0状态时表示没有滑动
                    // 停在倒数第二页或第一页时目前不做处理
                    if (vpPicPage.getCurrentItem() == vpPicPage.getAdapter().getCount() - 2 && !isScrolled) {
                    }
                    if (vpPicPage.getCurrentItem() == 0 && !isScrolled ) {
                    }
                    isScrolled = true;
                }
            }
        });
    }

    /**
     * Posts isLockNext=1 and the book id, wrapped under "data" in the common token parameters, to
     * the ACTIVE_NEXT endpoint. The loading indicator shown before the call is dismissed in
     * onRequsetResultUI.
     */
    private void activeNextPic() {
        commonRequest = lelCommonRequest.getInstance();
        try {
            JSONObject object = StringTUtils.OuterParametersToken(PicGayDetailActivity.this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isLockNext",1);
            jsonObject.put("picBookId",apiPicBookOut.getBid());
            object.put("data", jsonObject);
            showLoading();
            commonRequest.upLoadData(object.toString(), lelConsts.ACTIVE_NEXT, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }
                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject result) throws JSONException {
                    // Any non-null result counts as success and raises the UPDATE_NEXT_PIC
                    // preference flag, which onResume clears again.
                    if (result != null) {
                        LogUtil.e("PicgayDetail","激活下一本");
                        SharedPrefUtils.getInstance(context).putBoolean("UPDATE_NEXT_PIC",true);
                    }
                }
                @Override
                public void onFailures(Exception error) {
                    // Exceptions from the request are all reported to the user as a timeout
                    // message.
                    StringTUtils.requestBackLogShow(PicGayDetailActivity.this, "请求超时");
                }
                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(PicGayDetailActivity.this, error);
                }
            }, "Common");
        } catch (Exception e) {
            // When building the parameters fails, the error is only printed and no request is
            // made.
            e.printStackTrace();
        }
    }

    /**
     * Reads the intent extras, loads and filters the page list, builds one fragment per page and
     * attaches them to the pager.
     */
    private void initData() {
        playerCommon = new MediaPlayer();
        vpPicPage.setScrollble(true);

        // Page filter mode: "READ" keeps all pages and "PONUN" keeps voice pages; any other value
        // leaves only the closing page.
        String type = getIntent().getStringExtra("type");
        apiPicBookOut = (ApiPicBookOut) getIntent().getSerializableExtra("ApiPicBook");
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if (queryTemplateOut != null) {
            zipFilePath = queryTemplateOut.getDownLoadPtah();
            bookName = queryTemplateOut.getBook().getBookName();
            version = queryTemplateOut.getBook().getVersion();
        }
        // When both extras are present, the ApiPicBookOut values replace the template's name,
        // version and path.
        if (apiPicBookOut != null){
            apiPicBookOut.getPicBookImgUrl();
            apiPicBookOut.getBid();
            bookName = apiPicBookOut.getPicBookName();
            version = apiPicBookOut.getVersion();
            String name = bookName+"/"+version;
            zipFilePath = lelConsts.BOOKDOWNLOAD_PATH+"LELstudentPic/"+name;
        }


        picGlyInfoList = new ArrayList<>();
        LogUtil.e("PicGayDetailActivity","耗时开始："+System.currentTimeMillis());
        // The file read and JSON parse run synchronously inside onCreate; the log lines around
        // this call record the time they take.
        getZipData();
        LogUtil.e("PicGayDetailActivity","耗时开始：2"+System.currentTimeMillis());

        // Null here means no JSON file was found or it parsed to null. The pager is then left
        // without an adapter.
        if (picGlyInfoArrayList == null) {
            ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_get_data_error));
            return;
        }

        // Stamps each parsed page with the book metadata and its index in the full list, so page
        // numbers keep their gaps after PONUN filtering. For example, voice pages at indexes 2 and
        // 5 keep page numbers 2 and 5.
        for (int i = 0; i < picGlyInfoArrayList.size(); i++) {
            picGlyInfoArrayList.get(i).setVersion(version);

            picGlyInfoArrayList.get(i).setBookName(bookName);
            picGlyInfoArrayList.get(i).setFilePath(filePath);
            picGlyInfoArrayList.get(i).setPage(i);

            if (type.equals("READ")) {
                picGlyInfoList.add(picGlyInfoArrayList.get(i));
            } else if (type.equals("PONUN")) {
                // PONUN keeps only PictureBookTypeVoicePlay pages and relabels them
                // PictureBookTypeVoicePonun, so their fragment is chosen for the Ponun state.
                if (picGlyInfoArrayList.get(i).getVcState().equals("PictureBookTypeVoicePlay")) {
                    picGlyInfoArrayList.get(i).setVcState("PictureBookTypeVoicePonun");
                    picGlyInfoList.add(picGlyInfoArrayList.get(i));
                }
            }
        }
        // Closing page appended after all content. Its page number is the full parsed count, one
        // past the last parsed index; this local variable hides the field of the same name.
        PicGlyInfo picGlyInfo = new PicGlyInfo();
        picGlyInfo.setVersion(version);

        picGlyInfo.setFilePath(filePath);
        picGlyInfo.setPage(picGlyInfoArrayList.size());
        picGlyInfo.setBookName(bookName);
        picGlyInfo.setVcState("PicDetailLast");
        picGlyInfoList.add(picGlyInfo);

        LogUtil.e("PicGayDetailActivity","耗时开始3："+System.currentTimeMillis());
        if (picGlyInfoList.size() > 0) {
            for (int i = 0; i < picGlyInfoList.size(); i++) {
                // Pages whose state maps to no fragment are skipped here but remain in
                // picGlyInfoList, so the two lists line up only when every state maps to a
                // fragment.
                PicBaseFragment picBaseFragment = FragmentChoseUtils.getPicFragment(picGlyInfoList.get(i).getVcState());
                if (picBaseFragment != null) {
                    fragmentList.add(picBaseFragment);
                }
            }
        }

        picGalleryAdapter = new PicGalleryAdapter(getSupportFragmentManager(), fragmentList, picGlyInfoList);
        vpPicPage.setOffscreenPageLimit(0);
        vpPicPage.setAdapter(picGalleryAdapter);
        vpPicPage.setCurrentItem(positions, false);
        // Pages are drawn in reverse order so that DepthPageTransformer can layer the outgoing
        // page over the incoming one.
        vpPicPage.setPageTransformer(true, new DepthPageTransformer());
        LogUtil.e("PicGayDetailActivity","耗时开始4"+System.currentTimeMillis());
        // Reading information is reported only for books opened through a template.
        if (queryTemplateOut!=null){
            StringTUtils.ReportReadInformation(queryTemplateOut,context);
        }

    }
    /**
     * Walks each subfolder of the book folder and keeps the first path containing ".json" in each.
     * A later folder's match replaces an earlier one, and filePath ends as the last subfolder
     * visited even when that folder has no JSON.
     */
    private void getZipData() {
        // With no path at all nothing is loaded, and initData then shows its own error toast.
        if (TextUtils.isEmpty(zipFilePath)) {
            return;
        }
        File[] listFile = new File(zipFilePath).listFiles();
        // listFiles gives null for a missing folder or a path that is not a directory; treating
        // that as empty leads to the no-JSON branch below.
        if (listFile == null) {
            listFile = new File[0];
        }
        for (File fileSingle : listFile) {
            if (fileSingle.isDirectory()) {
                // Any folder whose absolute path contains "msc" anywhere is skipped.
                if (fileSingle.getAbsolutePath().contains("msc")) {
                    continue;
                }
                filePath = fileSingle.getAbsolutePath();

                File[] fileList = new File(filePath).listFiles();
                if (fileList == null) {
                    continue;
                }
                for (int i = 0; i < fileList.length; i++) {
                    String url = fileList[i].getAbsolutePath().toString();
                    if (url.contains(".json")) {
                        jsonFileName = fileList[i].getAbsolutePath();
                        break;
                    }
                }
            } else {
                LogUtil.e("TAG", "本地资源错误");
            }
        }
        // Without a JSON file the screen shows a toast and finishes. finish does not stop
        // initData, which then stops at its null check.
        if (jsonFileName != null && !jsonFileName.isEmpty()) {
            picGlyInfoStr = getJson(jsonFileName);
            Type listType = new TypeToken<List<PicGlyInfo>>() {
            }.getType();
            Gson gson = new Gson();
            fragmentList = new ArrayList<>();
            picGlyInfoArrayList = gson.fromJson(picGlyInfoStr, listType);
        } else {
            ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_data_error));
            finish();
        }
    }

    /**
     * Reads the file as UTF-8 and joins its lines without newlines, which does not change the JSON
     * it holds. On an I/O error it returns whatever was read before the failure.
     */
    private String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            FileInputStream file = new FileInputStream(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(file, StandardCharsets.UTF_8);
            reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            inputStreamReader.close();
            file.close();
            reader.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return  stringBuilder.toString();
    }

    //获取RECORD_AUDIO权限
    private void getMustPermission() {
        // A denial or a rationale prompt opens showTipsDialog; a grant only logs the permission
        // names.
        PermissionUtil.getInstance().request(this,
                new String[]{"android.permission.RECORD_AUDIO"},
                new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {

                    }

                    @Override
                    public void onPermissionGranted(String... allPermission) {
                        StringBuilder sb = new StringBuilder();
                        for (String per : allPermission) {
                            // Only the text after the last dot is logged; for example,
                            // android.permission.RECORD_AUDIO becomes RECORD_AUDIO.
                            sb.append(per.substring(per.lastIndexOf(".") + 1) + " ");
                        }
                        LogUtil.e("MustPermission++++", " onPermissionGranted ==" + sb.toString());
                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermission) {
                        StringBuilder sb = new StringBuilder();
                        for (String per : deniedPermission) {
                            sb.append(per.substring(per.lastIndexOf(".") + 1) + " ");
                        }
                        LogUtil.e("MustPermission++++", " onPermissionDenied ==" + sb.toString());
                        showTipsDialog();
                    }

                    @Override
                    public void onRationalShow(String... deniedPermission) {
                        StringBuilder sb = new StringBuilder();
                        for (String per : deniedPermission) {
                            sb.append(per.substring(per.lastIndexOf(".") + 1) + " ");
                        }
                        LogUtil.e("MustPermission++++", " onRationalShow ==" + sb.toString());
                        showTipsDialog();
                    }
                });
    }

    public void setPicGlyInfo(PicGlyInfo picGlyInfo) {
    }

    /**
     * 显示提示窗口
     */
    private void showTipsDialog() {
        // The dialog cannot be cancelled, so the user must choose: Cancel closes the activity and
        // OK opens this app's system settings page.
        new AlertDialog.Builder(this)
                .setTitle(getString(com.belvitia.lelstudent.R.string.main_dialog_title))
                .setCancelable(false)
                .setMessage(getString(com.belvitia.lelstudent.R.string.main_dialog_msg))
                .setNegativeButton(getString(com.belvitia.lelstudent.R.string.cancel), (dialog, which) -> finish())
                .setPositiveButton(getString(com.belvitia.lelstudent.R.string.ok), (dialog, which) -> {
                    dialog.cancel();
                    startAppSettings();
                })
                .show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS");
        // The "package:" URI points the settings screen at this app; the result returns to
        // onActivityResult under SETTING_CODE.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SETTING_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from settings repeats the permission request, so a permission that is still
        // denied brings the dialog back.
        if (requestCode == SETTING_CODE) {
            getMustPermission();
        }
    }

    @Override
    public boolean addLottieLoading(){
        return true;
    }

    @Override
    protected void onDestroy() {
        // Frees the native media player resources created in initData.
        if (playerCommon != null) {
            playerCommon.release();
        }
        super.onDestroy();
    }
}
