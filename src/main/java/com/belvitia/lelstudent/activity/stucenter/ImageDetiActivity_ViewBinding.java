/*
 * Finds the image gallery activity's pager, back button and page counter by id and stores them in
 * its fields, then clears them in unbind, which may be called once.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class ImageDetiActivity_ViewBinding implements Unbinder {
  private ImageDetiActivity target;

  public ImageDetiActivity_ViewBinding(ImageDetiActivity target) {
    // The decor view is the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public ImageDetiActivity_ViewBinding(ImageDetiActivity target, View source) {
    this.target = target;

    target.vpImage = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'vpImage'", ViewPager.class);
    target.ivImageDetailBack = Utils.findRequiredViewAsType(source, R.id.iv_imageDetail_back, "field 'ivImageDetailBack'", ImageView.class);
    target.vpCount = Utils.findRequiredViewAsType(source, R.id.vp_count, "field 'vpCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageDetiActivity target = this.target;
    // A second unbind fails here because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpImage = null;
    target.ivImageDetailBack = null;
    target.vpCount = null;
  }
}
