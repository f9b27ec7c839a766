/*
 * Looks up each of MyCenterFragment's view fields by resource id inside a given root view and
 * stores the result on the fragment. unbind clears all of them again. The constructor must run
 * after the fragment's layout has been inflated into source, and unbind must run once before those
 * views are discarded; a second unbind throws. No click listeners are set, so this class gives the
 * views no behaviour.
 */
package com.belvitia.lelstudent.fragment.mainfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

/** ButterKnife's binding of MyCenterFragment's views, in the form of the other *_ViewBinding classes. */
public class MyCenterFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbind. A null value marks the binding as already
   * released.
   */
  private MyCenterFragment target;

  /**
   * source is the tree that is searched. Every id listed below must exist in it with a compatible
   * view class, or construction stops with an exception at the first one that fails.
   */
  public MyCenterFragment_ViewBinding(MyCenterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another class. The
    // quoted field name goes into that error message, which tells a reader which binding broke.
    target.ivMySet = Utils.findRequiredViewAsType(source, R.id.ivMySet, "field 'ivMySet'", ImageView.class);
    target.my = Utils.findRequiredViewAsType(source, R.id.my, "field 'my'", TextView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", ImageView.class);
    target.userInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfo'", TextView.class);
    // The class passed here, not the field's prefix, must match the element in the layout. llGet
    // is bound as a RelativeLayout and rlPutOnFile as a LinearLayout, and changing the XML tag
    // without changing this call makes binding throw.
    target.llGet = Utils.findRequiredViewAsType(source, R.id.llGet, "field 'llGet'", RelativeLayout.class);
    target.tvTest = Utils.findRequiredViewAsType(source, R.id.tvTest, "field 'tvTest'", TextView.class);
    target.editInfo = Utils.findRequiredViewAsType(source, R.id.edit_info, "field 'editInfo'", ImageView.class);
    target.clearCache = Utils.findRequiredViewAsType(source, R.id.clear_cache, "field 'clearCache'", RelativeLayout.class);
    target.rlPutOnFile = Utils.findRequiredViewAsType(source, R.id.rlPutOnFile, "field 'rlPutOnFile'", LinearLayout.class);
    target.rlCopyrightNotice = Utils.findRequiredViewAsType(source, R.id.rlCopyrightNotice, "field 'rlCopyrightNotice'", RelativeLayout.class);
    target.tvTvQuit = Utils.findRequiredViewAsType(source, R.id.tv_tvQuit, "field 'tvTvQuit'", TextView.class);
    target.ivTvQuit = Utils.findRequiredViewAsType(source, R.id.iv_tvQuit, "field 'ivTvQuit'", ImageView.class);
    // tvQuit is bound as a LinearLayout. The fragment's field must be declared with a type that
    // accepts one, or this assignment does not compile.
    target.tvQuit = Utils.findRequiredViewAsType(source, R.id.tvQuit, "field 'tvQuit'", LinearLayout.class);
    target.rlHeadAll = Utils.findRequiredViewAsType(source, R.id.rlHeadAll, "field 'rlHeadAll'", RelativeLayout.class);
    target.tvMid = Utils.findRequiredViewAsType(source, R.id.tvMid, "field 'tvMid'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'llPhone'", LinearLayout.class);
    target.llNeedPay = Utils.findRequiredViewAsType(source, R.id.llNeedPay, "field 'llNeedPay'", LinearLayout.class);
    target.llAllOrder = Utils.findRequiredViewAsType(source, R.id.llAllOrder, "field 'llAllOrder'", LinearLayout.class);
    target.rlOrder = Utils.findRequiredViewAsType(source, R.id.rlOrder, "field 'rlOrder'", RelativeLayout.class);
    target.rlMsg = Utils.findRequiredViewAsType(source, R.id.rlMsg, "field 'rlMsg'", RelativeLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.noticeImg = Utils.findRequiredViewAsType(source, R.id.noticeImg, "field 'noticeImg'", ImageView.class);
    target.llHasCloseOrder = Utils.findRequiredViewAsType(source, R.id.llHasCloseOrder, "field 'llHasCloseOrder'", LinearLayout.class);
    target.llDoneOrder = Utils.findRequiredViewAsType(source, R.id.llDoneOrder, "field 'llDoneOrder'", LinearLayout.class);
    target.tvAboutFinger = Utils.findRequiredViewAsType(source, R.id.tvAboutFinger, "field 'tvAboutFinger'", TextView.class);
    // rlAboutFinger is looked up as a LinearLayout, so the layout element with that id must be a
    // LinearLayout or a subclass.
    target.rlAboutFinger = Utils.findRequiredViewAsType(source, R.id.rlAboutFinger, "field 'rlAboutFinger'", LinearLayout.class);
    target.useHelp = Utils.findRequiredViewAsType(source, R.id.use_help, "field 'useHelp'", RelativeLayout.class);
    target.rlMyLockedBook = Utils.findRequiredViewAsType(source, R.id.rlMyLockedBook, "field 'rlMyLockedBook'", LinearLayout.class);
    target.harvestAddress = Utils.findRequiredViewAsType(source, R.id.harvestAddress, "field 'harvestAddress'", RelativeLayout.class);
    target.rlMyClass = Utils.findRequiredViewAsType(source, R.id.rlMyClass, "field 'rlMyClass'", LinearLayout.class);
    target.rlMyErrorList = Utils.findRequiredViewAsType(source, R.id.rlMyErrorList, "field 'rlMyErrorList'", LinearLayout.class);
    target.rlFeedBack = Utils.findRequiredViewAsType(source, R.id.rlFeedBack, "field 'rlFeedBack'", RelativeLayout.class);
    target.tvIsUpdata = Utils.findRequiredViewAsType(source, R.id.tvIsUpdata, "field 'tvIsUpdata'", TextView.class);
    target.noticeCount = Utils.findRequiredViewAsType(source, R.id.noticeCount, "field 'noticeCount'", TextView.class);
    target.ivShowImg = Utils.findRequiredViewAsType(source, R.id.iv_show_img, "field 'ivShowImg'", ImageView.class);
    target.tvCenterName = Utils.findRequiredViewAsType(source, R.id.tv_center_name, "field 'tvCenterName'", TextView.class);
    target.closePay = Utils.findRequiredViewAsType(source, R.id.closePay, "field 'closePay'", RelativeLayout.class);
    target.rlCoupon = Utils.findRequiredViewAsType(source, R.id.rlCoupon, "field 'rlCoupon'", LinearLayout.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.tvRegistAgreement = Utils.findRequiredViewAsType(source, R.id.tvRegistAgreement, "field 'tvRegistAgreement'", TextView.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy'", TextView.class);
    target.rlChangeLanguage = Utils.findRequiredViewAsType(source, R.id.rlChangeLanguage, "field 'rlChangeLanguage'", LinearLayout.class);
    target.rlMyCurrency = Utils.findRequiredViewAsType(source, R.id.rlMyCurrency, "field 'rlMyCurrency'", LinearLayout.class);
    // This is the last lookup. Adding a view means adding a line here and a matching null
    // assignment in unbind.
    target.tvUseHelp = Utils.findRequiredViewAsType(source, R.id.tv_use_help, "field 'tvUseHelp'", TextView.class);
  }

  /**
   * Releases the fragment's references to its views so that it no longer holds a discarded view
   * tree. It must be called exactly once.
   */
  @Override
  public void unbind() {
    MyCenterFragment target = this.target;
    // A second call throws rather than doing nothing, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, which is what the null check above relies on for any
    // later call.
    this.target = null;

    // Each field bound in the constructor is nulled here. After unbind, the fragment's view fields
    // read null, so code that touches them later must check for null first.
    target.ivMySet = null;
    target.my = null;
    target.userImg = null;
    target.userInfo = null;
    target.llGet = null;
    target.tvTest = null;
    target.editInfo = null;
    target.clearCache = null;
    target.rlPutOnFile = null;
    target.rlCopyrightNotice = null;
    target.tvTvQuit = null;
    target.ivTvQuit = null;
    target.tvQuit = null;
    target.rlHeadAll = null;
    target.tvMid = null;
    target.llPhone = null;
    target.llNeedPay = null;
    target.llAllOrder = null;
    target.rlOrder = null;
    target.rlMsg = null;
    target.rlHead = null;
    target.noticeImg = null;
    target.llHasCloseOrder = null;
    target.llDoneOrder = null;
    target.tvAboutFinger = null;
    target.rlAboutFinger = null;
    target.useHelp = null;
    target.rlMyLockedBook = null;
    target.harvestAddress = null;
    target.rlMyClass = null;
    target.rlMyErrorList = null;
    target.rlFeedBack = null;
    target.tvIsUpdata = null;
    target.noticeCount = null;
    target.ivShowImg = null;
    target.tvCenterName = null;
    target.closePay = null;
    target.rlCoupon = null;
    target.version = null;
    target.tvRegistAgreement = null;
    target.tvPrivacyPolicy = null;
    target.rlChangeLanguage = null;
    target.rlMyCurrency = null;
    // This is the same field the constructor binds last. A field bound above but left out here
    // would keep pointing at the old view.
    target.tvUseHelp = null;
  }
}
