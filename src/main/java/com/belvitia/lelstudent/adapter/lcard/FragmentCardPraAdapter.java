/*
 * Pairs caller-built practice fragments with CardPractice entries by index. When the pager
 * requests a page, that fragment gets a Bundle with its entry under the key FragmentCardPraData.
 * getCount follows only the fragment list, so qtList must be at least as long or getItem throws
 * IndexOutOfBoundsException.
 */
package com.belvitia.lelstudent.adapter.lcard;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvitia.lelstudent.entity.main.CardPractice;

import java.util.List;

/**
 * 练习类fragment
 */
public class FragmentCardPraAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private List<T> list;
    private List<CardPractice> qtList;

    public FragmentCardPraAdapter(FragmentManager fm, List<T> list, List<CardPractice> qtList) {
        super(fm);
        this.list = list;
        this.qtList = qtList;
    }

    @Override
    public Fragment getItem(int position) {
        CardPractice questionData = qtList.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("FragmentCardPraData", questionData);
        list.get(position).setArguments(bundle);
        return  list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Only the two fields are reassigned here; getItem and getCount read the new lists the next
     * time they are called.
     */
    public void setList(List<T> list, List<CardPractice> qtList){
        this.list = list;
        this.qtList = qtList;
    }

}
