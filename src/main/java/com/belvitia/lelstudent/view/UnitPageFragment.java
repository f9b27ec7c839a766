package com.belvitia.lelstudent.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * One page of the book reader. When it becomes the shown page it tells its activity, through
 * CallBackValue, which page it is.
 */
public class UnitPageFragment extends Fragment {

    private static final String ARG_PAGE = "page";
    private CallBackValue callBackValue;

    public static UnitPageFragment newInstance(int page) {
        UnitPageFragment fragment = new UnitPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an activity that implements CallBackValue hears the page number.
        if (context instanceof CallBackValue) {
            callBackValue = (CallBackValue) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callBackValue != null && getArguments() != null) {
            callBackValue.SendMessageValue(getArguments().getInt(ARG_PAGE));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callBackValue = null;
    }

    public interface CallBackValue {
        void SendMessageValue(int strValue);
    }
}
