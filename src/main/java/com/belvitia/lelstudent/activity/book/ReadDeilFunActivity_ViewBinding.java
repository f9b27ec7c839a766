/*
 * Binds the view fields of a ReadDeilFunActivity to views found by id under one root view, and
 * clears them again through ButterKnife's Unbinder contract. The one-argument constructor takes
 * the activity window's decor view as the root and passes it to the two-argument constructor. That
 * constructor stores the target and fills each field with a required, type-checked lookup.
 * unbind() later nulls the same fields and the stored target, so it can succeed only once per
 * instance. The layout holding these ids must be in place before binding, or the first missing id
 * stops the constructor.
 */
package com.belvitia.lelstudent.activity.book;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.LrcView;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.paintduck.MyDrawing;
import com.belvitia.lelstudent.view.photoview.PhotoView;

/**
 * Keeps a reference to the activity it bound until unbind() runs; within this class, unbind() is
 * the only place the activity's fields are reset.
 */
public class ReadDeilFunActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(), which uses null here to detect a repeated
   * call.
   */
  private ReadDeilFunActivity target;

  /**
   * Searches the activity's whole window, so the content layout must already be set for the
   * lookups to find their views.
   */
  public ReadDeilFunActivity_ViewBinding(ReadDeilFunActivity target) {
    // getDecorView() is the top of the window's view tree, so views from the content layout and
    // from the rest of the window can all be reached from it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, so the fields can also be bound from a view other than the decor view,
   * as long as every id below sits inside that view.
   */
  public ReadDeilFunActivity_ViewBinding(ReadDeilFunActivity target, View source) {
    // If a later lookup throws, the constructor does not return, and fields assigned on lines
    // above the failing one keep their views.
    this.target = target;

    // Each findRequiredViewAsType call checks that the id exists under source and casts the view
    // to the given class; the quoted string is used only in the exception message.
    target.vvV = Utils.findRequiredViewAsType(source, R.id.vvV, "field 'vvV'", VideoView.class);
    target.ivUnitBack = Utils.findRequiredViewAsType(source, R.id.iv_unit_back, "field 'ivUnitBack'", ImageView.class);
    // ivGuide is bound as a RelativeLayout, whatever its prefix suggests, so the view under this
    // id must be a RelativeLayout or a subclass; ivPlay, ivClickLight, ivTypeText and ivSpeef are
    // bound the same way.
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.ivGuide, "field 'ivGuide'", RelativeLayout.class);
    // The class check means the view under this id must be a RoundPro or a subclass; a plain
    // progress view here would make the cast fail.
    target.exoProgress = Utils.findRequiredViewAsType(source, R.id.exoProgress, "field 'exoProgress'", RoundPro.class);
    // This id, and several below, comes from com.melvivik.lelstudent.R rather than the package's
    // own R. The search still runs only under source, so the view must be in the layout shown by
    // this activity.
    target.ivPlayContent = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivPlayContent, "field 'ivPlayContent'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivPlay, "field 'ivPlay'", RelativeLayout.class);
    target.ivClickLight = Utils.findRequiredViewAsType(source, R.id.iv_click_light, "field 'ivClickLight'", RelativeLayout.class);
    target.ivTypeText = Utils.findRequiredViewAsType(source, R.id.ivTypeText, "field 'ivTypeText'", RelativeLayout.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.llRight, "field 'llRight'", RelativeLayout.class);
    target.install = Utils.findRequiredViewAsType(source, R.id.install, "field 'install'", RelativeLayout.class);
    target.ivSpeef = Utils.findRequiredViewAsType(source, R.id.ivSpeef, "field 'ivSpeef'", RelativeLayout.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.llLeft, "field 'llLeft'", LinearLayout.class);
    target.ivImageRead = Utils.findRequiredViewAsType(source, R.id.ivImageRead, "field 'ivImageRead'", ImageView.class);
    // pageFragment is only looked up as a FrameLayout; nothing in this class attaches anything to
    // it.
    target.pageFragment = Utils.findRequiredViewAsType(source, R.id.page_fragment, "field 'pageFragment'", FrameLayout.class);
    // handwrite must be a MyDrawing, and photoView two lines down must be a PhotoView, so the
    // layout has to declare those custom view classes under these ids.
    target.handwrite = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.handwrite, "field 'handwrite'", MyDrawing.class);
    target.rlClickpage = Utils.findRequiredViewAsType(source, R.id.rl_clickpage, "field 'rlClickpage'", RelativeLayout.class);
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    target.rlMiddle = Utils.findRequiredViewAsType(source, R.id.rlMiddle, "field 'rlMiddle'", RelativeLayout.class);
    target.showLead = Utils.findRequiredViewAsType(source, R.id.showLead, "field 'showLead'", ImageView.class);
    target.ivUnitNext = Utils.findRequiredViewAsType(source, R.id.iv_unit_next, "field 'ivUnitNext'", ImageView.class);
    target.ivUnitPreview = Utils.findRequiredViewAsType(source, R.id.iv_unit_preview, "field 'ivUnitPreview'", ImageView.class);
    target.ivUnitWhite = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.iv_unit_white, "field 'ivUnitWhite'", ImageView.class);
    target.ivUnitEraser = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.iv_unit_eraser, "field 'ivUnitEraser'", ImageView.class);
    target.ivUnitDelete = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.iv_unit_delete, "field 'ivUnitDelete'", ImageView.class);
    target.ivUnitRecordfile = Utils.findRequiredViewAsType(source, R.id.iv_unit_recordfile, "field 'ivUnitRecordfile'", ImageView.class);
    target.ivMagnifier = Utils.findRequiredViewAsType(source, R.id.iv_magnifier, "field 'ivMagnifier'", ImageView.class);
    target.ivScale = Utils.findRequiredViewAsType(source, R.id.iv_scale, "field 'ivScale'", ImageView.class);
    target.ivSpotLight = Utils.findRequiredViewAsType(source, R.id.ivSpotLight, "field 'ivSpotLight'", ImageView.class);
    target.ivMaskView = Utils.findRequiredViewAsType(source, R.id.ivMaskView, "field 'ivMaskView'", ImageView.class);
    target.topInstall = Utils.findRequiredViewAsType(source, R.id.topInstall, "field 'topInstall'", LinearLayout.class);
    // tvLyric is also bound as a RelativeLayout rather than a text view, and the view shown by
    // lrcView comes from the separate LrcView lookup on the next line.
    target.tvLyric = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tv_lyric, "field 'tvLyric'", RelativeLayout.class);
    target.lrcView = Utils.findRequiredViewAsType(source, R.id.lrcView, "field 'lrcView'", LrcView.class);
    target.rlAllContent = Utils.findRequiredViewAsType(source, R.id.rlAllContent, "field 'rlAllContent'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // The seek bar and the five tvSpeed labels after it are bound as separate fields; nothing in
    // this class links the seek bar's position to a label.
    target.speedSeekbar = Utils.findRequiredViewAsType(source, R.id.speedSeekbar, "field 'speedSeekbar'", SeekBar.class);
    target.tvSpeedOne = Utils.findRequiredViewAsType(source, R.id.tvSpeedOne, "field 'tvSpeedOne'", TextView.class);
    target.tvSpeedTwo = Utils.findRequiredViewAsType(source, R.id.tvSpeedTwo, "field 'tvSpeedTwo'", TextView.class);
    target.tvSpeedThree = Utils.findRequiredViewAsType(source, R.id.tvSpeedThree, "field 'tvSpeedThree'", TextView.class);
    target.tvSpeedFour = Utils.findRequiredViewAsType(source, R.id.tvSpeedFour, "field 'tvSpeedFour'", TextView.class);
    target.tvSpeedFive = Utils.findRequiredViewAsType(source, R.id.tvSpeedFive, "field 'tvSpeedFive'", TextView.class);
    target.tvReRead = Utils.findRequiredViewAsType(source, R.id.tvReRead, "field 'tvReRead'", TextView.class);
    target.repeatBtn = Utils.findRequiredViewAsType(source, R.id.repeatBtn, "field 'repeatBtn'", ImageView.class);
    target.topSpeedSetting = Utils.findRequiredViewAsType(source, R.id.topSpeedSetting, "field 'topSpeedSetting'", RelativeLayout.class);
    target.rlSpeedBg = Utils.findRequiredViewAsType(source, R.id.rlSpeedBg, "field 'rlSpeedBg'", RelativeLayout.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    target.rlSkipVer = Utils.findRequiredViewAsType(source, R.id.rlSkipVer, "field 'rlSkipVer'", RelativeLayout.class);
    target.downProgressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvProgress, "field 'tvProgress'", TextView.class);
    // Only after this final lookup succeeds is every field above set and the constructor allowed
    // to return.
    target.rlProgressAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
  }

  /**
   * Releases the activity's references to its views, and can succeed only once per instance.
   */
  @Override
  public void unbind() {
    // Copied to a local so the stored reference can be cleared first while the fields below stay
    // reachable through the local.
    ReadDeilFunActivity target = this.target;
    // A second call fails with this exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind() hits the check above even if it comes while
    // this one is still running.
    this.target = null;

    // Nulls every field the constructor assigned, in the same order. A field added to one list
    // must also be added to the other, or unbind() leaves that view referenced from the activity.
    target.vvV = null;
    target.ivUnitBack = null;
    target.ivGuide = null;
    target.exoProgress = null;
    target.ivPlayContent = null;
    target.ivPlay = null;
    target.ivClickLight = null;
    target.ivTypeText = null;
    target.llRight = null;
    target.install = null;
    target.ivSpeef = null;
    target.llLeft = null;
    target.ivImageRead = null;
    target.pageFragment = null;
    target.handwrite = null;
    target.rlClickpage = null;
    target.photoView = null;
    target.rlMiddle = null;
    target.showLead = null;
    target.ivUnitNext = null;
    target.ivUnitPreview = null;
    target.ivUnitWhite = null;
    target.ivUnitEraser = null;
    target.ivUnitDelete = null;
    target.ivUnitRecordfile = null;
    target.ivMagnifier = null;
    target.ivScale = null;
    target.ivSpotLight = null;
    target.ivMaskView = null;
    target.topInstall = null;
    target.tvLyric = null;
    target.lrcView = null;
    target.rlAllContent = null;
    target.tvName = null;
    target.speedSeekbar = null;
    target.tvSpeedOne = null;
    target.tvSpeedTwo = null;
    target.tvSpeedThree = null;
    target.tvSpeedFour = null;
    target.tvSpeedFive = null;
    target.tvReRead = null;
    target.repeatBtn = null;
    target.topSpeedSetting = null;
    target.rlSpeedBg = null;
    target.rlAll = null;
    target.rlSkipVer = null;
    target.downProgressBar = null;
    target.tvProgress = null;
    // After this line the activity holds none of the bound views, so dereferencing any of these
    // fields throws NullPointerException until a new binding is made.
    target.rlProgressAll = null;
  }
}
