/*
 * Abstract base for lesson exercise fragments, filling BasisFragment's hooks with empty defaults
 * and a zero layout id.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.os.Bundle;
import android.view.View;

import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.fragment.spark.BasisFragment;

/**
 * 描述: 课程中习题fragment的基类
 */
public abstract class BaseFragment extends BasisFragment {
    /**
     * Starts as an empty object rather than null, and is public, so other code can replace it.
     */
    public WorkQuestionDetail detail = new WorkQuestionDetail();

    @Override
    public int setLayoutId() {
        return 0;
    }

    @Override
    public void getParameter(Bundle bundle) {

    }

    @Override
    public void setFragment() {

    }

    @Override
    public void onClick(View view, int id) {

    }

    /**
     * Abstract, so every concrete subclass must implement it.
     */
    public abstract void getNewAnser(boolean isStartApi);
}
