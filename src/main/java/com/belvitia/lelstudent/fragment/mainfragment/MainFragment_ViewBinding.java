/*
 * Binds MainFragment's views. The constructor finds each view in the inflated layout and stores it
 * in the fragment's field, and for ten of them it registers a click listener that forwards to
 * target.onViewClicked. Four tab buttons have no field of their own but are gathered into the tabs
 * list. unbind reverses this, clearing the fragment's fields first and then removing the listeners
 * and the kept view references. Every lookup is required, so a layout lacking one of these IDs
 * fails at bind time rather than later.
 */
package com.belvitia.lelstudent.fragment.mainfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.youth.banner.Banner;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private MainFragment target;

  /**
   * Views that received a click listener are kept here so unbind can remove those listeners. For
   * the four tvBtn views these are the only references, since MainFragment has no field for them.
   */
  private View ivMainFEditOldView;
  private View tvTopRemberWordView;
  private View tvTopMorEarView;
  private View tvTopLooKVideoView;
  private View ivPopupCloseView;
  private View tvPopupChoiceBtnView;
  private View tvBtnClassDyView;
  private View tvBtnUnLockBookView;
  private View tvBtnExBookView;
  private View tvBtnLeaAchieveView;

  /**
   * target is final because the anonymous listeners capture it, and each listener holds on to the
   * fragment until unbind detaches it.
   */
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // Reused for every view that also gets a listener: it is found first without a type check,
    // then cast for the field.
    View view;
    target.tvMainFOld = Utils.findRequiredViewAsType(source, R.id.tvMainFOld, "field 'tvMainFOld'", TextView.class);
    // The description names both the field and the method, so a missing ID reports both bindings.
    view = Utils.findRequiredView(source, R.id.ivMainFEditOld, "field 'ivMainFEditOld' and method 'onViewClicked'");
    target.ivMainFEditOld = Utils.castView(view, R.id.ivMainFEditOld, "field 'ivMainFEditOld'", ImageView.class);
    ivMainFEditOldView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before its posted
    // re-enable runs, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All ten listeners call the same method with the clicked view, so onViewClicked has to
        // tell them apart by view ID.
        target.onViewClicked(clicked);
      }
    });
    // Views without a listener are found and cast in one call.
    target.ivMainFScan = Utils.findRequiredViewAsType(source, R.id.ivMainFScan, "field 'ivMainFScan'", ImageView.class);
    target.tvTopLearn = Utils.findRequiredViewAsType(source, R.id.tvTopLearn, "field 'tvTopLearn'", RelativeLayout.class);
    target.tvTopPlayEinglish = Utils.findRequiredViewAsType(source, R.id.tvTopPlayEinglish, "field 'tvTopPlayEinglish'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvTopRemberWord, "field 'tvTopRemberWord' and method 'onViewClicked'");
    target.tvTopRemberWord = Utils.castView(view, R.id.tvTopRemberWord, "field 'tvTopRemberWord'", RelativeLayout.class);
    tvTopRemberWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTopDraw = Utils.findRequiredViewAsType(source, R.id.tvTopDraw, "field 'tvTopDraw'", RelativeLayout.class);
    target.tvTopWrongQuestion = Utils.findRequiredViewAsType(source, R.id.tvTopWrongQuestion, "field 'tvTopWrongQuestion'", RelativeLayout.class);
    target.tvTopTest = Utils.findRequiredViewAsType(source, R.id.tvTopTest, "field 'tvTopTest'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvTopMorEar, "field 'tvTopMorEar' and method 'onViewClicked'");
    target.tvTopMorEar = Utils.castView(view, R.id.tvTopMorEar, "field 'tvTopMorEar'", RelativeLayout.class);
    tvTopMorEarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTopLooKVideo, "field 'tvTopLooKVideo' and method 'onViewClicked'");
    target.tvTopLooKVideo = Utils.castView(view, R.id.tvTopLooKVideo, "field 'tvTopLooKVideo'", RelativeLayout.class);
    tvTopLooKVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTopReadPBook = Utils.findRequiredViewAsType(source, R.id.tvTopReadPBook, "field 'tvTopReadPBook'", RelativeLayout.class);
    target.bannerMainF = Utils.findRequiredViewAsType(source, R.id.bannerMainF, "field 'bannerMainF'", Banner.class);
    target.llMainFBtnsBg = Utils.findRequiredViewAsType(source, R.id.llMainFBtnsBg, "field 'llMainFBtnsBg'", LinearLayout.class);
    target.vpChildrenContain = Utils.findRequiredViewAsType(source, R.id.vpChildrenContain, "field 'vpChildrenContain'", ViewPager.class);
    target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
    target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
    target.ivPpupbgNotId = Utils.findRequiredViewAsType(source, R.id.ivPpupbgNotId, "field 'ivPpupbgNotId'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivPopupClose, "field 'ivPopupClose' and method 'onViewClicked'");
    target.ivPopupClose = Utils.castView(view, R.id.ivPopupClose, "field 'ivPopupClose'", ImageView.class);
    ivPopupCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The tvPopupOld, tvPopupGrade and tvPopupMidle views are bound only as fields; no listener is
    // set on them here.
    target.tvPopupOld3 = Utils.findRequiredViewAsType(source, R.id.tvPopupOld3, "field 'tvPopupOld3'", TextView.class);
    target.tvPopupOld4 = Utils.findRequiredViewAsType(source, R.id.tvPopupOld4, "field 'tvPopupOld4'", TextView.class);
    target.tvPopupOld5 = Utils.findRequiredViewAsType(source, R.id.tvPopupOld5, "field 'tvPopupOld5'", TextView.class);
    target.tvPopupOld6 = Utils.findRequiredViewAsType(source, R.id.tvPopupOld6, "field 'tvPopupOld6'", TextView.class);
    target.tvPopupOld7 = Utils.findRequiredViewAsType(source, R.id.tvPopupOld7, "field 'tvPopupOld7'", TextView.class);
    target.tvPopupGrade1 = Utils.findRequiredViewAsType(source, R.id.tvPopupGrade1, "field 'tvPopupGrade1'", TextView.class);
    target.tvPopupGrade2 = Utils.findRequiredViewAsType(source, R.id.tvPopupGrade2, "field 'tvPopupGrade2'", TextView.class);
    target.tvPopupGrade3 = Utils.findRequiredViewAsType(source, R.id.tvPopupGrade3, "field 'tvPopupGrade3'", TextView.class);
    target.tvPopupGrade4 = Utils.findRequiredViewAsType(source, R.id.tvPopupGrade4, "field 'tvPopupGrade4'", TextView.class);
    target.tvPopupGrade5 = Utils.findRequiredViewAsType(source, R.id.tvPopupGrade5, "field 'tvPopupGrade5'", TextView.class);
    target.tvPopupGrade6 = Utils.findRequiredViewAsType(source, R.id.tvPopupGrade6, "field 'tvPopupGrade6'", TextView.class);
    target.tvPopupMidle1 = Utils.findRequiredViewAsType(source, R.id.tvPopupMidle1, "field 'tvPopupMidle1'", TextView.class);
    target.tvPopupMidle2 = Utils.findRequiredViewAsType(source, R.id.tvPopupMidle2, "field 'tvPopupMidle2'", TextView.class);
    target.tvPopupMidle3 = Utils.findRequiredViewAsType(source, R.id.tvPopupMidle3, "field 'tvPopupMidle3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPopupChoiceBtn, "field 'tvPopupChoiceBtn' and method 'onViewClicked'");
    target.tvPopupChoiceBtn = Utils.castView(view, R.id.tvPopupChoiceBtn, "field 'tvPopupChoiceBtn'", TextView.class);
    tvPopupChoiceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlPopupBg = Utils.findRequiredViewAsType(source, R.id.rlPopupBg, "field 'rlPopupBg'", RelativeLayout.class);
    target.ivUpdate = Utils.findRequiredViewAsType(source, R.id.ivUpdate, "field 'ivUpdate'", ImageView.class);
    target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
    target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
    target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
    target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
    // Gets only a listener: the description names just the method, and this view reaches
    // MainFragment only through tabs.
    view = Utils.findRequiredView(source, R.id.tvBtnClassDy, "method 'onViewClicked'");
    tvBtnClassDyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBtnUnLockBook, "method 'onViewClicked'");
    tvBtnUnLockBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBtnExBook, "method 'onViewClicked'");
    tvBtnExBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBtnLeaAchieve, "method 'onViewClicked'");
    tvBtnLeaAchieveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // listFilteringNull drops null entries, but the required lookups throw instead of returning
    // null, so tabs always holds all four views. They are looked up again here with a type check
    // and stored in this order: index 0 tvBtnUnLockBook, 1 tvBtnExBook, 2 tvBtnClassDy, 3
    // tvBtnLeaAchieve, which differs from the order their listeners were set above.
    target.tabs = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.tvBtnUnLockBook, "field 'tabs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tvBtnExBook, "field 'tabs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tvBtnClassDy, "field 'tabs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tvBtnLeaAchieve, "field 'tabs'", TextView.class));
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared first, so any MainFragment code that runs after unbind sees null
    // views.
    target.tvMainFOld = null;
    target.ivMainFEditOld = null;
    target.ivMainFScan = null;
    target.tvTopLearn = null;
    target.tvTopPlayEinglish = null;
    target.tvTopRemberWord = null;
    target.tvTopDraw = null;
    target.tvTopWrongQuestion = null;
    target.tvTopTest = null;
    target.tvTopMorEar = null;
    target.tvTopLooKVideo = null;
    target.tvTopReadPBook = null;
    target.bannerMainF = null;
    target.llMainFBtnsBg = null;
    target.vpChildrenContain = null;
    target.tvGameCommonShowWC = null;
    target.rlCommonShowWechartBg = null;
    target.ivPpupbgNotId = null;
    target.ivPopupClose = null;
    target.tvPopupOld3 = null;
    target.tvPopupOld4 = null;
    target.tvPopupOld5 = null;
    target.tvPopupOld6 = null;
    target.tvPopupOld7 = null;
    target.tvPopupGrade1 = null;
    target.tvPopupGrade2 = null;
    target.tvPopupGrade3 = null;
    target.tvPopupGrade4 = null;
    target.tvPopupGrade5 = null;
    target.tvPopupGrade6 = null;
    target.tvPopupMidle1 = null;
    target.tvPopupMidle2 = null;
    target.tvPopupMidle3 = null;
    target.tvPopupChoiceBtn = null;
    target.rlPopupBg = null;
    target.ivUpdate = null;
    target.llCommonShowshareFriend = null;
    target.llCommonShowshareAll = null;
    target.llCommonShowshareFb = null;
    target.llCommonShowSaveAll = null;
    target.tabs = null;

    // Removing each listener ends the views' reference to the fragment through the captured
    // target. Each kept view reference is then dropped.
    ivMainFEditOldView.setOnClickListener(null);
    ivMainFEditOldView = null;
    tvTopRemberWordView.setOnClickListener(null);
    tvTopRemberWordView = null;
    tvTopMorEarView.setOnClickListener(null);
    tvTopMorEarView = null;
    tvTopLooKVideoView.setOnClickListener(null);
    tvTopLooKVideoView = null;
    ivPopupCloseView.setOnClickListener(null);
    ivPopupCloseView = null;
    tvPopupChoiceBtnView.setOnClickListener(null);
    tvPopupChoiceBtnView = null;
    tvBtnClassDyView.setOnClickListener(null);
    tvBtnClassDyView = null;
    tvBtnUnLockBookView.setOnClickListener(null);
    tvBtnUnLockBookView = null;
    tvBtnExBookView.setOnClickListener(null);
    tvBtnExBookView = null;
    tvBtnLeaAchieveView.setOnClickListener(null);
    tvBtnLeaAchieveView = null;
  }
}
