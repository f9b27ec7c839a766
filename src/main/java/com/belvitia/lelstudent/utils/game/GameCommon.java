/*
 * Shared helper behind the game screens: it plays sound effects and looping background music
 * through a caller-supplied MediaPlayer, and sends three JSON requests through the injected
 * lelCommonRequest (upload a game result, fetch the leaderboard, fetch organisation details). The
 * organisation details fill an off-screen share card, and the share card is captured as a bitmap,
 * merged with a picture from the caller, and then either sent to WeChat through the SDK handle or
 * saved as a PNG. The usual order is getCorporationInformationSchool (or CreatSchoolInfomation for
 * a local fallback), then CreatSchoolInformation to build and show the card, then one of the
 * showInformationToWechart variants. The network methods report back through the two callback
 * interfaces or by updating the views they are given, and each one shows or hides a loading
 * overlay passed in by the caller.
 */
package com.belvitia.lelstudent.utils.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.adapter.game.GameRankAdapter;
import com.belvitia.lelstudent.entity.game.GameBallCompInfo;
import com.belvitia.lelstudent.entity.game.GameRegion;
import com.belvitia.lelstudent.entity.game.ShowSchoolInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.PublishUtilKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCommon {

    /**
     * WeChat SDK handle created once in the constructor; it is used to check that the app is
     * installed and to send every share request.
     */
    private IWXAPI api;

    /**
     * Injected by the constructor; all three network methods send their JSON body through its
     * upLoadData.
     */
    private lelCommonRequest commonRequest;
    /**
     * Created on the first leaderboard response and reused afterwards, so it stays bound to the
     * first RecyclerView handed to getGameRank on this instance.
     */
    private GameRankAdapter rankAdapter;   //休闲排行榜

    /**
     * Holds the application context (the constructor unwraps it), so anything needing an Activity,
     * such as window metrics or activity toasts, takes one as a parameter.
     */
    private Context context;

    //region:音乐播放
    public void playAudio(String sourceName, MediaPlayer mp, boolean isPath) {
        // Resets the player and loads either a file path (isPath true) or an asset name (isPath
        // false), then starts an asynchronous prepare; nothing here calls start, so sound plays
        // only if the caller registered an OnPreparedListener that starts it.
        try {
            if (mp == null) {
                mp = new MediaPlayer();
            }
            mp.reset();
            if (isPath) {
                mp.setDataSource(sourceName);
            } else {
                // The asset descriptor supplies an offset and a length because assets sit inside
                // the APK; MediaPlayer lets the caller close it as soon as setDataSource returns,
                // which the finally block does even when setDataSource throws.
                AssetFileDescriptor afd = context.getAssets().openFd(sourceName);
                try {
                    mp.setDataSource(afd.getFileDescriptor(),
                            afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
            }

            // Returns at once; preparation finishes on a background thread.
            mp.prepareAsync();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //播放背景音乐
    public void playAudioBackgound(String sourceName, MediaPlayer mp) {
        // A null player is ignored here, unlike playAudio, so the caller must own and keep the
        // background player.
        if (mp == null) {
            return;
        }
        try {
            // Stopping and then resetting brings a playing or finished player back to idle, the
            // only state in which a new data source may be set.
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            AssetFileDescriptor afd = context.getAssets().openFd(sourceName);
            try {
                mp.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            // Synchronous prepare blocks the calling thread until the asset is decoded, so
            // looping, start and volume apply to a ready player; 0.2f is twenty percent of full
            // volume on both channels.
            mp.prepare();// 准备
            mp.setLooping(true);//循环播放
            mp.start();
            mp.setVolume(0.2f, 0.2f);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //定义一个回调接口用于向外返回数据
    public interface UploadInfoCallBack {
        /**
         * UploadResult gets the object parsed from the server reply; UploadErrorResult gets either
         * a fixed network-failure message or the server's own error text.
         */
        void UploadResult(GameBallCompInfo ballCompInfo);

        void UploadErrorResult(String errString);
    }

    //上传游戏信息
    public void UploadInformation(String gameType, final RelativeLayout rlLoadView, final LottieAnimationView lottieAnimationView,
                                  String cardGetchar, int returnScore, final UploadInfoCallBack uploadInfoCallBack) {
        try {
            // The overlay is shown before the request is built and is hidden only in
            // onRequsetResultUI.
            lottieAnimationView.playAnimation();
            rlLoadView.setVisibility(View.VISIBLE);
            // OuterParametersToken supplies the outer request envelope, and the game fields are
            // nested under its "data" key.
            final JSONObject totalDocument = StringTUtils.OuterParametersToken(context);
            JSONObject dataDocument = new JSONObject();
            dataDocument.put("comeFrom", 1);
            dataDocument.put("corporationGuid", cardGetchar);
            dataDocument.put("gameType", gameType);
            // The score field is always sent empty, and the int argument returnScore is sent under
            // "useTime".
            dataDocument.put("score", "");
            dataDocument.put("useTime", returnScore);
            totalDocument.put("data", dataDocument);

            // The third upLoadData argument is empty here but "corporationInformationOut" in the
            // organisation request.
            commonRequest.upLoadData(totalDocument.toString(), lelConsts.UPLOAD_GAMEINFO, "", new lelCommonRequestCallback<GameBallCompInfo>() {
                @Override
                public void onSuccess(GameBallCompInfo uploadBallCompInfo) throws JSONException {
                    uploadInfoCallBack.UploadResult(uploadBallCompInfo);
                }

                @Override
                public void onFailures(Exception error) {
                    // Transport failures reach the caller as one fixed message, and the exception
                    // detail is dropped.
                    uploadInfoCallBack.UploadErrorResult("网络异常，请检查网络后重试！");
                }

                @Override
                public void onRequsetResultUI() {
                    // Stops the animation and removes the overlay, the counterpart of the two
                    // calls at the start of the method.
                    lottieAnimationView.cancelAnimation();
                    rlLoadView.setVisibility(View.GONE);
                }

                @Override
                public void onError(String responseString) {
                    uploadInfoCallBack.UploadErrorResult(responseString);
                }
            });
        } catch (JSONException e) {
            // A JSON error while building the body is only logged; neither callback method is
            // called.
            e.printStackTrace();
        }
    }

    //获取排行榜单信息
    public void getGameRank(String gameType, String cardGetchar, final TextView tvCurrentRankingNmb, final RecyclerView rvCurrentRanking) {
        try {
            // Same envelope as the upload, with only the organisation guid and game type under
            // "data".
            final JSONObject totalDocument = StringTUtils.OuterParametersToken(context);
            JSONObject dataDocument = new JSONObject();
            dataDocument.put("corporationGuid", cardGetchar);
            dataDocument.put("gameType", gameType);
            totalDocument.put("data", dataDocument);

            commonRequest.upLoadData(totalDocument.toString(), lelConsts.GETRANK, "", new lelCommonRequestCallback<GameRegion>() {
                @Override
                public void onSuccess(GameRegion gameRegion) throws JSONException {
                    // A null reply leaves both views unchanged.
                    if (gameRegion == null) return;
                    // Appending "" turns the ranking into a String, so setText receives text.
                    tvCurrentRankingNmb.setText(gameRegion.getMyCurrentRanking() + "");
                    if (gameRegion.getGameRank() != null) {
                        // First reply: create the adapter and give the list a vertical
                        // LinearLayoutManager. Later replies only swap the rows through
                        // setNewData, so the layout manager is set once.
                        if (rankAdapter == null) {
                            rankAdapter = new GameRankAdapter(R.layout.gamerankinfo_item, gameRegion.getGameRank());
                            rvCurrentRanking.setLayoutManager(new LinearLayoutManager(context));
                            rvCurrentRanking.setAdapter(rankAdapter);
                        } else {
                            rankAdapter.setNewData(gameRegion.getGameRank());
                        }
                    }
                }

                @Override
                public void onFailures(Exception error) {
                    // Failures show a fixed timeout message and server errors show the server
                    // text, both through requestBackLogShow, because this method has no caller
                    // callback.
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                // Left empty because this request shows no loading overlay.
                @Override
                public void onRequsetResultUI() {
                }

                @Override
                public void onError(String responseString) {
                    StringTUtils.requestBackLogShow(context, responseString);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //定义一个回调接口用于向外返回数据
    public interface GetSchoolInfoCallBack {
        void schoolInfoResult(ShowSchoolInfo showSchoolInfo);

        void schoolInfoErrorResult(String errString);
    }

    //获取机构信息
    public void getCorporationInformationSchool(final RelativeLayout rlLoadView, final LottieAnimationView lottieAnimationView,
                                                String cardGetchar, final GetSchoolInfoCallBack getSchoolInfoCallBack) {
        try {
            // Same overlay handling as UploadInformation: shown here, hidden in onRequsetResultUI.
            lottieAnimationView.playAnimation();
            rlLoadView.setVisibility(View.VISIBLE);
            final JSONObject totalDocument = StringTUtils.OuterParametersToken(context);
            JSONObject dataDocument = new JSONObject();
            dataDocument.put("corporationGuid", cardGetchar);
            totalDocument.put("data", dataDocument);

            // Sends only the organisation guid, and the reply is parsed into ShowSchoolInfo.
            commonRequest.upLoadData(totalDocument.toString(), lelConsts.GETSHOWInfo, "corporationInformationOut", new lelCommonRequestCallback<ShowSchoolInfo>() {
                @Override
                public void onRequsetResultUI() {
                    lottieAnimationView.cancelAnimation();
                    rlLoadView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(ShowSchoolInfo showSchoolInfo) throws JSONException {
                    getSchoolInfoCallBack.schoolInfoResult(showSchoolInfo);
                }

                @Override
                public void onFailures(Exception error) {
                    // Failures become a fixed timeout message for the caller; server errors pass
                    // the raw response text through.
                    getSchoolInfoCallBack.schoolInfoErrorResult("请求超时");
                }

                @Override
                public void onError(String responseString) {
                    getSchoolInfoCallBack.schoolInfoErrorResult(responseString);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //生成机构信息数据
    public void CreatSchoolInformation(Activity mActivity, final ShowSchoolInfo showSchoolInfo, String mCurrentScoreTitle, LinearLayout llShareContent, RelativeLayout llShareLayout) {
        //获取屏幕高宽值
        DisplayMetrics dm = new DisplayMetrics();
        // The screen size in pixels sets the width for measuring and the height limit for the
        // off-screen layout further down.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Inflated without a parent, so the card is not shown until it is added to llShareContent.
        View shareview = View.inflate(context, R.layout.share_dialog_bottom, null);
        if (shareview == null) {
            ToastUtils.showShort(context, "系统数据出错，请重新获取重试！");
            return;
        }

        ImageView ivViewSchoolLog = shareview.findViewById(R.id.ivViewSchoolLog);
        ImageView ivViewSchoolCode = shareview.findViewById(R.id.ivViewSchoolCode);
        TextView tvViewSchoolName = shareview.findViewById(R.id.tvViewSchoolName);
        TextView tvViewSchoolPhone = shareview.findViewById(R.id.tvViewSchoolPhone);
        TextView tvViewSchoolAddree = shareview.findViewById(R.id.tvViewSchoolAddree);
        TextView tvViewSchoolIntivte = shareview.findViewById(R.id.tvViewSchoolShowIntvite);


        //机构logo
        if (ivViewSchoolLog != null) {
            int defResourceId;
            // The default logo depends on the publish flavour and serves as both placeholder and
            // error image, so an empty or failing logo URL still shows a bundled icon.
            if (PublishUtilKt.publishIsLEP()) {
                defResourceId = R.mipmap.icon_pearson;
            } else if (PublishUtilKt.publishIsXIAODI()) {
                defResourceId = R.mipmap.xd_vicon;
            } else {
                defResourceId = R.mipmap.vicon;
            }
            Glide.with(context.getApplicationContext()).load(showSchoolInfo.getCorpCorn()).placeholder(defResourceId).error(defResourceId).into(ivViewSchoolLog);
        }
        //微信二维码
        if (ivViewSchoolCode != null && PublishUtilKt.publishIsFinger()) {
            Glide.with(context.getApplicationContext()).load(showSchoolInfo.getWxCard()).placeholder(R.mipmap.finegepict).error(R.mipmap.finegepict).into(ivViewSchoolCode);
        }
        //机构名称
        if (tvViewSchoolName != null && !TextUtils.isEmpty(showSchoolInfo.getCorporationName())) {
            tvViewSchoolName.setText(showSchoolInfo.getCorporationName());
        }
        //联系方式
        if (tvViewSchoolPhone != null && !TextUtils.isEmpty(showSchoolInfo.getPhone())) {
            tvViewSchoolPhone.setText(showSchoolInfo.getPhone());
        }
        //机构地址
        if (tvViewSchoolAddree != null && !TextUtils.isEmpty(showSchoolInfo.getAddress())) {
            tvViewSchoolAddree.setText(showSchoolInfo.getAddress());
        }
        //邀请
        if (tvViewSchoolIntivte != null && PublishUtilKt.publishIsFinger() && showSchoolInfo.getCorporationName() != null) {
            // The invitation text is score title + string resource + organisation name + string
            // resource, built only when the name is non-null.
            String tvTitle = mCurrentScoreTitle + context.getString(R.string.zaixuexi) + showSchoolInfo.getCorporationName() + context.getString(R.string.xuexisas);
            SpannableString spannableWordcount = new SpannableString(tvTitle);
            // The coloured range is fixed relative to the two lengths: a title of 4 characters and
            // a name of 6 give the span [5, 13). Changing the text of R.string.zaixuexi therefore
            // changes which characters are coloured.
            spannableWordcount.setSpan(new ForegroundColorSpan(Color.parseColor("#fffa3f")), mCurrentScoreTitle.length() + 1, mCurrentScoreTitle.length() + showSchoolInfo.getCorporationName().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvViewSchoolIntivte.setText(spannableWordcount);
        }

        //实际地使用 layout （） 方法来传递宽高的，这分别设置的是子控件在父控件中的左右上下坐标的位置（并不是长宽）。
        // 此方法和 getHeight 、getWidth 是搭档，getHeight、getWidth 是获取子控件长宽的数据。
        shareview.layout(0, 0, screenWidth, screenHeight);
        //先调用 measure() 来计算子控件的大小，传递的参数就是包裹的长和宽，MeaSureSpec 表示的是宽或高的信息封装了布局要求，EXACTLY表示确切的大小。
        shareview.measure(
                View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)
        );
        //更新layout 以映射measure中期望的View大小，完成的就是将子控件的长宽传递过来，然后算出子控件的左右上下的坐标，最终该坐标值和 getHeight getWidth 方法取到的值相吻合
        shareview.layout(0, 0, shareview.getMeasuredWidth(), shareview.getMeasuredHeight());

        if (shareview != null) {
            // Adding the card to llShareContent and showing llShareLayout puts it on screen, and
            // that view is what the showInformationToWechart variants later capture as a bitmap.
            llShareContent.addView(shareview);
            llShareLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showShort(context, "创建分享图片失败！");
        }
    }

    //合成信息
    public void showInformationToWechart(int type, LinearLayout llShareContent, Bitmap bmpFavicon, RelativeLayout llShareLayout) {
        // Captures llShareContent as a bitmap and merges it with bmpFavicon through addBitmap. If
        // the capture returns null but bmpFavicon is present, bmpFavicon alone is used; if
        // bmpFavicon is null, the method fails with a toast.
        Bitmap bmpWechart = ImgTransUtil.getViewBitmap(llShareContent);
        if (bmpFavicon != null && bmpWechart != null) {
            bmpFavicon = ImgTransUtil.addBitmap(bmpFavicon, bmpWechart);
        }
        if (bmpFavicon == null) {
            ToastUtils.showShort(context, "创建分享图片失败！");
            return;
        }
        // type 1 sends to a WeChat chat, type 2 to the WeChat timeline, and any other value saves
        // the image to storage instead.
        if (type == 1) {  //分享给朋友
            sharePicture(bmpFavicon, true);
        } else if (type == 2) {  //分享到朋友圈
            sharePicture(bmpFavicon, false);
        } else {
            try {
                // An IOException and an empty returned path both end in the same failure toast.
                String imgPath = saveBitmapBackPath(bmpFavicon);
                if (TextUtils.isEmpty(imgPath)) {
                    ToastUtils.showShort(context, "保存失败");
                } else {
                    ToastUtils.showShort(context, "保存成功！\n" + imgPath);
                }
            } catch (IOException e) {
                ToastUtils.showShort(context, "保存失败");
                e.printStackTrace();
            }
        }
        // The share layout is hidden once a share or save has been attempted, whatever the
        // outcome; the early failure return leaves it visible.
        llShareLayout.setVisibility(View.GONE);
    }

    //合成信息
    public void showInformationToWechart(Activity activity, int type, LinearLayout llShareContent, Bitmap bmpFavicon, RelativeLayout llShareLayout) {
        // Unlike the variant above, both the captured view and bmpFavicon must be non-null, and
        // toasts use the passed activity rather than the application context.
        Bitmap bmpWechart = ImgTransUtil.getViewBitmap(llShareContent);
        if (bmpFavicon != null && bmpWechart != null) {
            bmpFavicon = ImgTransUtil.addBitmap(bmpFavicon, bmpWechart);
        } else {
            ToastUtils.showShort(activity, "创建分享图片失败！");
            return;
        }
        if (bmpFavicon == null) {
            ToastUtils.showShort(activity, "创建分享图片失败！");
            return;
        }

        if (type == 1) {  //分享给朋友
            sharePicture(bmpFavicon, true);
        } else if (type == 2) {  //分享到朋友圈
            sharePicture(bmpFavicon, false);
        } else {
            try {
                String imgPath = saveBitmapBackPath(bmpFavicon);
                if (TextUtils.isEmpty(imgPath)) {
                    ToastUtils.showShort(activity, "保存失败");
                } else {
                    ToastUtils.showShort(activity, "保存成功！\n" + imgPath);
                }
            } catch (IOException e) {
                ToastUtils.showShort(activity, "保存失败");
                e.printStackTrace();
            }
        }
        llShareLayout.setVisibility(View.GONE);
    }

    //合成信息
    public void showInformationToWecharts(Activity activity, int type, Bitmap bmpFavicon, RelativeLayout llShareLayout) {
        // This variant takes a finished bitmap and checks first that WeChat is installed; the
        // check also blocks the save-to-storage branch when WeChat is missing.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort(activity, activity.getString(R.string.msg_uninstall_wechat));
            return;
        }

        if (bmpFavicon == null) {
            ToastUtils.showShort(activity, "创建分享图片失败！");
            return;
        }

        if (type == 1) {  //分享给朋友
            sharePicture(bmpFavicon, true);
        } else if (type == 2) {  //分享到朋友圈
            sharePicture(bmpFavicon, false);
        } else {
            try {
                String imgPath = saveBitmapBackPath(bmpFavicon);
                if (TextUtils.isEmpty(imgPath)) {
                    ToastUtils.showShort(activity, "保存失败");
                } else {
                    ToastUtils.showShort(activity, "保存成功！\n" + imgPath);
                }
            } catch (IOException e) {
                ToastUtils.showShort(activity, "保存失败");
                e.printStackTrace();
            }
        }
        llShareLayout.setVisibility(View.GONE);
    }

    /**
     * shareBool true targets a chat session and false the timeline. The bitmap is wrapped as the
     * image object, and a same-size scaled copy is compressed by compressBitmapToByte into the
     * message thumbnail bytes.
     */
    private void sharePicture(Bitmap bmp, boolean shareBool) {
        WXImageObject imgObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObject;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
        msg.thumbData = ImgTransUtil.compressBitmapToByte(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that tags this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (shareBool) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // Only hands the request to WeChat; the return value is not checked and no result comes
        // back through this method.
        api.sendReq(req);
    }

    //生成机构信息信息
    public ShowSchoolInfo CreatSchoolInfomation() {

        // Builds organisation info locally with every field an empty string except the name, which
        // depends on the publish flavour. When this object is passed to CreatSchoolInformation,
        // the phone and address fields stay at their layout defaults.
        ShowSchoolInfo schoolInfo = new ShowSchoolInfo();
        schoolInfo.setAddress("");
        schoolInfo.setCity("");
        schoolInfo.setCorpCorn("");
        schoolInfo.setCorpCornSmall("");
        schoolInfo.setCorporationGuid("");
        String corporationName;
        if (PublishUtilKt.publishIsFinger()) {
            corporationName = "FingerABC";
        } else if (PublishUtilKt.publishIsLEP()) {
            corporationName = "Longman English Plus";
        } else {
            corporationName = "小迪学识";
        }
        schoolInfo.setCorporationName(corporationName);
        schoolInfo.setPhone("");
        schoolInfo.setWxCard("");
        schoolInfo.setWxCardSmall("");
        return schoolInfo;
    }

    //保存图片并返回文件路径
    private String saveBitmapBackPath(Bitmap bm) throws IOException {
        // Images go to a fixed subfolder of the public DCIM directory, which is created if it does
        // not exist.
        String storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/ShareLongPicture/lep/";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            try {
                appDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A timestamp in the name gives each save its own file unless two saves fall in the same
        // millisecond.
        String fileName = "temp_LongPictureShare_" + System.currentTimeMillis() + ".png";
        File file = new File(storePath + fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        // PNG is lossless, so Android ignores the quality argument of 100 for this format.
        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        bos.flush();
        bos.close();

        // The absolute path is returned so the caller can show it in the success toast.
        return file.getAbsolutePath();
    }


    /**
     * Must run before any other method: it keeps the application context and the request object
     * and creates the WeChat handle with signature checking turned off (false as the third
     * argument).
     */
    public GameCommon(Context context, lelCommonRequest commonRequest) {
        this.context = context.getApplicationContext();
        this.commonRequest = commonRequest;
        this.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
    }

}
