/*
 * Short-lived activity started when a push notification is tapped. It reads the extras key1, key2
 * and key3, starts the screen that matches key1, and finishes itself on every path. An empty key1
 * opens the main activity. For each known key, isPad() chooses between a LepMainLanActivity page
 * selected by an intoPage extra and a separate screen. An unknown key opens the main activity only
 * when that activity is not already in the back stack.
 */
package com.belvitia.lelstudent.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.lep.EventBusActivity;
import com.belvitia.lelstudent.activity.lep.LepMainActivity;
import com.belvitia.lelstudent.activity.lep.LepMainLanActivity;
import com.belvitia.lelstudent.activity.lep.coupon.CouponActivity;
import com.belvitia.lelstudent.activity.lep.coupon.CouponLanActivity;
import com.belvitia.lelstudent.activity.notice.NoticeHtmlActivity;
import com.belvitia.lelstudent.activity.notice.SysMsg;
import com.belvitia.lelstudent.activity.studyabroad.StudyAbMainActivity;
import com.belvitia.lelstudent.utils.ExtKt;

public class OpenClickActivity extends Activity {

    /**
     * Set to this activity in onCreate and used as the Context for several of the intents below.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getIntent() != null) {
            String key = getIntent().getStringExtra("key1");
            // key2 defaults to 0 when absent; it serves as the event index_id for event_tip and as
            // the content selector for sysNotice.
            int key2 = getIntent().getIntExtra("key2",0);
            String key3 = getIntent().getStringExtra("key3");
            Log.e("OpenClickActivity", "msg:" + key + "--msg2:" + key2);
            // TextUtils.isEmpty is true for both null and "", so a missing key1 also opens the
            // main activity.
            if (TextUtils.isEmpty(key)) {
                Intent intent = MyApplication.instance.isPad()?new Intent(this, LepMainLanActivity.class):new Intent(this, LepMainActivity.class);
                startActivity(intent);
            } else {
                switch (key) {
                    case "studyab_tip":   //学习通知
                        // When isPad() is true this lands on LepMainLanActivity page 2 instead of
                        // StudyAbMainActivity.
                        if (MyApplication.instance.isPad()){
                            Intent intent = new Intent(this, LepMainLanActivity.class);
                            intent.putExtra("intoPage", 2);
                            startActivity(intent);
                        }else {
                            Intent studyABIntent = new Intent(context, StudyAbMainActivity.class);
                            startActivity(studyABIntent);
                        }
                        break;
                    case "coupon_list"://有优惠券
                        // The coupon screen opens only when checkAndToLogin returns true;
                        // otherwise this branch starts nothing.
                        if (ExtKt.checkAndToLogin(context)) {
                            Intent couponIntent = MyApplication.instance.isPad()?new Intent(context, CouponLanActivity.class):new Intent(context, CouponActivity.class);
                            startActivity(couponIntent);
                        }
                        break;

                    case "event_tip"://活动通知
                        if (MyApplication.instance.isPad()){
                            Intent intent1 = new Intent(this, LepMainLanActivity.class);
                            intent1.putExtra("intoPage", 3);
                            // key2 goes out as index_id in both branches, so page 3 of the Lan
                            // activity and EventBusActivity get the same value.
                            intent1.putExtra("index_id", key2);
                            startActivity(intent1);
                        }else {
                            Intent intent = new Intent(context, EventBusActivity.class);
                            intent.putExtra("index_id", key2);
                            startActivity(intent);
                        }

                        break;

                    case "sysNotice"://系统通知

                        // key2 == 2 opens NoticeHtmlActivity with key3 as noticeContent on every
                        // device. Any other value, including the default 0, opens SysMsg, or
                        // LepMainLanActivity page 5 with index_id 1 when isPad() is true.
                        if (key2 == 2) {
                            Intent intent = new Intent(context, NoticeHtmlActivity.class);
                            intent.putExtra("noticeContent", key3);
                            startActivity(intent);
                        } else {
                            if (MyApplication.instance.isPad()){
                                Intent intent = new Intent(this, LepMainLanActivity.class);
                                intent.putExtra("intoPage", 5);
                                intent.putExtra("index_id", 1);
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(context, SysMsg.class);
                                startActivity(intent);
                            }

                        }

                        break;

                    default:
                        if (MyApplication.instance.isPad()){
                            // Skipping the start when the main activity is already in the stack
                            // avoids stacking a second copy; only finish() runs then.
                            if (!ActivityUtils.isActivityExistsInStack(LepMainLanActivity.class)) {
                                Intent intent = new Intent(this, LepMainLanActivity.class);
                                startActivity(intent);
                            }
                        }else {
                            if (!ActivityUtils.isActivityExistsInStack(LepMainActivity.class)) {
                                Intent intent = new Intent(this, LepMainActivity.class);
                                startActivity(intent);
                            }
                        }

                        break;
                }

            }

        }

        // Reached after every branch and also when getIntent() is null, so this activity never
        // stays on screen.
        finish();
    }
}
