/*
 * Connects PicBookActivity's view fields to the views with the matching ids. The one-argument
 * constructor searches the window's decor view, the two-argument one any given root. Each lookup
 * goes through Utils.findRequiredViewAsType, which fails with the quoted field name in its message
 * when the id is absent or the view has another type. unbind sets every bound field back to null
 * and can run only once.
 */
package com.belvitia.lelstudent.activity.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.textview.StrokeTextView;

public class PicBookActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks that the bindings were cleared.
   */
  private PicBookActivity target;

  public PicBookActivity_ViewBinding(PicBookActivity target) {
    // The decor view is used as the root so the whole window content is searched.
    this(target, target.getWindow().getDecorView());
  }

  public PicBookActivity_ViewBinding(PicBookActivity target, View source) {
    this.target = target;

    // Fields are assigned directly, so they must not be private in the activity; the order of
    // lookups does not matter.
    target.ivPicBookBack = Utils.findRequiredViewAsType(source, R.id.ivPicBookBack, "field 'ivPicBookBack'", ImageView.class);
    target.tvPicBookName = Utils.findRequiredViewAsType(source, R.id.tvPicBookName, "field 'tvPicBookName'", StrokeTextView.class);
    target.tvPicBookCopyNotice = Utils.findRequiredViewAsType(source, R.id.tvPicBookCopyNotice, "field 'tvPicBookCopyNotice'", TextView.class);
    target.rvPicBookList = Utils.findRequiredViewAsType(source, R.id.rvPicBookList, "field 'rvPicBookList'", RecyclerView.class);
    target.tvPicBookDlogBg = Utils.findRequiredViewAsType(source, R.id.tvPicBookDlogBg, "field 'tvPicBookDlogBg'", TextView.class);
    target.ivPicBookDlogClose = Utils.findRequiredViewAsType(source, R.id.ivPicBookDlogClose, "field 'ivPicBookDlogClose'", ImageView.class);
    target.rvPicBookDlogList = Utils.findRequiredViewAsType(source, R.id.rvPicBookDlogList, "field 'rvPicBookDlogList'", RecyclerView.class);
    target.rlPicBookDlog = Utils.findRequiredViewAsType(source, R.id.rlPicBookDlog, "field 'rlPicBookDlog'", RelativeLayout.class);
    // These ids come from com.melvivik.lelstudent.R and the others from com.belvitia.lelstudent.R.
    // Each must match the R class used in the activity's @BindView for that field.
    target.downProgressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'rlProgress'", RelativeLayout.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.rlProNotId = Utils.findRequiredViewAsType(source, R.id.rlProNotId, "field 'rlProNotId'", RelativeLayout.class);
    target.ivCloseDown = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivCloseDown, "field 'ivCloseDown'", ImageView.class);
    target.rlProgressAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
    target.ivPicBookProjectionSBtn = Utils.findRequiredViewAsType(source, R.id.ivPicBookProjectionSBtn, "field 'ivPicBookProjectionSBtn'", ImageView.class);
    target.ivPicBookFunHelp = Utils.findRequiredViewAsType(source, R.id.ivPicBookFunHelp, "field 'ivPicBookFunHelp'", ImageView.class);
    // These are the balloon views the activity plays in onResume and cancels in onPause.
    target.lottiePicBookLeft = Utils.findRequiredViewAsType(source, R.id.lottiePicBookLeft, "field 'lottiePicBookLeft'", LottieAnimationView.class);
    target.lottiePicBookRight = Utils.findRequiredViewAsType(source, R.id.lottiePicBookRight, "field 'lottiePicBookRight'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    PicBookActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first so this binding no longer holds the activity.
    this.target = null;

    // Each of the eighteen fields set in the constructor is cleared here; activity code that
    // touches them after unbind gets null.
    target.ivPicBookBack = null;
    target.tvPicBookName = null;
    target.tvPicBookCopyNotice = null;
    target.rvPicBookList = null;
    target.tvPicBookDlogBg = null;
    target.ivPicBookDlogClose = null;
    target.rvPicBookDlogList = null;
    target.rlPicBookDlog = null;
    target.downProgressBar = null;
    target.rlProgress = null;
    target.tvProgress = null;
    target.rlProNotId = null;
    target.ivCloseDown = null;
    target.rlProgressAll = null;
    target.ivPicBookProjectionSBtn = null;
    target.ivPicBookFunHelp = null;
    target.lottiePicBookLeft = null;
    target.lottiePicBookRight = null;
  }
}
