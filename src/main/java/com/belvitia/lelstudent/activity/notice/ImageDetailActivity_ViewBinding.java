/*
 * Binds the back button, the counter text and the pager of ImageDetailActivity by id under a root
 * view, by default the window's decor view. Any missing or mistyped view throws during binding.
 * unbind nulls the three fields, and a second unbind throws.
 */
package com.belvitia.lelstudent.activity.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class ImageDetailActivity_ViewBinding implements Unbinder {
  private ImageDetailActivity target;

  public ImageDetailActivity_ViewBinding(ImageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageDetailActivity_ViewBinding(ImageDetailActivity target, View source) {
    this.target = target;

    target.iv_imageDetail_back = Utils.findRequiredViewAsType(source, R.id.iv_imageDetail_back, "field 'iv_imageDetail_back'", ImageView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.vp_count, "field 'count'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ImageDetailActivity target = this.target;
    // Stops a second unbind from running on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_imageDetail_back = null;
    target.count = null;
    target.viewPager = null;
  }
}
