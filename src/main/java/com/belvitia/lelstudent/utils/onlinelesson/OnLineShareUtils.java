/*
 * Uploads a finished lesson's recording or audio files, registers the uploaded web paths with the
 * server to get a share code, and turns that code into a share link. `ShowVideoService` and
 * `ShowMediaService` upload first and then chain into `getShowInformation` or
 * `getShowMeidaInformation`, which report a `ShareInfoBack` through `OnLineShareCallBack`. The
 * `ShareInfomation` overloads take that `ShareInfoBack`, build the link through `getInfoUrl`, and
 * then either send it to WeChat through `sharePicture` or copy it to the clipboard. A thumbnail
 * bitmap, once loaded, is kept in `showBitmap` and reused by later WeChat shares on the same
 * instance.
 */
package com.belvitia.lelstudent.utils.onlinelesson;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.BackImageUrl;
import com.belvitia.lelstudent.entity.RequestCommData;
import com.belvitia.lelstudent.entity.ShareMedia;
import com.belvitia.lelstudent.entity.ShareMediaInfo;
import com.belvitia.lelstudent.entity.online.ShareInfoBack;
import com.belvitia.lelstudent.entity.online.ShareInfoData;
import com.belvitia.lelstudent.entity.online.shareInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.game.ImgTransUtil;
import com.belvitia.lelstudent.utils.lelConsts;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnLineShareUtils {

    /**
     * Shared request helper taken from `lelCommonRequest.getInstance()`; every upload and data
     * post in this class goes through it.
     */
    private lelCommonRequest request;

    /**
     * Used for toasts, string resources, the clipboard, Glide and the common request data, so it
     * must stay valid while callbacks are pending.
     */
    private Context context;

    public OnLineShareUtils(Context context) {
        this.context = context;
        request = lelCommonRequest.getInstance();
    }

    /**
     * Uploads the single video at `data.getVideoPath()`, then passes the first returned web path
     * to `getShowInformation` with the same `typles` value; `callBack` receives either the share
     * code or a message.
     */
    public void ShowVideoService(final ShareInfoData data, final int typles, final OnLineShareCallBack callBack) {
        List<String> list = new ArrayList<>(1);
        list.add(data.getVideoPath());
        request.upLoadInfo(lelConsts.UPLOAD_STORYDUBBSHOW, list, new lelCommonRequestCallback<List<BackImageUrl>>() {

            @Override
            public void onRequsetResultUI() {

            }

            @Override
            public void onSuccess(List<BackImageUrl> backImageUrls) throws JSONException {
                // An empty or null upload result is reported as a data error, and no share record
                // is created.
                if (backImageUrls == null || backImageUrls.size() == 0) {
                    callBack.onError("数据异常，请稍后重试！");
                    return;
                }
                // Only one file was uploaded, so only the first returned entry is used.
                BackImageUrl backImageUrl = backImageUrls.get(0);
                getShowInformation(backImageUrl, data, typles, callBack);
            }

            // A transport failure is both logged through `requestBackLogShow` and passed to the
            // caller as a timeout message.
            @Override
            public void onFailures(Exception e) {

                StringTUtils.requestBackLogShow(context, "请求超时");
                callBack.onError("请求超时");

            }

            @Override
            public void onError(String exception) {

                StringTUtils.requestBackLogShow(context, "文件上传失败！");
                callBack.onError("文件上传失败！");


            }
        });
    }

    /**
     * Uploads every path in `list` in one request, then hands the full returned list to
     * `getShowMeidaInformation` so each file can be matched to an entry of `media`.
     */
    public void ShowMediaService(List<String> list, final ShareMediaInfo media, final OnLineShareCallBack callBack) {
        request.upLoadInfo(lelConsts.UPLOAD_STORYDUBBSHOW, list, new lelCommonRequestCallback<List<BackImageUrl>>() {

            @Override
            public void onRequsetResultUI() {

            }

            @Override
            public void onSuccess(List<BackImageUrl> backImageUrls) throws JSONException {
                if (backImageUrls == null || backImageUrls.size() == 0) {
                    callBack.onError("数据异常，请稍后重试！");
                    return;
                }
                getShowMeidaInformation(backImageUrls, media, callBack);
            }

            @Override
            public void onFailures(Exception e) {

                StringTUtils.requestBackLogShow(context, "请求超时");
                callBack.onError("请求超时");

            }

            @Override
            public void onError(String exception) {

                StringTUtils.requestBackLogShow(context, "文件上传失败！");
                callBack.onError("文件上传失败！");

            }
        });
    }

    /**
     * Writes the uploaded web paths into `media`, posts it wrapped in the common request data, and
     * reports the returned `shareId` as the code of a `ShareInfoBack`.
     */
    private void getShowMeidaInformation(List<BackImageUrl> backImageUrl, ShareMediaInfo media, final OnLineShareCallBack callBack) {
        RequestCommData requestCommData = StringTUtils.requestCommData(context);
        List<ShareMedia> shareMediaList = media.getList();
        if (shareMediaList == null) {
            ToastUtils.showShort(context, "数据异常，请稍后重试！");
            callBack.onError("数据异常，请稍后重试！");
            return;
        }
        // Pairs upload results to media entries by position: entry i gets the web path of upload
        // i, set as both its own audio URL and its audio URL. The upload order must therefore
        // match the order of `media.getList()`.
        for (int i = 0; i < shareMediaList.size(); i++) {
            shareMediaList.get(i).setMyAudioUrl(backImageUrl.get(i).getWebPath());
            shareMediaList.get(i).setAudioUrl(backImageUrl.get(i).getWebPath());
        }
        // The media object travels as the data field of the common request envelope, serialized
        // with Gson.
        requestCommData.setData(media);
        String Json = new Gson().toJson(requestCommData);
        request.upLoadData(Json, lelConsts.SHARESTUDENTMEDIA, "", new lelCommonRequestCallback<String>() {

            @Override
            public void onRequsetResultUI() {
                callBack.onError("");
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                // If the server returns an empty `shareId`, the method returns without calling
                // `callBack` at all.
                String shareId = new JSONObject(json).getString("shareId");
                if (TextUtils.isEmpty(shareId)) {
                    return;
                }
                ShareInfoBack shareInfoBack = new ShareInfoBack();
                shareInfoBack.setCode(shareId);
                callBack.onSuccess(shareInfoBack);
            }

            @Override
            public void onFailures(Exception e) {

                callBack.onError("请求超时");
                StringTUtils.requestBackLogShow(context, "请求超时");

            }

            @Override
            public void onError(String exception) {

                callBack.onError(exception);
                StringTUtils.requestBackLogShow(context, exception);

            }
        });
    }

    /**
     * Builds a JSON body from the token parameters plus the scores, book and module fields of
     * `data`, posts it, and reports the returned `shareCode`. The uploaded media path and book
     * name are copied into the result for later thumbnail loading and link text.
     */
    public void getShowInformation(BackImageUrl back, final ShareInfoData data, int type, final OnLineShareCallBack callBack) {
        try {
            // `OuterParametersToken` supplies the base object; the lesson fields are nested under
            // its `data` key.
            JSONObject object = StringTUtils.OuterParametersToken(context);
            JSONObject data1 = new JSONObject();
            data1.put("accuracy", data.getPrecise());
            data1.put("fluency", data.getFluent());
            data1.put("integrity", data.getComp());
            data1.put("moduleCode", data.getModuleCode());
            data1.put("storyType", data.getMode());
            data1.put("bookName", data.getBookName());
            data1.put("bookId", data.getBookId());
            data1.put("type", type);
            data1.put("title", data.getTitle());
            // Type 8 alone adds the activity child id and total score to the body.
            if (type == 8) {
                data1.put("lepActivityChildId", data.getLepActivityInfoId());
                data1.put("totalScore", data.getTotalScore());
            }
            data1.put("webPath", back.getWebPath());
            object.put("data", data1);
            // If this request fails or errors, the failure is only logged; `callBack` is not
            // notified on those paths.
            request.upLoadData(object.toString(), lelConsts.UPLOADVIDEOINFO, "", new lelCommonRequestCallback<String>() {

                @Override
                public void onRequsetResultUI() {
                    callBack.onError("");
                }

                @Override
                public void onSuccess(String requeryBack) throws JSONException {
                    JSONObject jsonObject = new JSONObject(requeryBack);
                    // `getString` throws `JSONException` when `shareCode` is absent, and an empty
                    // code ends the method silently.
                    String shareCode = jsonObject.getString("shareCode");
                    if (TextUtils.isEmpty(shareCode)) {
                        return;
                    }
                    ShareInfoBack shareInfoBack = new ShareInfoBack();
                    shareInfoBack.setCode(shareCode);
                    shareInfoBack.setMediaPath(back.getWebPath());
                    shareInfoBack.setBookName(data.getBookName());
                    callBack.onSuccess(shareInfoBack);
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String exception) {
                    StringTUtils.requestBackLogShow(context, exception);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private byte[] thumbData;
    /**
     * Thumbnail cache. When set, it takes priority over the resource image and the media URL for
     * every later WeChat share made through this instance.
     */
    private Bitmap showBitmap;

    /**
     * Builds the link text for `type` and attaches a thumbnail. The thumbnail comes from the
     * cached bitmap, from the drawable id in `getResImage()`, from a bundled avatar, or from a
     * 50×50 remote image, tried in that order, before handing off to `sharePicture`. `friend`
     * chooses chat rather than timeline.
     */
    public void ShareInfomation(boolean friend, final ShareInfoBack shareInfo, String word, IWXAPI api, final String vividness, final int type, final OnLineShareCallBack callBack) {
        final shareInfo shareInfo1 = getInfoUrl(shareInfo, word, vividness, type);

        final String url1;
        // Pictures get a resize query appended, and videos get a snapshot query at 5000 ms, each
        // asking for a 50×50 JPEG-sized thumbnail of the media path.
        if (shareInfo.isPicture()) {
            url1 = shareInfo.getMediaPath() + "?x-oss-process=image/resize,w_50,h_50";
        } else {
            url1 = shareInfo.getMediaPath() + "?x-oss-process=video/snapshot,t_5000,f_jpg,w_50,h_50,m_fast";
        }

        shareInfo1.setFriend(friend);
        // On this cached path `callBack` is not invoked; the Glide and avatar paths below call
        // `onSuccess(null)` once loading finishes.
        if (showBitmap != null) {
            shareInfo1.setBitmap(showBitmap);
            sharePicture(shareInfo1, api);
        } else if (shareInfo.getResImage() != -1) {
            Glide.with(context).load(shareInfo.getResImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    callBack.onError("");
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        showBitmap = resource;
                        shareInfo1.setBitmap(showBitmap);
                        sharePicture(shareInfo1, api);
                    }
                    callBack.onSuccess(null);
                }
            });
        } else {
            // No media path: fall back to the default avatar as thumbnail
            if (url1.equals("null?x-oss-process=image/resize,w_50,h_50")) {
                // Reached when `getMediaPath()` returned null, because string concatenation turns
                // null into the text "null" followed by the picture suffix. A null video path
                // produces the snapshot suffix instead and goes to Glide below.
                Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_pearson);
                if (decodeResource != null) {
                    showBitmap = decodeResource;
                    shareInfo1.setBitmap(showBitmap);
                    sharePicture(shareInfo1, api);
                }
                callBack.onSuccess(null);
            } else {
                // Glide also crops and scales the bitmap to 50×50 on the device, so the thumbnail
                // stays small even if the server ignores the query.
                Glide.with(context).load(url1).asBitmap().centerCrop().override(50, 50).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        callBack.onError("");
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            showBitmap = resource;
                            shareInfo1.setBitmap(showBitmap);
                            sharePicture(shareInfo1, api);
                        }
                        callBack.onSuccess(null);
                    }
                });
            }
        }
    }

    /**
     * Clipboard variant: builds the same link as the WeChat path, puts it on the primary clip as
     * plain text, and shows a success toast. The toast is shown even when no clipboard service is
     * available.
     */
    public void ShareInfomation(final ShareInfoBack shareInfo, String word, final String vividness, final int type) {
        final shareInfo shareInfo1 = getInfoUrl(shareInfo, word, vividness, type);

        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = null;
        clip = ClipData.newPlainText("text", shareInfo1.getShareCode());
        if (cmb != null) {
            cmb.setPrimaryClip(clip);
        }
        ToastUtils.showShort(context, context.getString(R.string.copylinksuccess));


    }

    /**
     * Maps `type` to a share page. Types 1 to 11 each pick a base URL and append `?shareCode=`
     * plus the code; any other type leaves the URL empty. Returns null when `shareInfo` is null.
     */
    private shareInfo getInfoUrl(ShareInfoBack shareInfo, String word, String vividness, final int type) {
        if (shareInfo == null) {
            return null;
        }
        shareInfo shareInfo1 = new shareInfo();
        shareInfo1.setTitle(vividness);
        // Default description: the student name, a completion phrase, the book name and a closing
        // phrase. Types 7 and 11 replace it with their own wording.
        shareInfo1.setDescription(word + context.getString(R.string.wanchengle) + " " + shareInfo.getBookName() + " " + context.getString(R.string.wanchengles));

        String url = "";
        if (type == 1) {
            url = lelConsts.STORYDUBBSHARE + "?shareCode=" + shareInfo.getCode();
            shareInfo1.setDescription(word + context.getString(R.string.wanchengle) + " " + shareInfo.getBookName() + " " + context.getString(R.string.wanchengles));
        } else if (type == 2) {
            url = lelConsts.KALAOKESHARE + "?shareCode=" + shareInfo.getCode();
        } else if (type == 3) {
            url = lelConsts.SEEANDDOSHARE + "?shareCode=" + shareInfo.getCode();
        } else if (type == 4) {
            url = lelConsts.KALAOKESHAREAU + "?shareCode=" + shareInfo.getCode();
        } else if (type == 5) {
            url = lelConsts.TEACHERWORD + "?shareCode=" + shareInfo.getCode();
        } else if (type == 6) {
            url = lelConsts.READWORD + "?shareCode=" + shareInfo.getCode();
        } else if (type == 7) {
            url = lelConsts.LEARNSHARE + "?shareCode=" + shareInfo.getCode();
            shareInfo1.setDescription(word + "小朋友经过努力学习，再进一步！");
        } else if (type == 8) {
            url = lelConsts.MESSYVIDEOSHARE + "?shareCode=" + shareInfo.getCode();
        } else if (type == 9) {
            url = lelConsts.MESSYSHARE + "?shareCode=" + shareInfo.getCode();
        } else if (type == 10) {
            url = lelConsts.SENTENCESHARE + "?shareCode=" + shareInfo.getCode();
        } else if (type == 11) {
            shareInfo1.setDescription(word + context.getString(R.string.zhengzaicanjia));
            url = lelConsts.DUBBSHOWSHARE + "?shareCode=" + shareInfo.getCode();
        }
        // Common HTML parameters are appended after an `&`. For type 3 with code abc this gives
        // the see-and-do page URL, then `?shareCode=abc&` followed by those parameters; for an
        // unknown type the link starts with `&`.
        shareInfo1.setShareCode(url + "&" + lelConsts.HtmlComParam(context));
        return shareInfo1;
    }

    /**
     * Sends the link as a WeChat web-page message, or shows a toast and returns when WeChat is not
     * installed.
     */
    public void sharePicture(final shareInfo shareInfo, IWXAPI api) {
        try {
            if (!api.isWXAppInstalled()) {
                ToastUtils.showShort(context, "您的设备未安装微信客户端");
                return;
            }

            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = shareInfo.getShareCode();

            WXMediaMessage mediaMessage = new WXMediaMessage(wxWebpageObject);
            // Chat shares show the title with the description below it. Timeline shares use the
            // description as the title as well.
            if (shareInfo.isFriend()) {
                mediaMessage.title = shareInfo.getTitle();
            } else {
                mediaMessage.title = shareInfo.getDescription();
            }
            mediaMessage.description = shareInfo.getDescription();
            // The cached bitmap is compressed into the byte array that WeChat shows as the link
            // thumbnail.
            mediaMessage.thumbData = ImgTransUtil.compressBitmapToByte(shareInfo.getBitmap());

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id of the request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = mediaMessage;
            if (shareInfo.isFriend()) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            api.sendReq(req);
        } catch (RuntimeException e) {
            ToastUtils.showShort(context, "分享过于频繁，请退出后再分享！");
            e.printStackTrace();
        }
    }

    /**
     * Results of the upload and share steps: `onSuccess` carries the share code, or null after a
     * WeChat thumbnail load. `onError` carries a message, which may be empty.
     */
    public interface OnLineShareCallBack {

        void onSuccess(ShareInfoBack shareInfoBack);

        void onError(String exception);
    }

}
