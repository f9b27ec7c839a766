/*
 * Shows the modules of one lesson unit as a horizontal list over a wide background that scrolls
 * along with it. onCreate reads the unit and its book from the intent, sets the title, sizes the
 * background and requests the unit's modules. The loaded list is tagged with a display type and
 * given to the adapter. Tapping a module fetches its template, and isCompareInto then opens the
 * reader or hands the template to OnLineIntoActivity. The fields unitChildsOut, index and isClick
 * carry state between the tap handler, the request callbacks and onResume. The screen also asks
 * for camera and storage permission and sends the user to the app's settings page when it is
 * refused.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.lep.LelReaderChildActivity;
import com.belvitia.lelstudent.adapter.online.QueryUnitDataAdapter;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.online.OsLeesonChild;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.entity.online.UnitChildsOut;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AreaUtilKt;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity;
import com.belvitia.lelstudent.view.ObservableScrollView;
import com.melvivik.lelstudent.R;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryUnitDataActivity extends BaseActivity {

    @BindView(R.id.hSvBg)
    HorizontalScrollView hSvBg;
    @BindView(R.id.rvWordfun)
    RecyclerView rvWordfun;
    @BindView(R.id.horSv)
    ObservableScrollView horSv;
    @BindView(R.id.ivWFBack)
    ImageView ivWFBack;
    @BindView(R.id.tvWFName)
    TextView tvWFName;
    @BindView(R.id.horBg)
    ImageView horBg;
    @BindView(R.id.ivWFLog)
    ImageView ivWFLog;
    @BindView(R.id.downProgressBar)
    ProgressBar downProgressBar;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.rlProgressAll)
    RelativeLayout rlProgressAll;

    /**
     * Request code for the app-settings screen; onActivityResult matches it to ask for permissions
     * again.
     */
    private static final int SETTING_CODE = 1;

    private QueryUnitDataAdapter adapter;
    private Context context;
    private lelCommonRequest commonRequest;
    private OnLineIntoActivity intoUtils;
    /**
     * Module list from the last successful unit request; it stays null until then, and onResume
     * and the tap handler index into it.
     */
    private List<UnitChildsOut> unitChildsOut;
    private OsLeesonChild osLeesonChild;
    private MyBook book;
    /**
     * Blocks a second tap while a module request is running; it is cleared in onResume, in the
     * request's UI callback and when a locked module is tapped.
     */
    private boolean isClick;
    /**
     * Usable screen size in pixels, set by initScreen; the scroll listener uses width as the
     * visible part of the background.
     */
    private int width,heigth;
    /**
     * Current pixel width of the background image; initScreen sets it twice, first from the screen
     * height and then from the laid-out container.
     */
    private int widthSvBg;
    /**
     * onResume also uses it to choose which entry to mark.
     */
    private int index;//点击item的index

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvitia.lelstudent.R.layout.activity_query_unit_data);
        ButterKnife.bind(this);
        context=this;

        // Clears the flag before the first onResume, so a value left from an earlier screen cannot
        // mark a module as done.
        SharedPrefStuUtils.getInstance(this).putBoolean("REPORT_READ_UPDAPA", false);
        setData();
        setListener();
        getMustPermission();//接受授权
    }

    /**
     * Any early return leaves commonRequest and intoUtils unset and sends no request, so the list
     * stays empty.
     */
    private void setData() {
        osLeesonChild=(OsLeesonChild)getIntent().getSerializableExtra("OsLessonToData");
        if (osLeesonChild==null)return;
        book=osLeesonChild.getMyBook();
        if (book==null)return;

        if (book.getApiUrl()==3){
            ivWFLog.setVisibility(View.VISIBLE);
        }

        String strTitle="";
        // Simplified Chinese uses the Chinese name, Traditional uses the Traditional name or the
        // English one when it is empty, and any other language uses English.
        if (AreaUtilKt.languageZh(context)) {//中文简体
            strTitle=osLeesonChild.getCnName();
        } else if (AreaUtilKt.languageFt(context)) {//中文繁体
            strTitle=TextUtils.isEmpty(osLeesonChild.getFtName())?osLeesonChild.getEnName():osLeesonChild.getFtName();
        } else {
            strTitle=osLeesonChild.getEnName();
        }
        //标题中的字面 \n 替换为空格
        strTitle=strTitle.replace("\\n", " ");
        tvWFName.setText(strTitle);

        // This must run after book is set, because initScreen reads the book's apiUrl and themType
        // to choose the background.
        initScreen();
        commonRequest=lelCommonRequest.getInstance();
        intoUtils=new OnLineIntoActivity(context);
        // The request object and intoUtils are created first, because this request and the later
        // module taps use them.
        getQueryUnitDataInfo();
    }


    @Override
    protected void onResume() {
       super.onResume();
        // Re-enables taps after returning from a module screen.
        isClick=false;
        // When the flag is set, the tapped entry becomes status 1 (done) and the next one status 2
        // (in progress). For example, with five entries and index 2, entry 2 becomes 1 and entry 3
        // becomes 2. When the last entry was tapped, no next entry changes.
        if (SharedPrefStuUtils.getInstance(context).getBoolean("REPORT_READ_UPDAPA",false)){
            SharedPrefStuUtils.getInstance(context).putBoolean("REPORT_READ_UPDAPA",false);
            SharedPrefStuUtils.getInstance(context).putBoolean("REPORTBOOK_READ_UPDAPA",true);
            unitChildsOut.get(index).setStatus(1);
            if (index<unitChildsOut.size()-1){
                unitChildsOut.get(index+1).setStatus(2);
            }
            // With no adapter the list is still updated in memory, but nothing is redrawn.
            if (adapter==null)  return;
            adapter.setNewData(unitChildsOut);
        }
    }

    //查询单元数据
    private void getQueryUnitDataInfo() {
        try {
            showLoading();
            JSONObject object=StringTUtils.OuterParametersToken(context);
            JSONObject data=new JSONObject();
            SharedPreferences sharedPreferences=context.getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
            String token=sharedPreferences.getString("studentToken_v2", "");
            // An empty token is sent as it is; only a non-empty token is encoded with Des3Util.
            data.put("token", TextUtils.isEmpty(token)?token: Des3Util.encode(token));
            data.put("unitCode",osLeesonChild.getCode());
            if (book != null) {
                data.put("lessonCode", book.getLessonCode());
            }
            object.put("data",data);

            // The server's "unitChildsOut" field is parsed into the module list.
            commonRequest.upLoadData(object.toString(), lelConsts.GET_QUERYUNITDATA, "unitChildsOut", new lelCommonRequestCallback<List<UnitChildsOut>>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(List<UnitChildsOut> unitChildsOutList) throws JSONException {
                    // On a null or empty reply a toast is shown, and any list already loaded and
                    // the adapter stay as they were.
                    if (unitChildsOutList != null && unitChildsOutList.size()!=0) {
                        unitChildsOut = unitChildsOutList;
                        for (int i=0;i<unitChildsOut.size();i++){
                            //按书的类型给每项设置显示类型
                            if (book.getApiUrl()==24||book.getApiUrl()==27){
                                unitChildsOut.get(i).setType(2);
                            }
                            else {
                                if (book.getThemType()==60||book.getThemType()==68||book.getThemType()==69||book.getThemType()==70){
                                    unitChildsOut.get(i).setType(1);
                                }
                                else {
                                    unitChildsOut.get(i).setType(0);
                                }
                            }
                        }

                        setAdapter();
                    } else {
                        ToastUtils.showShort(mContext,getString(com.belvitia.lelstudent.R.string.msg_data_no));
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置adapter
    private void setAdapter() {
        if (adapter==null){
            LinearLayoutManager layoutManager=new LinearLayoutManager(this);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向
            rvWordfun.setLayoutManager(layoutManager);
            adapter = new QueryUnitDataAdapter(unitChildsOut);
            rvWordfun.setAdapter(adapter);
            rvWordfun.setHasFixedSize(true);
            rvWordfun.setNestedScrollingEnabled(false);
        }
        else {
            adapter.setNewData(unitChildsOut);
        }

        // The listener is set again on each call; it reads the field unitChildsOut, so it always
        // sees the current list.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (isClick)return;
            isClick=true;
            UnitChildsOut unitChildsOuts=unitChildsOut.get(position);
            // index is stored before the status check, so a tap on a locked module still changes
            // it.
            index=position;
            // Status 3 (not started) shows a hint and releases the guard without sending any
            // request.
            if(unitChildsOuts.getStatus() == 3){
                ToastUtils.showShort(context,getString(com.belvitia.lelstudent.R.string.query_unit_tip_complete_before));
                isClick=false;
                return;
            } //未进行

            getQueryData(unitChildsOuts);

        });
    }

    //跳转对应Activity
    private void getQueryData( UnitChildsOut unitChildsOuts) {
        try {
            showLoading();
            JSONObject json1= StringTUtils.OuterParametersToken(context);
            JSONObject data=new JSONObject();

            data.put("moduleCode",unitChildsOuts.getLessonModuleCode());
            data.put("bookId",book.getBookId());
            json1.put("data",data);

            commonRequest.upLoadData(json1.toString(), lelConsts.GET_QUERYDATA, "templateOut", new lelCommonRequestCallback<QueryTemplateOut>() {
                @Override
                public void onRequsetResultUI() {
                    // Releasing the guard here lets the user tap again once this request is over.
                    isClick = false;
                    dismissLoading();
                }

                @Override
                public void onSuccess(QueryTemplateOut templateOut) throws JSONException {
                    if (templateOut==null){
                        ToastUtils.showShort(context,getString(com.belvitia.lelstudent.R.string.msg_data_error));
                    }
                    else
                        isCompareInto(templateOut,unitChildsOuts);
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
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        ivWFBack.setOnClickListener(view -> {
            finish();
        });

        // Scrolls the background in step with the list. The list's maximum scroll n is its content
        // width minus the view width. The background's is its width minus the screen width, and
        // both move in the same proportion. For example, 3000 content in a 1000 view gives n =
        // 2000; a 1600 background on a 1000 screen gives 600; scrollX 1000 then moves the
        // background to 300.
        horSv.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            int scrollViewMeasuredWidth = scrollView.getChildAt(0).getMeasuredWidth();
            int scrollViewWidth = scrollView.getWidth();
            int n=scrollViewMeasuredWidth-scrollViewWidth;
            //背景最大滑动  背景宽-windowWidth
            int svBgWidth=widthSvBg-width;
            int newWidth=(int)(svBgWidth*((float)scrollView.getScrollX()/n));
            hSvBg.scrollTo(newWidth,0);// 让滑动框架的滑动位置和第二个（滑动轴）进行关联
        });
    }

    //高度适配
    private void initScreen() {
        int drawableBg;
        // apiUrl 24 is checked first, so it wins over any themType; the themes 68, 69 and 70 have
        // their own images, and everything else uses the default.
        if (book.getApiUrl()==24) {  //思维课堂
            drawableBg=com.belvitia.lelstudent.R.drawable.newthink_home_bg;
        } else if (book.getThemType()==68) {  //sound
            drawableBg=com.belvitia.lelstudent.R.drawable.soundstory_bg;
        }else if (book.getThemType()==69) {  //BIG
            drawableBg=com.belvitia.lelstudent.R.drawable.n_big_funbg;
        }
        else if (book.getThemType()==70) {  //NPF
            drawableBg=com.belvitia.lelstudent.R.drawable.npfkid_bg;
        }
        else {//其他
            drawableBg=com.belvitia.lelstudent.R.mipmap.wordfunbg;
        }


        //获取屏幕宽高
        int heightPixels=0;
        int widthPixels=0;
        // On API 30 and up the size is the window bounds minus the system-bar insets; older
        // versions use the real display metrics, which include the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars());
            widthPixels = bounds.width() - insets.left - insets.right;
            heightPixels = bounds.height() - insets.top - insets.bottom;

        }else {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            widthPixels = metrics.widthPixels;
            heightPixels = metrics.heightPixels;
        }

        width =widthPixels;
        heigth =heightPixels;
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds=true;//首先设置，只获取图片大小，不把图片读入到内存中
        BitmapFactory.decodeResource(getResources(),drawableBg,options);
        int drawableWidth=options.outWidth;//获得后,options变量已经保存了值,可以使用
        int drawableHeigth=options.outHeight;
        // The aspect ratio is width divided by height, read without loading the bitmap into
        // memory.
        float ratio=(float) drawableWidth / (float) drawableHeigth;
        ViewGroup.LayoutParams lp = horBg.getLayoutParams();
        // The image is scaled to the screen height and then widened to at least the screen width.
        // For example, a 2000x1000 image has ratio 2, so a height of 1080 gives 2160; on a
        // 2400-wide screen the width becomes 2400.
        int finalWidth=(int)Math.ceil(heigth*ratio);
        finalWidth=finalWidth<width?width:finalWidth;
        lp.width=finalWidth;
        lp.height=heigth;
        horBg.setImageResource(drawableBg);
        horBg.setLayoutParams(lp);
        widthSvBg=finalWidth;//设置Sv的宽度
        // After layout the size is worked out again from the real height and width of hSvBg, which
        // can be smaller than the screen.
        horBg.post(() -> {
            //高度可能被压缩明显
            int hSvBgHeight=hSvBg.getHeight();
            int hSvBgwidth=hSvBg.getWidth();
            // If the height is still 0, the first estimate from initScreen is kept.
            if (hSvBgHeight>0) {
                int newWidth=(int)Math.ceil(hSvBgHeight*ratio);
                newWidth=newWidth<hSvBgwidth?hSvBgwidth:newWidth;
                ViewGroup.LayoutParams lp1 = horBg.getLayoutParams();
                lp1.width=newWidth;
                lp1.height=hSvBgHeight;
                horBg.setLayoutParams(lp1);
                widthSvBg=newWidth;
            }
        });
    }

    //设置界面返回后重新请求权限
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings asks again, so the dialog comes back until the permissions are
        // granted or the user picks cancel.
        if (requestCode == SETTING_CODE) { //设置返回
            getMustPermission();
        }

    }

    /**
     * 获取必须的权限
     */
    private void getMustPermission() {


        // 宿主－授权内容－回调
        PermissionUtil.getInstance().request(this, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted(String... permission) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < permission.length; i++) {
                    String per = permission[i];
                    // Keeps the text after the last dot, so "android.permission.CAMERA" is logged
                    // as "CAMERA".
                    builder.append(per.substring(per.lastIndexOf(".") + 1) + " ");
                }
                LogUtil.e("MustPermission++++", " onPermissionGranted ==" + builder.toString());
            }

            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied(String... permissions) {
                // 进入设置界面提示
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < permissions.length; i++) {
                    String per = permissions[i];
                    builder.append(per.substring(per.lastIndexOf(".") + 1) + " ");
                }
                LogUtil.e("MustPermission++++", " onPermissionDenied ==" + builder.toString());
                showTipsDialog();
            }

            @Override
            public void onRationalShow(String... permissions) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < permissions.length; i++) {
                    String per = permissions[i];
                    builder.append(per.substring(per.lastIndexOf(".") + 1) + " ");
                }
                LogUtil.e("MustPermission++++", " onRationalShow ==" + builder.toString());
                // 进入设置界面提示
                showTipsDialog();
            }
        });

    }

    //去设置权限
    private void showTipsDialog() {
        // The dialog can't be dismissed; cancel closes this screen, and OK opens the app's
        // settings page.
        new AlertDialog.Builder(this)
                .setTitle(getString(com.belvitia.lelstudent.R.string.main_dialog_title))
                .setCancelable(false)
                .setMessage(getString(com.belvitia.lelstudent.R.string.main_dialog_msg))
                .setNegativeButton(getString(com.belvitia.lelstudent.R.string.cancel), (dialog, which) -> {
                    finish();
                })
                .setPositiveButton(getString(com.belvitia.lelstudent.R.string.ok), (dialog, which) -> {
                    dialog.cancel();
                    startAppSettings();
                }).show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Points the settings screen at this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SETTING_CODE);
    }


    /**
     * Fills in the template with the unit, module, status, book and title, then opens the screen
     * for it.
     */
    private void isCompareInto(QueryTemplateOut templateOut,UnitChildsOut unitChildsOuts) {
        String onLineInto = getIntent().getStringExtra("INTODATA");
        // The key path is "Default" when no INTODATA extra was passed; otherwise it is the extra,
        // "_" and the module code, e.g. "Unit" and "M01" give "Unit_M01".
        templateOut.setKeyPath(TextUtils.isEmpty(onLineInto)?"Default":onLineInto+"_"+unitChildsOuts.getLessonModuleCode());
        templateOut.setModuleCode(unitChildsOuts.getLessonModuleCode());
        templateOut.setUnitCode(osLeesonChild.getModuleCode());
        templateOut.setStaus(unitChildsOuts.getStatus());//上传时使用   模块状态（1-完成；2-进行中；3-未进行 ）

        templateOut.setBook(book);

        String mWordfunTitle="";
        // Unlike the screen title, English is checked first here, and every language other than
        // English or Traditional tries the Chinese name, falling back to English when it is empty.
        if (AreaUtilKt.languageEn(mContext)) {//英文
            mWordfunTitle=unitChildsOuts.getEnName();
        } else if (AreaUtilKt.languageFt(mContext)) {//中文繁体
            String ftName=unitChildsOuts.getFtName();
            mWordfunTitle =TextUtils.isEmpty(ftName)?unitChildsOuts.getEnName():ftName;
        } else {
            String cnName=unitChildsOuts.getCnName();
            mWordfunTitle =TextUtils.isEmpty(cnName)?unitChildsOuts.getEnName():cnName;
        }
        templateOut.setQueryTempTitle(mWordfunTitle);

        // An empty module id falls back to the unit's code.
        if (TextUtils.isEmpty(templateOut.getModuleId())){
            templateOut.setModuleId(osLeesonChild.getCode());
        }
        // T086 with a non-empty list opens the reader with the first entry's book info and lesson
        // code. A T086 reply with an empty list goes to the other branch.
        if (templateOut.getTemplateCode().equals("T086")&&templateOut.getList()!=null&&templateOut.getList().size()!=0){//绘本阅读
            TemplateOutList templateOutList=(TemplateOutList) templateOut.getList().get(0);
            Intent intent1 = new Intent(context, LelReaderChildActivity.class);
            intent1.putExtra("bookInfo", (Parcelable) templateOutList.getBookInfo());
            intent1.putExtra("lessonCode",templateOutList.getLessonCode());
            startActivity(intent1);
            // The entry is reported only when the module is in progress (status 2).
            if (templateOut.getStaus()==2)   {//进行中
                StringTUtils.ReportReadInformation(templateOut,context);//上传进入记录
            }
        }
        else {//其他-进度框 进入
            // Only T044 reports an in-progress entry here; other templates are opened without a
            // report.
            if (templateOut.getTemplateCode().equals("T044")&&templateOut.getStaus()==2)   {//进行中
                StringTUtils.ReportReadInformation(templateOut,context);//上传进入记录
            }

             // The progress views are handed over before the launch, so that the helper can show
             // download progress on this screen.
             intoUtils.setDownloadUI(downProgressBar,tvProgress,rlProgressAll);

            intoUtils.IntoActivityByTemplateCode(templateOut, aBoolean -> {
            });
        }
    }

}
