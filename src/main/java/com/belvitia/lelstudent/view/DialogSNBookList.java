package com.belvitia.lelstudent.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.adapter.book.SNBookAdapter;
import com.belvitia.lelstudent.entity.book.SnBookInfo;

/**
 * Phone dialog listing the books that a serial code can unlock, two covers a row. The listener
 * hears type 0 with the position when a book is picked, 1 for No, 2 for Yes with the picked
 * position (-1 when none) and 3 for close. The dialog never closes itself: the caller dismisses
 * it.
 */
public class DialogSNBookList extends Dialog implements View.OnClickListener {

    private final SnBookInfo info;
    private final OnClickListener listener;
    private SNBookAdapter adapter;

    public DialogSNBookList(Context context, SnBookInfo info, int themeResId, OnClickListener listener) {
        super(context, themeResId);
        this.info = info;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sn_book_list);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initView();
    }

    private void initView() {
        // The series name stands out in orange between the two parts of the tip.
        String str1 = getContext().getString(R.string.scan_add_book_desc_1);
        String str2 = info.getSeriesName() == null ? "" : info.getSeriesName();
        String str3 = getContext().getString(R.string.scan_add_book_desc_3);
        SpannableStringBuilder builder = new SpannableStringBuilder(str1 + str2 + str3);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7019")),
                str1.length(), str1.length() + str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.tvTipsEdit)).setText(builder);

        RecyclerView recyclerView = findViewById(R.id.rv_book_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new SNBookAdapter(this, R.layout.item_snbook);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(info.getApiBookOutList());

        findViewById(com.melvivik.lelstudent.R.id.tvNo).setOnClickListener(this);
        findViewById(com.melvivik.lelstudent.R.id.tvYes).setOnClickListener(this);
        findViewById(com.melvivik.lelstudent.R.id.ivClose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        int id = v.getId();
        if (id == R.id.v_parent) {
            // A tap on the picked book again clears the pick, and the listener hears -1.
            Object tag = v.getTag(R.id.position);
            if (tag instanceof Integer) {
                adapter.clickTag((Integer) tag);
                listener.onClick(this, 0, adapter.getSelectIndex());
            }
        } else if (id == com.melvivik.lelstudent.R.id.tvNo) {
            listener.onClick(this, 1, adapter.getSelectIndex());
        } else if (id == com.melvivik.lelstudent.R.id.tvYes) {
            listener.onClick(this, 2, adapter.getSelectIndex());
        } else if (id == com.melvivik.lelstudent.R.id.ivClose) {
            listener.onClick(this, 3, adapter.getSelectIndex());
        }
    }

    public interface OnClickListener {
        /**
         * @param type     0 picked, 1 No, 2 Yes, 3 close
         * @param position the picked book's index in the list, -1 when none
         */
        void onClick(Dialog dialog, int type, int position);
    }
}
