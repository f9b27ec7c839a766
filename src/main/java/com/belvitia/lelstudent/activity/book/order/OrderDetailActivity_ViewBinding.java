/*
 * Binds each view field of OrderDetailActivity to its view in the layout, then releases them on
 * demand, as a ButterKnife Unbinder. The constructor runs once. It looks every id up under a root
 * view and stores the cast result straight into the activity's fields, so those fields must be
 * package-visible and not final. unbind() is the reverse: it must come after the constructor, and
 * only once, and it nulls the same fields so the activity stops referencing its views. A field
 * added to the activity needs a lookup here and a matching null in unbind(); otherwise it stays
 * null or keeps its view alive.
 */
package com.belvitia.lelstudent.activity.book.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.utils.ShadowContainer;
import com.zhy.view.flowlayout.TagFlowLayout;

import net.csdn.roundview.RoundFrameLayout;

/**
 * Holds the activity between binding and unbind(). A null value means the bindings were already
 * cleared, and unbind() uses that as its guard.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * Uses the window's decor view as the root, so it must run after the activity has called
   * setContentView. Before that, the required lookups find nothing and throw.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so the same bindings work against any view hierarchy that contains
   * these ids. Each findRequiredViewAsType call searches source for the id and casts the view to
   * the given class. A missing id, or a view of another type, throws IllegalStateException, and
   * the quoted description names the field in the message. The first failure stops binding, so
   * every later field stays unassigned.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    target.previewModifyHead = Utils.findRequiredViewAsType(source, R.id.preview_modify_head, "field 'previewModifyHead'", ImageView.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
    target.tvOrderImg = Utils.findRequiredViewAsType(source, R.id.tvOrderImg, "field 'tvOrderImg'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
    // TagFlowLayout is a library type: the layout must declare this class or a subclass at this
    // id, or the cast throws.
    target.keyWordTips = Utils.findRequiredViewAsType(source, R.id.keyWordTips, "field 'keyWordTips'", TagFlowLayout.class);
    target.tvTimeLess = Utils.findRequiredViewAsType(source, R.id.tvTimeLess, "field 'tvTimeLess'", TextView.class);
    target.rlContentMid = Utils.findRequiredViewAsType(source, R.id.rlContentMid, "field 'rlContentMid'", RelativeLayout.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tvOrderNum, "field 'tvOrderNum'", TextView.class);
    target.tvCopyOrderNum = Utils.findRequiredViewAsType(source, R.id.tvCopyOrderNum, "field 'tvCopyOrderNum'", TextView.class);
    target.tvCreateT = Utils.findRequiredViewAsType(source, R.id.tvCreateT, "field 'tvCreateT'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tvPayTime, "field 'tvPayTime'", TextView.class);
    target.tvOrderStatu = Utils.findRequiredViewAsType(source, R.id.tvOrderStatu, "field 'tvOrderStatu'", TextView.class);
    target.tvPayChannel = Utils.findRequiredViewAsType(source, R.id.tvPayChannel, "field 'tvPayChannel'", TextView.class);
    target.tvPriceRect = Utils.findRequiredViewAsType(source, R.id.tvPriceRect, "field 'tvPriceRect'", TextView.class);
    target.tvSkuName = Utils.findRequiredViewAsType(source, R.id.tvSkuName, "field 'tvSkuName'", TextView.class);
    target.tvSkuDate = Utils.findRequiredViewAsType(source, R.id.tvSkuDate, "field 'tvSkuDate'", TextView.class);
    target.tvPayInto = Utils.findRequiredViewAsType(source, R.id.tvPayInto, "field 'tvPayInto'", TextView.class);
    target.tvCancelOrder = Utils.findRequiredViewAsType(source, R.id.tvCancelOrder, "field 'tvCancelOrder'", TextView.class);
    target.rlUnPay = Utils.findRequiredViewAsType(source, R.id.rlUnPay, "field 'rlUnPay'", RelativeLayout.class);
    target.tvLogistics = Utils.findRequiredViewAsType(source, R.id.tvLogistics, "field 'tvLogistics'", TextView.class);
    // ivIcon and addRl look up their ids in a different generated R class from the other fields.
    // Those id values must still match views inside source, or the lookup throws like any other
    // missing view.
    target.ivIcon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tvTel, "field 'tvTel'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    // ShadowContainer comes from the app's utils package. The layout must use it, or a subclass,
    // at this id for the cast to succeed.
    target.scHuiYuan = Utils.findRequiredViewAsType(source, R.id.scHuiYuan, "field 'scHuiYuan'", ShadowContainer.class);
    target.rlUnPayAddress = Utils.findRequiredViewAsType(source, R.id.rlUnPayAddress, "field 'rlUnPayAddress'", RelativeLayout.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rlAddress, "field 'rlAddress'", RelativeLayout.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.addRl = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.addRl, "field 'addRl'", RelativeLayout.class);
    target.rlDetailDefault = Utils.findRequiredViewAsType(source, R.id.rlDetailDefault, "field 'rlDetailDefault'", RelativeLayout.class);
    target.rlDeductionAmount = Utils.findRequiredViewAsType(source, R.id.rlDeductionAmount, "field 'rlDeductionAmount'", RelativeLayout.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tvSendTime, "field 'tvSendTime'", TextView.class);
    // Only the RecyclerView itself is bound here; its adapter and layout manager are left for the
    // activity to set.
    target.rvLogistics = Utils.findRequiredViewAsType(source, R.id.rvLogistics, "field 'rvLogistics'", RecyclerView.class);
    target.rlLog = Utils.findRequiredViewAsType(source, R.id.rlLog, "field 'rlLog'", RelativeLayout.class);
    target.tvShowMore = Utils.findRequiredViewAsType(source, R.id.tvShowMore, "field 'tvShowMore'", TextView.class);
    target.tvShipNum = Utils.findRequiredViewAsType(source, R.id.tvShipNum, "field 'tvShipNum'", TextView.class);
    target.tvCopyShipNum = Utils.findRequiredViewAsType(source, R.id.tvCopyShipNum, "field 'tvCopyShipNum'", TextView.class);
    target.tvPayPriceToTAL = Utils.findRequiredViewAsType(source, R.id.tvPayPriceToTAL, "field 'tvPayPriceToTAL'", TextView.class);
    target.tvPayJiaTingToTAL = Utils.findRequiredViewAsType(source, R.id.tvPayJiaTingToTAL, "field 'tvPayJiaTingToTAL'", TextView.class);
    target.tvPayDanZJiaDay = Utils.findRequiredViewAsType(source, R.id.tvPayDanZJiaDay, "field 'tvPayDanZJiaDay'", TextView.class);
    target.tvHuiYuanAllRect = Utils.findRequiredViewAsType(source, R.id.tvHuiYuanAllRect, "field 'tvHuiYuanAllRect'", TextView.class);
    target.tvdeductionAmount = Utils.findRequiredViewAsType(source, R.id.tvdeductionAmount, "field 'tvdeductionAmount'", TextView.class);
    target.tvPayPriceDiscount = Utils.findRequiredViewAsType(source, R.id.tvPayPriceDiscount, "field 'tvPayPriceDiscount'", TextView.class);
    target.tvPayPriceDiscountDay = Utils.findRequiredViewAsType(source, R.id.tvPayPriceDiscountDay, "field 'tvPayPriceDiscountDay'", TextView.class);
    target.tvPayPriceCurrency = Utils.findRequiredViewAsType(source, R.id.tvPayPriceCurrency, "field 'tvPayPriceCurrency'", TextView.class);
    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tvTip1, "field 'tvTip1'", TextView.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tvTip2, "field 'tvTip2'", TextView.class);
    target.tvTip3 = Utils.findRequiredViewAsType(source, R.id.tvTip3, "field 'tvTip3'", TextView.class);
    target.tvTip4 = Utils.findRequiredViewAsType(source, R.id.tvTip4, "field 'tvTip4'", TextView.class);
    // The Yuan and Xian fields alternate in the order 1, 2, 3, 4, giving four Yuan and three Xian.
    // Each Yuan view is cast to RoundFrameLayout. Each Xian view is fetched with findRequiredView,
    // so it only has to exist, and any View subclass is accepted.
    target.flYuan1 = Utils.findRequiredViewAsType(source, R.id.flYuan1, "field 'flYuan1'", RoundFrameLayout.class);
    target.flXian1 = Utils.findRequiredView(source, R.id.flXian1, "field 'flXian1'");
    target.flYuan2 = Utils.findRequiredViewAsType(source, R.id.flYuan2, "field 'flYuan2'", RoundFrameLayout.class);
    target.flXian2 = Utils.findRequiredView(source, R.id.flXian2, "field 'flXian2'");
    target.flYuan3 = Utils.findRequiredViewAsType(source, R.id.flYuan3, "field 'flYuan3'", RoundFrameLayout.class);
    target.flXian3 = Utils.findRequiredView(source, R.id.flXian3, "field 'flXian3'");
    target.flYuan4 = Utils.findRequiredViewAsType(source, R.id.flYuan4, "field 'flYuan4'", RoundFrameLayout.class);
    target.llSkuTip = Utils.findRequiredViewAsType(source, R.id.llSkuTip, "field 'llSkuTip'", LinearLayout.class);
    target.scBg = Utils.findRequiredViewAsType(source, R.id.scBg, "field 'scBg'", ShadowContainer.class);
  }

  /**
   * Fails loudly on a second call instead of doing nothing. target is read and nulled before any
   * field is touched, so a repeat call finds null and throws.
   */
  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field assigned in the constructor, in the same order. No click listeners were
    // set in this binding, so there are none to remove.
    target.previewModifyHead = null;
    target.templateName = null;
    target.rlHead = null;
    target.tvOrderImg = null;
    target.tvBookName = null;
    target.keyWordTips = null;
    target.tvTimeLess = null;
    target.rlContentMid = null;
    target.tvOrderNum = null;
    target.tvCopyOrderNum = null;
    target.tvCreateT = null;
    target.tvPayTime = null;
    target.tvOrderStatu = null;
    target.tvPayChannel = null;
    target.tvPriceRect = null;
    target.tvSkuName = null;
    target.tvSkuDate = null;
    target.tvPayInto = null;
    target.tvCancelOrder = null;
    target.rlUnPay = null;
    target.tvLogistics = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvTel = null;
    target.tvAddress = null;
    target.scHuiYuan = null;
    target.rlUnPayAddress = null;
    target.rlAddress = null;
    target.ivAdd = null;
    target.addRl = null;
    target.rlDetailDefault = null;
    target.rlDeductionAmount = null;
    target.tvSendTime = null;
    target.rvLogistics = null;
    target.rlLog = null;
    target.tvShowMore = null;
    target.tvShipNum = null;
    target.tvCopyShipNum = null;
    target.tvPayPriceToTAL = null;
    target.tvPayJiaTingToTAL = null;
    target.tvPayDanZJiaDay = null;
    target.tvHuiYuanAllRect = null;
    target.tvdeductionAmount = null;
    target.tvPayPriceDiscount = null;
    target.tvPayPriceDiscountDay = null;
    target.tvPayPriceCurrency = null;
    target.tvTip1 = null;
    target.tvTip2 = null;
    target.tvTip3 = null;
    target.tvTip4 = null;
    target.flYuan1 = null;
    target.flXian1 = null;
    target.flYuan2 = null;
    target.flXian2 = null;
    target.flYuan3 = null;
    target.flXian3 = null;
    target.flYuan4 = null;
    target.llSkuTip = null;
    target.scBg = null;
  }
}
