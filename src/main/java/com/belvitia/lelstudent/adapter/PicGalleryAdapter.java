/*
 * Pages through a prepared list of PicBaseFragment instances. When a page is requested, its
 * fragment gets a Bundle with its own PicGlyInfo and the whole info list. The fragment list may
 * hold one more entry than the info list, and that extra last page gets an empty Bundle.
 */
package com.belvitia.lelstudent.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvitia.lelstudent.entity.practice.PicGlyInfo;
import com.belvitia.lelstudent.fragment.picfragment.PicBaseFragment;

import java.io.Serializable;
import java.util.List;

public class PicGalleryAdapter extends FragmentStatePagerAdapter {
    private List<PicBaseFragment> list;
    private List<PicGlyInfo> picGlyInfoList;

    public PicGalleryAdapter(FragmentManager fm, List<PicBaseFragment> list, List<PicGlyInfo> picGlyInfoList) {
        super(fm);
        this.list = list;
        this.picGlyInfoList = picGlyInfoList;
    }


    @Override
    public Fragment getItem(int i) {
        Bundle bundle = new Bundle();
        // When i equals the info count, no data is put. For example, page 3 of four fragments with
        // three infos gets nothing, so no out-of-range get happens.
        if (i != picGlyInfoList.size()) {
            bundle.putSerializable("PicFragmentData", picGlyInfoList.get(i));
            // The cast needs the list to be a Serializable implementation such as ArrayList, or it
            // throws ClassCastException.
            bundle.putSerializable("PicDatas", (Serializable) picGlyInfoList);
        }
        list.get(i).setArguments(bundle);
        return list.get(i);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
