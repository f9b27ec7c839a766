/*
 * Lets the user pick a new profile picture from a grid loaded from the server and save it.
 * onCreate picks a landscape or portrait layout by device type, builds the grid, requests the
 * picture list with "device" set to 1, and wires the buttons. A tap on a grid cell reaches
 * onClick, which moves the adapter's selection. Save sends the selected image URL, and a
 * successful reply updates the cached user info before the screen closes with a result for its
 * caller.
 */
package com.belvitia.lelstudent.activity.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.adapter.ModHeadAdapter;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.entity.request.HeadPoraitRes;
import com.belvitia.lelstudent.event.RefreshUserInfoEvent;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.RequestUtilsKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifierHeadActivity extends BaseActivity implements View.OnClickListener {
    private ModHeadAdapter adapter;
    @BindView(R.id.preview_modify_head)
    ImageView previewModifyHead;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_save_head)
    RelativeLayout rlSaveHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.instance.isPad()) {
            // Tablets are locked to landscape with their own layout, and all other devices are
            // locked to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_modify_heard_lan);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_modify_head);
        }
        ButterKnife.bind(this);
        setRecyclerView();
        getHead();
        initListener();
    }

    private void setRecyclerView() {
        int column;
        int layout ;
        // Tablets get a 6-column grid with the landscape item layout, and other devices get 4
        // columns.
        if (mApplication.isPad()) {
            column = 6;
            layout = R.layout.modheadlist_item_lan;
        } else {
            column = 4;
            layout = R.layout.modheadlist_item;
        }
        ExtKt.setGridManager(recyclerView, mContext, column, 1, false, true, true);
        // The adapter receives this activity, which is why the cell clicks arrive in onClick
        // below.
        adapter = new ModHeadAdapter(this, layout);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initListener() {
        previewModifyHead.setOnClickListener(v -> {
            finish();
        });
        rlSaveHead.setOnClickListener(v -> {
            //保存头像,调用修改头像接口
            if (adapter.getSelectIndex() == -1) return;
            saveHeadImg();
        });
    }

    private void saveHeadImg() {
        // The URL is read before the request so that the success callback stores the same value
        // that was sent.
        String imageUrl = adapter.getSelectSingle().getImageUrl();
        try {
            JSONObject object = StringTUtils.OuterParametersTokenData(getApplicationContext());
            JSONObject object1 = new JSONObject();
            // The body sent is the token parameters plus a "data" object that holds only
            // "headPortrait".
            object1.put("headPortrait", imageUrl);
            object.put("data", object1);
            RequestUtilsKt.createRequest(mActivity).upLoadData(object.toString(), lelConsts.UPDATA_COMPELTE_SAVE, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {
                }

                @Override
                public void onSuccess(String data) throws JSONException {
                    // On success this updates the cached user info, returns result code 4 with
                    // "urlImg", posts RefreshUserInfoEvent(1) and closes. Errors and failures
                    // leave the screen open and show the error message.
                    StudentInfo pUserInfo = MyApplication.instance.getPUserInfo();
                    pUserInfo.setHeadPortrait(imageUrl);
                    MyApplication.instance.setPUserInfo(pUserInfo);
                    Intent intent = new Intent();
                    intent.putExtra("urlImg", imageUrl);
                    setResult(4, intent);
                    EventBus.getDefault().post(new RefreshUserInfoEvent(1));
                    finish();
                }

                @Override
                public void onError(String errInfo) {
                    StringTUtils.requestBackLogShow(mActivity, errInfo);
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_parent:
                // The cell's position is stored as a tag under R.id.position; tapping the cell
                // that is already selected is ignored.
                int tag = (int) v.getTag(R.id.position);
                if (tag == adapter.getSelectIndex())
                    return;
                adapter.clickTag(tag);
                break;
            default:
                break;
        }
    }

    private void getHead() {
        try {
            // The loading indicator shown here is dismissed in onRequsetResultUI.
            showLoading();
            JSONObject object = StringTUtils.OuterParametersTokenData(mActivity);
            JSONObject object1 = new JSONObject();
            object1.put("device", 1);
            object.put("data", object1);
            RequestUtilsKt.createRequest(mActivity).upLoadData(object.toString(), lelConsts.GET_HEAD_PORTAIT, "", new lelCommonRequestCallback<HeadPoraitRes>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(HeadPoraitRes data) {
                    LogUtil.e("TAGMC", "获取头像成功");
                    // The fetched list replaces the adapter's data.
                    adapter.setNewData(data.getHeadPoraitList());
                }

                @Override
                public void onError(String errInfo) {
                    StringTUtils.requestBackLogShow(mActivity, errInfo);
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
