/*
 * Shows the listen-point layout; onCreate only runs the base setup and sets the content view.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.os.Bundle;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;

public class ListenPointActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_point);
    }
}
