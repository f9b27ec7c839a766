/*
 * Shows the closing reading page. It has a back image that finishes the host activity and a tips
 * image chosen from the system language reported by AppUtils. Views are bound in onCreateView and
 * unbound in onDestroyView.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.utils.AppUtils;

/**
 * 点读页的最后一页
 */
public class GlyLastFragment extends PicBaseFragment {

    Unbinder unbinder;
    @BindView(R.id.ivBackPic)
    ImageView ivBackPic;
    @BindView(R.id.ivReadPic)
    ImageView ivReadPic;

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rlPracticeView = inflater.inflate(R.layout.activity_pic_gly_last, container, false);
        unbinder = ButterKnife.bind(this, rlPracticeView);
        setListener();
        return rlPracticeView;
    }


    private void setListener() {
        // Ends the hosting activity rather than moving back to an earlier page.
        ivBackPic.setOnClickListener(v -> getActivity().finish());
        // Any value other than "zh" or "ct" falls through to the third tips image.
        if (AppUtils.getSysTemLalanguage(getActivity()) == "zh") {
            ivReadPic.setImageResource(R.mipmap.pic_last_tips_3);
        } else if (AppUtils.getSysTemLalanguage(getActivity()) == "ct") {
            ivReadPic.setImageResource(R.mipmap.pic_last_tips_1);
        } else {
            ivReadPic.setImageResource(R.mipmap.pic_last_tips_2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound image views once this page's view is destroyed.
        unbinder.unbind();
    }
}
