/*
 * Shows a question page that only inflates its layout and binds no views or state; its getNewAnser
 * override is empty, so asking it to show an answer changes nothing.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvitia.lelstudent.R;

public class QTElevenFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.qteleven_fragment,container,false);
        return view;
    }

    @Override
    public void getNewAnser(boolean self) {

    }
}
