/*
 * Shows a practice result card from a PracticeShareData intent extra (book logo, student nickname,
 * book name, time, score and question count) and lets the student share a screenshot of it.
 * initData fills the card and, outside LEP builds, fills a bottom school banner, either through
 * the GameCommon school request or from placeholder values when no corporation record is cached.
 * Tapping the confirm text hides the buttons, shows the banner and posts a delayed TIMECUT
 * message. The Handler then captures the whole window into creatBitmap and reveals the share
 * panel. The share options pass creatBitmap to GameCommon, so they only get an image once that
 * capture has run.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.PracticeShareData;
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.entity.game.ShowSchoolInfo;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.PublishUtilKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.game.GameCommon;
import com.belvitia.lelstudent.utils.game.ImgTransUtil;

/**
 * @Description : 练习分享页面
 */
public class PracticeShareActivity extends BaseActivity {

    /**
     * Ids from com.belvitia.lelstudent.R and com.melvivik.lelstudent.R must all exist in
     * activity_practice_share, or binding in onCreate throws.
     */
    @BindView(R.id.ivPracticeShareLogo)
    ImageView ivPracticeShareLogo;
    @BindView(R.id.tvPracticeShareStuName)
    TextView tvPracticeShareStuName;
    @BindView(R.id.tvPracticeShareBookName)
    TextView tvPracticeShareBookName;
    @BindView(R.id.tvPracticeShareTime)
    TextView tvPracticeShareTime;
    @BindView(R.id.tvPracticeShareTotal)
    TextView tvPracticeShareTotal;
    @BindView(R.id.tvPracticeShareScore)
    TextView tvPracticeShareScore;
    @BindView(R.id.tvPracticeShareYes)
    TextView tvPracticeShareYes;
    @BindView(R.id.tvPracticeShareCancle)
    TextView tvPracticeShareCancle;
    @BindView(R.id.llPracticeShareBtnBg)
    LinearLayout llPracticeShareBtnBg;
    @BindView(R.id.llPracticeSharePicture)
    LinearLayout llPracticeSharePicture;

