/*
 * Binds the view fields of a ReadDeilVerticalActivity to views found by id under one root view,
 * and clears them again through ButterKnife's Unbinder contract. The fields hold ImageViews and
 * layouts, a VideoView, RoundPro and XCRoundProgressBar rings, two VoiceLineViews, a RatingBar and
 * text views. The one-argument constructor roots the search at the window's decor view. The
 * two-argument constructor stores the target and fills every field in sequence, with one lookup
 * that checks presence only. unbind() nulls the same fields and the stored target, so a second
 * call throws.
 */
package com.belvitia.lelstudent.activity.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.utils.RatingBar;
import com.belvitia.lelstudent.view.LrcView;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

/**
 * Keeps the bound activity until unbind() runs; within this class, unbind() is the only place the
 * activity's fields are reset.
 */
public class ReadDeilVerticalActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind(), which relies on null here to reject a
   * repeated call.
   */
  private ReadDeilVerticalActivity target;

  /**
   * The content layout must already be set on the activity, because the search covers only what is
   * in its window at this moment.
   */
  public ReadDeilVerticalActivity_ViewBinding(ReadDeilVerticalActivity target) {
    // The decor view is the top of the window's view tree, so the content layout and every other
    // part of the window can be reached from it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException, naming the quoted field, if the id is
   * missing under source or the view has another class. A throw leaves every field after that line
   * unset. Ids come from three R classes here: the package's own, com.melvivik.lelstudent.R and
   * com.lihang.R. All of them must still name views inside source.
   */
  public ReadDeilVerticalActivity_ViewBinding(ReadDeilVerticalActivity target, View source) {
    // Stored before any lookup. Because the lookups run in the order written, the exception
    // reports the first id that is absent or has the wrong class.
    this.target = target;

    // Lookups check only that a view is in the tree, not whether it is visible, so a hidden page
    // control still counts as present.
    target.ivPreviewPage = Utils.findRequiredViewAsType(source, R.id.ivPreviewPage, "field 'ivPreviewPage'", ImageView.class);
    target.ivNextPage = Utils.findRequiredViewAsType(source, R.id.ivNextPage, "field 'ivNextPage'", ImageView.class);
    target.ivFllow = Utils.findRequiredViewAsType(source, R.id.ivFllow, "field 'ivFllow'", ImageView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
    // photoView is typed ImageView in this activity, so any ImageView subclass under this id
    // passes the class check.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.rlScale = Utils.findRequiredViewAsType(source, R.id.rlScale, "field 'rlScale'", RelativeLayout.class);
    // The field takes the VideoView from the dueeeke player library, so the layout must declare
    // that class or a subclass under this id.
    target.vvV = Utils.findRequiredViewAsType(source, R.id.vvV, "field 'vvV'", VideoView.class);
    target.ivCloseFllowRecord = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivCloseFllowRecord, "field 'ivCloseFllowRecord'", ImageView.class);
    target.tvFllowRecordNum = Utils.findRequiredViewAsType(source, R.id.tvFllowRecordNum, "field 'tvFllowRecordNum'", TextView.class);
    target.tvFllowRecordContent = Utils.findRequiredViewAsType(source, R.id.tvFllowRecordContent, "field 'tvFllowRecordContent'", TextView.class);
    target.ivFllowRecordPrevious = Utils.findRequiredViewAsType(source, R.id.ivFllowRecordPrevious, "field 'ivFllowRecordPrevious'", ImageView.class);
    // rpFRProgressPlayVoice and rpFRProgressPlayRecord below are both RoundPro but use separate
    // ids, so each ring needs its own view in the layout.
    target.rpFRProgressPlayVoice = Utils.findRequiredViewAsType(source, R.id.rpFRProgressPlayVoice, "field 'rpFRProgressPlayVoice'", RoundPro.class);
    target.ivFRPlayContent = Utils.findRequiredViewAsType(source, R.id.ivFRPlayContent, "field 'ivFRPlayContent'", ImageView.class);
    target.ivFRPlayRecord = Utils.findRequiredViewAsType(source, R.id.ivFRPlayRecord, "field 'ivFRPlayRecord'", ImageView.class);
    target.rpFRProgressPlayRecord = Utils.findRequiredViewAsType(source, R.id.rpFRProgressPlayRecord, "field 'rpFRProgressPlayRecord'", RoundPro.class);
    target.ivFRRecord = Utils.findRequiredViewAsType(source, R.id.ivFRRecord, "field 'ivFRRecord'", ImageView.class);
    target.ivFRNext = Utils.findRequiredViewAsType(source, R.id.ivFRNext, "field 'ivFRNext'", ImageView.class);
    target.rlFllowRecord = Utils.findRequiredViewAsType(source, R.id.rlFllowRecord, "field 'rlFllowRecord'", RelativeLayout.class);
    target.tvRecordingText = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvRecordingText, "field 'tvRecordingText'", TextView.class);
    // line1 takes its id from com.lihang.R, while line2 three lines below takes its id from
    // com.melvivik.lelstudent.R, though both fields use the same VoiceLineView class.
    target.line1 = Utils.findRequiredViewAsType(source, com.lihang.R.id.line1, "field 'line1'", VoiceLineView.class);
    target.ivStopRecord = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivStopRecord, "field 'ivStopRecord'", ImageView.class);
    // conProgress and the three xcpRW progress fields further down must all be XCRoundProgressBar
    // instances under their own ids.
    target.conProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.conProgress, "field 'conProgress'", XCRoundProgressBar.class);
    target.line2 = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.line2, "field 'line2'", VoiceLineView.class);
    target.rlRecording = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlRecording, "field 'rlRecording'", RelativeLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvScore, "field 'tvScore'", TextView.class);
    // The class passed here is the app's own utils RatingBar, imported above, so a framework
    // android.widget.RatingBar under this id would fail the cast.
    target.rbStarResult = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rbStarResult, "field 'rbStarResult'", RatingBar.class);
    target.ivExtOrTry = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivExtOrTry, "field 'ivExtOrTry'", ImageView.class);
    target.xcpRWpreciseProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcpRWpreciseProgress, "field 'xcpRWpreciseProgress'", XCRoundProgressBar.class);
    target.xcpRWfluentProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcpRWfluentProgress, "field 'xcpRWfluentProgress'", XCRoundProgressBar.class);
    target.xcpRWcompProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcpRWcompProgress, "field 'xcpRWcompProgress'", XCRoundProgressBar.class);
    target.rlResult = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlResult, "field 'rlResult'", RelativeLayout.class);
    target.playOri = Utils.findRequiredViewAsType(source, R.id.playOri, "field 'playOri'", ImageView.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.svContent, "field 'svContent'", RelativeLayout.class);
    // Despite NotId in their names, these three fields are still required lookups by id, and each
    // id must exist under source.
    target.llFllowRecordControlNotId = Utils.findRequiredViewAsType(source, R.id.llFllowRecordControlNotId, "field 'llFllowRecordControlNotId'", LinearLayout.class);
    target.rlScoreNotId = Utils.findRequiredViewAsType(source, R.id.rlScoreNotId, "field 'rlScoreNotId'", RelativeLayout.class);
    target.llReadWordRusltTipNotId = Utils.findRequiredViewAsType(source, R.id.llReadWordRusltTipNotId, "field 'llReadWordRusltTipNotId'", LinearLayout.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
    target.exoProgress = Utils.findRequiredViewAsType(source, R.id.exoProgress, "field 'exoProgress'", RoundPro.class);
    target.lrcView = Utils.findRequiredViewAsType(source, R.id.lrcView, "field 'lrcView'", LrcView.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rlPlay, "field 'rlPlay'", RelativeLayout.class);
    target.llRWfluentShare = Utils.findRequiredViewAsType(source, R.id.llRWfluentShare, "field 'llRWfluentShare'", LinearLayout.class);
    // The share and save views from here to the last typed lookup all take their ids from
    // com.melvivik.lelstudent.R and must still sit under source.
    target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
    target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
    target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
    target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
    target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
    target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
    // The only lookup without a class argument. findRequiredView checks presence only and returns
    // a plain View, so any view class under this id is accepted, and the field must be typed View
    // or a supertype.
    target.rlFllowRecordCoNotId = Utils.findRequiredView(source, R.id.rlFllowRecordCoNotId, "field 'rlFllowRecordCoNotId'");
  }

  /**
   * Releases the activity's references to its views, and can succeed only once per instance.
   */
  @Override
  public void unbind() {
    // Read into a local so the stored reference can be cleared before the fields, while the local
    // still reaches them.
    ReadDeilVerticalActivity target = this.target;
    // Makes a repeated call fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer keeps the activity reachable and any
    // further call hits the check above.
    this.target = null;

    // Nulls each field the constructor set, in the same order. A field added to only one of the
    // two lists either stays holding its view after unbind() or is never bound.
    target.ivPreviewPage = null;
    target.ivNextPage = null;
    target.ivFllow = null;
    target.rlTop = null;
    target.photoView = null;
    target.ivBack = null;
    target.rlScale = null;
    target.vvV = null;
    target.ivCloseFllowRecord = null;
    target.tvFllowRecordNum = null;
    target.tvFllowRecordContent = null;
    target.ivFllowRecordPrevious = null;
    target.rpFRProgressPlayVoice = null;
    target.ivFRPlayContent = null;
    target.ivFRPlayRecord = null;
    target.rpFRProgressPlayRecord = null;
    target.ivFRRecord = null;
    target.ivFRNext = null;
    target.rlFllowRecord = null;
    target.tvRecordingText = null;
    target.line1 = null;
    target.ivStopRecord = null;
    target.conProgress = null;
    target.line2 = null;
    target.rlRecording = null;
    target.tvScore = null;
    target.rbStarResult = null;
    target.ivExtOrTry = null;
    target.xcpRWpreciseProgress = null;
    target.xcpRWfluentProgress = null;
    target.xcpRWcompProgress = null;
    target.rlResult = null;
    target.playOri = null;
    target.svContent = null;
    target.llFllowRecordControlNotId = null;
    target.rlScoreNotId = null;
    target.llReadWordRusltTipNotId = null;
    target.rlParent = null;
    target.exoProgress = null;
    target.lrcView = null;
    target.rlPlay = null;
    target.llRWfluentShare = null;
    target.tvGameCommonShowWC = null;
    target.rlCommonShowWechartBg = null;
    target.llCommonShowshareFriend = null;
    target.llCommonShowshareAll = null;
    target.llCommonShowshareFb = null;
    target.llCommonShowSaveAll = null;
    // Once this runs, reading any bound field on the activity yields null until a new binding is
    // constructed.
    target.rlFllowRecordCoNotId = null;
  }
}
