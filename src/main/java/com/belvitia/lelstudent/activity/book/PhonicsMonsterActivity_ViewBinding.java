/*
 * Binds twenty-four views of a PhonicsMonsterActivity layout to fields of the activity and
 * releases them in unbind. The one-argument constructor uses the window's decor view as the search
 * root. Each lookup checks both that the id exists and that the view has the declared class. The
 * classes include RecyclerView, LottieAnimationView and the app's ObservableScrollView. unbind
 * nulls each field assigned here, once per binding.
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
import com.belvitia.lelstudent.view.ObservableScrollView;

public class PhonicsMonsterActivity_ViewBinding implements Unbinder {
  private PhonicsMonsterActivity target;

  /**
   * Using the decor view requires the content view to be set first; otherwise the first required
   * lookup throws.
   */
  public PhonicsMonsterActivity_ViewBinding(PhonicsMonsterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The binding keeps a reference to the target until unbind, so the activity cannot be released
   * through this object before then.
   */
  public PhonicsMonsterActivity_ViewBinding(PhonicsMonsterActivity target, View source) {
    this.target = target;

    // Lookups run in this order, and the first one to fail throws IllegalStateException, naming
    // its field and leaving every later field unassigned.
    target.ivPHMonsterBg = Utils.findRequiredViewAsType(source, R.id.ivPHMonsterBg, "field 'ivPHMonsterBg'", ImageView.class);
    target.PHMonsterSvBg = Utils.findRequiredViewAsType(source, R.id.PHMonsterSvBg, "field 'PHMonsterSvBg'", HorizontalScrollView.class);
    // The class check means the layout must declare a RecyclerView, or a subclass, under this id;
    // any other view type makes the binding throw rather than return a mismatched object.
    target.rvPHMonsterList = Utils.findRequiredViewAsType(source, R.id.rvPHMonsterList, "field 'rvPHMonsterList'", RecyclerView.class);
    // This id must resolve to ObservableScrollView or a subclass; a plain ScrollView would fail
    // the type check.
    target.PHMonsterContent = Utils.findRequiredViewAsType(source, R.id.PHMonsterContent, "field 'PHMonsterContent'", ObservableScrollView.class);
    target.ivPHMonsterBack = Utils.findRequiredViewAsType(source, R.id.ivPHMonsterBack, "field 'ivPHMonsterBack'", ImageView.class);
    target.tvPHMonsterName = Utils.findRequiredViewAsType(source, R.id.tvPHMonsterName, "field 'tvPHMonsterName'", TextView.class);
    target.rvPhmChildList = Utils.findRequiredViewAsType(source, R.id.rvPhmChildList, "field 'rvPhmChildList'", RecyclerView.class);
    target.rlPhmChildBg = Utils.findRequiredViewAsType(source, R.id.rlPhmChildBg, "field 'rlPhmChildBg'", RelativeLayout.class);
    // The three LottieAnimationView fields need that library's view in the layout under each of
    // these ids.
    target.lavPHMonsterOne = Utils.findRequiredViewAsType(source, R.id.lavPHMonsterOne, "field 'lavPHMonsterOne'", LottieAnimationView.class);
    target.lavPHMonsterTwo = Utils.findRequiredViewAsType(source, R.id.lavPHMonsterTwo, "field 'lavPHMonsterTwo'", LottieAnimationView.class);
    target.downProgressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'rlProgress'", RelativeLayout.class);
    target.rlProgressAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
    target.rlPhmChildBgAll = Utils.findRequiredViewAsType(source, R.id.rlPhmChildBgAll, "field 'rlPhmChildBgAll'", RelativeLayout.class);
    target.tvPhmChildRVBg = Utils.findRequiredViewAsType(source, R.id.tvPhmChildRVBg, "field 'tvPhmChildRVBg'", TextView.class);
    target.tvPhmChildBackBg = Utils.findRequiredViewAsType(source, R.id.tvPhmChildBackBg, "field 'tvPhmChildBackBg'", TextView.class);
    target.ivPhmChildBackImg = Utils.findRequiredViewAsType(source, R.id.ivPhmChildBackImg, "field 'ivPhmChildBackImg'", ImageView.class);
    target.ivPHMonsterSBtn = Utils.findRequiredViewAsType(source, R.id.ivPHMonsterSBtn, "field 'ivPHMonsterSBtn'", ImageView.class);
    target.ivPHMonsterSHelp = Utils.findRequiredViewAsType(source, R.id.ivPHMonsterSHelp, "field 'ivPHMonsterSHelp'", ImageView.class);
    target.rlPhmChildList = Utils.findRequiredViewAsType(source, R.id.rlPhmChildList, "field 'rlPhmChildList'", RelativeLayout.class);
    target.rlProNotId = Utils.findRequiredViewAsType(source, R.id.rlProNotId, "field 'rlProNotId'", RelativeLayout.class);
    target.ivCloseDown = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivCloseDown, "field 'ivCloseDown'", ImageView.class);
    // This is the last assignment, so every field is set only when the constructor returns
    // normally.
    target.lavPHMonsterThree = Utils.findRequiredViewAsType(source, R.id.lavPHMonsterThree, "field 'lavPHMonsterThree'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the fields below can still be nulled; a
    // null here means unbind already ran.
    PhonicsMonsterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound above is cleared in the same order. Code in the activity that runs after
    // unbind, such as a pending animation or scroll callback, sees null views.
    target.ivPHMonsterBg = null;
    target.PHMonsterSvBg = null;
    target.rvPHMonsterList = null;
    target.PHMonsterContent = null;
    target.ivPHMonsterBack = null;
    target.tvPHMonsterName = null;
    target.rvPhmChildList = null;
    target.rlPhmChildBg = null;
    target.lavPHMonsterOne = null;
    target.lavPHMonsterTwo = null;
    target.downProgressBar = null;
    target.tvProgress = null;
    target.rlProgress = null;
    target.rlProgressAll = null;
    target.rlPhmChildBgAll = null;
    target.tvPhmChildRVBg = null;
    target.tvPhmChildBackBg = null;
    target.ivPhmChildBackImg = null;
    target.ivPHMonsterSBtn = null;
    target.ivPHMonsterSHelp = null;
    target.rlPhmChildList = null;
    target.rlProNotId = null;
    target.ivCloseDown = null;
    // The last field cleared matches the last one bound, so the binding and unbind lists stay
    // one-to-one.
    target.lavPHMonsterThree = null;
  }
}
