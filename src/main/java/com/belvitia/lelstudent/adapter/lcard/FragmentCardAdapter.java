/*
 * Hands a caller-built list of fragments to a ViewPager. Each time a page is requested, the
 * fragment at that index gets a Bundle holding the CardDetail at the same index under the key
 * FragmentCardData. The two lists are paired by index and the page count comes from the fragment
 * list alone, so qtList needs at least as many entries.
 */
package com.belvitia.lelstudent.adapter.lcard;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvitia.lelstudent.entity.main.CardDetail;

import java.util.List;

public class FragmentCardAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private List<T> list;
    private List<CardDetail> qtList;

    public FragmentCardAdapter(FragmentManager fm, List<T> list, List<CardDetail> qtList) {
        super(fm);
        this.list = list;
        this.qtList = qtList;
    }

    @Override
    public Fragment getItem(int position) {
        CardDetail questionData = qtList.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("FragmentCardData", questionData);
        // Each request replaces any earlier arguments on this fragment instance with a fresh
        // Bundle.
        list.get(position).setArguments(bundle);
        return  list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Swaps both lists together and calls notifyDataSetChanged so the pager recounts its pages and
     * asks for items again.
     */
    public void setList(List<T> list, List<CardDetail> qtList){
        this.list = list;
        this.qtList = qtList;
        notifyDataSetChanged();
    }

}
