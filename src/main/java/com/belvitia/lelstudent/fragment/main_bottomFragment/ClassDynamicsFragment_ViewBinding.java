package com.belvitia.lelstudent.fragment.main_bottomFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class ClassDynamicsFragment_ViewBinding implements Unbinder {
  private ClassDynamicsFragment target;

  public ClassDynamicsFragment_ViewBinding(ClassDynamicsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.rvClassDyList = Utils.findRequiredViewAsType(source, R.id.rvClassDyList, "field 'rvClassDyList'", RecyclerView.class);
    target.ivClassDyIntClass = Utils.findRequiredViewAsType(source, R.id.ivClassDyIntClass, "field 'ivClassDyIntClass'", ImageView.class);
    target.llClassDyListNoData = Utils.findRequiredViewAsType(source, R.id.llClassDyListNoData, "field 'llClassDyListNoData'", LinearLayout.class);
    target.srlRefres = Utils.findRequiredViewAsType(source, R.id.srlRefres, "field 'srlRefres'", SwipeRefreshLayout.class);
    target.ivClassDyIntTip = Utils.findRequiredViewAsType(source, R.id.ivClassDyIntTip, "field 'ivClassDyIntTip'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClassDynamicsFragment target = this.target;
    // A second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call is detected even if nulling fails.
    this.target = null;

    target.rvClassDyList = null;
    target.ivClassDyIntClass = null;
    target.llClassDyListNoData = null;
    target.srlRefres = null;
    target.ivClassDyIntTip = null;
  }
}
