/*
 * Lets the user create a delivery address or edit an existing one, sends it to the server, and
 * reports the outcome to the calling screen through setResult. onCreate binds the views, and
 * initView then reads the intent extras "AddressInfo", "position" and "mark" and prefills the
 * form. setClick wires the listeners: text watchers, the default toggle, delete, save and the area
 * picker. Region choices come from a province tree. It is fetched once by getProvinceData, cached
 * in addressOut and shown by showPickerView, whose callback fills the name and id fields that
 * saveAddress later sends. Each request shows a loading indicator before it starts and hides it in
 * onRequsetResultUI.
 */
package com.belvitia.lelstudent.activity.book;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.entity.book.AddressInfo;
import com.belvitia.lelstudent.entity.book.AddressOut;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.ShadowContainer;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.picker.AddressPickTask;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;

import org.json.JSONException;

/**
 * 添加/编辑地址
 */
public class EditHarvestAddressActivity extends BaseActivity {

    @BindView(R.id.backPreview)
    ImageView backPreview;
    @BindView(R.id.template_name)
    TextView templateName;
    @BindView(R.id.rlHead)
    RelativeLayout rlHead;
    @BindView(R.id.rlName)
    RelativeLayout rlName;
    @BindView(com.lihang.R.id.line1)
    TextView line1;
    @BindView(R.id.rlTel)
    RelativeLayout rlTel;
    @BindView(com.melvivik.lelstudent.R.id.line2)
    TextView line2;
    @BindView(com.melvivik.lelstudent.R.id.tvChoiceArea)
    TextView tvChoiceArea;
    @BindView(R.id.rlArea)
    RelativeLayout rlArea;
    @BindView(R.id.line3)
    TextView line3;
    @BindView(R.id.llAdress)
    LinearLayout llAdress;
    @BindView(R.id.rlAllAdress)
    RelativeLayout rlAllAdress;
    @BindView(R.id.scOrder)
    ShadowContainer scOrder;
    @BindView(com.melvivik.lelstudent.R.id.rlSetDeft)
    RelativeLayout rlSetDeft;
    @BindView(R.id.scDeft)
    ShadowContainer scDeft;
    @BindView(com.melvivik.lelstudent.R.id.rlDelete)
    RelativeLayout rlDelete;
    @BindView(com.melvivik.lelstudent.R.id.tvSave)
    TextView tvSave;
    @BindView(com.melvivik.lelstudent.R.id.etName)
    EditText etName;
    @BindView(com.melvivik.lelstudent.R.id.etTel)
    EditText etTel;
    @BindView(com.melvivik.lelstudent.R.id.etDetailAds)
    EditText etDetailAds;
    @BindView(com.melvivik.lelstudent.R.id.ivChoice)
    ImageView ivChoice;
    @BindView(R.id.tvError)
    TextView tvError;


    /**
     * Address being edited, taken from the "AddressInfo" extra. It is null when adding. When
     * non-null, saveAddress uses the edit URL and sends this address's id, and deleteAddress
     * always reads its id.
     */
    private AddressInfo addressInfo;
    /**
     * Index from the "position" extra. It is echoed back in the result intent so the caller can
     * find the entry it changed.
     */
    private int position;
    private int mark = 0;   //判断是新建还是编辑地址 1:add   2:edit

    /**
     * Region names, empty until prefilled by initView or picked. The save click requires only
     * province to be non-empty. checkCanSave joins all three.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private String detailAddress = "";


    /**
     * Region ids kept as strings; saveAddress sends "" for an empty one and otherwise parses it to
     * an int.
     */
    private String provinceId = "";
    private String cityId = "";
    private String areaId = "";
    /**
     * Filled from the text fields on each save click, just before validation and saveAddress read
     * them.
     */
    private String receiverName;
    private String receiverPhone;

    /**
     * Flipped by the rlSetDeft click and sent unchanged as "status".
     */
    private int status = 0; //0 非默认地址  1 默认地址
    private AddressPickTask task;
    /**
     * Cached province tree. It stays null until a fetch succeeds, so taps on the area label keep
     * refetching until then.
     */
    private AddressOut addressOut;
    private Context context;
    private CommomDialogText dialog;

