/*
 * Shows one picture-book page as a fragment. newInstance stores a PicGlyInfo in the arguments and
 * onCreate reads it back; onCreateView then inflates the layout, binds the views and lets init
 * decode the page's background image into ivBookImg. setParamsZL builds a fresh Tencent
 * oral-evaluation parameter set for evaText and passes recorder settings to oral. The bound view
 * fields hold views only between the bind in onCreateView and the unbind in onDestroyView.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.practice.PicGlyInfo;
import com.belvitia.lelstudent.view.LrcView;
import com.belvitia.lelstudent.view.NoScrollViewPage;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIRecorderParam;

import java.util.List;
import java.util.UUID;

public class GlyPonunFragment extends PicBaseFragment{
    Unbinder unbinder;
    @BindView(R.id.ivBookImg)
    ImageView ivBookImg;
    @BindView(R.id.lrcView)
    LrcView lrcView;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    private PicGlyInfo picGlyInfo;
    private Context context;
    private boolean isPlay = false;
    private int startIndex = 0;
    private int endIndex = 0;
    private ImageView mImageView;
    private int currentIndex=0;
    private boolean isFromPause = false;
    private Integer lyrcTime=0;
    private int lyrcLine=0;
    private static final int UPDATE_LYRC =1;
    private static final int PAGE_CHANGE =2;
    private static final int DISMISS_STAR =3;
    private boolean isStopLine = false;
    private boolean isPause = false;
    private boolean isRecord;
    private String voiceStr;
    private TAIOralEvaluation oral;
    private String completeEvent;
    private PopupWindow mRecordPop;
    private List<String> mWords;
    private String lyrcText;
    private String lyrPath = null;
    private boolean isCanSee = false;
    private String id;
    private CallBackForResold callback_resold;
    private List<Integer> mTimeList ;
    private NoScrollViewPage viewPager;
    // 要评测的内容
    private String evaText;
    private String voiceLyr;
    private TAIOralEvaluationParam paramZL;
    private int total_score = 0;
    private String wordEng;
    private int subResult = -1;
    private boolean isPauseBack = false;
    private String pathVoice;
    private String localPath;
    private MediaPlayer mediaPlayer;
    /**
     * Puts the item under the key "PicFragmentData", which is the key onCreate reads. The
     * framework keeps a fragment's arguments, so the data is still there when the fragment is
     * recreated.
     */
    public static Fragment newInstance(PicGlyInfo picData){
        Fragment fragment = new GlyPonunFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PicFragmentData",picData);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments picGlyInfo stays null. init reads picGlyInfo, so this fragment needs
        // the arguments that newInstance sets.
        if (getArguments() != null){
            picGlyInfo = (PicGlyInfo) getArguments().getSerializable("PicFragmentData");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_pic_gly_ponun,container,false);
        // Binding comes before init because init writes into ivBookImg, which stays null until
        // ButterKnife fills it.
        unbinder = ButterKnife.bind(this,view);
        this.context = getActivity();
        init();
        setListener();
        return view;
    }
    /**
     * Each call replaces paramZL with a new object, so earlier settings never carry over. refText
     * is copied from evaText at call time, so evaText has to be set first.
     */
    private void setParamsZL(){
        paramZL = new TAIOralEvaluationParam();
        paramZL.context = getActivity();
        //评测的sessionId，每次评测需要保证唯一
        paramZL.sessionId = UUID.randomUUID().toString();

        //腾讯云平台appid
        paramZL.appId = "YOUR_APP_ID";

        paramZL.soeAppId = "default";

        //腾讯云账户secretId
        paramZL.secretId = "YOUR_SECRET_ID";

        //腾讯云账户secretKey
        paramZL.secretKey = "YOUR_SECRET_KEY";

        //临时密钥token，如果使用的长期密钥进行评测，可以不填此字段
        paramZL.token = "";

        //评测数据分片模式，0:流式分片模式，客户端边录边传,1:非流式分片模式，录完再传
        paramZL.workMode = 0;

        //评测模式，0:自由跟读,  1:句子模式  ，目前使用的句子模式
        paramZL.evalMode = 1;

        //存储模式，0:不存储，1:临时存储评测音频
        paramZL.storageMode = 1;

        //音频数据音频，1:pcm,2:speex,3:mp3
        paramZL.fileType = 3;

        //服务器类型，0:国内，1:海外
        paramZL.serverType = 0;

        //评测信息返回模式
        paramZL.textMode = 0;

        //评测分数系数
        paramZL.scoreCoeff = Double.parseDouble("1.0");

        // 要评测的内容
        paramZL.refText = evaText;

        // workMode is set to 0 a few lines above, so this branch is the one taken: an 8-second
        // timeout with 5 retries. The 30-second, no-retry branch applies only if workMode is
        // changed to 1.
        if (paramZL.workMode == 0){
            //录音超时长度，单位秒
            paramZL.timeout = 8;
            paramZL.retryTimes = 5;

        }else {
            //录音超时长度，单位秒
            paramZL.timeout = 30;

            paramZL.retryTimes = 0;
        }

        TAIRecorderParam recorderParam = new TAIRecorderParam();

        //录音分片大小
        recorderParam.fragSize = 1024;

        //录音分片是否启用
        recorderParam.fragEnable = true;

        //静音检测是否启用
        recorderParam.vadEnable = true;

        //静音检测间隔
        recorderParam.vadInterval = 4000;

        // The recorder settings go to oral rather than into paramZL, so oral has to exist before
        // this method runs.
        oral.setRecorderParam(recorderParam);
    }
    // 加载背景图片
    private void init(){

        // Decodes the full image, not just its bounds, and asks for ARGB_4444 at two bytes per
        // pixel instead of four. A 1000 x 1500 page then needs about 3 MB rather than 6 MB.
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        // The path is the item's directory, a slash and the background image name. If the file
        // can't be decoded, decodeFile returns null and the ImageView is left empty.
        final Bitmap bitmap = BitmapFactory.decodeFile(picGlyInfo.getFilePath() + "/" + picGlyInfo.getBgImgName(),options);
        ivBookImg.setImageBitmap(bitmap);

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets ivBookImg, lrcView and rootView back to null, so nothing may touch them
        // after this point.
        unbinder.unbind();
    }

    private void setListener() {

    }
}
