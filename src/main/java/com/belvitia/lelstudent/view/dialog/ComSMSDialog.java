/*
 * Shows a slide-to-verify dialog in which the user drags a VerificationSeekBar thumb, and a
 * progress above 95 counts as passed. onProgressChanged swaps the hint text and the thumb image
 * while the thumb moves. On release, onStopTrackingTouch either snaps the bar back to zero and
 * reports a failure, or reports a pass to the OnTouchListener. Pressing back is reported with
 * isBack set.
 */
package com.belvitia.lelstudent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.VerificationSeekBar;

public class ComSMSDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {
    private Context mContext;
    private VerificationSeekBar seekBar;
    private TextView sliderText;
    private Dialog dialog;
    private OnTouchListener listener;

    /**
     * The listener may be null, and each callback checks it before use.
     */
    public ComSMSDialog(Context context, int styleId, OnTouchListener listener) {
        super(context, styleId);
        mContext = context;
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        // super cancels the dialog because it stays cancelable; only outside taps are turned off.
        // The listener then hears isPass false and isBack true.
        super.onBackPressed();
        if (listener != null) {
            listener.onTouch(this,false,true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_check_bt);//注：布局文件为sms_check_bt。
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        seekBar = findViewById(com.melvivik.lelstudent.R.id.seekBar);
        sliderText = findViewById(R.id.sliderText);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        dialog = ComSMSDialog.this;
        // The same 95 threshold is used on release. At progress 95 the hint and normal thumb still
        // show, and at 96 the verified text and pass thumb appear.
        if (seekBar.getProgress() <= 95) {
            sliderText.setText(R.string.sms_check_bt_msg2);
            seekBar.setThumb(getContext().getResources().getDrawable(R.mipmap.thumbimg_bt));//正常手势导标，修改为你们内部的滑块图片即可。
        } else {
            sliderText.setText(R.string.yanzheng);
            seekBar.setThumb(getContext().getResources().getDrawable(R.mipmap.passimg_bt));//验证手势导标，修改为你们内部的滑块图片即可。
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dialog = ComSMSDialog.this;
        // A release at or below 95, e.g. 60, resets the bar to 0, which runs onProgressChanged
        // again and restores the normal thumb. A failure is then reported, and the dialog stays
        // open.
        if (seekBar.getProgress() <= 95) {
            seekBar.setProgress(0);
            if (listener != null) {
                listener.onTouch(dialog,false,false);
            }
        } else {
            if (listener != null) {
                listener.onTouch(dialog, true,false);
            }
        }
    }

    public interface OnTouchListener {
        /**
         *
         * @param dialog 弹窗
         * @param isPass 验证是否通过 > 95 通过
         * @param isBack 是否取消弹窗
         */
        void onTouch(Dialog dialog, boolean isPass,boolean isBack);
    }
}
