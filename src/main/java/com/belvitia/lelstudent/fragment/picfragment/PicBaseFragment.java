/*
 * Fragment base holding a public question-bank detail, null until assigned, which getData()
 * returns.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import androidx.fragment.app.Fragment;

import com.belvitia.lelstudent.entity.practice.ApiQuestionBankDetail;

public class PicBaseFragment extends Fragment {
    public ApiQuestionBankDetail detail = null;

    public ApiQuestionBankDetail getData() {
        return detail;
    }
}
