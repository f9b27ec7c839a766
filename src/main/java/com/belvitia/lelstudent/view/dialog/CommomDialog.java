/*
 * Shows an app update prompt built from a VersionInfo. initView picks one of two layouts by
 * forcedUpdate: an optional update with cancel and OK buttons, or a forced update with only an OK
 * button. Every button tap goes through onClick, which maps cancel to isOK false and either OK
 * button to true, then hands the dialog to OnCloseListener. No button dismisses the dialog itself,
 * so closing is left to the listener.
 */
package com.belvitia.lelstudent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.VersionInfo;

public class CommomDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tvUpdataCancle;
    private TextView tvUpdataOk;
    private VersionInfo info;
    private OnCloseListener listener;
    private RelativeLayout RlUpdataUnmust, RlUpdataMust;
    private TextView tvUpdataContent, tvUpdataVersion, tvUpdataMustVersion, tvUpdataMustContent, tvUpdataMustOk;

    /**
     * info must be non-null, because initView reads it without a check when the dialog is first
     * created.
     */
    public CommomDialog(Context context, int styleId, VersionInfo info, OnCloseListener listener) {
        super(context, styleId);
        mContext = context;
        this.info = info;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);//修改为你们内部的弹窗布局文件即可,注意！！！ 内部view的id一定不要修改
        // Outside taps are ignored, but back is not blocked, so back can still cancel without any
        // listener call.
        this.setCanceledOnTouchOutside(false);
        initView();

    }

    private void initView() {
        RlUpdataUnmust = findViewById(R.id.RlUpdataUnmust);
        RlUpdataMust = findViewById(R.id.RlUpdataMust);

        tvUpdataMustVersion = findViewById(R.id.tvUpdataMustVersion);
        tvUpdataMustContent = findViewById(R.id.tvUpdataMustContent);
        tvUpdataMustOk = findViewById(R.id.tvUpdataMustOk);

        tvUpdataVersion = findViewById(R.id.tvUpdataVersion);
        tvUpdataContent = findViewById(R.id.tvUpdataContent);
        tvUpdataMustVersion = findViewById(R.id.tvUpdataMustVersion);

        tvUpdataCancle = findViewById(R.id.tvUpdataCancle);
        tvUpdataOk = findViewById(R.id.tvUpdataOk);
        tvUpdataOk.setOnClickListener(this);
        tvUpdataCancle.setOnClickListener(this);
        tvUpdataMustOk.setOnClickListener(this);

        // A forcedUpdate of 0 means the update is optional. Any other value, e.g. 1 or -1, shows
        // the forced layout and hides the cancel button.
        if (info.getForcedUpdate() == 0) {
            RlUpdataUnmust.setVisibility(View.VISIBLE);
            RlUpdataMust.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(info.getUpdateContent())) {
                tvUpdataContent.setText(info.getUpdateContent());
            } else {
                // Null or empty update notes are replaced by a run of spaces rather than left at
                // the layout default.
                tvUpdataContent.setText("     ");
            }
            if (!TextUtils.isEmpty(info.getVersion())) {
                // A version of "2.3" shows as "V2.3" here. The forced branch below wraps it as
                // "（V2.3）" with full-width parentheses.
                tvUpdataVersion.setText("V" + info.getVersion());
            } else {
                tvUpdataVersion.setText("     ");
            }
        } else {
            RlUpdataUnmust.setVisibility(View.GONE);
            RlUpdataMust.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info.getUpdateContent())) {
                tvUpdataMustContent.setText(info.getUpdateContent());
            } else {
                tvUpdataMustContent.setText("     ");
            }
            if (!TextUtils.isEmpty(info.getVersion())) {
                tvUpdataMustVersion.setText("（V" +info.getVersion()+"）");
            } else {
                tvUpdataMustVersion.setText("     ");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both OK ids fall through to one branch, so the listener gets the same isOK true from
        // either layout.
        switch (view.getId()) {
            case R.id.tvUpdataCancle:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                break;
            case R.id.tvUpdataMustOk:
            case R.id.tvUpdataOk:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean isOK);
    }
}
