// Stand-in for WheelPicker (cn.qqtheme.framework): the province / city / county picker, a dialog
// at the bottom of the screen with a cancel and a submit button over two or three wheels
// (Android's NumberPicker). Turning a wheel refills the wheels to its right; submit reports the
// regions at the middle of the wheels (county null when hidden, city or county null when the
// region above has none).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressPicker extends Dialog {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final List<Province> provinces;
    private OnAddressPickListener listener;
    private boolean hideProvince;
    private boolean hideCounty;
    private boolean useWeight;
    private float[] columnWeights = {};
    private int height;
    private int topPadding;
    private String cancelText = "Cancel";
    private String submitText = "OK";
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int textColor = Color.BLACK;
    private int dividerColor = Color.LTGRAY;
    private int topLineColor = Color.LTGRAY;
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.activity = activity;
        this.provinces = provinces == null ? new ArrayList<>() : provinces;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /** The shares of the width that the shown wheels take, left to right. */
    public void setColumnWeight(float... weights) {
        columnWeights = weights;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setCancelText(String text) {
        cancelText = text;
    }

    public void setSubmitText(String text) {
        submitText = text;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    /** The names the wheels start on; a name that is not found leaves its wheel at the top. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province == null ? "" : province;
        selectedCity = city == null ? "" : city;
        selectedCounty = county == null ? "" : county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = ConvertUtils.toPx(activity, 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setPadding(padding, topPadding + padding / 2, padding, padding / 2);
        TextView cancel = button(cancelText, cancelTextColor);
        TextView submit = button(submitText, submitTextColor);
        View space = new View(activity);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar);
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, padding / 12)));

        LinearLayout wheels = new LinearLayout(activity);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(dividerColor);
        divider.setSize(1, 1);
        wheels.setDividerDrawable(divider);
        wheels.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        provinceWheel = wheel();
        cityWheel = wheel();
        countyWheel = wheel();
        List<NumberPicker> shown = new ArrayList<>();
        if (!hideProvince) shown.add(provinceWheel);
        shown.add(cityWheel);
        if (!hideCounty) shown.add(countyWheel);
        for (int i = 0; i < shown.size(); i++) {
            float weight = useWeight && i < columnWeights.length ? columnWeights[i] : 1f;
            wheels.addView(shown.get(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes.width <= 0) attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }

        fill(provinceWheel, provinces, selectedProvince);
        provinceWheel.setOnValueChangedListener((picker, oldValue, newValue) -> refillCities(""));
        cityWheel.setOnValueChangedListener((picker, oldValue, newValue) -> refillCounties(""));
        refillCities(selectedCity);
        refillCounties(selectedCounty);

        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            dismiss();
            Province province = pick(provinces, provinceWheel);
            City city = pick(citiesOf(province), cityWheel);
            County county = hideCounty ? null : pick(countiesOf(city), countyWheel);
            if (listener != null && province != null) listener.onAddressPicked(province, city, county);
        });
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        int padding = ConvertUtils.toPx(activity, 8);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private NumberPicker wheel() {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        // NumberPicker only takes a text color from Android 10 (API 29), so on older versions the
        // color set here is ignored, unlike the library's own wheel, which shows it on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) wheel.setTextColor(textColor);
        return wheel;
    }

    private void refillCities(String selected) {
        fill(cityWheel, citiesOf(pick(provinces, provinceWheel)), selected);
        refillCounties("");
    }

    private void refillCounties(String selected) {
        fill(countyWheel, countiesOf(pick(citiesOf(pick(provinces, provinceWheel)), cityWheel)), selected);
    }

    private static List<City> citiesOf(Province province) {
        return province == null ? Collections.emptyList() : province.getCities();
    }

    private static List<County> countiesOf(City city) {
        return city == null ? Collections.emptyList() : city.getCounties();
    }

    private static void fill(NumberPicker wheel, List<? extends Area> areas, String selected) {
        String[] names = new String[Math.max(1, areas.size())];
        names[0] = "";
        int start = 0;
        for (int i = 0; i < areas.size(); i++) {
            names[i] = areas.get(i).getName();
            if (names[i] != null && names[i].equals(selected)) start = i;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(start);
    }

    private static <T extends Area> T pick(List<T> areas, NumberPicker wheel) {
        int index = wheel.getValue();
        return index < areas.size() ? areas.get(index) : null;
    }
}