    /**
     * Result codes handed to setResult so the caller can tell add, delete and edit apart.
     */
    private int ADD_SUCCESS = 0;
    private int DELETE_SUCCESS = 1;
    private int EDIT_SUCCESS = 2;
    private lelCommonRequest commonRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get the landscape layout, other devices the portrait one. ButterKnife.bind must
        // follow setContentView so the views exist. initView runs after context is set because it
        // calls context.getResources().
        if (MyApplication.instance.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_edit_address_lan);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_edit_address);
        }
        ButterKnife.bind(this);
        context = this;
        commonRequest = lelCommonRequest.getInstance();
        initView();
        setClick();
        initDialog();

    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }


    /**
     * The dialog is dismissed on either answer; deleteAddress runs only when the user confirms.
     */
    private void initDialog() {
        dialog = new CommomDialogText(context, R.style.dialog, getString(R.string.edit_address_confirm_delete),
                (dia, confirm) -> {
                    dia.dismiss();
                    if (confirm) deleteAddress();
                });
    }

    /**
     * 设置点击及输入监听
     */
    private void setClick() {
        backPreview.setOnClickListener(v -> {
            finish();
        });
        // After any edit, the save-button colour is re-evaluated and the error text is hidden; the
        // two watchers below do the same.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkCanSave();
                tvError.setVisibility(View.GONE);
            }
        });
        etTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkCanSave();
                tvError.setVisibility(View.GONE);
            }
        });
        etDetailAds.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkCanSave();
                tvError.setVisibility(View.GONE);
            }
        });
        // checkCanSave does not read status, so calling it before the flip gives the same colour
        // as calling it after.
        rlSetDeft.setOnClickListener(v -> {
            checkCanSave();
            if (status == 0) {
                ivChoice.setImageResource(R.mipmap.default_true);
                status = 1;
            } else {
                ivChoice.setImageResource(R.mipmap.default_false);
                status = 0;
            }
        });

        rlDelete.setOnClickListener(v -> {
            if (dialog != null) dialog.show();
        });

        // Checks run in order and the first failure shows a toast and stops. For example, a
        // one-letter name fails the 2 to 25 length check, and a detail of 4 characters fails the 5
        // to 120 check. The phone is only checked for being non-empty. The region counts as chosen
        // when province is set.
        tvSave.setOnClickListener(v -> {


            receiverName = etName.getText().toString();
            receiverPhone = etTel.getText().toString();
            detailAddress = etDetailAds.getText().toString();
            if (TextUtils.isEmpty(receiverName)) {
                ToastUtils.showShort(context, getString(R.string.edit_address_receiver_hint));
                return;
            }
            if (receiverName.length() < 2 || receiverName.length() > 25) {
                ToastUtils.showShort(context, getString(R.string.edit_address_receiver_length));
                return;
            }
            if (TextUtils.isEmpty(receiverPhone)) {
                ToastUtils.showShort(context, getString(R.string.edit_address_receiver_phone_hint));
                return;
            }

            if (TextUtils.isEmpty(province)) {
                ToastUtils.showShort(context, getString(R.string.edit_address_area_hint));
                return;
            }

            if (TextUtils.isEmpty(detailAddress)) {
                ToastUtils.showShort(context, getString(R.string.edit_address_detail_hint));
                return;
            }
            if (detailAddress.length() < 5 || detailAddress.length() > 120) {
                ToastUtils.showShort(context, getString(R.string.edit_address_detail_length));
                return;
            }

            saveAddress();
        });

        // The first tap fetches the province tree; once it is cached, later taps open the picker
        // directly.
        tvChoiceArea.setOnClickListener(v -> {
            if (addressOut == null) {
                getProvinceData();
            } else {
                showPickerView(addressOut);
            }
        });
    }

    /**
     * 获取省市区list
     */
    private void getProvinceData() {

        try {
            // The request body is the base parameter object from StringTUtils with no "data"
            // entry.
            String params = StringTUtils.OuterParametersTokenFast(this).toString();
            showLoading();
            commonRequest.upLoadData(params, lelConsts.GET_PROVINCE, new lelCommonRequestCallback<JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(JSONObject obj) throws JSONException {
                    // The "result" object is parsed by Gson into AddressOut and the picker opens
                    // at once, so the first successful tap both loads and shows.
                    if (obj != null) {
                        String json = obj.getJSONObject("result").toJSONString();
                        Log.e("json", "address>>>" + json);
                        Gson gson = new Gson();
                        addressOut = gson.fromJson(json, AddressOut.class);
                        if (addressOut != null) showPickerView(addressOut);
                    }
                }

                @Override
                public void onFailures(Exception e) {
                    ToastUtils.showShort(context, "请求超时");
                }

                @Override
                public void onError(String resultCode) {
                    // These three codes go to StringTUtils.requestBackLogShow; any other code is
                    // shown to the user as a toast.
                    if (resultCode.equals("-6006") || resultCode.equals("-8018") || resultCode.equals("-8022")) {
                        StringTUtils.requestBackLogShow(context, resultCode);
                    } else {
                        ToastUtils.showShort(context, resultCode);
                    }
                }
            }, "Common");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除地址
     */
    private void deleteAddress() {

        try {
            JSONObject params = StringTUtils.OuterParametersTokenFast(this);
            JSONObject data = new JSONObject();
            // Reads the id from addressInfo; the delete button that leads here is visible only
            // when mark is 2.
            data.put("addressId", addressInfo.getAddressId());  //收货地址ID
            params.put("data", data);
            String json = params.toString();
            showLoading();
            commonRequest.upLoadData(json, lelConsts.ADDRESS_DELETE, new lelCommonRequestCallback<String>() {


                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(String obj) throws JSONException {

                    Intent intent = new Intent();
                    intent.putExtra("address", addressInfo);
                    // getInt in initView yields 0 when the extra is absent, so this check drops
                    // only negative positions.
                    if (position > -1) {
                        intent.putExtra("position", position);
                    }
                    setResult(DELETE_SUCCESS, intent);
                    finish();
                }

                @Override
                public void onFailures(Exception error) {
                    ToastUtils.showShort(context, "请求超时");
                }

                @Override
                public void onError(String resultCode) {
                    if (resultCode.equals("-6006") || resultCode.equals("-8018") || resultCode.equals("-8022")) {
                        StringTUtils.requestBackLogShow(context, resultCode);
                    } else {
                        ToastUtils.showShort(context, resultCode);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加/编辑地址
     */
    private void saveAddress() {
        JSONObject data = new JSONObject();
        // An empty id is sent as "" and a set one as an int, e.g. "12" becomes 12. These parses
        // are outside the try below, so a non-numeric id string throws from here.
        data.put("areaId", TextUtils.isEmpty(areaId) ? "" : Integer.parseInt(areaId));
        data.put("cityId", TextUtils.isEmpty(cityId) ? "" : Integer.parseInt(cityId));
        data.put("provinceId", TextUtils.isEmpty(provinceId) ? "" : Integer.parseInt(provinceId));
        data.put("detailAddress", detailAddress);
        data.put("receiverName", receiverName);
        data.put("receiverPhone", receiverPhone);
        data.put("status", status);
        String url;
        // Whether the edit or add URL is used depends on addressInfo, while the result code in
        // onSuccess depends on mark.
        if (addressInfo != null) {
            data.put("addressId", addressInfo.getAddressId());
            url = lelConsts.ADDRESS_EDIT;
        } else {
            url = lelConsts.ADDRESS_ADD;
        }

        try {
            JSONObject params = StringTUtils.OuterParametersTokenFast(this);
            params.put("data", data);

            String json = params.toString();
            showLoading();
            commonRequest.upLoadData(json, url, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(String json) throws JSONException {

                    // The intent carries addressInfo as it was passed in, not the values just
                    // entered, and it is null after an add. Only the edit result adds position.
                    Intent intent = new Intent();
                    intent.putExtra("address", addressInfo);
                    if (mark == 2) {
                        intent.putExtra("position", position);
                        setResult(EDIT_SUCCESS, intent);
                    } else {
                        setResult(ADD_SUCCESS, intent);
                    }
                    finish();
                }

                @Override
                public void onFailures(Exception error) {
                    ToastUtils.showShort(context, "请求超时");
                }

                @Override
                public void onError(String resultCode) {
                    if (resultCode.equals("-6006") || resultCode.equals("-8018") || resultCode.equals("-8022")) {
                        StringTUtils.requestBackLogShow(context, resultCode);
                    } else {
                        ToastUtils.showShort(context, resultCode);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否能点击保存按钮
     */
    private void checkCanSave() {
        String name = etName.getText().toString().trim();
        String tel = etTel.getText().toString().trim();
        // The joined names are empty only when all three are empty. For example, province "P" with
        // no city or area gives "P".
        String area = (province + city + this.area).toString().trim();
        String ads = etDetailAds.getText().toString().trim();
        // Only the text colour changes: waveTop when all four values are non-empty, textOne
        // otherwise. The save button stays clickable either way, and the click handler does its
        // own checks.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(tel) && !TextUtils.isEmpty(ads) && !TextUtils.isEmpty(area)) {
            tvSave.setTextColor(context.getResources().getColor(R.color.waveTop));
        } else {

            tvSave.setTextColor(context.getResources().getColor(R.color.textOne));
        }
    }


    /**
     * 初始化选择省市区选择器
     */
    private void showPickerView(AddressOut addressOut) {

        // Without a province list the picker is not shown and nothing is reported.
        if (addressOut.getProvinceOut() == null) return;

        task = new AddressPickTask(this);
        task.addData(addressOut.getProvinceOut());
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.showShort(context, getString(R.string.msg_error_init_data));
            }

            @Override
            public void onAddressPicked(Province prov, City city, County county) {

                // Ids are kept as strings by appending "", matching how initView stores them.
                province = prov.getName();
                provinceId = prov.getId() + "";
                // If city or county is null, the earlier city and area names and ids are cleared.
                if (city != null) {
                    cityId = city.getId() + "";
                    EditHarvestAddressActivity.this.city = city.getName();
                } else {
                    cityId = "";
                    EditHarvestAddressActivity.this.city = "";
                }

                if (county != null) {
                    area = county.getName();
                    areaId = county.getId() + "";
                } else {
                    area = "";
                    areaId = "";
                }

                // The names are joined with single spaces, so a missing city leaves two spaces
                // between province and area.
                String address = province + " " + EditHarvestAddressActivity.this.city + " " + area;
                checkCanSave();
                if (!TextUtils.isEmpty(address)) {
                    tvChoiceArea.setText(address);
                    tvChoiceArea.setTextColor(context.getResources().getColor(R.color.textOne));
                }
            }
        });
        // When editing, the stored names are passed to execute so the picker can start on them;
        // otherwise it starts with no arguments.
        if (addressInfo != null) {
            task.execute(addressInfo.getProvince(), addressInfo.getCity(), addressInfo.getArea());
        } else {
            task.execute();
        }
    }


    private void initView() {
        // getExtras() returns null for an intent without extras, so the launching intent must
        // carry at least one extra.
        addressInfo = (AddressInfo) getIntent().getExtras().get("AddressInfo");
        position = getIntent().getExtras().getInt("position");
        // Prefill copies ids, names, default status and the three text fields; setting the text
        // fields triggers their watchers.
        if (addressInfo != null) {
            provinceId = addressInfo.getProvinceId() + "";
            cityId = addressInfo.getCityId() + "";
            areaId = addressInfo.getAreaId() + "";
            if (addressInfo.getStatus() == 1) {
                status = 1;
                ivChoice.setImageResource(R.mipmap.default_true);
            } else {
                ivChoice.setImageResource(R.mipmap.default_false);
            }

            province = addressInfo.getProvince();
            city = addressInfo.getCity();
            area = addressInfo.getArea();
            etName.setText(!TextUtils.isEmpty(addressInfo.getReceiverName()) ? addressInfo.getReceiverName() : "");
            etTel.setText(!TextUtils.isEmpty(addressInfo.getReceiverPhone()) ? addressInfo.getReceiverPhone() : "");
            etDetailAds.setText(!TextUtils.isEmpty(addressInfo.getDetailAddress()) ? addressInfo.getDetailAddress() : "");
            tvChoiceArea.setTextColor(context.getResources().getColor(R.color.textOne));

            if (!TextUtils.isEmpty(addressInfo.getProvince())) {
                tvChoiceArea.setText(addressInfo.getProvince() + " " + addressInfo.getCity() + " " + addressInfo.getArea());
            } else {
                tvChoiceArea.setText("");
            }

        }
        // The cast requires these backgrounds to be GradientDrawable shapes, otherwise it throws
        // ClassCastException.
        GradientDrawable rlAllAdressDrawable = (GradientDrawable) rlAllAdress.getBackground();
        rlAllAdressDrawable.setCornerRadius(AppUtils.dpToPx(context, 10));

        // Without a "mark" extra the screen acts as add (1); 2 shows the edit title and the red
        // delete button.
        mark = getIntent().getIntExtra("mark", 1); //1:add   2:edit
        templateName.setText(mark == 1 ? getString(R.string.edit_address_title_add) : getString(R.string.edit_address_title_edit));

        if (mark == 2) {
            rlDelete.setVisibility(View.VISIBLE);
            GradientDrawable rlDeleteDrawable = (GradientDrawable) rlDelete.getBackground();
            rlDeleteDrawable.setCornerRadius(AppUtils.dpToPx(context, 5));
            rlDeleteDrawable.setColor(context.getResources().getColor(R.color.redone));
        } else {
            rlDelete.setVisibility(View.GONE);
        }
    }

}
