/*
 * Generic pager over prepared fragments. Each requested page gets the Question at its index, in a
 * fresh Bundle under "FragmentData". setList swaps both lists together and calls
 * notifyDataSetChanged so the pager reads the new count.
 */
package com.belvitia.lelstudent.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvitia.lelstudent.entity.lesson.Question;

import java.util.List;

public class fragmentAdapter<T extends Fragment> extends FragmentStatePagerAdapter {
    private List<T> list;
    private List<Question> qtList;


    public fragmentAdapter(FragmentManager fm, List<T> list, List<Question> qtList) {
        super(fm);
        this.list=list;
        this.qtList=qtList;
    }

    @Override
    public Fragment getItem(int i) {
        // The count comes from list, so qtList must be at least as long or this get throws
        // IndexOutOfBoundsException.
        Question question=qtList.get(i);

        Bundle bundle=new Bundle();
        bundle.putSerializable("FragmentData",question);
        list.get(i).setArguments(bundle);
        return list.get(i);
    }

    @Override
    public int getCount() {
       return  list.size();
    }

    /**
     * Both lists are replaced before notifying, so getItem never pairs a new fragment list with an
     * old question list.
     */
    public void setList(List<T> list, List<Question> qtList){
        this.list=list;
        this.qtList=qtList;
        notifyDataSetChanged();
    }

}
