/*
 * Handles JPush SDK callbacks. When a notification arrives, a badge count stored as NoticeAmount
 * in the PreNoticeAmount SharedPreferences goes up by one. Opening a notification lowers that
 * count and launches a screen chosen by the notification category. Tag, alias and mobile-number
 * results go to TagAliasOperatorHelper before the superclass handler runs. The fields are reloaded
 * on each callback instead of carried between them; getNoticeDetails reads noticeExtras and
 * commonRequest, and only onNotifyMessageOpened assigns those two.
 */
package com.belvitia.lelstudent.jpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.belvitia.lelstudent.activity.MainActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.lep.coupon.CouponActivity;
import com.belvitia.lelstudent.activity.lep.coupon.CouponLanActivity;
import com.belvitia.lelstudent.activity.notice.NoticeDetailActivity;
import com.belvitia.lelstudent.activity.notice.NoticeHtmlActivity;
import com.belvitia.lelstudent.activity.notice.SysMsg;
import com.belvitia.lelstudent.activity.studyabroad.StudyAbMainActivity;
import com.belvitia.lelstudent.entity.notice.NoticeCategoryPojo;
import com.belvitia.lelstudent.entity.request.NoticeItem;
import com.belvitia.lelstudent.event.LibShowCouponEvent;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";
    /**
     * Working copy only; the persisted NoticeAmount value is re-read at the start of each use.
     */
    private int badgeCount = 0;//计数器
    private SharedPreferences preNoticeAmount;
    private SharedPreferences.Editor noticeEditor;
    private lelCommonRequest commonRequest;
    private String noticeExtras;
    /**
     * Read, increment and write of the stored count: a stored 4 becomes 5. commit() writes
     * synchronously, so the new value is saved before the callback returns.
     */
    private void showSubscript(Context mContext) {
        /*
         * 角标计数加一并保存
         */
        preNoticeAmount=mContext.getSharedPreferences("PreNoticeAmount", Context.MODE_PRIVATE);
        badgeCount=preNoticeAmount.getInt("NoticeAmount",0);
        noticeEditor=preNoticeAmount.edit();
        badgeCount++;
        noticeEditor.putInt("NoticeAmount",badgeCount);
        noticeEditor.commit();


    }
     @Override
    public void onNotifyMessageOpened(final Context context, NotificationMessage message) {
        commonRequest = lelCommonRequest.getInstance();
        preNoticeAmount=context.getSharedPreferences("PreNoticeAmount", Context.MODE_PRIVATE);
        badgeCount=preNoticeAmount.getInt("NoticeAmount",0);
        noticeEditor=preNoticeAmount.edit();
        badgeCount--;
        noticeEditor.putInt("NoticeAmount",badgeCount);
        badgeCount=preNoticeAmount.getInt("NoticeAmount",0);
        // Kept in a field because case 0 below and getNoticeDetails both parse it as JSON.
        noticeExtras = message.notificationExtras;
        noticeEditor.commit();
        Bundle bundle = new Bundle();
        String notificationCategory = message.notificationCategory;
        // trim() lets a category with surrounding spaces still match the string cases below.
        notificationCategory = notificationCategory.trim();

        /* 根据通知类别处理相应的业务逻辑 start*/
        try {
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", message.notificationTitle);
            bundle.putString("cn.jpush.android.ALERT", message.notificationContent);
            bundle.putString("cn.jpush.android.NOTI_CATEGORY",message.msgId);
            // The category first maps to a code, -1 when it is unmatched, and the second switch
            // acts on that code; -1 and any code without a case there start nothing.
            int i = -1;
            switch (notificationCategory) {
                case "sysNotice":
                    i = 0;
                    break;
                case "coupon_list":
                    i = 1;
                    break;
                case "studyab_tip":
                    i = 3;
                    break;
                    case "pathway_tip":
                    i = 2;
                    break;
            }
            switch (i) {
                case 0:
                    //系统公告
                    final NoticeCategoryPojo noticeCategoryPojo = JSON.parseObject(noticeExtras, NoticeCategoryPojo.class);
                    Intent systemNoticeIntent;
                    String cType = noticeCategoryPojo.getContextType();
                    // contextType "2" sends msgContext to NoticeHtmlActivity as noticeContent. Any
                    // other value, including null, opens SysMsg with the title, alert and msgId
                    // bundle built above.
                    if (TextUtils.equals(cType,"2")){
                        systemNoticeIntent = new Intent(context, NoticeHtmlActivity.class);
                        systemNoticeIntent.putExtra("noticeContent",noticeCategoryPojo.getMsgContext());
                    }else {
                        systemNoticeIntent = new Intent(context, SysMsg.class);
                        systemNoticeIntent.putExtras(bundle);
                    }
                    // FLAG_ACTIVITY_NEW_TASK is needed in each case because the receiver's context
                    // is not an Activity.
                    systemNoticeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(systemNoticeIntent);
                    break;
                case 1:
                    //有优惠券
                    Intent couponIntent = MyApplication.instance.isPad()?new Intent(context, CouponLanActivity.class):new Intent(context, CouponActivity.class);
                    couponIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(couponIntent);
                    break;
                case 3:
                    //学练报告通知
                    Intent studyAbIntent = new Intent(context, StudyAbMainActivity.class);
                    studyAbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(studyAbIntent);
                    break;
                default:
                    break;
            }

        }catch (Throwable e) {
            // Throwable is caught, so a parse failure or a null result from JSON.parseObject only
            // prints a stack trace instead of ending the callback with an exception.
            e.printStackTrace();
        }
        /* 根据通知类别处理相应的业务逻辑 end */
    }

    private void getNoticeDetails(final Context context) {
        String noticeId;
        try{
            // noticeExtras is parsed as a JSON object whose property field supplies the id. That
            // id is sent as data.noticeId inside the object returned by OuterParametersToken.
            com.alibaba.fastjson.JSONObject noticeObj = JSON.parseObject(noticeExtras);
            noticeId = noticeObj.getString("property");
            JSONObject sendObj = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("noticeId",noticeId);
            sendObj.put("data",data);
            // A non-null NoticeItem is passed as NoticeItemClass to NoticeDetailActivity. Failures
            // show the fixed timeout text and errors show the server message through
            // requestBackLogShow.
            commonRequest.upLoadData(sendObj.toString(), lelConsts.GET_NOTICEDETAIL, "noticeForStuDetailedOut", new lelCommonRequestCallback<NoticeItem>() {
                @Override
                public void onSuccess(NoticeItem response) throws JSONException {
                    if (response!=null){
                        Intent intent=new Intent(context, NoticeDetailActivity.class);
                        intent.putExtra("NoticeItemClass",response);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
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

                @Override
                public void onRequsetResultUI() {

                }
            });
        }catch (JSONException e){
            // Only the org.json JSONException from building the request body is caught here.
            e.printStackTrace();
        }

    }

    @Override
    public void onRegister(Context context, String registrationId) {
    }


    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogUtil.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        // A missing button extra ends the handler. my_extra1 to my_extra3 are each logged by name,
        // and any other value is logged as undefined.
        if (nActionExtra == null) {
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            LogUtil.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            LogUtil.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            LogUtil.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            LogUtil.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        // Every arriving notification raises the stored count. coupon_list notifications also post
        // a LibShowCouponEvent on the default EventBus for whatever screen subscribes.
        showSubscript(context);
        if (message.notificationCategory.equals("coupon_list")){
            EventBus.getDefault().post(new LibShowCouponEvent());
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        //tag增删查改的操作会在此方法中回调结果。
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        // The helper runs first and then the SDK's own handler; the three result callbacks below
        // use the same order.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        //查询某个tag与当前用户的绑定状态的操作会在此方法中回调结果。
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        //alias相关的操作会在此方法中回调结果。
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        //设置手机号码会在此方法中回调结果。
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
    }

    private void processCustomMessage(Context context, CustomMessage message) {
        // Same forwarding as in MyReceiver, but message and extra come from a CustomMessage;
        // nothing is sent unless MainActivity.isForeground is set.
        if (MainActivity.isForeground) {
            String msg = message.message;
            Log.e("processCustomMessage", "message: " + msg);
            String extras = message.extra;
            Intent msgIntent = new Intent("com.belvitia.lelstudent.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", msg);
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
