/*
 * Finds the views of a PictureGalleryActivity layout by id, checks each against its expected type
 * and assigns it to the activity's field, then nulls those fields in unbind. The one-argument
 * constructor searches the window's decor view, so it must run after the content view is set. A
 * missing or wrongly typed view throws IllegalStateException and stops binding. unbind works only
 * once per binding instance.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.ObservableScrollView;

public class PictureGalleryActivity_ViewBinding implements Unbinder {
  private PictureGalleryActivity target;

  public PictureGalleryActivity_ViewBinding(PictureGalleryActivity target) {
    // Uses the decor view as the root, so every id below must exist somewhere in the activity's
    // window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public PictureGalleryActivity_ViewBinding(PictureGalleryActivity target, View source) {
    this.target = target;

    // Lookups happen in the order written, so an exception here leaves every field below
    // unassigned.
    target.ivPicBg = Utils.findRequiredViewAsType(source, R.id.ivPicBg, "field 'ivPicBg'", ImageView.class);
    target.ferWheel = Utils.findRequiredViewAsType(source, R.id.ferWheel, "field 'ferWheel'", LottieAnimationView.class);
    target.picSvBg = Utils.findRequiredViewAsType(source, R.id.picSvBg, "field 'picSvBg'", HorizontalScrollView.class);
    target.rvPicGallery = Utils.findRequiredViewAsType(source, R.id.rvPicGallery, "field 'rvPicGallery'", RecyclerView.class);
    // hsContent must be an ObservableScrollView or subclass to pass the type check; a plain
    // ScrollView in the layout would throw.
    target.hsContent = Utils.findRequiredViewAsType(source, R.id.hsContent, "field 'hsContent'", ObservableScrollView.class);
    // ivBack, downProgressBar, tvProgress, ivCloseDown and rlProgressAll read ids from
    // com.melvivik.lelstudent.R, while the rest use this package's R. Both must match views in
    // this same layout.
    target.ivBack = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivNextPic = Utils.findRequiredViewAsType(source, R.id.ivNextPic, "field 'ivNextPic'", ImageView.class);
    target.downProgressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'rlProgress'", RelativeLayout.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.rlProNotId = Utils.findRequiredViewAsType(source, R.id.rlProNotId, "field 'rlProNotId'", RelativeLayout.class);
    target.ivCloseDown = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivCloseDown, "field 'ivCloseDown'", ImageView.class);
    target.rlProgressAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Keeps a local copy, then clears the field, so a second unbind call throws at the null check.
    PictureGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resets exactly the thirteen fields assigned in the constructor; a newly bound field also
    // needs a reset here.
    target.ivPicBg = null;
    target.ferWheel = null;
    target.picSvBg = null;
    target.rvPicGallery = null;
    target.hsContent = null;
    target.ivBack = null;
    target.ivNextPic = null;
    target.downProgressBar = null;
    target.rlProgress = null;
    target.tvProgress = null;
    target.rlProNotId = null;
    target.ivCloseDown = null;
    target.rlProgressAll = null;
  }
}
