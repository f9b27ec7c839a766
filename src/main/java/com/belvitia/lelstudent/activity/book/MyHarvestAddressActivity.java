/*
 * Lists the user's delivery addresses and opens the edit screen to add or change one. When started
 * with an orderId, it also lets a tap choose the address for that order. initView picks the
 * source: without an orderId the list comes from the intent extra addressInfoList, and with one
 * getHarvestAddress fetches it from the server. A row tap in order mode goes to
 * updateOrderAddress, which posts the address and order ids and on success returns the address to
 * the caller. Results from the edit screen come back to onActivityResult, which refetches the list
 * or removes one entry.
 */
package com.belvitia.lelstudent.activity.book;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.entity.book.AddressInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.ShadowContainer;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.melvivik.lelstudent.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyHarvestAddressActivity extends BaseActivity {
    /**
     * Request code for the edit screen, and onActivityResult only reacts to results carrying it.
     */
    private int REQUEST_DOO = 0;
    /**
     * Result code returned to the caller together with the address chosen for the order.
     */
    private int RESP_UPDATE_ORDER = 1;
    private Context context;
    private List<AddressInfo> addressInfoList;
    private AddressAdapter adapter;
    @BindView(com.belvitia.lelstudent.R.id.backPreview)
    ImageView backPreview;

    @BindView(com.belvitia.lelstudent.R.id.template_name)
    TextView templateName;

    @BindView(com.belvitia.lelstudent.R.id.rlHead)
    RelativeLayout rlHead;

    @BindView(R.id.rvAddress)
    RecyclerView rvAddress;

    @BindView(com.belvitia.lelstudent.R.id.ivAdd)
    ImageView ivAdd;

    @BindView(R.id.addRl)
    RelativeLayout addRl;

    @BindView(com.belvitia.lelstudent.R.id.scOrder)
    ShadowContainer scOrder;
    private JSONObject object;

    private lelCommonRequest commonRequest;

    private String orderId;

    private AddressInfo addressInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.instance.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Pads get a landscape layout and phones the portrait one, and both must hold the
            // bound ids.
            setContentView(com.belvitia.lelstudent.R.layout.activity_my_harvest_address_lan);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(com.belvitia.lelstudent.R.layout.activity_my_harvest_address);
        }

        ButterKnife.bind(this);
        context = this;

        initView();

        setClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setClick() {
        backPreview.setOnClickListener(view -> {
            finish();
        });
        addRl.setOnClickListener(view -> {
            // Adding passes mark 1, no address and position -1.
            dooHarvestAddress(1, null, -1);
        });
    }

    /**
     * Opens the edit screen for result with three extras: mark is 1 for a new address and 2 for an
     * existing one, AddressInfo is the entry or null, and position is its index or -1.
     */
    private void dooHarvestAddress(int mark, AddressInfo addressInfo, int position) {
        Intent doO;
        if (MyApplication.instance.isPad()) {
            doO = new Intent(context, EditHarvestAddressLanActivity.class);
        } else {
            doO = new Intent(context, EditHarvestAddressActivity.class);
        }
        doO.putExtra("mark", mark);
        doO.putExtra("AddressInfo", addressInfo);
        doO.putExtra("position", position);
        startActivityForResult(doO, REQUEST_DOO);
    }

    private void initView() {
        commonRequest = lelCommonRequest.getInstance();
        orderId = getIntent().getStringExtra("orderId");
        // Without an orderId the caller's list is shown as it is, and with one the list is fetched
        // from the server.
        if (TextUtils.isEmpty(orderId)) {
            addressInfoList = (List<AddressInfo>) getIntent().getExtras().get("addressInfoList");
            // A null list leaves the RecyclerView without an adapter.
            if (addressInfoList != null) {
                setAdapter();
            }
        } else {
            getHarvestAddress();
        }
    }

    private void setAdapter() {
        // A new adapter is built each time, so after a refetch the listeners below are set again
        // on the fresh one.
        adapter = new AddressAdapter(com.belvitia.lelstudent.R.layout.address_item, addressInfoList);
        rvAddress.setLayoutManager(new LinearLayoutManager(context));
        rvAddress.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping a row only picks it when an order is being edited, and otherwise the tap
            // does nothing.
            if (!TextUtils.isEmpty(orderId)) {
                updateOrderAddress(position);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Fires for tvEdit, which convert registers, and opens the edit screen with mark 2 and
            // the row's index.
            dooHarvestAddress(2, addressInfoList.get(position), position);
        });
    }

    private void updateOrderAddress(int position) {
        // Kept in a field so the success callback can return it.
        addressInfo = addressInfoList.get(position);
        showLoading();
        try {
            object = StringTUtils.OuterParametersToken(this);
            JSONObject object2 = new JSONObject();
            object2.put("addressId", addressInfoList.get(position).getAddressId());
            object2.put("orderId", orderId);
            // The body is the object from OuterParametersToken with a data object of addressId and
            // orderId added.
            object.put("data", object2);
            commonRequest.upLoadData(object.toString(), lelConsts.UPDATE_ORDER_ADDRESS, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(String bean) {
                    Intent intent3 = new Intent();
                    intent3.putExtra("addressInfo", addressInfo);
                    // Hands the chosen address back under the key addressInfo and closes the list.
                    setResult(RESP_UPDATE_ORDER, intent3);
                    finish();
                }

                @Override
                public void onFailures(Exception exception) {
                    StringTUtils.requestBackLogShow(MyHarvestAddressActivity.this, "请求超时");
                }

                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(MyHarvestAddressActivity.this, error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0 and 2 refetch the whole list, and code 1 drops the returned position locally. A
        // result with no data, as when the edit screen sets none, changes nothing.
        if (requestCode == REQUEST_DOO && resultCode == 0 && data != null) {
            getHarvestAddress();
        } else if (requestCode == REQUEST_DOO && resultCode == 1 && data != null) {
            int position = data.getIntExtra("position", -1);
            addressInfoList.remove(position);
            // The adapter is handed the same list again so it redraws without the removed row.
            adapter.setNewData(addressInfoList);
        } else if (requestCode == REQUEST_DOO && resultCode == 2 && data != null) {
            getHarvestAddress();
        }
    }

    private void getHarvestAddress() {
        showLoading();
        try {
            object = StringTUtils.OuterParametersToken(this);
            JSONObject object2 = new JSONObject();
            object2.put("pageCount", 999);
            object2.put("pageNum", 1);
            object.put("data", object2);
            commonRequest.upLoadData(object.toString(), lelConsts.GET_MY_HARVESTADDRESS, "list", new lelCommonRequestCallback<List<AddressInfo>>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(List<AddressInfo> bean) {
                    // The list object is reused: it is created when absent, emptied when filled,
                    // then refilled with the server's entries.
                    if (addressInfoList == null) {
                        addressInfoList = new ArrayList<>();
                    }
                    if (addressInfoList.size() != 0) {
                        addressInfoList.clear();
                    }
                    addressInfoList.addAll(bean);
                    setAdapter();
                }

                @Override
                public void onFailures(Exception exception) {
                    StringTUtils.requestBackLogShow(MyHarvestAddressActivity.this, "请求超时");
                }

                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(MyHarvestAddressActivity.this, error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class AddressAdapter extends BaseQuickAdapter<AddressInfo, BaseViewHolder> {
        public AddressAdapter(int layoutResId, @Nullable List<AddressInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AddressInfo item) {
            if (item != null) {
                // Registering tvEdit is what makes the child-click listener in setAdapter fire for
                // it.
                helper.addOnClickListener(com.belvitia.lelstudent.R.id.tvEdit);
                if (!TextUtils.isEmpty(item.getReceiverPhone())) {
                    // Numbers of up to 8 characters are shown as they are, and longer ones get a
                    // space after the third and seventh digits. For example, 13812345678 becomes
                    // 138 1234 5678, since the second insert at index 8 counts the first space.
                    if (item.getReceiverPhone().length() <= 8) {
                        helper.setText(com.belvitia.lelstudent.R.id.tvTel, item.getReceiverPhone());
                    } else {
                        StringBuilder sb = new StringBuilder(item.getReceiverPhone());
                        sb.insert(3, " ");
                        sb.insert(8, " ");
                        helper.setText(com.belvitia.lelstudent.R.id.tvTel, sb.toString());
                    }
                }

                TextView tvDefault = helper.getView(com.belvitia.lelstudent.R.id.tvDefault);
                // tvAddress shows province, city, area and detail joined with no separator.
                helper.setText(com.belvitia.lelstudent.R.id.tvName, item.getReceiverName())
                        .setText(com.belvitia.lelstudent.R.id.tvAddress, item.getProvince() + item.getCity() + item.getArea() + item.getDetailAddress());
                // Only status 1 marks the default address, and any other value hides the tag.
                if (item.getStatus() == 1) {
                    tvDefault.setVisibility(View.VISIBLE);
                } else {
                    tvDefault.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }
}
