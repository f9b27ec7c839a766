/*
 * Offers the three notice lists as plain buttons, and each button passes the class of the list
 * activity to openList. openList starts that activity and adds the school's corporationGuid when
 * corporation info is cached.
 */
package com.belvitia.lelstudent.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.utils.StringTUtils;

/**
 * The messages page: school notices, class notices and system notices, each opening its list for
 * the user's school.
 */
public class MsgPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_page);
        findViewById(R.id.ivMsgPageBack).setOnClickListener(v -> finish());
        findViewById(R.id.tvMsgPageSchool).setOnClickListener(v -> openList(SchoolMsg.class));
        findViewById(R.id.tvMsgPageClass).setOnClickListener(v -> openList(ClassMsg.class));
        findViewById(R.id.tvMsgPageSystem).setOnClickListener(v -> openList(SysMsg.class));
    }

    /**
     * Reads the cache again on every click. With no cached info, the list opens without a
     * "corporationGuid" extra.
     */
    private void openList(Class<?> list) {
        Intent intent = new Intent(this, list);
        // Uses the same cache key and preference file as NoticeDetailActivity's mark-read request,
        // so both send the same school.
        CorporationInfo corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation",
                getSharedPreferences("StudentUser", Context.MODE_PRIVATE));
        if (corporationInfo != null) {
            intent.putExtra("corporationGuid", corporationInfo.getCorporationGuid());
        }
        startActivity(intent);
    }
}
