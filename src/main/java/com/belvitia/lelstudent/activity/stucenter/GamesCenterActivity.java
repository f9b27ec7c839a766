/*
 * Game hub screen. Five game entries, each with an image or animation view and a text button, all
 * go through clickItem to playGuidIntoGame, which starts the chosen game activity. The ball and
 * flip games also get a "useNewGameRequest" flag that depends on the publish flavor. Background
 * music starts in onResume, stops in onStop and is released in onDestroy, and onDestroy also sends
 * a usage report timed from onCreate. On creation the screen asks for storage and recording
 * permissions, and horizontal scrolling of the content is mirrored onto a background scroll view.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.onlinelesson.CatchButterflyActivity;
import com.belvitia.lelstudent.activity.onlinelesson.GameFroggerActivity;
import com.belvitia.lelstudent.activity.onlinelesson.MonkeyTreeActivity;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.request.OnPermissionListener;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.BgAudioKt;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.PermissionUtilKt;
import com.belvitia.lelstudent.utils.PublishUtilKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.utils.spark.WindowUtil;
import com.belvitia.lelstudent.utils.upload.UploadUtil;
import com.belvitia.lelstudent.view.ObservableScrollView;
import com.belvitia.lelstudent.view.textview.StrokeTextView;

import kotlin.collections.ArraysKt;
import kotlin.random.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GamesCenterActivity extends BaseActivity {


    @BindView(R.id.ivGamesCenterBack)
    ImageView ivGamesCenterBack;
    @BindView(R.id.tvGamesCenterTitle)
    StrokeTextView tvGamesCenterTitle;
    @BindView(R.id.gradeCenter)
    ImageView gradeCenter;
    @BindView(R.id.ivGameBall)
    ImageView ivGameBall;
    @BindView(R.id.stvGameBallBtn)
    StrokeTextView stvGameBallBtn;
    @BindView(R.id.ivGameFlip)
    ImageView ivGameFlip;
    @BindView(R.id.stvGameFlipBtn)
    TextView stvGameFlipBtn;
    @BindView(R.id.stvGameFroggerBtn)
    TextView stvGameFroggerBtn;
    @BindView(R.id.stvGameButterflyBtn)
    TextView stvGameButterflyBtn;
    @BindView(R.id.stvGameMonkeyBtn)
    TextView stvGameMonkeyBtn;
    @BindView(R.id.tvClickRepeat)
    TextView tvClickRepeat;
    @BindView(R.id.frogAni)
    LottieAnimationView frogAni;
    @BindView(R.id.catchAni)
    LottieAnimationView catchAni;
    @BindView(R.id.monkeyLotAni)
    LottieAnimationView monkeyLotAni;
    @BindView(R.id.obsvBg)
    HorizontalScrollView obsvBg;
    @BindView(R.id.obsvContent)
    ObservableScrollView obsvContent;
    @BindView(R.id.tvLepTitle)
    TextView tvLepTitle;

    private Context context;
    private int width;
    private AudioPlayBackground playBackground;
    private AudioPlayCommon playCommon;
    private lelCommonRequest commonRequest;
    private UploadUtil uploadUtil;
    //静默上报
    private long startTime=0;


    /**
     * True for the LEP or Finger flavor. It sets the extra passed to the ball and flip games, and
     * in getGameInformation it picks the endpoint and whether levelId is sent.
     */
    private boolean useNewGameRequest(){
        return PublishUtilKt.publishIsLEP()||PublishUtilKt.publishIsFinger();
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games_center);
        ButterKnife.bind(this);

        context = this;
        startTime=System.currentTimeMillis();
        // initView creates playCommon and commonRequest, and setListener calls
        // playCommon.setOnAudioPlayInterface, so this order must be kept.
        initView();
        initData();
        setListener();
        //判断此手机是否有权限
        PermissionUtilKt.isShowDialog(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},getString(R.string.permissiontip4), new OnPermissionListener() {
            @Override
            public void onPermissionApply(Boolean resultCode) {
                if (resultCode) {
                    GetCheckPermission ch = new GetCheckPermission();
                    //检查存储和录音权限
                    ch.checkPermission(mActivity, true, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
                }
            }
        });

        // Must exist before onDestroy, which uses it for the usage report.
        uploadUtil= new UploadUtil();

    }

    private void initView() {

        Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/AvantGardeLT-Demi.ttf");

        playBackground = new AudioPlayBackground(context);
        playCommon = new AudioPlayCommon(context);
        commonRequest = lelCommonRequest.getInstance();

        // The animations start at once, and setListener also makes these three views click targets
        // for games 4, 5 and 6.
        monkeyLotAni.playAnimation();
        frogAni.playAnimation();
        catchAni.playAnimation();

        //判断是否应该显示LEP的 title View
        if(PublishUtilKt.publishIsLEP()){
            tvLepTitle.setVisibility(View.VISIBLE);
            tvGamesCenterTitle.setVisibility(View.GONE);
            gradeCenter.setVisibility(View.GONE);
        }else{
            tvLepTitle.setVisibility(View.GONE);
            tvGamesCenterTitle.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        width = WindowUtil.getRealWindowWidth(mContext);

    }





    private void setListener() {
        // These views and the text buttons in onViewClicked map to the same type codes 2 to 6, so
        // every game has two entry points.
        ivGameBall.setOnClickListener(v -> clickItem(2));
        ivGameFlip.setOnClickListener(v -> clickItem(3));
        frogAni.setOnClickListener(v -> clickItem(4));
        catchAni.setOnClickListener(v -> clickItem(5));
        monkeyLotAni.setOnClickListener(v -> clickItem(6));

        // Both callbacks are empty, so nothing reacts when the common player prepares or
        // completes.
        playCommon.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnPrepared() {

            }

            @Override
            public void setPlayOnCompletion() {

            }
        });
        obsvContent.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Only the x offset is copied and y is always 0. For example, content scrolled to
                // x=300 moves the background to (300, 0), so the two layers move horizontally
                // together.
                obsvBg.scrollTo(x,0);
            }
        });
    }



    /**
     * The back button finishes the screen; each text button sends the same type code as its
     * matching image or animation view.
     */
    @OnClick({R.id.ivGamesCenterBack, R.id.stvGameBallBtn, R.id.stvGameFlipBtn, R.id.stvGameFroggerBtn, R.id.stvGameButterflyBtn, R.id.stvGameMonkeyBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivGamesCenterBack:
                finish();
                break;
            case R.id.stvGameBallBtn:
                clickItem(2);
                break;
            case R.id.stvGameFlipBtn:
                clickItem(3);
                break;
            case R.id.stvGameFroggerBtn:
                clickItem(4);
                break;
            case R.id.stvGameButterflyBtn:
                clickItem(5);
                break;
            case R.id.stvGameMonkeyBtn:
                clickItem(6);
                break;
        }
    }


    private void clickItem(int gameType){
        playGuidIntoGame(gameType);
    }

    /**
     * Only types 2 and 3 get the "useNewGameRequest" extra; types 4 to 6 start with no extras, and
     * any other value starts nothing.
     */
    private void playGuidIntoGame(int gameType) {
        if (gameType == 2) {
            Intent intent = new Intent(context, GameBallonActivity.class);
            intent.putExtra("useNewGameRequest",useNewGameRequest());
            startActivity(intent);
        } else if (gameType == 3) {
            Intent intent = new Intent(context, GameFlipActivity.class);
            intent.putExtra("useNewGameRequest",useNewGameRequest());
            startActivity(intent);
        } else if (gameType == 4) {
            startActivity(new Intent(context, GameFroggerActivity.class));
        } else if (gameType == 5) {
            startActivity(new Intent(context, CatchButterflyActivity.class));
        } else if (gameType == 6) {
            startActivity(new Intent(context, MonkeyTreeActivity.class));
        }
    }


    /**
     * The body is the token parameters plus "data" holding "type" and, for the new flavors with a
     * logged-in student, "levelId". For example, type 6 with a level id L sends data
     * {"type":6,"levelId":L} to QUERYBYLEVEL.
     */
    private void getGameInformation(int gameTyple){
        try {
            showLoading();
            JSONObject jsonObject = StringTUtils.OuterParametersToken(context);
            JSONObject json = new JSONObject();
            json.put("type",gameTyple);
            if(useNewGameRequest()){
                StudentInfo sInfo=mApplication.getPUserInfo();
                // If there is no user info, the request still goes out, with "type" alone.
                if(sInfo!=null){
                    json.put("levelId",sInfo.getLevelId());
                }
            }
            jsonObject.put("data",json);

            String url=useNewGameRequest()?lelConsts.QUERYBYLEVEL:lelConsts.GET_PLAYGAMEINFO;
            commonRequest.upLoadData(jsonObject.toString(),url, "templateOut", new lelCommonRequestCallback<QueryTemplateOut>() {
                //请求结果在UI层显示
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(QueryTemplateOut data) throws JSONException {
                    // All three game types clear the title to an empty string, unlike the grade
                    // screen, which sets a named title for each game.
                    if(data==null) return;
                    Intent intent =null;
                    switch (gameTyple){
                        case 4:
                            data.setQueryTempTitle("");
                            intent = new Intent(context, GameFroggerActivity.class);
                            break;
                        case 5:
                            data.setQueryTempTitle("");
                            intent = new Intent(context, CatchButterflyActivity.class);
                            break;
                        case 6:
                            data.setQueryTempTitle("");
                            intent = new Intent(context, MonkeyTreeActivity.class);
                            break;
                    }
                    intent.putExtra("moduleCode",data);
                    context.startActivity(intent);
                }

                @Override
                public void onFailures(Exception e) {
                    ToastUtils.showShort(context,getString(R.string.msg_connection_timeout));
                }

                @Override
                public void onError(String code) {
                    StringTUtils.requestBackLogShow(context, code);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

        // LEP picks a random track from getLepBgAudios on every resume, so the music can change
        // each time the screen comes back; other flavors always replay backgroundcent.mp3.
        if(PublishUtilKt.publishIsLEP()){
            playBackground.PlayAudio(ArraysKt.random(BgAudioKt.getLepBgAudios(), Random.Default));
        }else{
            playBackground.PlayAudio("backgroundcent.mp3");
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both players are stopped when the screen is no longer visible, so hub audio does not
        // keep playing over a game that was started from here.
        playBackground.setMediaPlayStop();
        playCommon.setMediaPlayStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playBackground.DeleteMediaPlayer();
        playCommon.DestroyUtils();

        // The report receives the start time from onCreate and the current time, with the other
        // arguments passed as fixed values.
        uploadUtil.upLoad(9,null,"70",null,
                null,startTime,System.currentTimeMillis());
    }

    /**
     * The grade screen opens only when ExtKt.checkAndToLogin returns true; otherwise nothing is
     * started from here.
     */
    public void skipGameResult(View view){
        if (ExtKt.checkAndToLogin(mContext))
        startActivity(new Intent(context, GameResultActivity.class));
    }
}
