/*
 * Shows one GcLimitItem in a title-less, fullscreen dialog: its English and Chinese names, its
 * image loaded with Glide over a placeholder, and a category icon and label picked from its type
 * code. The close button only hands this dialog to the OnCloseOnclickListener, leaving dismissal
 * to the listener, and touches outside do not cancel it.
 */
package com.belvitia.lelstudent.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.practice.GcLimitItem;

public class GCDialogOne extends Dialog implements View.OnClickListener {
    private ImageView btnCloce,ivContent,ivDialogone;
    private Context mContext;
    private GcLimitItem gcLimitItem;
    private OnCloseOnclickListener listener;
    private TextView engOne;
    private TextView chnOne;
    private TextView tvDialogone;

    public GCDialogOne(Context context, GcLimitItem gcLimitItem, OnCloseOnclickListener listener) {
        super(context);
        this.gcLimitItem = gcLimitItem;
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * This constructor leaves gcLimitItem null, so no item data is filled in.
     */
    public GCDialogOne(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds content, so the
        // window calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_dialog_one);
        setCanceledOnTouchOutside(false);
        initView();
        // initData writes into the views found by initView, so it must run after it; without an
        // item the layout's own contents stay.
        if (gcLimitItem != null) {
            initData();
        }
    }

    private void initData() {
        engOne.setText(gcLimitItem.getEnName());
        chnOne.setText(gcLimitItem.getName());
        Glide.with(getContext()).load(gcLimitItem.getImg()).placeholder(R.mipmap.zhanweitu).into(ivContent);
        // Types A to D map to dry, wet, hazardous and recyclable waste, with C using smallfour and
        // D smallthree; any other type leaves the label and icon as the layout sets them.
        if (gcLimitItem.getGcType().equals("A")){
            ivDialogone.setImageResource(R.mipmap.smallone);
            tvDialogone.setText("干垃圾");
        }else if (gcLimitItem.getGcType().equals("B")){
            tvDialogone.setText("湿垃圾");
            ivDialogone.setImageResource(R.mipmap.smalltwo);
        }else if (gcLimitItem.getGcType().equals("C")){
            tvDialogone.setText("有害垃圾");
            ivDialogone.setImageResource(R.mipmap.smallfour);
        }else if (gcLimitItem.getGcType().equals("D")){
            tvDialogone.setText("可回收物");
            ivDialogone.setImageResource(R.mipmap.smallthree);
        }
    }

    private void initView() {
        ivContent = (ImageView) findViewById(R.id.ivContent);
        engOne = (TextView) findViewById(R.id.engOne);
        chnOne = (TextView) findViewById(R.id.chnOne);
        tvDialogone = (TextView) findViewById(R.id.tvDialogone);
        ivDialogone = (ImageView) findViewById(R.id.ivDialogone);
        btnCloce = (ImageView) findViewById(R.id.btnCloce);
        btnCloce.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCloce:
                // With the one-argument constructor the listener is null, so the close button does
                // nothing.
                if (listener != null) {
                    listener.onCloseClick(this);
                }
                break;
        }
    }
    /**
     * Receives the dialog itself so the implementer can dismiss it.
     */
    public interface OnCloseOnclickListener {
        void onCloseClick(Dialog dialog);
    }
}
