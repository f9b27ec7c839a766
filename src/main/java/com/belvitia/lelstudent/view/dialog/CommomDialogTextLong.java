/*
 * Shows a text dialog whose body is the private_tips string, with its service agreement and
 * privacy policy phrases turned into tappable links. The links open AgreementActivity and
 * PrivacPolicyActivity. Button setup mirrors CommomDialogText: isMid picks a single middle button
 * or a cancel/confirm pair, and chained setters supply captions before the first show. initView
 * sets the constructor's content on the body, then replaces it with the linked tips text through
 * callService. Button taps reach OnCloseListener with confirm true for either confirm button and
 * false for cancel. Back and outside taps cannot close the dialog, and it never dismisses itself.
 */
package com.belvitia.lelstudent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.base.AgreementActivity;
import com.belvitia.lelstudent.activity.base.PrivacPolicyActivity;
import com.belvitia.lelstudent.utils.spark.WindowUtil;

public class CommomDialogTextLong extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String content;
    private OnCloseListener listener;
    private CommomDialogTextLong dialogText;
    private TextView ivlessonSubmitCancle;//取消按钮
    private TextView ivlessonSubmitYes;//确定按钮
    private TextView tvSubmitResultDalog;
    private String yes;
    private String no;
    private LinearLayout llCancleOrSure;
    private boolean isMid = false;
    private TextView tvMidYes;
    private String midYes;

    /**
     * content is set on the body and then replaced in the same initView call, so the private_tips
     * string is what appears.
     */
    public CommomDialogTextLong(Context context, int styleId, String content, OnCloseListener listener) {
        super(context, styleId);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public CommomDialogTextLong(Context context, int styleId, boolean isMid, String content, OnCloseListener listener) {
        super(context, styleId);
        mContext = context;
        this.content = content;
        this.listener = listener;
        this.isMid = isMid;
    }

    /**
     * 设置确定按钮文案
     *
     * @param yes 文案
     */
    public CommomDialogTextLong setPositiveButton(String yes) {
        this.yes = yes;
        return this;
    }

    /**
     * 设置取消按钮文案
     *
     * @param no 文案
     */
    public CommomDialogTextLong setNegativeButton(String no) {
        this.no = no;
        return this;
    }


    /**
     * 设置中间按钮文案
     *
     * @param midYes 文案
     */
    public CommomDialogTextLong setMidPositiveButton(String midYes) {
        this.midYes = midYes;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom_down_long);//修改为你们内部的弹窗布局文件即可,注意！！！ 内部view的id一定不要修改
        // The width and height values come from WindowUtil's measurement of the real window size
        // for mContext.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowUtil.getRealWindowWidth(mContext);//设置宽度;
        lp.height = WindowUtil.getRealWindowHeight(mContext);//设置高度;
        this.setCanceledOnTouchOutside(false);
        // With the line above, neither back nor outside taps close the dialog.
        this.setCancelable(false);
        initView();
    }

    private void initView() {
        tvSubmitResultDalog = findViewById(R.id.tvSubmitResultDalog);
        ivlessonSubmitCancle = findViewById(R.id.tvCancle);
        ivlessonSubmitYes = findViewById(com.melvivik.lelstudent.R.id.tvYes);
        llCancleOrSure = findViewById(R.id.llCancleOrSure);
        tvMidYes = findViewById(R.id.tvMidYes);

        ivlessonSubmitCancle.setOnClickListener(this);
        ivlessonSubmitYes.setOnClickListener(this);
        tvMidYes.setOnClickListener(this);

        tvSubmitResultDalog.setText(content);
        // Null or empty captions keep the layout's default text.
        if (!TextUtils.isEmpty(yes)) {
            ivlessonSubmitYes.setText(yes);
        }

        if (!TextUtils.isEmpty(no)) {
            ivlessonSubmitCancle.setText(no);
        }
        if (!TextUtils.isEmpty(midYes)) {
            tvMidYes.setText(midYes);
        }
        // Only one button group is visible at a time. The middle button appears only when isMid is
        // true.
        if (isMid) {
            tvMidYes.setVisibility(View.VISIBLE);
            llCancleOrSure.setVisibility(View.GONE);
        } else {
            tvMidYes.setVisibility(View.GONE);
            llCancleOrSure.setVisibility(View.VISIBLE);
        }

        // The body always comes from private_tips, so the phrases callService searches for are
        // looked up in that resource's text.
        content = mContext.getString(R.string.private_tips);

        callService(content, tvSubmitResultDalog);

    }

    /**
     * Marks two substrings of content as links. Each range starts where indexOf finds the full
     * service or privacy phrase and ends after that phrase's length. For example, a 10-character
     * phrase found at index 25 gets the span 25 to 35. Both phrases must appear in content exactly
     * as written, because each span's start comes straight from indexOf.
     */
    private void callService(String content, TextView tvSubmitResultDalog) {
        SpannableStringBuilder textToSpan = new SpannableStringBuilder(content);
        int shixinStartInt = content.indexOf(mContext.getString(R.string.service_profile_full));
        int shixinEndInt = shixinStartInt + mContext.getString(R.string.service_profile_full).length();

        int privateStartInt = content.indexOf(mContext.getString(R.string.privacy_profile__full));
        int privateEndInt = privateStartInt + mContext.getString(R.string.privacy_profile__full).length();

        // This is the service agreement link, which starts AgreementActivity from the dialog's
        // context.
        textToSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, AgreementActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The waveTop color with no underline replaces the default link styling. The
                // privacy link below uses the same style.
                ds.setColor(mContext.getResources().getColor(R.color.waveTop));
                ds.setUnderlineText(false);
            }
        }, shixinStartInt,shixinEndInt, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This is the privacy policy link, which starts PrivacPolicyActivity the same way.
        textToSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, PrivacPolicyActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.waveTop));
                ds.setUnderlineText(false);
            }
        }, privateStartInt,privateEndInt, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A highlight color of 0 is fully transparent, so tapping a link leaves no colored box
        // behind it.
        tvSubmitResultDalog.setHighlightColor(0);
        tvSubmitResultDalog.setText(textToSpan);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpans. Without it the
        // links would be drawn but never receive clicks.
        tvSubmitResultDalog.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        // The confirm id is checked before the switch and returns early. Cancel and the middle
        // button go through the switch, so both confirm buttons still report true.
        if (view.getId() == com.melvivik.lelstudent.R.id.tvYes) {
            if (listener != null) {
                listener.onClick(this, true);
            }
            return;
        }
        switch (view.getId()) {
            case R.id.tvCancle:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                break;
            case R.id.tvMidYes:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
