/*
 * Looks up each bound view of SingleClassMsg in a root view and stores it in the matching field,
 * then clears those fields on unbind. ButterKnife.bind(this) in onCreate reaches the one-argument
 * constructor, which uses the activity's window decor view as the root.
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

public class SingleClassMsg_ViewBinding implements Unbinder {
  private SingleClassMsg target;

  public SingleClassMsg_ViewBinding(SingleClassMsg target) {
    this(target, target.getWindow().getDecorView());
  }

  public SingleClassMsg_ViewBinding(SingleClassMsg target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // is used in that error message.
    target.previewModifyHead = Utils.findRequiredViewAsType(source, R.id.preview_modify_head, "field 'previewModifyHead'", ImageView.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.rvMyNotice = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rvMyNotice, "field 'rvMyNotice'", RecyclerView.class);
    target.swipeLayoutNotice = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.swipeLayoutNotice, "field 'swipeLayoutNotice'", SwipeRefreshLayout.class);
    target.ivNoContent = Utils.findRequiredViewAsType(source, R.id.ivNoContent, "field 'ivNoContent'", ImageView.class);
    target.noContentShow = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.noContentShow, "field 'noContentShow'", RelativeLayout.class);
    target.tvAllHaveRead = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvAllHaveRead, "field 'tvAllHaveRead'", TextView.class);
  }

  @Override
  public void unbind() {
    SingleClassMsg target = this.target;
    // The target reference is cleared right after this check, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the activity's references to its views once unbind has run.
    target.previewModifyHead = null;
    target.templateName = null;
    target.rlHead = null;
    target.rvMyNotice = null;
    target.swipeLayoutNotice = null;
    target.ivNoContent = null;
    target.noContentShow = null;
    target.tvAllHaveRead = null;
  }
}
