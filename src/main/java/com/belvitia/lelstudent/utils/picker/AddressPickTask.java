/*
 * Shows a province, city and county picker dialog built from a list the caller supplies. The
 * caller hands over the data with addData, optionally sets the hide flags and a Callback, then
 * executes the task with up to three preselected names. doInBackground only records those names
 * and copies the list. onPostExecute, on the UI thread, converts the nested ProvinceOut, CityList
 * and AreaList entries into the picker library's Province, City and County objects, then
 * configures and shows an AddressPicker, or reports onAddressInitFailed when the list is empty.
 */
package com.belvitia.lelstudent.utils.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.AreaList;
import com.belvitia.lelstudent.entity.book.CityList;
import com.belvitia.lelstudent.entity.book.ProvinceOut;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示省市区三级列表的选择框
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<ProvinceOut>> {
    /**
     * Held weakly; onPostExecute returns without showing anything once get() yields null.
     */
    private WeakReference<Activity> activityReference;
    private ArrayList<Province> provinceList;
    private Callback callback;
    /**
     * These three names stay empty unless execute receives them, and are passed to setSelectedItem
     * as the initial selection.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    private String json = "";
    private List<ProvinceOut> provinceOuts;

    public AddressPickTask(Activity activity) {
        this.activityReference = new WeakReference<>(activity);
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        Activity activity = activityReference.get();
        if (activity == null) {
            return;
        }
    }

    @Override
    protected ArrayList<ProvinceOut> doInBackground(String... params) {
        // Names are taken in the order province, city, county; a params length of 0 or more than 3
        // leaves all three at their defaults.
        if (null != params) {
            switch (params.length) {
                case 1:
                    selectedProvince = params[0];
                    break;
                case 2:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    break;
                case 3:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    selectedCounty = params[2];
                    break;
            }
        }
        // addData must have been called before execute, since the copy constructor needs a
        // non-null list.
        return new ArrayList<>(provinceOuts);
    }

    @Override
    protected void onPostExecute(ArrayList<ProvinceOut> result) {
        // An empty result skips the dialog and goes straight to the callback's failure hook.
        if (result.size() > 0) {
            Activity activity = activityReference.get();
            if (activity == null) {
                return;
            }
            provinceList = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                // Numeric nameIds become string ids by concatenating with an empty string, and the
                // ProvinceOut name becomes the display name.
                Province province = new Province(result.get(i).getNameId()+"", result.get(i).getName());
                List<CityList> cityList = result.get(i).getCityList();
                List<City> cities = new ArrayList<>();
                // A null city list, like a null area list below, gives the parent an empty child
                // list rather than leaving it unset.
                if (cityList != null){
                    for (int j = 0; j < cityList.size(); j++) {
                        City city = new City(cityList.get(j).getNameId() + "", cityList.get(j).getName());
                        // Each city records its parent province id and each county its parent city
                        // id, linking the flattened levels back up the tree.
                        city.setProvinceId(result.get(i).getNameId() + "");
                        List<AreaList> areaList = cityList.get(j).getAreaList();

                        List<County> counties = new ArrayList<>();
                        if (areaList != null){
                            for (int k = 0; k < areaList.size(); k++) {
                                County county = new County(areaList.get(k).getNameId() + "", areaList.get(k).getName());
                                county.setCityId(cityList.get(j).getNameId() + "");
                                counties.add(county);
                            }
                        }
                        city.setCounties(counties);
                        cities.add(city);
                    }
                }
                province.setCities(cities);
                provinceList.add(province);
            }
            AddressPicker picker = new AddressPicker(activity, provinceList);
            picker.setHideProvince(hideProvince);
            picker.setHideCounty(hideCounty);
            picker.setCanceledOnTouchOutside(true);
            picker.setUseWeight(true);

            // Height is 40 percent of the screen height, truncated; a 1920 px screen gives 768 px.
            picker.setHeight((int) (ScreenUtils.getScreenHeight() * 0.4));
            picker.setCancelText("取消");
            picker.setCancelTextColor(activityReference.get().getResources().getColor(R.color.colorgray));
            picker.setSubmitTextColor(activityReference.get().getResources().getColor(R.color.colorgray));
            picker.setSubmitText("完成");
            picker.setTopPadding(ConvertUtils.toPx(activityReference.get(), 5));
            picker.setTextColor(0xFF000000);
            picker.setDividerColor(0xFF000000);
            picker.setTopLineColor(activityReference.get().getResources().getColor(R.color.colorgray));

            // With the county column hidden, two columns split the width one third to two thirds.
            if (hideCounty) {
                //不显示县级时
                picker.setColumnWeight(1 / 3.0f, 2 / 3.0f);
            } else {
                // Three columns give the province a narrower 0.2 share and the city and county 0.4
                // each, summing to 1.
                picker.setColumnWeight(0.2f, 0.4f, 0.4f);
            }
            picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
            // The Callback itself is the pick listener, so selections reach the same object that
            // receives failures.
            picker.setOnAddressPickListener(callback);
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Point outSize = new Point();
            wm.getDefaultDisplay().getSize(outSize);
            // The dialog window's width is set to the display width read from the default display.
            ViewGroup.LayoutParams params = picker.getWindow().getAttributes();
            params.width = outSize.x;
            picker.show();
        } else {
            callback.onAddressInitFailed();
        }
    }


    public void setJson(String json) {
        this.json = json;
    }

    public void addData(List<ProvinceOut> provinceOuts) {
        this.provinceOuts = provinceOuts;
    }

    /**
     * Extends the picker's pick listener with a hook for an empty data list, so one object handles
     * both outcomes of the task.
     */
    public interface Callback extends AddressPicker.OnAddressPickListener {
        /**
         * 数据初始化失败时回调
         */
        void onAddressInitFailed();
    }
}
