/*
 * Shows a start screen and then, after the button is tapped or at once with "isSkipInto", a
 * countdown screen with a spinning view. A Handler message counts timeIndex down once a second.
 * When the count reaches 1, it opens ContrallLessonActivity for type 3 or PartPageActivity for
 * other types, forwarding "parttest_type", and finishes. When publishIsLEP() is true, the
 * "isPathway" extra chooses between a static background with a title and a Lottie background with
 * a bobbing image. onDestroy removes pending messages and cancels every animation started here.
 */
package com.belvitia.lelstudent.fragment.opwlesson;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.utils.PublishUtilKt;

import java.lang.ref.WeakReference;

public class WarmupOverActivity extends BaseActivity {

    @BindView(R.id.rlWarmOverBg)
    RelativeLayout rlWarmOverBg;
    @BindView(R.id.ivWarmOverBack)
    ImageView ivWarmOverBack;
    @BindView(R.id.tvSetWarmOvertips)
    TextView tvSetWarmOvertips;
    @BindView(R.id.tvWarmOverBtn)
    TextView tvWarmOverBtn;
    @BindView(R.id.rlWarmOverFirstbg)
    RelativeLayout rlWarmOverFirstbg;
    @BindView(R.id.tvWarmOverAnimation)
    TextView tvWarmOverAnimation;
    @BindView(R.id.tvWarmOverOrder)
    TextView tvWarmOverOrder;
    @BindView(R.id.llWarmOverSecBg)
    RelativeLayout llWarmOverSecBg;
    @BindView(com.melvivik.lelstudent.R.id.lavLepExamBg)
    LottieAnimationView lavLepExamBg;
    @BindView(com.melvivik.lelstudent.R.id.ivLepExamAniImg)
    ImageView ivLepExamAniImg;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(com.lxj.xpopupext.R.id.tv_title)
    TextView tvTitle;

    private WarmupOverActivity context;
    private int typeTest;
    private MyHandler handler;
    /**
     * The countdown shows 3, 2 and 1, each for one second. The first message, sent at once, lowers
     * 4 to 3; the message after "1" is shown opens the next screen, about three seconds after the
     * start.
     */
    private int timeIndex = 4;
    private ObjectAnimator animator;
    private ObjectAnimator animators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_warmup_over);
        ButterKnife.bind(this);
        context = this;
        initData();
    }

    private void initData() {
        typeTest = getIntent().getIntExtra("parttest_type", 0);
        // Skipping runs setNext before the background is set up, but the first countdown message
        // is only handled after initData returns.
        if (getIntent().getBooleanExtra("isSkipInto", false)) setNext();
        if (PublishUtilKt.publishIsLEP()) {
            if (getIntent().getBooleanExtra("isPathway", false)) {// 路线图
                ivBg.setVisibility(View.VISIBLE);
                ivWarmOverBack.setImageResource(R.mipmap.back_w);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                rlWarmOverBg.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
                lavLepExamBg.playAnimation();
                // The image moves 30 px down and back every 2 seconds without end. It is kept in
                // animators so onDestroy can cancel it.
                animators = ObjectAnimator.ofFloat(ivLepExamAniImg, "translationY", 0, 30, 0);
                animators.setDuration(2000);
                animators.setRepeatCount(ObjectAnimator.INFINITE);
                animators.start();
            }
        }
    }


    @OnClick({R.id.ivWarmOverBack, R.id.tvWarmOverBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivWarmOverBack:
                finish();
                break;
            case R.id.tvWarmOverBtn:
                setNext();
                break;
        }
    }

    private void setNext() {
        // The handler is created on the first setNext and reused after that.
        if (handler == null) {
            handler = new MyHandler(context);
        }
        // Hides the start screen and shows the countdown screen.
        rlWarmOverFirstbg.setVisibility(View.GONE);
        llWarmOverSecBg.setVisibility(View.VISIBLE);
        roundAnmimation();
        handler.sendEmptyMessage(0);
    }

    private void myHandlerGet() {
        if (animator == null) return;
        // The rotating animator is cancelled before leaving the screen.
        if (timeIndex == 1) {
            animator.cancel();
            Intent intent;
            if (typeTest == 3) {
                intent = new Intent(context, ContrallLessonActivity.class);
                // "isPathway" is forwarded only to ContrallLessonActivity.
                intent.putExtra("isPathway", getIntent().getBooleanExtra("isPathway", false));
            } else {
                intent = new Intent(context, PartPageActivity.class);
            }
            intent.putExtra("parttest_type", typeTest);
            startActivity(intent);
            finish();
        } else {
            timeIndex = timeIndex - 1;
            tvWarmOverOrder.setText("" + timeIndex);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Handle 的内部类，防止内存泄漏
     */
    private static class MyHandler extends Handler {

        /**
         * Holding the activity weakly lets it be collected while a delayed message is still
         * queued.
         */
        private WeakReference<WarmupOverActivity> reference;

        public MyHandler(WarmupOverActivity context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity is gone, the message is dropped and the countdown stops.
            if (reference != null && reference.get() != null) {
                WarmupOverActivity activity = reference.get();
                if (msg.what == 0) {
                    activity.myHandlerGet();
                }
            }
        }
    }

    /**
     * Creates a new animator on each call; myHandlerGet and onDestroy cancel the one stored last.
     */
    public void roundAnmimation() {
        animator = ObjectAnimator.ofFloat(tvWarmOverAnimation, "rotation", 0f, 360f);
        //添加旋转角度从0到360的动画(角度的设置可根据UI效果来修改)
        animator.setInterpolator(new LinearInterpolator());

        //设置匀速旋转
        animator.setDuration(1000);//设置动画时间
        animator.setRepeatCount(ObjectAnimator.INFINITE);//设置动画重复次数，这里-1代表无限
        animator.setRepeatMode(ObjectAnimator.RESTART);//动画重复模式
        animator.start();
    }

    /**
     * Passing null removes every pending message, so the countdown cannot open the next screen
     * after this activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        if (animators != null) {
            animators.cancel();
        }
        if (lavLepExamBg != null) {
            lavLepExamBg.cancelAnimation();
        }
    }
}
