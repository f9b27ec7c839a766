/*
 * Looks up views under a root view, stores each one in a field of PicbookDetailActivity, and sends
 * clicks from thirteen of them to the activity's single onViewClicked method, then undoes all of
 * this in unbind. The constructor finds each view by its R.id, casts it to the type of its field
 * and assigns it to the activity. Each clickable view also gets a DebouncingOnClickListener and is
 * kept in one of this binder's own fields. The only shared state is those activity fields plus
 * target, and unbind works once: a second call throws because target is already null.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.NoScrollViewPage;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.belvitia.lelstudent.view.subtitle.widget.SimpleSubtitleView;
import com.belvitia.lelstudent.view.textview.StrokeTextView;
import com.belvitia.lelstudent.view.video_view.IjkVideoView;

/**
 * Implements ButterKnife's Unbinder, so the activity can keep this object and later release every
 * binding through the one unbind call.
 */
public class PicbookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and its guard reads that null
   * as "already cleared".
   */
  private PicbookDetailActivity target;

  /**
   * Each of these fields holds the uncast View that got a click listener, kept apart from the
   * activity's fields so that unbind can still reach the view after it has nulled those fields.
   */
  private View view7f0805c0;
  private View view7f080f51;
  private View view7f080f53;
  private View view7f080f52;
  private View view7f0805bc;
  private View view7f0805be;
  private View view7f0805bb;
  private View view7f080daf;
  private View view7f080ca3;
  private View view7f0805c2;
  private View view7f0805e6;
  private View view7f0805bf;
  private View view7f0805bd;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window; the content view must already be set, or the required lookups fail and throw.
   */
  public PicbookDetailActivity_ViewBinding(PicbookDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it; they call back into it on
   * every click until unbind removes them.
   */
  public PicbookDetailActivity_ViewBinding(final PicbookDetailActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, between its lookup and its cast, before the
    // view is copied into its own field.
    View view;
    // Finds and casts in one step; the quoted description names the field in the exception thrown
    // when the id is missing or the view is of another type.
    target.vvPicBDPlay = Utils.findRequiredViewAsType(source, R.id.vvPicBDPlay, "field 'vvPicBDPlay'", IjkVideoView.class);
    target.vpPicBDetail = Utils.findRequiredViewAsType(source, R.id.vpPicBDetail, "field 'vpPicBDetail'", NoScrollViewPage.class);
    target.ssvPicBDetailLrc = Utils.findRequiredViewAsType(source, R.id.ssvPicBDetailLrc, "field 'ssvPicBDetailLrc'", SimpleSubtitleView.class);
    target.tvPicBDetailNumb = Utils.findRequiredViewAsType(source, R.id.tvPicBDetailNumb, "field 'tvPicBDetailNumb'", TextView.class);
    // Clickable views take two steps, find and then cast, so the plain View can also be kept for
    // removing the listener; the description names both the field and onViewClicked for the error
    // message.
    view = Utils.findRequiredView(source, R.id.ivPicBDRBtnLrc, "field 'ivPicBDRBtnLrc' and method 'onViewClicked'");
    target.ivPicBDRBtnLrc = Utils.castView(view, R.id.ivPicBDRBtnLrc, "field 'ivPicBDRBtnLrc'", ImageView.class);
    view7f0805c0 = view;
    // The debouncing base class filters rapid repeated clicks before it calls doClick, so a fast
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same handler and passes itself, so onViewClicked has to
        // tell the views apart, for example by v.getId().
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stvPicBDPlayAudio, "field 'stvPicBDPlayAudio' and method 'onViewClicked'");
    target.stvPicBDPlayAudio = Utils.castView(view, R.id.stvPicBDPlayAudio, "field 'stvPicBDPlayAudio'", StrokeTextView.class);
    view7f080f51 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stvPicBDRecord, "field 'stvPicBDRecord' and method 'onViewClicked'");
    target.stvPicBDRecord = Utils.castView(view, R.id.stvPicBDRecord, "field 'stvPicBDRecord'", StrokeTextView.class);
    view7f080f53 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stvPicBDPlayRecord, "field 'stvPicBDPlayRecord' and method 'onViewClicked'");
    target.stvPicBDPlayRecord = Utils.castView(view, R.id.stvPicBDPlayRecord, "field 'stvPicBDPlayRecord'", StrokeTextView.class);
    view7f080f52 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener; the activity only reads or changes this container, and taps on it
    // are not sent to onViewClicked.
    target.llPicBDRecordBtn = Utils.findRequiredViewAsType(source, R.id.llPicBDRecordBtn, "field 'llPicBDRecordBtn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPicBDBtnRec, "field 'ivPicBDBtnRec' and method 'onViewClicked'");
    target.ivPicBDBtnRec = Utils.castView(view, R.id.ivPicBDBtnRec, "field 'ivPicBDBtnRec'", ImageView.class);
    view7f0805bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPicBDBtnsLrc, "field 'ivPicBDBtnsLrc' and method 'onViewClicked'");
    target.ivPicBDBtnsLrc = Utils.castView(view, R.id.ivPicBDBtnsLrc, "field 'ivPicBDBtnsLrc'", ImageView.class);
    view7f0805be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPicBDBtnHelp, "field 'ivPicBDBtnHelp' and method 'onViewClicked'");
    target.ivPicBDBtnHelp = Utils.castView(view, R.id.ivPicBDBtnHelp, "field 'ivPicBDBtnHelp'", ImageView.class);
    view7f0805bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llPicBDFirstBtns = Utils.findRequiredViewAsType(source, R.id.llPicBDFirstBtns, "field 'llPicBDFirstBtns'", LinearLayout.class);
    target.tvPicBDRecodingContent = Utils.findRequiredViewAsType(source, R.id.tvPicBDRecodingContent, "field 'tvPicBDRecodingContent'", TextView.class);
    // Bound as RoundPro; if the layout declares another class under this id, castView throws.
    view = Utils.findRequiredView(source, R.id.rpPicBDRecordingBtn, "field 'rpPicBDRecordingBtn' and method 'onViewClicked'");
    target.rpPicBDRecordingBtn = Utils.castView(view, R.id.rpPicBDRecordingBtn, "field 'rpPicBDRecordingBtn'", RoundPro.class);
    view7f080daf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both VoiceLineView fields are plain lookups with no click handling, found by two separate
    // ids.
    target.vlvPicBDline1 = Utils.findRequiredViewAsType(source, R.id.vlvPicBDline1, "field 'vlvPicBDline1'", VoiceLineView.class);
    target.vlvPicBDline2 = Utils.findRequiredViewAsType(source, R.id.vlvPicBDline2, "field 'vlvPicBDline2'", VoiceLineView.class);
    target.rlPicBDRecodingbg = Utils.findRequiredViewAsType(source, R.id.rlPicBDRecodingbg, "field 'rlPicBDRecodingbg'", RelativeLayout.class);
    target.stvPicBDResScore = Utils.findRequiredViewAsType(source, R.id.stvPicBDResScore, "field 'stvPicBDResScore'", StrokeTextView.class);
    target.tvPicBDResScoreTip = Utils.findRequiredViewAsType(source, R.id.tvPicBDResScoreTip, "field 'tvPicBDResScoreTip'", TextView.class);
    // The three XCRoundProgressBar fields are plain lookups with no listeners and are bound only
    // by id.
    target.xcpPicBDResprecise = Utils.findRequiredViewAsType(source, R.id.xcpPicBDResprecise, "field 'xcpPicBDResprecise'", XCRoundProgressBar.class);
    target.xcpPicBDResfluent = Utils.findRequiredViewAsType(source, R.id.xcpPicBDResfluent, "field 'xcpPicBDResfluent'", XCRoundProgressBar.class);
    target.xcpPicBDRescomp = Utils.findRequiredViewAsType(source, R.id.xcpPicBDRescomp, "field 'xcpPicBDRescomp'", XCRoundProgressBar.class);
    // A RelativeLayout that takes clicks; a tap anywhere inside it that no clickable child takes
    // reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.rlPicBDResult, "field 'rlPicBDResult' and method 'onViewClicked'");
    target.rlPicBDResult = Utils.castView(view, R.id.rlPicBDResult, "field 'rlPicBDResult'", RelativeLayout.class);
    view7f080ca3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPicBDeatalBack, "field 'ivPicBDeatalBack' and method 'onViewClicked'");
    target.ivPicBDeatalBack = Utils.castView(view, R.id.ivPicBDeatalBack, "field 'ivPicBDeatalBack'", ImageView.class);
    view7f0805c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlayAudioBtn, "field 'ivPlayAudioBtn' and method 'onViewClicked'");
    target.ivPlayAudioBtn = Utils.castView(view, R.id.ivPlayAudioBtn, "field 'ivPlayAudioBtn'", ImageView.class);
    view7f0805e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPicBDHelpKnow, "field 'ivPicBDHelpKnow' and method 'onViewClicked'");
    target.ivPicBDHelpKnow = Utils.castView(view, R.id.ivPicBDHelpKnow, "field 'ivPicBDHelpKnow'", ImageView.class);
    view7f0805bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The class passed decides the cast, so the view behind this id must be a LinearLayout, or
    // binding throws.
    target.rlPicBDHelpBg = Utils.findRequiredViewAsType(source, R.id.rlPicBDHelpBg, "field 'rlPicBDHelpBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPicBDBtnScal, "field 'ivPicBDBtnScal' and method 'onViewClicked'");
    target.ivPicBDBtnScal = Utils.castView(view, R.id.ivPicBDBtnScal, "field 'ivPicBDBtnScal'", ImageView.class);
    view7f0805bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local and clears the field before doing any work, so a second unbind call
    // hits the guard and throws IllegalStateException.
    PicbookDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field in the activity so that, after unbind, the activity no longer keeps
    // the view tree alive; any later activity code that touches these fields will find null.
    target.vvPicBDPlay = null;
    target.vpPicBDetail = null;
    target.ssvPicBDetailLrc = null;
    target.tvPicBDetailNumb = null;
    target.ivPicBDRBtnLrc = null;
    target.stvPicBDPlayAudio = null;
    target.stvPicBDRecord = null;
    target.stvPicBDPlayRecord = null;
    target.llPicBDRecordBtn = null;
    target.ivPicBDBtnRec = null;
    target.ivPicBDBtnsLrc = null;
    target.ivPicBDBtnHelp = null;
    target.llPicBDFirstBtns = null;
    target.tvPicBDRecodingContent = null;
    target.rpPicBDRecordingBtn = null;
    target.vlvPicBDline1 = null;
    target.vlvPicBDline2 = null;
    target.rlPicBDRecodingbg = null;
    target.stvPicBDResScore = null;
    target.tvPicBDResScoreTip = null;
    target.xcpPicBDResprecise = null;
    target.xcpPicBDResfluent = null;
    target.xcpPicBDRescomp = null;
    target.rlPicBDResult = null;
    target.ivPicBDeatalBack = null;
    target.ivPlayAudioBtn = null;
    target.ivPicBDHelpKnow = null;
    target.rlPicBDHelpBg = null;
    target.ivPicBDBtnScal = null;

    // Listeners are removed through the binder's own references, because the activity's fields are
    // already null. Clearing each listener also drops the anonymous class that captured target,
    // which cuts the link from the view back to the activity.
    view7f0805c0.setOnClickListener(null);
    view7f0805c0 = null;
    view7f080f51.setOnClickListener(null);
    view7f080f51 = null;
    view7f080f53.setOnClickListener(null);
    view7f080f53 = null;
    view7f080f52.setOnClickListener(null);
    view7f080f52 = null;
    view7f0805bc.setOnClickListener(null);
    view7f0805bc = null;
    view7f0805be.setOnClickListener(null);
    view7f0805be = null;
    view7f0805bb.setOnClickListener(null);
    view7f0805bb = null;
    view7f080daf.setOnClickListener(null);
    view7f080daf = null;
    view7f080ca3.setOnClickListener(null);
    view7f080ca3 = null;
    view7f0805c2.setOnClickListener(null);
    view7f0805c2 = null;
    view7f0805e6.setOnClickListener(null);
    view7f0805e6 = null;
    view7f0805bf.setOnClickListener(null);
    view7f0805bf = null;
    // Last of the thirteen clickable views; any new clickable binding needs its own field here and
    // a matching pair of lines, or its listener stays attached after unbind.
    view7f0805bd.setOnClickListener(null);
    view7f0805bd = null;
  }
}
