/*
 * Binds the views of a BookFunModuleActivity layout to that activity's fields, and later releases
 * them. A constructor looks up each view by resource id under a root view, checks it against the
 * field's widget type and stores it on the activity. unbind then drops the activity reference and
 * sets those same fields back to null. Construction has to happen after the activity's layout
 * exists. unbind may run only once per instance, because the second call finds no target and
 * throws.
 */
package com.belvitia.lelstudent.activity.book;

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

/**
 * Implements ButterKnife's Unbinder; calling unbind is the only path in this class that clears the
 * bound fields again.
 */
public class BookFunModuleActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are written; it becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private BookFunModuleActivity target;

  /**
   * Convenience form that searches the activity's whole window, starting at its decor view, so
   * views added through setContentView can be found.
   */
  public BookFunModuleActivity_ViewBinding(BookFunModuleActivity target) {
    // The decor view holds the layout only after the content view has been set; if this is called
    // earlier, the first required lookup fails and the constructor throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view, and every id below must resolve somewhere inside source.
   */
  public BookFunModuleActivity_ViewBinding(BookFunModuleActivity target, View source) {
    // The target is stored before any lookup, so if a lookup throws partway through, the fields
    // assigned up to that point stay set on the activity.
    this.target = target;

    // findRequiredViewAsType finds the view by id under source and casts it to the given class; a
    // missing id or a view of another class makes it throw, and the quoted field name is what the
    // error message reports.
    target.ivGuideBook = Utils.findRequiredViewAsType(source, R.id.ivGuideBook, "field 'ivGuideBook'", ImageView.class);
    target.ivGuideExit = Utils.findRequiredViewAsType(source, R.id.ivGuideExit, "field 'ivGuideExit'", ImageView.class);
    target.rlGuideBook = Utils.findRequiredViewAsType(source, R.id.rlGuideBook, "field 'rlGuideBook'", RelativeLayout.class);
    target.lottieAirplane = Utils.findRequiredViewAsType(source, R.id.lottie_airplane, "field 'lottieAirplane'", LottieAnimationView.class);
    target.lottieRollerCoaster = Utils.findRequiredViewAsType(source, R.id.lottie_roller_coaster, "field 'lottieRollerCoaster'", LottieAnimationView.class);
    target.bookfunBack = Utils.findRequiredViewAsType(source, R.id.bookfun_back, "field 'bookfunBack'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
    target.bookTypleName = Utils.findRequiredViewAsType(source, R.id.bookTypleName, "field 'bookTypleName'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.rlDate = Utils.findRequiredViewAsType(source, R.id.rlDate, "field 'rlDate'", RelativeLayout.class);
    target.bookDetailEnter = Utils.findRequiredViewAsType(source, R.id.bookDetailEnter, "field 'bookDetailEnter'", ImageView.class);
    target.moduleRecyclerview = Utils.findRequiredViewAsType(source, R.id.moduleRecyclerview, "field 'moduleRecyclerview'", RecyclerView.class);
    target.rlBookFunction = Utils.findRequiredViewAsType(source, R.id.rlBookFunction, "field 'rlBookFunction'", RelativeLayout.class);
    target.guideView = Utils.findRequiredViewAsType(source, R.id.guideView, "field 'guideView'", RelativeLayout.class);
    // horBg, hSvBg, horSv, tvTips and the download-progress views take their ids from
    // com.melvivik.lelstudent.R, not the imported R. The layout must contain views under those ids.
    target.horBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.horBg, "field 'horBg'", ImageView.class);
    target.hSvBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.hSvBg, "field 'hSvBg'", HorizontalScrollView.class);
    target.horSv = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.horSv, "field 'horSv'", HorizontalScrollView.class);
    target.ivEarth = Utils.findRequiredViewAsType(source, R.id.ivEarth, "field 'ivEarth'", ImageView.class);
    target.lottieHulk = Utils.findRequiredViewAsType(source, R.id.lottieHulk, "field 'lottieHulk'", LottieAnimationView.class);
    target.ivBookFunModBgImg = Utils.findRequiredViewAsType(source, R.id.ivBookFunModBgImg, "field 'ivBookFunModBgImg'", ImageView.class);
    target.rlShowFaillingAn = Utils.findRequiredViewAsType(source, R.id.rlShowFaillingAn, "field 'rlShowFaillingAn'", RelativeLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvTips, "field 'tvTips'", TextView.class);
    target.downProgressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
    target.ivCloseDown = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivCloseDown, "field 'ivCloseDown'", ImageView.class);
    target.rlProgressAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvProgress, "field 'tvProgress'", TextView.class);
    // The two projection image views are bound from the imported R, like ivEarth through
    // rlShowFaillingAn above.
    target.ivBookFunProjectionSBtn = Utils.findRequiredViewAsType(source, R.id.ivBookFunProjectionSBtn, "field 'ivBookFunProjectionSBtn'", ImageView.class);
    target.ivBookFunProjectionSHelp = Utils.findRequiredViewAsType(source, R.id.ivBookFunProjectionSHelp, "field 'ivBookFunProjectionSHelp'", ImageView.class);
  }

  /**
   * Releases the views held by the activity; no view is detached or destroyed, only the field
   * references are dropped.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's fields are touched.
    BookFunModuleActivity target = this.target;
    // A second call, or a call on an already released binding, throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first marks the binding as spent, so any later unbind hits the check above.
    this.target = null;

    // After this block the activity no longer references these view objects; any activity code
    // that reads these fields after unbind gets null.
    target.ivGuideBook = null;
    target.ivGuideExit = null;
    target.rlGuideBook = null;
    target.lottieAirplane = null;
    target.lottieRollerCoaster = null;
    target.bookfunBack = null;
    target.tvBookName = null;
    target.bookTypleName = null;
    target.tvDate = null;
    target.rlDate = null;
    target.bookDetailEnter = null;
    target.moduleRecyclerview = null;
    target.rlBookFunction = null;
    target.guideView = null;
    target.horBg = null;
    target.hSvBg = null;
    target.horSv = null;
    target.ivEarth = null;
    target.lottieHulk = null;
    target.ivBookFunModBgImg = null;
    target.rlShowFaillingAn = null;
    target.tvTips = null;
    target.downProgressBar = null;
    target.ivCloseDown = null;
    target.rlProgressAll = null;
    target.tvProgress = null;
    target.ivBookFunProjectionSBtn = null;
    target.ivBookFunProjectionSHelp = null;
  }
}
