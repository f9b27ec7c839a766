/*
 * Wires a NoticeDetailActivity's views into its fields and later clears them, following Butter
 * Knife's Unbinder contract. The one-argument constructor searches the activity's window decor
 * view, while the two-argument one searches any given root view. Each required view is looked up
 * by id and cast to its field's type. unbind may be called only once; after it, every bound field
 * of the activity holds null.
 */
package com.belvitia.lelstudent.activity.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.MyGridView;

public class NoticeDetailActivity_ViewBinding implements Unbinder {
  private NoticeDetailActivity target;

  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target) {
    // Delegating to the decor view makes the lookups cover the whole window, so the content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type, so a layout missing any of these ids stops binding at that line.
    target.ivNoticeBack = Utils.findRequiredViewAsType(source, R.id.ivNoticeBack, "field 'ivNoticeBack'", ImageView.class);
    target.tvNoticeDetailTitle = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvNoticeDetailTitle, "field 'tvNoticeDetailTitle'", TextView.class);
    target.tvNoticeDetailTime = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvNoticeDetailTime, "field 'tvNoticeDetailTime'", TextView.class);
    target.tvNoticeDetailContent = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvNoticeDetailContent, "field 'tvNoticeDetailContent'", TextView.class);
    target.ivNoticeOnePicture = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivNoticeOnePicture, "field 'ivNoticeOnePicture'", ImageView.class);
    target.gvNoticeDetailImgs = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.gvNoticeDetailImgs, "field 'gvNoticeDetailImgs'", MyGridView.class);
    target.noticeTitleNotId = Utils.findRequiredViewAsType(source, R.id.noticeTitleNotId, "field 'noticeTitleNotId'", RelativeLayout.class);
    target.tvCreater = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvCreater, "field 'tvCreater'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeDetailActivity target = this.target;
    // Clearing target before the fields makes a second call throw instead of touching an activity
    // that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNoticeBack = null;
    target.tvNoticeDetailTitle = null;
    target.tvNoticeDetailTime = null;
    target.tvNoticeDetailContent = null;
    target.ivNoticeOnePicture = null;
    target.gvNoticeDetailImgs = null;
    target.noticeTitleNotId = null;
    target.tvCreater = null;
  }
}
