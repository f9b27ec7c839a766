/*
 * A textbook prompt dialog with two content panels. rlTips shows the book's cover, name and a
 * message. rlTipTwo shows a single text line. onCreate picks between them from the book's lock
 * state and the isUnLock flag. Labels from the chained setters are applied once in onCreate. The
 * yes/cancel taps go to an OnCloseListener, and the dialog cannot be cancelled by the back key or
 * an outside touch.
 */
package com.belvitia.lelstudent.view.dialog;

import android.app.Dialog;
import android.content.Context;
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
import com.belvitia.lelstudent.entity.book.ApiBookInfo;

public class ComDialogTextBook extends Dialog implements View.OnClickListener {

    private TextView ivlessonSubmitCancle;
    private TextView ivlessonSubmitYes;
    private Context mContext;

    private TextView tvSubmitResultDalogTwo;
    private TextView tvSubmitResultDalog;

    private RelativeLayout rlTips;
    private RelativeLayout rlTipTwo;

    private String yes;
    private String no;
    private String midYes;
    private OnCloseListener listener;
    private LinearLayout llCancleOrSure;

    private com.belvitia.lelstudent.view.dialog.ComDialogTextBook dialogText;
    private TextView tvBookName;
    private ImageView ivBook;
    private ApiBookInfo mApiBookInfo;
    private boolean isUnLock;

    /**
     * Keeps only the context and listener. mApiBookInfo stays null, so initView fills neither
     * panel and sets only the button labels.
     */
    public ComDialogTextBook(Context context, int themeResId, boolean isLock, String contents, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;

        this.listener = listener;
    }

    public ComDialogTextBook(Context context, int themeResId, ApiBookInfo bookInfo, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
        mApiBookInfo = bookInfo;
    }

    /**
     * isUnLock only affects the result when the book's getIsLock() returns 1.
     */
    public ComDialogTextBook(Context context, int themeResId, ApiBookInfo bookInfo, boolean isUnLock, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;

        this.isUnLock = isUnLock; //unlock or lock
        mApiBookInfo = bookInfo;
    }

    public com.belvitia.lelstudent.view.dialog.ComDialogTextBook setPositiveButton(String name) {
        this.yes = name;
        return this;
    }

    public com.belvitia.lelstudent.view.dialog.ComDialogTextBook setNegativeButton(String name) {
        this.no = name;
        return this;
    }

    public com.belvitia.lelstudent.view.dialog.ComDialogTextBook setMidPositiveButton(String name) {
        this.midYes = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_com_book);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }


    private void initView() {
        tvSubmitResultDalog = findViewById(R.id.tvSubmitResultDalog);
        tvSubmitResultDalogTwo = findViewById(R.id.tvSubmitResultDalogTwo);
        ivlessonSubmitCancle = findViewById(R.id.tvCancle);
        ivlessonSubmitYes = findViewById(com.melvivik.lelstudent.R.id.tvYes);
        llCancleOrSure = findViewById(R.id.llCancleOrSure);
        tvBookName = findViewById(R.id.tvBookName);
        ivBook = findViewById(com.melvivik.lelstudent.R.id.ivBook);
        rlTips = findViewById(R.id.rlTips);
        rlTipTwo = findViewById(R.id.rlTipTwo);

        ivlessonSubmitCancle.setOnClickListener(this);
        ivlessonSubmitYes.setOnClickListener(this);

        // A null or empty label keeps the layout's default button text.
        if (!TextUtils.isEmpty(yes)) {
            ivlessonSubmitYes.setText(yes);
        }
        if (!TextUtils.isEmpty(no)) {
            ivlessonSubmitCancle.setText(no);
        }
        // Three outcomes. With isLock 1 and isUnLock true, the cover panel shows the
        // com_dialog_result1 text. With isLock 1 and isUnLock false, the text panel shows the name
        // in brackets followed by com_dialog_result2; for example, a book named Unit A gives
        // "(Unit A)" plus that string. Any other isLock value shows the cover panel with
        // com_dialog_add_book.
        if (mApiBookInfo != null) {
            if (mApiBookInfo.getIsLock() == 1) {
                if (isUnLock) {
                    tvBookName.setText(mApiBookInfo.getBookName());
                    rlTipTwo.setVisibility(View.GONE);
                    rlTips.setVisibility(View.VISIBLE);
                    // DiskCacheStrategy.ALL caches both the original cover and its resized form,
                    // so showing the dialog again avoids a new download.
                    Glide.with(mContext)
                            .load((mApiBookInfo.getBookCoverUrl()))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivBook);
                    tvSubmitResultDalog.setText(getContext().getString(R.string.com_dialog_result1));
                } else {
                    rlTipTwo.setVisibility(View.VISIBLE);
                    rlTips.setVisibility(View.GONE);
                    tvSubmitResultDalogTwo.setText("(" + mApiBookInfo.getBookName() + ")" + getContext().getString(R.string.com_dialog_result2));
                }

            } else {
                tvBookName.setText(mApiBookInfo.getBookName());
                rlTipTwo.setVisibility(View.GONE);
                rlTips.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load((mApiBookInfo.getBookCoverUrl()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivBook);
                tvSubmitResultDalog.setText(getContext().getString(R.string.com_dialog_add_book));
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Clicks never dismiss the dialog. The listener must close it, since the dialog is
        // non-cancelable.
        int id = v.getId();
        if (id == R.id.tvCancle) {
            if (listener != null) {
                listener.onClick(this, false);
            }
        } else if (id == com.melvivik.lelstudent.R.id.tvYes) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }

    @FunctionalInterface
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

}
