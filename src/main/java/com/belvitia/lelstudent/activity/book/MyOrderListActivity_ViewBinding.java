/*
 * Connects the order list screen's views to fields of MyOrderListActivity and later disconnects
 * them. The constructor looks up each view id inside a root view, checks its type, casts it and
 * assigns it to the matching field. Every lookup is required: ButterKnife's
 * Utils.findRequiredViewAsType throws an IllegalStateException, naming the field in its message,
 * if the id is absent or the view has another type. unbind nulls every assigned field, and it can
 * succeed only once per binding object.
 */
package com.belvitia.lelstudent.activity.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

/**
 * Each instance serves one activity instance, and the same instance must be used for unbind.
 */
public class MyOrderListActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards, which is how a second unbind is
     * detected.
     */
    private MyOrderListActivity target;

    public MyOrderListActivity_ViewBinding(MyOrderListActivity target) {
        // Uses the window's decor view as the search root, so all of the activity's layout is
        // searched; the content view must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public MyOrderListActivity_ViewBinding(MyOrderListActivity target, View source) {
        this.target = target;

        // The quoted text is used only in the exception message when the view is missing or has
        // the wrong type.
        target.previewModifyHead = Utils.findRequiredViewAsType(source, R.id.preview_modify_head, "field 'previewModifyHead'", ImageView.class);
        target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
        target.llChoice = Utils.findRequiredViewAsType(source, R.id.llChoice, "field 'llChoice'", LinearLayout.class);
        target.rvOrderAllList = Utils.findRequiredViewAsType(source, R.id.rvOrderAllList, "field 'rvOrderAllList'", RecyclerView.class);
        // Some ids come from com.melvivik.lelstudent.R and others from com.belvitia.lelstudent.R;
        // both sets must resolve to views inside source.
        target.swipeLayoutNotice = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.swipeLayoutNotice, "field 'swipeLayoutNotice'", SwipeRefreshLayout.class);
        target.tvTips = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvTips, "field 'tvTips'", TextView.class);
        target.tvAll = Utils.findRequiredViewAsType(source, R.id.tvAll, "field 'tvAll'", TextView.class);
        target.tvNeedPay = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvNeedPay, "field 'tvNeedPay'", TextView.class);
        target.tvHasClose = Utils.findRequiredViewAsType(source, R.id.tvHasClose, "field 'tvHasClose'", TextView.class);
        target.tvHasDone = Utils.findRequiredViewAsType(source, R.id.tvHasDone, "field 'tvHasDone'", TextView.class);
        target.rvOrderPayList = Utils.findRequiredViewAsType(source, R.id.rvOrderPayList, "field 'rvOrderPayList'", RecyclerView.class);
        target.rvOrderCloseList = Utils.findRequiredViewAsType(source, R.id.rvOrderCloseList, "field 'rvOrderCloseList'", RecyclerView.class);
        target.rvOrderDoneList = Utils.findRequiredViewAsType(source, R.id.rvOrderDoneList, "field 'rvOrderDoneList'", RecyclerView.class);
        // The four RelativeLayout containers below are looked up separately from their
        // RecyclerViews, so both the lists and their wrappers must exist in the layout.
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
        target.rlOrderAllList = Utils.findRequiredViewAsType(source, R.id.rlOrderAllList, "field 'rlOrderAllList'", RelativeLayout.class);
        target.rlOrderPayList = Utils.findRequiredViewAsType(source, R.id.rlOrderPayList, "field 'rlOrderPayList'", RelativeLayout.class);
        target.rlOrderCloseList = Utils.findRequiredViewAsType(source, R.id.rlOrderCloseList, "field 'rlOrderCloseList'", RelativeLayout.class);
        target.rlOrderDoneList = Utils.findRequiredViewAsType(source, R.id.rlOrderDoneList, "field 'rlOrderDoneList'", RelativeLayout.class);
        target.ivNoContent = Utils.findRequiredViewAsType(source, R.id.ivNoContent, "field 'ivNoContent'", ImageView.class);
        target.noContentShow = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.noContentShow, "field 'noContentShow'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyOrderListActivity target = this.target;
        // A second unbind, or unbind after a failed construction that never set target, fails here
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first, so even if a later line failed, this binding would not
        // be reused.
        this.target = null;

        // Nulling the fields releases the activity's hold on the views, so they can be freed after
        // the screen is destroyed.
        target.previewModifyHead = null;
        target.templateName = null;
        target.rlHead = null;
        target.llChoice = null;
        target.rvOrderAllList = null;
        target.swipeLayoutNotice = null;
        target.tvTips = null;
        target.tvAll = null;
        target.tvNeedPay = null;
        target.tvHasClose = null;
        target.tvHasDone = null;
        target.rvOrderPayList = null;
        target.rvOrderCloseList = null;
        target.rvOrderDoneList = null;
        target.vpContent = null;
        target.rlOrderAllList = null;
        target.rlOrderPayList = null;
        target.rlOrderCloseList = null;
        target.rlOrderDoneList = null;
        target.ivNoContent = null;
        target.noContentShow = null;
    }
}
