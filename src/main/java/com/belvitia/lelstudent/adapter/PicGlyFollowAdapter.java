/*
 * Pages through prepared PicBaseFragment instances. Just before the pager uses a fragment, it is
 * given the PicGlyInfo at the same index under "PicFragmentData". The page count comes from the
 * fragment list, so the info list must be at least as long.
 */
package com.belvitia.lelstudent.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvitia.lelstudent.entity.practice.PicGlyInfo;
import com.belvitia.lelstudent.fragment.picfragment.PicBaseFragment;

import java.util.List;

public class PicGlyFollowAdapter extends FragmentStatePagerAdapter {
    private List<PicBaseFragment> list;
    private List<PicGlyInfo> picGlyInfoList;
    public PicGlyFollowAdapter(FragmentManager fm, List<PicBaseFragment> list, List<PicGlyInfo> picGlyInfoList) {
        super(fm);
        this.list = list;
        this.picGlyInfoList = picGlyInfoList;
    }


    @Override
    public Fragment getItem(int i) {
        // The same index is used in both lists. If picGlyInfoList is shorter than list, this
        // throws IndexOutOfBoundsException.
        PicGlyInfo picGlyInfo = picGlyInfoList.get(i);

        Bundle bundle = new Bundle();
        bundle.putSerializable("PicFragmentData",picGlyInfo);

        // The fragment object is reused from the list, and its arguments are replaced each time
        // the pager asks for this page.
        list.get(i).setArguments(bundle);
        return list.get(i);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
