/*
 * Binds the views of a TeacherPaintActivity's layout to that activity's fields, and clears them
 * again. Construction looks up each id under a root view and assigns the result to the matching
 * field. By default the root is the window's decor view. unbind() sets every such field back to
 * null and detaches this binder from the activity. The binder must be built after the activity's
 * content view is set, because each lookup is required and an absent id stops the constructor. A
 * binder can be unbound only once.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.paintduck.MyDrawing;

public class TeacherPaintActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. unbind() sets it to null, and a second unbind() call detects that
   * null.
   */
  private TeacherPaintActivity target;

  /**
   * Uses the decor view as the search root, so views are found anywhere in the window. The content
   * view must already be inflated when this runs.
   */
  public TeacherPaintActivity_ViewBinding(TeacherPaintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below is required. If the id is absent from source, or the view found is not of
   * the given class, Utils throws with the quoted field description, and the fields after it stay
   * unset.
   */
  public TeacherPaintActivity_ViewBinding(TeacherPaintActivity target, View source) {
    this.target = target;

    target.ivIEBack = Utils.findRequiredViewAsType(source, R.id.ivIEBack, "field 'ivIEBack'", ImageView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    // This id comes from com.melvivik.lelstudent.R rather than this package's R, as do several
    // below. The layout must carry the id from that class.
    target.handwrite = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.handwrite, "field 'handwrite'", MyDrawing.class);
    target.ivBackPic = Utils.findRequiredViewAsType(source, R.id.ivBackPic, "field 'ivBackPic'", ImageView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.ivSave, "field 'ivSave'", ImageView.class);
    target.ivEraser = Utils.findRequiredViewAsType(source, R.id.ivEraser, "field 'ivEraser'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    // Twelve picture views, ivPicOne through ivPicTwele, are bound one per id. Each field name
    // must pair with its id exactly as written here.
    target.ivPicOne = Utils.findRequiredViewAsType(source, R.id.ivPicOne, "field 'ivPicOne'", ImageView.class);
    target.ivPicTwo = Utils.findRequiredViewAsType(source, R.id.ivPicTwo, "field 'ivPicTwo'", ImageView.class);
    target.ivPicThree = Utils.findRequiredViewAsType(source, R.id.ivPicThree, "field 'ivPicThree'", ImageView.class);
    target.ivPicFour = Utils.findRequiredViewAsType(source, R.id.ivPicFour, "field 'ivPicFour'", ImageView.class);
    target.ivPicFive = Utils.findRequiredViewAsType(source, R.id.ivPicFive, "field 'ivPicFive'", ImageView.class);
    target.ivPicSix = Utils.findRequiredViewAsType(source, R.id.ivPicSix, "field 'ivPicSix'", ImageView.class);
    target.ivPicSeven = Utils.findRequiredViewAsType(source, R.id.ivPicSeven, "field 'ivPicSeven'", ImageView.class);
    target.ivPicEight = Utils.findRequiredViewAsType(source, R.id.ivPicEight, "field 'ivPicEight'", ImageView.class);
    target.ivPicNine = Utils.findRequiredViewAsType(source, R.id.ivPicNine, "field 'ivPicNine'", ImageView.class);
    target.ivPicTen = Utils.findRequiredViewAsType(source, R.id.ivPicTen, "field 'ivPicTen'", ImageView.class);
    target.ivPicElen = Utils.findRequiredViewAsType(source, R.id.ivPicElen, "field 'ivPicElen'", ImageView.class);
    target.ivPicTwele = Utils.findRequiredViewAsType(source, R.id.ivPicTwele, "field 'ivPicTwele'", ImageView.class);
    // Typed lookups also check the class. A layout that replaces this Lottie view, progress bar or
    // seek bar with another widget fails at bind time rather than at first use.
    target.lavLong = Utils.findRequiredViewAsType(source, R.id.lavLong, "field 'lavLong'", LottieAnimationView.class);
    target.proBar = Utils.findRequiredViewAsType(source, R.id.proBar, "field 'proBar'", ProgressBar.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.ivDrawImgBg = Utils.findRequiredViewAsType(source, R.id.ivDrawImgBg, "field 'ivDrawImgBg'", ImageView.class);
    target.ivDrawImgTransp = Utils.findRequiredViewAsType(source, R.id.ivDrawImgTransp, "field 'ivDrawImgTransp'", ImageView.class);
    target.tvTexcherPaintTitle = Utils.findRequiredViewAsType(source, R.id.tvTexcherPaintTitle, "field 'tvTexcherPaintTitle'", TextView.class);
    target.rlDrawbleShow = Utils.findRequiredViewAsType(source, R.id.rlDrawbleShow, "field 'rlDrawbleShow'", RelativeLayout.class);
    target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
    target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
    target.rlStell = Utils.findRequiredViewAsType(source, R.id.rlStell, "field 'rlStell'", RelativeLayout.class);
    target.ivPreviewPaint = Utils.findRequiredViewAsType(source, R.id.ivPreviewPaint, "field 'ivPreviewPaint'", ImageView.class);
    target.ivPaintNext = Utils.findRequiredViewAsType(source, R.id.ivPaintNext, "field 'ivPaintNext'", ImageView.class);
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tvPageNum, "field 'tvPageNum'", TextView.class);
    // RoundPro is this app's own view class, so the layout element for rpProgressPlayRecord must
    // be that class or a subclass for the typed lookup to pass.
    target.rpProgressPlayRecord = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpProgressPlayRecord, "field 'rpProgressPlayRecord'", RoundPro.class);
    target.ivRecord = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    target.rlPlayContent = Utils.findRequiredViewAsType(source, R.id.rlPlayContent, "field 'rlPlayContent'", RelativeLayout.class);
    target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
    target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
    target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
    target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
    // shade1 and shade2 use the untyped lookup, which checks only that the id is present. Any View
    // subclass satisfies it.
    target.shade1 = Utils.findRequiredView(source, R.id.shade1, "field 'shade1'");
    target.shade2 = Utils.findRequiredView(source, R.id.shade2, "field 'shade2'");
  }

  @Override
  public void unbind() {
    // Copies the target into a local and clears this.target before nulling the fields. A repeated
    // call therefore throws at the check below instead of clearing an already released activity.
    TeacherPaintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled here in the same order, so the activity keeps no
    // reference to the old view tree. A field added to the constructor needs a matching line
    // below.
    target.ivIEBack = null;
    target.rlContent = null;
    target.handwrite = null;
    target.ivBackPic = null;
    target.ivPreview = null;
    target.ivSave = null;
    target.ivEraser = null;
    target.ivDelete = null;
    target.ivPicOne = null;
    target.ivPicTwo = null;
    target.ivPicThree = null;
    target.ivPicFour = null;
    target.ivPicFive = null;
    target.ivPicSix = null;
    target.ivPicSeven = null;
    target.ivPicEight = null;
    target.ivPicNine = null;
    target.ivPicTen = null;
    target.ivPicElen = null;
    target.ivPicTwele = null;
    target.lavLong = null;
    target.proBar = null;
    target.seekbar = null;
    target.ivDrawImgBg = null;
    target.ivDrawImgTransp = null;
    target.tvTexcherPaintTitle = null;
    target.rlDrawbleShow = null;
    target.tvGameCommonShowWC = null;
    target.rlCommonShowWechartBg = null;
    target.rlStell = null;
    target.ivPreviewPaint = null;
    target.ivPaintNext = null;
    target.tvPageNum = null;
    target.rpProgressPlayRecord = null;
    target.ivRecord = null;
    target.rlPlayContent = null;
    target.llCommonShowshareFriend = null;
    target.llCommonShowshareAll = null;
    target.llCommonShowshareFb = null;
    target.llCommonShowSaveAll = null;
    target.shade1 = null;
    target.shade2 = null;
  }
}
