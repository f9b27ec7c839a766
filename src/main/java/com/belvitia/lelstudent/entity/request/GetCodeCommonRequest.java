/*
 * Sends verification-code, account-check and binding requests through lelCommonRequest and runs a
 * resend countdown on the code button. Each request method puts a data object inside the common
 * parameters from StringTUtils.OuterParameters and uploads it to a lelConsts endpoint; Des3Util
 * encodes its phone, email, code and password fields. Success passes the response string to
 * CallBacks.onSumbit, and onRequsetResultUI is forwarded to onComplete. The code requests disable
 * tvGetCode before uploading; on success they post COUNTDOWN to the main-looper handler, which
 * ticks once a second until recLen reaches 0 and then re-enables the button. getCode(BindPhInfo)
 * stores the chosen sendType in the BindPhInfo, and BindPhone(BindPhInfo) later sends it back.
 */
package com.belvitia.lelstudent.entity.request;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.login.BindPhInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCodeCommonRequest {
    private Context context;
    private lelCommonRequest commonRequest;
    /**
     * Seconds left; it starts at 60 for the first countdown and is reset to 180 when one finishes,
     * so later countdowns run from 180.
     */
    private int recLen = 60;
    private TextView tvGetCode;
    /**
     * True styles the countdown with background drawables and a bare "Ns" label; false keeps the
     * background and changes the text and its color instead.
     */
    private boolean isBackground = true;
    private final int COUNTDOWN = 0;
    private Handler mhandler =new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Decrements before showing, so a fresh 60 shows 59s down to 0s; the tick after 0s
            // takes the else branch, restores the label and makes the button clickable again.
            if (msg.what ==COUNTDOWN) {
                if (recLen > 0) {
                    recLen--;
                    if (isBackground) {
                        tvGetCode.setBackgroundResource(R.drawable.rectangle_so_b8bcca_28);
                        tvGetCode.setText(recLen + "s");
                    } else {
                        tvGetCode.setText(context.getString(R.string.resetcode) + "(" + recLen + " s)");
                        tvGetCode.setTextColor(Color.parseColor("#b8bcca"));
                    }

                    mhandler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
                } else {
                    recLen = 180;
                    tvGetCode.setText(context.getResources().getString(R.string.binding_phone_smscode_get));
                    if (isBackground) {
                        tvGetCode.setBackgroundResource(R.drawable.rectangle_so_99ca30_25);
                    } else {
                        tvGetCode.setTextColor(Color.parseColor("#99ca30"));
                    }
                    tvGetCode.setClickable(true);
                    // Removes any tick still queued, so a second chain of COUNTDOWN messages also
                    // stops here.
                    mhandler.removeMessages(COUNTDOWN);
                }

            }
        }
    };
    public interface CallBacks{
        void onComplete();
        void onSumbit(String user);
    }

    /**
     * Leaves context, tvGetCode and commonRequest null; of the request methods only
     * CheckUserIsHave, which takes its own context and request object, has what it needs.
     */
    public GetCodeCommonRequest() {
    }

    public GetCodeCommonRequest(Context context, TextView tv) {
        tvGetCode = tv;
        this.context = context;
        this.commonRequest = lelCommonRequest.getInstance();
    }

    public GetCodeCommonRequest(Context context, TextView tv, boolean isBackground) {
        tvGetCode = tv;
        this.isBackground = isBackground;
        this.context = context;
        this.commonRequest = lelCommonRequest.getInstance();
    }

    /**
     * Needs the two- or three-argument constructor, since it uses context, tvGetCode and
     * commonRequest.
     */
    public void getCode(BindPhInfo info, CallBacks callBack){
        try {
            JSONObject params = StringTUtils.OuterParameters(context);
            JSONObject paramData = new JSONObject();
            paramData.put("phoneNumber",Des3Util.encode(info.getIntputPhone()));
            // Maps intoType to sendType: 1 register; 2, 8 and 12 password_for_lep; 7 wx with
            // unionid; 5 email; 9 and 10 pearson with unionid; 11 cancellation. Each of these
            // cases also stores the value in info for BindPhone(BindPhInfo).
            if(info.getIntoType() == 1){
                paramData.put("sendType","register");
                info.setSendType("register");
            }else if(info.getIntoType() == 2 || info.getIntoType() == 8 || info.getIntoType() == 12){
                paramData.put("sendType","password_for_lep");
                info.setSendType("password_for_lep");
            }else if(info.getIntoType() == 7){
                paramData.put("sendType","wx");
                paramData.put("unionid",info.getUnionId());
                info.setSendType("wx");
            }else if(info.getIntoType() == 5){
                paramData.put("sendType","email");
                info.setSendType("email");
            }else if(info.getIntoType() == 9 || info.getIntoType() == 10){
                paramData.put("sendType","pearson");
                paramData.put("unionid",info.getUnionId());
                info.setSendType("pearson");
            }else if(info.getIntoType() == 11){
                paramData.put("sendType","cancellation");
                info.setSendType("cancellation");
            }else {
                // Any other intoType sends wx without a unionid and leaves info's sendType
                // unchanged.
                paramData.put("sendType","wx");
            }
            params.put("data",paramData);
            // Stays disabled during the request; failure, error and a build exception re-enable
            // it, while success leaves it disabled until the countdown ends.
            tvGetCode.setClickable(false);
            commonRequest.upLoadData(params.toString(), lelConsts.GET_CODE, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // The toast depends on the bind type being email, not on the sendType chosen
                    // above.
                    if(info.getBindType().equals("email")){
                        ToastUtils.showShort(context,context.getResources().getString(R.string.codeemailsuccess));
                    }else{
                        ToastUtils.showShort(context,context.getResources().getString(R.string.codephonesuccess));
                    }

                    // The countdown starts before the caller's onSumbit runs.
                    mhandler.sendEmptyMessage(COUNTDOWN);
                    callBack.onSumbit(data);
                }

                @Override
                public void onRequsetResultUI() {
                    callBack.onComplete();
                }

                @Override
                public void onFailures(Exception e) {
                    tvGetCode.setClickable(true);
                    StringTUtils.requestBackLogShow(context,"请求超时");
                }

                @Override
                public void onError(String errorCode) {
                    tvGetCode.setClickable(true);
                    StringTUtils.requestBackLogShow(context,errorCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            tvGetCode.setClickable(true);
            callBack.onComplete();
        }
    }

    /**
     * Completes a bind with the sendType stored by getCode(BindPhInfo), so that call must come
     * first for the same info.
     */
    public void BindPhone(BindPhInfo info, CallBacks callBack){
        try {
            JSONObject params = StringTUtils.OuterParameters(context);
            JSONObject paramData = new JSONObject();
            // intoType 5 names the account by encoded email; every other type sends the unionid as
            // it is.
            if(info.getIntoType()==5){
                paramData.put("email",Des3Util.encode(info.getEmailUser()));
            }else{
                paramData.put("unionid",info.getUnionId());
            }
            paramData.put("loginType",info.getLoginTyple());
            paramData.put("vcode",Des3Util.encode(info.getVCode()));
            paramData.put("phoneNumber",Des3Util.encode(info.getIntputPhone()));
            paramData.put("sendType",info.getSendType());
            params.put("data",paramData);
            commonRequest.upLoadData(params.toString(), lelConsts.COMPLETE_BIND_USER, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    callBack.onSumbit(data);
                }

                @Override
                public void onRequsetResultUI() {
                    callBack.onComplete();
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(context,"请求超时");
                }

                @Override
                public void onError(String message) {
                    StringTUtils.requestBackLogShow(context,message);
                }
            });
        } catch (Exception e) {
            // If building the request fails, only the stack trace is printed and neither callback
            // runs.
            e.printStackTrace();
        }
    }

    /*
     * 获取验证码
     * */
    public void getCode(String user, String sendType, CallBacks callBack){
        // Unlike the BindPhInfo overload, sendType is sent as given and nothing is kept for a
        // later bind.
        try {
            JSONObject params = StringTUtils.OuterParameters(context);
            JSONObject paramData = new JSONObject();
            paramData.put("phoneNumber",Des3Util.encode(user));
            paramData.put("sendType",sendType);
            params.put("data",paramData);
            tvGetCode.setClickable(false);
            commonRequest.upLoadData(params.toString(), lelConsts.GET_CODE, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if(user.contains("@")&&user.contains(".")){
                        ToastUtils.showShort(context,context.getResources().getString(R.string.codeemailsuccess));
                    }else{
                        ToastUtils.showShort(context,context.getResources().getString(R.string.codephonesuccess));
                    }

                    mhandler.sendEmptyMessage(COUNTDOWN);
                    callBack.onSumbit(data);
                }

                @Override
                public void onRequsetResultUI() {
                    callBack.onComplete();
                }

                @Override
                public void onFailures(Exception e) {
                    tvGetCode.setClickable(true);
                    StringTUtils.requestBackLogShow(context,"请求超时");
                }

                @Override
                public void onError(String errorCode) {
                    tvGetCode.setClickable(true);
                    // Errors here go to ExtKt.showMsgTip rather than
                    // StringTUtils.requestBackLogShow.
                    ExtKt.showMsgTip(context,errorCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            tvGetCode.setClickable(true);
            callBack.onComplete();
        }
    }

    /*
     * 验证码 绑定
     * */
    public void BindPhone(String phoneNumber,String sendType,String vcode,String unionId, CallBacks callBack){
        try {
            JSONObject params = StringTUtils.OuterParameters(context);
            JSONObject paramData = new JSONObject();
            paramData.put("phoneNumber",Des3Util.encode(phoneNumber));
            // unionid is sent only when it is non-empty; phone and code are always encoded.
            if(!TextUtils.isEmpty(unionId)){
                paramData.put("unionid",unionId);
            }
            paramData.put("vcode",Des3Util.encode(vcode));
            paramData.put("sendType",sendType);
            params.put("data",paramData);
            commonRequest.upLoadData(params.toString(), lelConsts.COMPLETE_BIND_USER, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    callBack.onSumbit(data);
                }

                @Override
                public void onRequsetResultUI() {
                    callBack.onComplete();
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(context,"请求超时");
                }

                @Override
                public void onError(String message) {
                    StringTUtils.requestBackLogShow(context,message);
                }
            });
        } catch (Exception e) {
            // Here a build failure reaches the caller through onComplete, unlike in
            // BindPhone(BindPhInfo).
            callBack.onComplete();
            e.printStackTrace();
        }
    }

    /**
     * Replaces this.context with the given context, which the failure and error handlers read. It
     * uploads through the given request object, using the overload without the extra string
     * argument.
     */
    public void CheckUserIsHave(Context context,BindPhInfo info, lelCommonRequest commonRequest, CallBacks callBacks){
        try {
            this.context = context;
            JSONObject params = StringTUtils.OuterParameters(context);
            JSONObject paramData = new JSONObject();
            // getIntputPhone holds the account input for either kind; the bind type decides
            // whether it goes out as email or phoneNumber.
            if(info.getBindType().equals("email")){
                paramData.put("email",Des3Util.encode(info.getIntputPhone()));
            }else{
                paramData.put("phoneNumber",Des3Util.encode(info.getIntputPhone()));
            }
            paramData.put("accountType",info.getBindType());
            paramData.put("validType",info.getValidType());
            params.put("data",paramData);

            commonRequest.upLoadData(params.toString(), lelConsts.CHECK_USER_CODE, new lelCommonRequestCallback<String>() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    callBacks.onSumbit(data);
                }

                @Override
                public void onRequsetResultUI() {
                    callBacks.onComplete();
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(GetCodeCommonRequest.this.context,"请求超时");
                }

                @Override
                public void onError(String message) {
                    StringTUtils.requestBackLogShow(GetCodeCommonRequest.this.context,message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends phone, password and code together to the same endpoint as the bind methods, each
     * encoded.
     */
    public void completeGet(String phoneNumber,String pwd,String vcode,String sendType, CallBacks callBacks) {
        try {
            JSONObject params = StringTUtils.OuterParameters(context);
            JSONObject paramData = new JSONObject();
            paramData.put("phoneNumber",Des3Util.encode(phoneNumber));
            paramData.put("pwd",Des3Util.encode(pwd));
            paramData.put("vcode",Des3Util.encode(vcode));
            paramData.put("sendType",sendType);
            params.put("data",paramData);
            commonRequest.upLoadData(params.toString(), lelConsts.COMPLETE_BIND_USER, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // An empty response shows a data-error toast and skips onSumbit; onComplete
                    // can still arrive through onRequsetResultUI.
                    if(TextUtils.isEmpty(data)){
                        ToastUtils.showShort(context,context.getString(R.string.msg_data_error));
                        return;
                    }
                    callBacks.onSumbit(data);
                }

                @Override
                public void onRequsetResultUI() {
                    callBacks.onComplete();
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String message) {
                    ExtKt.showMsgTip(context, message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callBacks.onComplete();
        }
    }

    /**
     * Removes every pending message, which halts a running countdown so later ticks no longer
     * touch tvGetCode; recLen and the button keep their current state.
     */
    public void removeCallBack(){
        mhandler.removeCallbacksAndMessages(null);
    }
}
