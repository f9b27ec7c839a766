/*
 * A full-screen dialog that shows the given answer details in a seven-column grid through
 * GradeFunAdapter, with yes/cancel buttons reported to an OnCloseListener. Outside touches don't
 * cancel it, but setCancelable is never called, so the back key still can. Button labels from the
 * chained setters are applied once in onCreate.
 */
package com.belvitia.lelstudent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.adapter.book.GradeFunAdapter;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;

import java.util.ArrayList;
import java.util.List;

public class ComDialogGrade extends Dialog implements View.OnClickListener {

    TextView tvYes, tvCancle;
    LinearLayout llCancleOrSure;
    private Context mContext;

    RecyclerView rvGrade;
    RelativeLayout rlContent;
    private ArrayList<WorkQuestionDetail> answeList;

    private String yes;
    private String no;
    private OnCloseListener listener;
    private GradeFunAdapter gradeFunAdapter;

    public ComDialogGrade(Context context, int themeResId, List<WorkQuestionDetail> answeList, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        // The cast needs the argument's runtime type to be ArrayList; another List type throws
        // ClassCastException here. The list must also be non-null, because initView reads its
        // size.
        this.answeList = (ArrayList<WorkQuestionDetail>) answeList;
        this.listener = listener;
    }

    public ComDialogGrade setPositiveButton(String name) {
        this.yes = name;
        return this;
    }

    public ComDialogGrade setNegativeButton(String name) {
        no = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_com_grade_down);

        Window window = getWindow();
        // setLayout comes after setContentView so the window fills the screen regardless of the
        // theme's size.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tvYes = findViewById(com.melvivik.lelstudent.R.id.tvYes);
        tvCancle = findViewById(R.id.tvCancle);
        llCancleOrSure = findViewById(R.id.llCancleOrSure);
        rvGrade = findViewById(R.id.rvGrade);

        tvYes.setOnClickListener(this);
        tvCancle.setOnClickListener(this);

        if (!TextUtils.isEmpty(yes)) {
            tvYes.setText(yes);
        }
        if (!TextUtils.isEmpty(no)) {
            tvCancle.setText(no);
        }

        // An empty list gets no adapter, leaving the grid blank. Otherwise, items wrap every 7
        // columns; for example, 15 items give rows of 7, 7 and 1.
        if(answeList.size() > 0){
            gradeFunAdapter = new GradeFunAdapter(R.layout.grade_singleitem, answeList);
            rvGrade.setLayoutManager(new GridLayoutManager(mContext, 7));
            rvGrade.setAdapter(gradeFunAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Neither button dismisses the dialog itself; the listener decides what to do with the
        // confirm flag.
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

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

}
