/*
 * Looks up each view of a PicGayFollowActivity layout by resource id, checks it against its
 * declared widget type and stores it in the matching field of the activity, then clears all those
 * fields again in unbind. The one-argument constructor hands the window's decor view to the
 * two-argument one as the search root, so it finds the views only after the activity's content
 * view has been set. Lookups run in the order written, and the first missing or wrongly typed view
 * stops binding with an exception, leaving the fields after it unset. unbind can succeed only once
 * per binding instance, because it relies on the held target reference being non-null.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.LrcView;
import com.belvitia.lelstudent.view.MyLimitViewPage;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

public class PicGayFollowActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It stays non-null from construction until unbind, and
   * unbind treats a null value here as a repeated call.
   */
  private PicGayFollowActivity target;

  /**
   * Searches the whole window hierarchy. The ids resolve only once the layout has been inflated
   * into the window, so this must run after setContentView.
   */
  public PicGayFollowActivity_ViewBinding(PicGayFollowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id, so any container that holds this layout can be
   * passed instead of the decor view.
   */
  public PicGayFollowActivity_ViewBinding(PicGayFollowActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent under
    // source or the found view is not the given class. A layout edit that drops or retypes a view
    // therefore fails here, not later as a null field.
    target.myLimitViewPage = Utils.findRequiredViewAsType(source, R.id.myLimitViewPage, "field 'myLimitViewPage'", MyLimitViewPage.class);
    // Ids come from three R classes in this file: this package's, com.melvivik.lelstudent's and
    // com.lihang's. Each constant must still name a view inside the same inflated layout, so
    // moving or renaming an id means checking which R class a field reads.
    target.ivBack = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivBack, "field 'ivBack'", ImageView.class);
    // ivPlay and ivPlayRecord are bound as TextView despite their prefix, so the layout elements
    // must be TextView or a subclass.
    target.ivPlay = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivPlay, "field 'ivPlay'", TextView.class);
    target.ivPlayRecord = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivPlayRecord, "field 'ivPlayRecord'", TextView.class);
    target.ivPonun = Utils.findRequiredViewAsType(source, R.id.ivPonun, "field 'ivPonun'", TextView.class);
    target.starOne = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.starOne, "field 'starOne'", ImageView.class);
    target.starTwo = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.starTwo, "field 'starTwo'", ImageView.class);
    target.starThree = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.starThree, "field 'starThree'", ImageView.class);
    target.rlResult = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlResult, "field 'rlResult'", RelativeLayout.class);
    target.lrcView = Utils.findRequiredViewAsType(source, R.id.lrcView, "field 'lrcView'", LrcView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.ivShowAllPassBack = Utils.findRequiredViewAsType(source, R.id.ivShowAllPassBack, "field 'ivShowAllPassBack'", ImageView.class);
    target.tvShowPic = Utils.findRequiredViewAsType(source, R.id.tvShowPic, "field 'tvShowPic'", TextView.class);
    target.rlShowAllPass = Utils.findRequiredViewAsType(source, R.id.rlShowAllPass, "field 'rlShowAllPass'", RelativeLayout.class);
    target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
    target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
    target.tvFallowAtuoAgain = Utils.findRequiredViewAsType(source, R.id.tvFallowAtuoAgain, "field 'tvFallowAtuoAgain'", TextView.class);
    // This id is read from com.lihang.R, while line2 uses com.melvivik.lelstudent.R. Both must
    // still match ids present in this layout.
    target.line1 = Utils.findRequiredViewAsType(source, com.lihang.R.id.line1, "field 'line1'", VoiceLineView.class);
    target.ivStopRecord = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivStopRecord, "field 'ivStopRecord'", ImageView.class);
    target.line2 = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.line2, "field 'line2'", VoiceLineView.class);
    target.rlRecordIng = Utils.findRequiredViewAsType(source, R.id.rlRecordIng, "field 'rlRecordIng'", RelativeLayout.class);
    target.rlSRecord = Utils.findRequiredViewAsType(source, R.id.rlSRecord, "field 'rlSRecord'", RelativeLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvScore, "field 'tvScore'", TextView.class);
    target.rlScore = Utils.findRequiredViewAsType(source, R.id.rlScore, "field 'rlScore'", RelativeLayout.class);
    target.ivExtOrTry = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivExtOrTry, "field 'ivExtOrTry'", ImageView.class);
    target.tvLineRed = Utils.findRequiredViewAsType(source, R.id.tvLineRed, "field 'tvLineRed'", TextView.class);
    target.tvLineBlue = Utils.findRequiredViewAsType(source, R.id.tvLineBlue, "field 'tvLineBlue'", TextView.class);
    target.tvLineOrange = Utils.findRequiredViewAsType(source, R.id.tvLineOrange, "field 'tvLineOrange'", TextView.class);
    // All four round progress bars must be XCRoundProgressBar instances; a plain ProgressBar under
    // these ids would fail the type check.
    target.preciseProgress = Utils.findRequiredViewAsType(source, R.id.preciseProgress, "field 'preciseProgress'", XCRoundProgressBar.class);
    target.fluentProgress = Utils.findRequiredViewAsType(source, R.id.fluentProgress, "field 'fluentProgress'", XCRoundProgressBar.class);
    target.compProgress = Utils.findRequiredViewAsType(source, R.id.compProgress, "field 'compProgress'", XCRoundProgressBar.class);
    target.conProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.conProgress, "field 'conProgress'", XCRoundProgressBar.class);
    // llControl is typed RelativeLayout, not LinearLayout, so the layout must use a RelativeLayout
    // or subclass for this id.
    target.llControl = Utils.findRequiredViewAsType(source, R.id.llControl, "field 'llControl'", RelativeLayout.class);
    target.rlRes = Utils.findRequiredViewAsType(source, R.id.rlRes, "field 'rlRes'", RelativeLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvTips, "field 'tvTips'", TextView.class);
    target.ivRes = Utils.findRequiredViewAsType(source, R.id.ivRes, "field 'ivRes'", ImageView.class);
    // Binding only stores the LottieAnimationView reference; it does not load or start any
    // animation.
    target.aniMonster = Utils.findRequiredViewAsType(source, R.id.aniMonster, "field 'aniMonster'", LottieAnimationView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
    target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
    target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
    target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
  }

  /**
   * Releases the activity's references to its views, for example when the activity is destroyed; a
   * second call on the same binding throws.
   */
  @Override
  public void unbind() {
    PicGayFollowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first means this binding no longer holds the activity, and any later
    // unbind call stops at the check above.
    this.target = null;

    // Every field assigned in the constructor is reset here in the same order. A field added to
    // the constructor without a matching reset would leave the activity holding that view after
    // unbinding.
    target.myLimitViewPage = null;
    target.ivBack = null;
    target.ivPlay = null;
    target.ivPlayRecord = null;
    target.ivPonun = null;
    target.starOne = null;
    target.starTwo = null;
    target.starThree = null;
    target.rlResult = null;
    target.lrcView = null;
    target.rootView = null;
    target.ivShowAllPassBack = null;
    target.tvShowPic = null;
    target.rlShowAllPass = null;
    target.tvGameCommonShowWC = null;
    target.rlCommonShowWechartBg = null;
    target.tvFallowAtuoAgain = null;
    target.line1 = null;
    target.ivStopRecord = null;
    target.line2 = null;
    target.rlRecordIng = null;
    target.rlSRecord = null;
    target.tvScore = null;
    target.rlScore = null;
    target.ivExtOrTry = null;
    target.tvLineRed = null;
    target.tvLineBlue = null;
    target.tvLineOrange = null;
    target.preciseProgress = null;
    target.fluentProgress = null;
    target.compProgress = null;
    target.conProgress = null;
    target.llControl = null;
    target.rlRes = null;
    target.tvTips = null;
    target.ivRes = null;
    target.aniMonster = null;
    target.ivShare = null;
    target.llCommonShowshareFriend = null;
    target.llCommonShowshareAll = null;
    target.llCommonShowshareFb = null;
    target.llCommonShowSaveAll = null;
  }
}
