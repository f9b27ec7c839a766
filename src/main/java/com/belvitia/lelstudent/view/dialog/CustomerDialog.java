/*
 * Shows a customer service dialog with up to four tabs. The online tab lists Customer entries in a
 * RecyclerView; the three region tabs fill one shared contact panel with region-specific phone and
 * mail strings. initFindView binds the views, builds the service-hours tip as HTML laid out
 * differently on a pad, and selects the online tab. setListener then wires each tab to resetBtn,
 * which clears every tab's selection, marks the chosen tab and swaps which content panel is
 * visible. Tapping a list row passes the dialog and the row position to the OnChoiceListener.
 */
package com.belvitia.lelstudent.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.adapter.CustomerAdapter;
import com.belvitia.lelstudent.entity.main.Customer;
import com.belvitia.lelstudent.utils.PublishUtilKt;

import java.util.List;

public class CustomerDialog extends BasisDialog {
    private OnChoiceListener listener;
    private CustomerAdapter adapter;
    private List<Customer> list;
    private Activity activity;
    private LinearLayout llCustomerDiaOnLinBg, llCustomerDiaHKMOBg, llCustomerTipBg;
    private RecyclerView rvCustomerDiaList;
    private TextView tvCustomerDiaHKMO1, tvCustomerDiaHKMO2, tvCustomerDiaHKMO3,
            tvCustomerDiaOnLin, tvCustomerDiaHk, tvCustomerDiaMO, tvCustomerTai,
            tvCustomerDiaOnLinEn, tvCustomerDiaHkEn, tvCustomerDiaMOEn, tvCustomerTaiEn, tvPhone;
    private LinearLayout llCustomerDiaOnLin, llCustomerDiaHk, llCustomerDiaMO, llCustomerTai;
    private TextView tvCustomerTipS;
    private String tipHtml;
    /**
     * Kept so the anonymous item listener in setAdapter can pass the dialog, because this inside
     * that class refers to the listener.
     */
    private CustomerDialog dialog = this;

    /**
     * The list is handed to the adapter as given each time the online tab is shown.
     */
    public CustomerDialog(Activity activity, int style, List<Customer> list, OnChoiceListener listener) {
        super(activity, style);
        this.list = list;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.costomer_layout);
        initFindView();