    @BindView(com.melvivik.lelstudent.R.id.tvGameCommonShowWC)
    TextView tvGameCommonShowWC;
    @BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;
    @BindView(R.id.ivViewSchoolLog)
    ImageView ivViewSchoolLog;
    @BindView(R.id.tvViewSchoolName)
    TextView tvViewSchoolName;
    @BindView(R.id.tvViewSchoolPhone)
    TextView tvViewSchoolPhone;
    @BindView(R.id.tvViewSchoolAddree)
    TextView tvViewSchoolAddree;
    @BindView(R.id.ivViewSchoolCode)
    ImageView ivViewSchoolCode;
    @BindView(R.id.tvViewSchoolShowIntvite)
    TextView tvViewSchoolShowIntvite;
    @BindView(R.id.ivPracticeShareBg)
    ImageView ivPracticeShareBg;

    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFriend)
    LinearLayout llCommonShowshareFriend;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareAll)
    LinearLayout llCommonShowshareAll;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFb)
    LinearLayout llCommonShowshareFb;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowSaveAll)
    LinearLayout llCommonShowSaveAll;

    /**
     * Read from the intent in initData; when it is absent, initData returns early and
     * commonRequest, studentInfo, corporationInfo and gameCommon all stay null.
     */
    private PracticeShareData data;
    private lelCommonRequest commonRequest;
    private Context context;
    private StudentInfo studentInfo;
    private CorporationInfo corporationInfo;

    /**
     * Created in initData and used both by the school info request and by all three share buttons
     * in setListener.
     */
    private GameCommon gameCommon;

    //截屏值
    private Bitmap creatBitmap;

    /**
     * Returns true; the loading views from getRlLottieLoading() and getLottieLoading() are handed
     * to the school info request in getCorporationInformationSchool.
     */
    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_share);
        // Binding must follow setContentView because the bindings look ids up in the window's
        // decor view, and initData and setListener use the bound views, so they must come after
        // it.
        ButterKnife.bind(this);
        context = this;

        initData();
        setListener();
    }

    private void initData() {
        data = (PracticeShareData) getIntent().getSerializableExtra("PracticeShareData");
        // A missing extra only shows a toast; the screen stays open with the layout's own
        // contents.
        if(data == null){
            ToastUtils.showShort(context,getString(R.string.msg_data_error));
            return;
        }

        //获取页面背景
        if(String.valueOf(data.getBookId()).equals("4585115981251667")){
            // Only this one book id swaps in the alternate background; every other book keeps
            // whatever ivPracticeShareBg already shows.
            ivPracticeShareBg.setImageResource(R.mipmap.practiceshare_bgrace);
        }

        commonRequest = lelCommonRequest.getInstance();
        // Opened only to read the cached corporation record; mode 0 is Context.MODE_PRIVATE.
        SharedPreferences userInfo = context.getSharedPreferences("StudentUser", 0);
        studentInfo = mApplication.getPUserInfo();
        // May be null when nothing is cached, which later makes getCorporationInformationSchool
        // build the banner from placeholder values.
        corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation",userInfo);
        gameCommon = new GameCommon(context,commonRequest);

        //展示信息
        Glide.with(context.getApplicationContext())
                .load(data.getBookLogo())
                .into(ivPracticeShareLogo);

        // Each field is set only when its value is non-empty, so a missing value leaves the
        // layout's own text in place.
        if(studentInfo != null && !TextUtils.isEmpty(studentInfo.getNickName()))
            tvPracticeShareStuName.setText(studentInfo.getNickName());
        if(!TextUtils.isEmpty(data.getBookName())){
            tvPracticeShareBookName.setText(data.getBookName());
        }
        if(!TextUtils.isEmpty(data.getTime())){
            tvPracticeShareTime.setText(data.getTime());
        }
        if(!TextUtils.isEmpty(data.getScore())){
            // The score is shown as a percentage, so "85" becomes "85%".
            tvPracticeShareScore.setText(data.getScore()+"%");
        }
        if(!TextUtils.isEmpty(data.getQuestions())){
            tvPracticeShareTotal.setText(data.getQuestions());
        }

        //非LEP版本获取公司信息
        if(!PublishUtilKt.publishIsLEP()){
            // LEP builds skip the school banner entirely, and setListener likewise never shows
            // llPracticeSharePicture for them, so their screenshot has no banner.
            getCorporationInformationSchool();
        }
    }

    private void setListener() {
        // Confirming switches the screen into capture layout: the button bar goes away, the banner
        // appears on non-LEP builds, and the Fb share option is hidden before the panel is ever
        // shown.
        tvPracticeShareYes.setOnClickListener(v->{
            llPracticeShareBtnBg.setVisibility(View.GONE);
            if (!PublishUtilKt.publishIsLEP())
                llPracticeSharePicture.setVisibility(View.VISIBLE);
            llCommonShowshareFb.setVisibility(View.GONE);
            // The 200 ms delay gives the visibility changes above time to be laid out and drawn
            // before the Handler captures the window.
            mHandler.sendEmptyMessageDelayed(TIMECUT,200);
        });
        tvPracticeShareCancle.setOnClickListener(v->{
            finish();
        });
        tvGameCommonShowWC.setOnClickListener(v->{
            rlCommonShowWechartBg.setVisibility(View.GONE);
        });
        llCommonShowshareFriend.setOnClickListener(v->{
            // The second argument is 1, 2 or 3 depending on the button; creatBitmap is only
            // assigned in the Handler, so it is null until a capture has run.
            gameCommon.showInformationToWecharts((Activity) context, 1, creatBitmap, rlCommonShowWechartBg);
        });
        llCommonShowshareAll.setOnClickListener(v->{
            gameCommon.showInformationToWecharts((Activity) context, 2, creatBitmap, rlCommonShowWechartBg);
        });
        llCommonShowSaveAll.setOnClickListener(v->{
            gameCommon.showInformationToWecharts((Activity) context, 3, creatBitmap, rlCommonShowWechartBg);
        });
    }

    //获取公司信息
    private void getCorporationInformationSchool() {
        //获取数据
        if(corporationInfo == null){//实际未拿到数据
            // With no cached corporation record there is no guid to query, so the banner is built
            // from placeholder values instead of a request.
            CreatBottomImage(CreatSchoolInfomation());
            return;
        }

        // The request runs through GameCommon with the base activity's loading views; its callback
        // either builds the banner, shows a toast on a null result, or passes the error text to
        // requestBackLogShow.
        gameCommon.getCorporationInformationSchool(getRlLottieLoading(), getLottieLoading(),
                corporationInfo.getCorporationGuid(),
                new GameCommon.GetSchoolInfoCallBack() {
                    @Override
                    public void schoolInfoResult(ShowSchoolInfo showSchoolInfo) {
                        if(showSchoolInfo == null){
                            ToastUtils.showShort(context,getString(R.string.msg_share_error));
                            return;
                        }
                        CreatBottomImage(showSchoolInfo);
                    }

                    @Override
                    public void schoolInfoErrorResult(String error) {
                        // On error the banner views are left unchanged, so a later capture shows
                        // them as laid out.
                        StringTUtils.requestBackLogShow(context,error);
                    }
                });
    }

    //生成底部图片
    private void CreatBottomImage(ShowSchoolInfo corporationInfo) {
        //创建底部视图
        Glide.with(context.getApplicationContext())
                .load(corporationInfo.getCorpCorn())
                .placeholder(R.mipmap.vicon)
                .error(R.mipmap.vicon)
                .into(ivViewSchoolLog);
        // The parameter shadows the corporationInfo field, so every use in this method reads the
        // ShowSchoolInfo passed in; both images fall back to bundled mipmaps while loading and on
        // failure.
        Glide.with(context.getApplicationContext())
                .load(corporationInfo.getWxCard())
                .placeholder(R.mipmap.finegepict)
                .error(R.mipmap.finegepict)
                .into(ivViewSchoolCode);

        if(!TextUtils.isEmpty(corporationInfo.getCorporationName()))
            tvViewSchoolName.setText(corporationInfo.getCorporationName());
        if(!TextUtils.isEmpty(corporationInfo.getPhone()))
            tvViewSchoolPhone.setText(corporationInfo.getPhone());
        if(!TextUtils.isEmpty(corporationInfo.getAddress()))
            tvViewSchoolAddree.setText(corporationInfo.getAddress());

        // Null names become empty strings, so neither the message nor the span offsets below ever
        // see null.
        String nickName = (studentInfo == null || studentInfo.getNickName() == null) ? "" : studentInfo.getNickName();
        String corpName = corporationInfo.getCorporationName() == null ? "" : corporationInfo.getCorporationName();
        // The message is nickName, the prefix string, "#", corpName, "#" and the suffix string,
        // joined with no spaces.
        String StartzhouShowMessage = nickName+
                getString(R.string.practice_share_prefix) + "#" +
                corpName + "#" +
                getString(R.string.practice_share_suffix);
        // The colour span runs from nickName.length() + 1 to nickName.length() + corpName.length()
        // + 3, exclusive; with nickName "Ann" and the placeholder name "DemoAcademy" that is
        // characters 4 up to 17. The offsets depend only on the two name lengths.
        SpannableString spannableString = new SpannableString(StartzhouShowMessage);
        //   声明颜色
        ForegroundColorSpan colorHot = new ForegroundColorSpan(Color.parseColor("#ff3600"));
        //设置文字
        spannableString.setSpan(colorHot,
                nickName.length() + 1,
                nickName.length() + corpName.length() + 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvViewSchoolShowIntvite.setText(spannableString);
    }

    /**
     * Fallback banner data used when no corporation record is cached: every field is an empty
     * string except the display name.
     */
    private ShowSchoolInfo CreatSchoolInfomation() {
        ShowSchoolInfo cInfo = new ShowSchoolInfo();
        cInfo.setAddress("");
        cInfo.setCity("");
        cInfo.setCorpCorn("");
        cInfo.setCorpCornSmall("");
        cInfo.setCorporationGuid("");
        cInfo.setCorporationName("DemoAcademy");
        cInfo.setPhone("");
        cInfo.setWxCard("");
        cInfo.setWxCardSmall("");

        return cInfo;
    }

    /**
     * Message code for the delayed screenshot, posted by the confirm listener and removed in
     * onDestroy.
     */
    private final int TIMECUT = 0;
    /**
     * Bound to the main looper, so the capture and the visibility changes run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // The capture takes the whole decor view, so everything visible at this moment,
            // including the school banner, ends up in the image.
            if(msg.what == TIMECUT){
                //生成的分享内容
                creatBitmap = ImgTransUtil.getViewBitmap(getWindow().getDecorView());

                // After the capture the banner is hidden again, the button bar returns, and the
                // share panel opens over the card.
                llPracticeSharePicture.setVisibility(View.GONE);
                llPracticeShareBtnBg.setVisibility(View.VISIBLE);
                rlCommonShowWechartBg.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHandler == null){
            return;
        }
        // Drops a pending capture so it cannot run after the activity has been destroyed.
        if(mHandler.hasMessages(TIMECUT))
            mHandler.removeMessages(TIMECUT);
    }

}
