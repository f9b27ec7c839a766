/*
 * Shows a post-payment screen whose label counts down from five seconds, then sends the user on
 * and closes itself. The destination depends on the "FROM" and "urlStr" intent extras and on
 * whether the device is a pad. The main-looper handler drives the countdown through the shared
 * time field. A tap on the label cuts the countdown short, and both routes end in
 * nextIntoActivity, which cancels pending ticks before navigating. The back button is disabled,
 * and onDestroy clears any tick still queued.
 */
package com.belvitia.lelstudent.activity.book;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.book.order.MyOrderListsActivity;
import com.belvitia.lelstudent.activity.book.order.MyOrderListsLanActivity;
import com.belvitia.lelstudent.event.ClosePetYlEvent;
import com.belvitia.lelstudent.event.MainLanTabEvent;
import com.belvitia.lelstudent.event.RefreshBookEvent;
import com.belvitia.lelstudent.event.RefreshPetYlEvent;
import com.belvitia.lelstudent.event.RefreshUserInfoEvent;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.PublishUtilKt;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessfulActivity extends BaseActivity {

    @BindView(R.id.tvOne)
    TextView tvOne;
    @BindView(R.id.ivOne)
    ImageView ivOne;
    @BindView(R.id.tvTwo)
    TextView tvTwo;
    @BindView(com.melvivik.lelstudent.R.id.tvTime)
    TextView tvTime;

    private String tipStr;
    private String fromActivity;
    private String urlStr;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Orientation is fixed before the layout is inflated: landscape on pads, portrait
        // otherwise.
        if (MyApplication.instance.isPad()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_pay_success);
        // Binding must come before initView and setListener, since both use tvTime.
        ButterKnife.bind(this);
        initView();
        setListener();
    }

    private void setListener() {
        // A tap skips the rest of the countdown; nextIntoActivity removes the queued tick itself.
        tvTime.setOnClickListener(view -> nextIntoActivity());
    }

    private void nextIntoActivity() {
        // Removing the queued tick keeps a tap-triggered exit from being followed by a second
        // navigation when the countdown reaches zero.
        if (nHandler.hasMessages(PAY_CACULATE)) {
            nHandler.removeMessages(PAY_CACULATE);
        }
        // Stays null in the pad StudyAbActivity branch, where navigation is handed to an event
        // instead of a new activity.
        Intent intent = null;
        if (!TextUtils.isEmpty(fromActivity)) {
            if (fromActivity.equals("StudyAbActivity")) {
                if (MyApplication.instance.isPad()){
                    if (urlStr.contains("orderNumber=")){
                        // 12 is the length of "orderNumber=", so the order number is everything
                        // after its first occurrence; for "p?orderNumber=A1" this gives "A1".
                        String orderNumStr = urlStr.substring(urlStr.indexOf("orderNumber=") + 12);
                        String listUrlStr = this.urlStr + "&listType=2";
                        EventBus.getDefault().post(new MainLanTabEvent(6,-1,listUrlStr,orderNumStr));
                    }
                }else {
                    intent = ExtKt.getWebActivityIntent(this);
                    intent.putExtra("url", urlStr);
                    intent.putExtra("colorBar", R.color.colorRed3);
                }
            } else {
                // Any non-empty FROM other than StudyAbActivity posts these three events before
                // the order list opens.
                EventBus.getDefault().post(new ClosePetYlEvent());
                EventBus.getDefault().post(new RefreshPetYlEvent());
                EventBus.getDefault().post(new RefreshBookEvent());
                if (MyApplication.instance.isPad()){
                    intent = new Intent(this, MyOrderListsLanActivity.class);
                }else {
                    intent = new Intent(this, MyOrderListsActivity.class);
                }
            }
        } else {
            // With no FROM extra, the screen goes to the main activity.
            intent = PublishUtilKt.getMainActivityIntent(mContext);
        }
        if (intent != null)
            startActivity(intent);
        // This runs on every exit path, after any startActivity and before finish.
        if (PublishUtilKt.publishIsLEP()) {
            EventBus.getDefault().post(new RefreshUserInfoEvent(1));
        }
        finish();
    }

    /**
     * Back presses are swallowed, so the screen closes only through the countdown or a tap on
     * tvTime.
     */
    @Override
    public void onBackPressed() {
    }

    private int PAY_CACULATE = 1;
    /**
     * Seconds left. The first tick shows 5, the fifth shows 1, and the sixth, about five seconds
     * after start, navigates.
     */
    private int time = 5;
    /**
     * Runs on the main looper, so handleMessage can update tvTime directly; it reads and
     * decrements the activity's time field.
     */
    @SuppressLint("HandlerLeak")
    private Handler nHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PAY_CACULATE) {
                // With time at 2, the label reads the tip followed by "（2s）" and time drops to 1.
                // At 0 the handler navigates and returns without rescheduling.
                if (time > 0) {
                    tvTime.setText(tipStr + "（" + time + "s" + "）");
                } else {
                    nextIntoActivity();
                    return;
                }
                time--;
                // Reschedules itself every 1000 ms until the navigating tick or removal of the messages.
                nHandler.sendEmptyMessageDelayed(PAY_CACULATE, 1000);
            }
        }
    };

    private void initView() {
        // tipStr defaults to the see-book text and is replaced when a FROM extra is present; the
        // countdown label is built from whichever value remains.
        tipStr = getString(R.string.pay_success_see_book_paid);
        fromActivity = getIntent().getStringExtra("FROM");
        urlStr = getIntent().getStringExtra("urlStr");
        if (!TextUtils.isEmpty(fromActivity)) {
            tipStr = getString(R.string.pay_success_see_order);
            tvTime.setText(tipStr);
        }
        // Starts the countdown at once; this first tick overwrites the text set just above.
        nHandler.sendEmptyMessage(PAY_CACULATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, so the countdown cannot reach
        // nextIntoActivity after the activity is destroyed.
        nHandler.removeCallbacksAndMessages(null);
    }

}