        setListener();

    }

    private void setListener() {
        // Tab indices are 0 for online, 1 for Hong Kong, 2 for MO and 3 for Taiwan, matching the
        // branches in resetBtn.
        llCustomerDiaOnLin.setOnClickListener(view -> resetBtn(0));
        llCustomerDiaHk.setOnClickListener(view -> resetBtn(1));
        llCustomerDiaMO.setOnClickListener(view -> resetBtn(2));
        llCustomerTai.setOnClickListener(view -> resetBtn(3));
    }

    private void initFindView() {
        llCustomerDiaOnLin = findViewById(R.id.llCustomerDiaOnLin);
        tvCustomerDiaOnLin = findViewById(R.id.tvCustomerDiaOnLin);
        tvCustomerDiaOnLinEn = findViewById(R.id.tvCustomerDiaOnLinEn);

        llCustomerDiaHk = findViewById(R.id.llCustomerDiaHk);
        tvCustomerDiaHk = findViewById(R.id.tvCustomerDiaHk);
        tvCustomerDiaHkEn = findViewById(R.id.tvCustomerDiaHkEn);

        llCustomerDiaMO = findViewById(R.id.llCustomerDiaMO);
        tvCustomerDiaMO = findViewById(R.id.tvCustomerDiaMO);
        tvCustomerDiaMOEn = findViewById(R.id.tvCustomerDiaMOEn);

        llCustomerTai = findViewById(R.id.llCustomerTai);
        tvCustomerTai = findViewById(R.id.tvCustomerTai);
        tvCustomerTaiEn = findViewById(R.id.tvCustomerTaiEn);

        llCustomerDiaOnLinBg = findViewById(R.id.llCustomerDiaOnLinBg);
        llCustomerDiaHKMOBg = findViewById(R.id.llCustomerDiaHKMOBg);
        llCustomerTipBg = findViewById(R.id.llCustomerTipBg);
        tvCustomerDiaHKMO1 = findViewById(R.id.tvCustomerDiaHKMO1);
        tvCustomerDiaHKMO2 = findViewById(R.id.tvCustomerDiaHKMO2);
        tvCustomerDiaHKMO3 = findViewById(R.id.tvCustomerDiaHKMO3);
        rvCustomerDiaList = findViewById(R.id.rvCustomerDiaList);
        tvCustomerTipS = findViewById(R.id.tvCustomerTipS);
        tvPhone = findViewById(R.id.tvPhone);
        // On a pad the hours label and hours text share one line, separated by a space. On a phone
        // a <br/> splits them and both the tip and phone text are centered. In both cases the
        // hours text is colored #323232.
        if (MyApplication.instance.isPad()) {
            tipHtml = activity.getString(R.string.zaixianfuwushijian) + " <font color='#" +
                    "323232" + "'>" + activity.getString(R.string.shangwuxiawu) + "</font>";

        } else {
            tvCustomerTipS.setGravity(Gravity.CENTER_HORIZONTAL);
            tvPhone.setGravity(Gravity.CENTER_HORIZONTAL);
            tipHtml = activity.getString(R.string.zaixianfuwushijian) + "" +
                    "<br/><font color='#" + "323232" + "'>" +
                    activity.getString(R.string.shangwuxiawu) + "</font>";
        }

        // Selects the online tab by default. This must run after tipHtml is built, because the
        // online branch renders it.
        resetBtn(0);
        // When publishIsLEP returns false, only the online and Taiwan tabs stay visible.
        if (!PublishUtilKt.publishIsLEP()) {
            llCustomerDiaHk.setVisibility(View.GONE);
            llCustomerDiaMO.setVisibility(View.GONE);
        }

    }

    //香港 0   MO 1   台湾 2
    private void setCustomerByHKMO(int type) {
        if (type == 0) {
            tvCustomerDiaHKMO1.setText(activity.getString(R.string.hkdianhua));
            tvCustomerDiaHKMO2.setText(activity.getString(R.string.hkyoujian));

        } else if (type == 1) {
            tvCustomerDiaHKMO1.setText(activity.getString(R.string.modianhua));
            tvCustomerDiaHKMO2.setText(activity.getString(R.string.moyoujian));
        } else if (type == 2) {
            tvCustomerDiaHKMO1.setText(activity.getString(R.string.taidianhua));
            tvCustomerDiaHKMO2.setText(activity.getString(R.string.taiyoujian));
        }
        // The third line shows the same office-hours string for every region.
        tvCustomerDiaHKMO3.setText(activity.getString(R.string.hkbangongshijian));
    }

    private void setAdapter() {
        // A new adapter and click listener are created and attached each time the online tab is
        // chosen, replacing the previous ones.
        adapter = new CustomerAdapter(R.layout.customer_item);
        rvCustomerDiaList.setLayoutManager(new LinearLayoutManager(activity));
        rvCustomerDiaList.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the row index in the list; for example, tapping the second row
                // passes 1.
                listener.onChoiceClick(dialog, position);
            }
        });
    }

    private void resetBtn(int index) {
        // Each tab has a main text view and an En text view. All eight are cleared first so that
        // only the chosen tab ends up selected.
        tvCustomerDiaOnLin.setSelected(false);
        tvCustomerDiaOnLinEn.setSelected(false);
        tvCustomerDiaHk.setSelected(false);
        tvCustomerDiaHkEn.setSelected(false);
        tvCustomerDiaMO.setSelected(false);
        tvCustomerDiaMOEn.setSelected(false);
        tvCustomerTai.setSelected(false);
        tvCustomerTaiEn.setSelected(false);

        if (index == 0) {//在线客服
            if (tvCustomerDiaOnLin.isSelected()) {
                return;
            }
            tvCustomerDiaOnLin.setSelected(true);
            tvCustomerDiaOnLinEn.setSelected(true);
            setAdapter();
            tvCustomerTipS.setText(Html.fromHtml(tipHtml));
            llCustomerDiaOnLinBg.setVisibility(View.VISIBLE);
            llCustomerDiaHKMOBg.setVisibility(View.GONE);
        } else if (index == 1) {//香港客服
            if (tvCustomerDiaHk.isSelected()) {
                return;
            }
            tvCustomerDiaHk.setSelected(true);
            tvCustomerDiaHkEn.setSelected(true);

            // Tab index and region type are offset by one: tab 1 maps to type 0 (Hong Kong), tab 2
            // to type 1 and tab 3 to type 2.
            setCustomerByHKMO(0);
            // The online list panel and the region contact panel alternate, so one is hidden
            // whenever the other is shown.
            llCustomerDiaOnLinBg.setVisibility(View.GONE);
            llCustomerDiaHKMOBg.setVisibility(View.VISIBLE);
        } else if (index == 2) {//MO客服
            if (tvCustomerDiaMO.isSelected()) {
                return;
            }
            tvCustomerDiaMO.setSelected(true);
            tvCustomerDiaMOEn.setSelected(true);
            setCustomerByHKMO(1);
            llCustomerDiaOnLinBg.setVisibility(View.GONE);
            llCustomerDiaHKMOBg.setVisibility(View.VISIBLE);
        } else if (index == 3) {//台湾客服
            if (tvCustomerTai.isSelected()) {
                return;
            }
            tvCustomerTai.setSelected(true);
            tvCustomerTaiEn.setSelected(true);
            setCustomerByHKMO(2);
            llCustomerDiaOnLinBg.setVisibility(View.GONE);
            llCustomerDiaHKMOBg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * index is the position of the tapped row in the online list.
     */
    public interface OnChoiceListener {
        void onChoiceClick(Dialog dialog, int index);
    }

}
