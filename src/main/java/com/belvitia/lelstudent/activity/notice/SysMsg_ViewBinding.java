/*
 * Looks up each view SysMsg declares with @BindView by its id under a root view and assigns it to
 * the matching field. unbind hands control back by nulling those fields and its own reference to
 * the activity, so the binding can be cleared only once.
 */
package com.belvitia.lelstudent.activity.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class SysMsg_ViewBinding implements Unbinder {
  private SysMsg target;

  public SysMsg_ViewBinding(SysMsg target) {
    // Uses the window's decor view as the root that is searched for every view.
    this(target, target.getWindow().getDecorView());
  }

  public SysMsg_ViewBinding(SysMsg target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is absent or of another type, naming the field in
    // its message.
    target.previewModifyHead = Utils.findRequiredViewAsType(source, R.id.preview_modify_head, "field 'previewModifyHead'", ImageView.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.rvMyNotice = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rvMyNotice, "field 'rvMyNotice'", RecyclerView.class);
    target.swipeLayoutNotice = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.swipeLayoutNotice, "field 'swipeLayoutNotice'", SwipeRefreshLayout.class);
    target.tvAllHaveRead = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvAllHaveRead, "field 'tvAllHaveRead'", TextView.class);
    target.ivNoContent = Utils.findRequiredViewAsType(source, R.id.ivNoContent, "field 'ivNoContent'", ImageView.class);
    target.noContentShow = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.noContentShow, "field 'noContentShow'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SysMsg target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewModifyHead = null;
    target.templateName = null;
    target.rlHead = null;
    target.rvMyNotice = null;
    target.swipeLayoutNotice = null;
    target.tvAllHaveRead = null;
    target.ivNoContent = null;
    target.noContentShow = null;
  }
}
