/*
 * Shows a save/share preview: a supplied bitmap, plus the user's nickname, avatar, school name,
 * phone and address laid over a share background. Button captions set through the chained
 * setPositiveButton and setNegativeButton are copied onto the buttons when the view is built, so
 * they must be called before the first show. On confirm, onClick renders the rlShareBg view into a
 * new bitmap through ImgTransUtil and passes it to the listener. Cancel passes null, and the close
 * icon calls onClose. The dialog cannot be cancelled by back and never dismisses itself.
 */
package com.belvitia.lelstudent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.game.ShowSchoolInfo;
import com.belvitia.lelstudent.utils.game.ImgTransUtil;

public class CommomDialogSave extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnCloseListener listener;
    private CommomDialogSave dialogText;
    private TextView ivlessonSubmitCancle;//取消按钮
    private TextView ivlessonSubmitYes;//确定按钮
    private String yes;
    private String no;
    private LinearLayout llCancleOrSure;
    private ImageView ivContent;
    private ImageView ivCloseSave;
    private RelativeLayout rlShareBg;
    private TextView tvUser, tvSchool, tvSchoolTel, tvSchoolAdr;
    private Bitmap bitmap;
    private ImageView ivHead;
    private ShowSchoolInfo showSchoolInfo;

    /**
     * bitmap may be null, in which case the content image keeps its layout default. showSchoolInfo
     * must be non-null, because initView reads it directly.
     */
    public CommomDialogSave(Context context, int styleId, Bitmap bitmap, ShowSchoolInfo showSchoolInfo, OnCloseListener listener) {
        super(context, styleId);
        mContext = context;
        this.listener = listener;
        this.bitmap = bitmap;
        this.showSchoolInfo = showSchoolInfo;
    }

    /**
     * 设置确定按钮文案
     *
     * @param yes 文案
     */
    public CommomDialogSave setPositiveButton(String yes) {
        // The caption is only stored. It is read once in initView, which runs from onCreate on the
        // first show, so calling this after that has no visible effect.
        this.yes = yes;
        return this;
    }

    /**
     * 设置取消按钮文案
     *
     * @param no 文案
     */
    public CommomDialogSave setNegativeButton(String no) {
        this.no = no;
        return this;
    }

    @Override
    public void onBackPressed() {
        // Because onCreate makes the dialog non-cancelable, super ignores back, so nothing happens
        // here.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom_save);//修改为你们内部的弹窗布局文件即可,注意！！！ 内部view的id一定不要修改
        // Back presses leave the dialog open, so the only ways out are the three buttons, each
        // reported to the listener.
        this.setCancelable(false);
        initView();
    }

    private void initView() {
        ivlessonSubmitCancle = findViewById(R.id.tvCancle);
        ivlessonSubmitYes = findViewById(com.melvivik.lelstudent.R.id.tvYes);
        llCancleOrSure = findViewById(R.id.llCancleOrSure);
        ivContent = findViewById(R.id.ivContent);
        ivCloseSave = findViewById(R.id.ivCloseSave);
        rlShareBg = findViewById(R.id.rlShareBg);
        tvUser = findViewById(R.id.tvUser);
        ivHead = findViewById(R.id.ivHead);
        tvSchool = findViewById(R.id.tvSchool);
        tvSchoolTel = findViewById(R.id.tvSchoolTel);
        tvSchoolAdr = findViewById(R.id.tvSchoolAdr);

        ivlessonSubmitCancle.setOnClickListener(this);
        ivlessonSubmitYes.setOnClickListener(this);
        ivCloseSave.setOnClickListener(this);

        // A null bitmap leaves ivContent as the layout defines it.
        if (bitmap != null) {
            ivContent.setImageBitmap(bitmap);
        }

        if (!TextUtils.isEmpty(yes)) {
            ivlessonSubmitYes.setText(yes);
        }

        if (!TextUtils.isEmpty(no)) {
            ivlessonSubmitCancle.setText(no);
        }

        // The nickname is set as-is. The school fields below instead hide their view when empty.
        tvUser.setText(showSchoolInfo.getNickName());
        if (!TextUtils.isEmpty(showSchoolInfo.getCorpCorn())) {
            // Glide loads the corporation image into the avatar and caches both the source and the
            // resized result on disk. With no value, the layout's default image stays.
            Glide.with(mContext).load(showSchoolInfo.getCorpCorn()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHead);
        }

        // Null or empty school name, phone or address each remove their own row, so the snapshot
        // on confirm shows only the filled rows.
        if (!TextUtils.isEmpty(showSchoolInfo.getCorporationName())) {
            tvSchool.setText(showSchoolInfo.getCorporationName());
        } else {
            tvSchool.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(showSchoolInfo.getPhone())) {
            tvSchoolTel.setText(showSchoolInfo.getPhone());
        } else {
            tvSchoolTel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(showSchoolInfo.getAddress())) {
            tvSchoolAdr.setText(showSchoolInfo.getAddress());
        } else {
            tvSchoolAdr.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCloseSave:
                if (listener != null) {
                    listener.onClose(this);
                }
                break;
            case R.id.tvCancle:
                if (listener != null) {
                    // Cancel never carries a bitmap, so confirm false always comes with null.
                    listener.onClick(this, false, null);
                }
                break;
            case com.melvivik.lelstudent.R.id.tvYes:
                if (listener != null) {
                    // The snapshot is taken at tap time, so it includes the avatar once loaded and
                    // whichever school rows are visible. It is built only when a listener exists
                    // to receive it.
                    Bitmap viewBitmaps = ImgTransUtil.getViewBitmaps(rlShareBg);
                    listener.onClick(this, true, viewBitmaps);
                }
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, Bitmap bitmap);

        void onClose(Dialog dialog);
    }
}
