/*
 * Shows the detail screen for a single order and lets the user pay, cancel or confirm receipt from
 * it. The order arrives as a serializable Intent extra and is used only to request logistics data.
 * The server's copy of the order then replaces it, and `initView` redraws every section from
 * `orderInfo` and the status code `type`. The same fetch runs again after confirming receipt, and
 * again in `onResume` when `hasGetOrder` has been reset by `onStop` or a failed request. An unpaid
 * order runs a countdown timer, and when it expires the screen redraws in the cancelled state.
 */
package com.belvitia.lelstudent.activity.book.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.book.MyHarvestAddressActivity;
import com.belvitia.lelstudent.activity.book.MyHarvestAddressLanActivity;
import com.belvitia.lelstudent.adapter.book.LogisticsInfoAdapter;
import com.belvitia.lelstudent.entity.book.AddressInfo;
import com.belvitia.lelstudent.entity.book.Logistics;
import com.belvitia.lelstudent.entity.book.LogisticsOuts;
import com.belvitia.lelstudent.entity.book.OrderInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.APKVersionCodeUtils;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.ShadowContainer;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.TimeUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.melvivik.lelstudent.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.csdn.roundview.RoundFrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity  {
	private Context context;

	@BindView(com.belvitia.lelstudent.R.id.template_name)
	TextView templateName;

	@BindView(com.belvitia.lelstudent.R.id.preview_modify_head)
	ImageView previewModifyHead;

	@BindView(com.belvitia.lelstudent.R.id.tvTimeLess)
	TextView tvTimeLess;
	@BindView(com.belvitia.lelstudent.R.id.tvCreateT)
	TextView tvCreateT;
	@BindView(com.belvitia.lelstudent.R.id.tvOrderStatu)
	TextView tvOrderStatu;

	@BindView(com.belvitia.lelstudent.R.id.rlUnPay)
	RelativeLayout rlUnPay;
	@BindView(com.belvitia.lelstudent.R.id.tvCancelOrder)
	TextView tvCancelOrder;
	@BindView(com.belvitia.lelstudent.R.id.tvPayInto)
	TextView tvPayInto;

	@BindView(com.belvitia.lelstudent.R.id.rlUnPayAddress)
	RelativeLayout rlUnPayAddress;
	@BindView(R.id.addRl)
	RelativeLayout addRl;
	@BindView(com.belvitia.lelstudent.R.id.ivAdd)
	ImageView ivAdd;
	@BindView(com.belvitia.lelstudent.R.id.rlAddress)
	RelativeLayout rlAddress;
	@BindView(com.belvitia.lelstudent.R.id.tvName)
	TextView tvName;
	@BindView(com.belvitia.lelstudent.R.id.tvTel)
	TextView tvTel;
	@BindView(com.belvitia.lelstudent.R.id.tvAddress)
	TextView tvAddress;

	@BindView(com.belvitia.lelstudent.R.id.rlHead)
	RelativeLayout rlHead;
	@BindView(com.belvitia.lelstudent.R.id.tvOrderImg)
	ImageView tvOrderImg;
	@BindView(R.id.ivIcon)
	ImageView ivIcon;
	@BindView(com.belvitia.lelstudent.R.id.tvSkuName)
	TextView tvSkuName;
	@BindView(com.belvitia.lelstudent.R.id.tvSkuDate)
	TextView tvSkuDate;


	@BindView(com.belvitia.lelstudent.R.id.rlContentMid)
	RelativeLayout rlContentMid;
	@BindView(com.belvitia.lelstudent.R.id.tvBookName)
	TextView tvBookName;
	@BindView(com.belvitia.lelstudent.R.id.keyWordTips)
	TagFlowLayout keyWordTips;

	@BindView(com.belvitia.lelstudent.R.id.rlDeductionAmount)
	RelativeLayout rlDeductionAmount;
	@BindView(com.belvitia.lelstudent.R.id.scHuiYuan)
	ShadowContainer scHuiYuan;
	@BindView(com.belvitia.lelstudent.R.id.scBg)
	ShadowContainer scBg;
	@BindView(com.belvitia.lelstudent.R.id.tvdeductionAmount)
	TextView tvdeductionAmount;
	@BindView(com.belvitia.lelstudent.R.id.tvHuiYuanAllRect)
	TextView tvHuiYuanAllRect;
	@BindView(com.belvitia.lelstudent.R.id.tvPayDanZJiaDay)
	TextView tvPayDanZJiaDay;
	@BindView(com.belvitia.lelstudent.R.id.tvPayJiaTingToTAL)
	TextView tvPayJiaTingToTAL;

	private OrderInfo orderInfo;
	/**
	 * Current status code used by the pay button and by `initView`. It is copied from `orderInfo`
	 * after each fetch, but cancelling or an expired countdown set it to 2 locally, so it can
	 * differ from `orderInfo.getOrderStatus()`.
	 */
	private int type;
	private CommomDialogText dialog;
	/**
	 * Timers keyed in a `SparseArray`; `cancelAllTimers` stops every entry it holds when the
	 * screen is destroyed, and does nothing while the array is null.
	 */
	private SparseArray<CountDownTimer> countDownCounters;

	@BindView(com.belvitia.lelstudent.R.id.rvLogistics)
	RecyclerView rvLogistics;
	@BindView(com.belvitia.lelstudent.R.id.llSkuTip)
	LinearLayout llSkuTip;

	private lelCommonRequest commonRequest;
	/**
	 * Request payload shared by all three requests. Each request rebuilds `obj` and `dataObj`
	 * before sending, so only the most recently built payload is kept.
	 */
	private JSONObject obj;
	private JSONObject dataObj;

	private LogisticsInfoAdapter adapter;
	private CountDownTimer countDownTimer;
	/**
	 * Backing list for the logistics `RecyclerView`. It holds either the first two tracking
	 * entries or all of them after "show more" is tapped.
	 */
	private List<LogisticsOuts> logisticsOutsList;
	/**
	 * Last logistics response; read by "show more" and by the copy-tracking-number button.
	 */
	private Logistics mLogistics;

	@BindView(com.belvitia.lelstudent.R.id.rlLog)
	RelativeLayout rlLog;
	@BindView(com.belvitia.lelstudent.R.id.tvLogistics)
	TextView tvLogistics;
	@BindView(com.belvitia.lelstudent.R.id.tvPriceRect)
	TextView tvPriceRect;
	@BindView(com.belvitia.lelstudent.R.id.tvPayPriceCurrency)
	TextView tvPayPriceCurrency;
	@BindView(com.belvitia.lelstudent.R.id.tvPayPriceDiscount)
	TextView tvPayPriceDiscount;
	@BindView(com.belvitia.lelstudent.R.id.tvPayPriceDiscountDay)
	TextView tvPayPriceDiscountDay;
	@BindView(com.belvitia.lelstudent.R.id.tvPayPriceToTAL)
	TextView tvPayPriceToTAL;
	@BindView(com.belvitia.lelstudent.R.id.tvOrderNum)
	TextView tvOrderNum;
	@BindView(com.belvitia.lelstudent.R.id.tvSendTime)
	TextView tvSendTime;
	@BindView(com.belvitia.lelstudent.R.id.tvShipNum)
	TextView tvShipNum;
	@BindView(com.belvitia.lelstudent.R.id.tvPayTime)
	TextView tvPayTime;
	@BindView(com.belvitia.lelstudent.R.id.tvPayChannel)
	TextView tvPayChannel;
	@BindView(com.belvitia.lelstudent.R.id.tvShowMore)
	TextView tvShowMore;
	@BindView(com.belvitia.lelstudent.R.id.tvCopyOrderNum)
	TextView tvCopyOrderNum;
	@BindView(com.belvitia.lelstudent.R.id.tvCopyShipNum)
	TextView tvCopyShipNum;

	@BindView(com.belvitia.lelstudent.R.id.flYuan1)
	RoundFrameLayout  flYuan1;
	@BindView(com.belvitia.lelstudent.R.id.flYuan2)
	RoundFrameLayout  flYuan2;
	@BindView(com.belvitia.lelstudent.R.id.flYuan3)
	RoundFrameLayout  flYuan3;
	@BindView(com.belvitia.lelstudent.R.id.flYuan4)
	RoundFrameLayout  flYuan4;
	@BindView(com.belvitia.lelstudent.R.id.flXian1)
	View flXian1;
	@BindView(com.belvitia.lelstudent.R.id.flXian2)
	View  flXian2;
	@BindView(com.belvitia.lelstudent.R.id.flXian3)
	View  flXian3;
	@BindView(com.belvitia.lelstudent.R.id.tvTip1)
	TextView tvTip1;
	@BindView(com.belvitia.lelstudent.R.id.tvTip2)
	TextView tvTip2;
	@BindView(com.belvitia.lelstudent.R.id.tvTip3)
	TextView tvTip3;
	@BindView(com.belvitia.lelstudent.R.id.tvTip4)
	TextView tvTip4;


	private String tokenStr;
	private String token;
	private String source;
	private String appVersion;
	private SharedPreferences preferences;

	@BindView(com.belvitia.lelstudent.R.id.rlDetailDefault)
	RelativeLayout rlDetailDefault;
	/**
	 * Stays "-" until `setOrderDetail` matches a known channel code. Because it is a field, an
	 * unmatched code on a later redraw keeps the previously shown label.
	 */
	private String payChannel = "-";
	private ArrayList<String> tips=new ArrayList<>();
	/**
	 * Request code for the address picker; `onActivityResult` checks for it together with result
	 * code 1.
	 */
	private int REQ_ORDER_DETAIL = 2;
	/**
	 * True once a logistics fetch has started. It stops `onResume` from fetching again right after
	 * `onCreate`, and is cleared in `onStop` and on request errors so that returning to the screen
	 * refreshes it.
	 */
	private boolean hasGetOrder = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tablets get the landscape layout and phones the portrait one. Both layouts must define
		// every `@BindView` id, because `ButterKnife.bind` follows.
		if (MyApplication.instance.isPad()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(com.belvitia.lelstudent.R.layout.activity_orderdetail_view_lan);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			setContentView(com.belvitia.lelstudent.R.layout.activity_orderdetail_view);
		}

		// Binding must happen before `initData`, because `getLogisticsInfor` writes to
		// `tvCopyShipNum` and `tvShipNum` straight away.
		ButterKnife.bind(this);
		this.context = this;
		initData();
		setListener();
	}

	private void setListener() {
		tvShowMore.setOnClickListener(v->{
			// Only acts once an adapter exists, meaning tracking entries were shown. It replaces
			// the trimmed two-entry list with the full list and builds a fresh adapter over it.
			if (adapter!=null){
				logisticsOutsList.clear();
				tvShowMore.setVisibility(View.GONE);
				if (mLogistics==null){
					ToastUtils.showShort(context,getString(com.belvitia.lelstudent.R.string.meoyouduoyuwuliu));
					return;
				}
				logisticsOutsList.addAll(mLogistics.getLogisticsOuts());
				initLogicAdapter();
			}
		});

		// One button with two meanings that depend on `type`: status 1 opens the payment page and
		// status 10 confirms receipt. Any other status does nothing.
		tvPayInto.setOnClickListener(v -> {
			if (type==1){//去付款
				goPaypage();
			}else if (type==10){//确认收货
				getSureOrder();

			}
		});

		tvCancelOrder.setOnClickListener(v -> {
				// Opens the confirmation dialog built in `initData`; the order is cancelled only
				// when the dialog reports the positive choice.
				dialog.show();
		});

		// Copies values to the clipboard as strings; the tracking-number button is shown only
		// after a fetch has filled `mLogistics` with a non-empty number.
		tvCopyOrderNum.setOnClickListener(v-> AppUtils.copyToClipboard(context,""+orderInfo.getOrderId()));
		tvCopyShipNum.setOnClickListener(v-> AppUtils.copyToClipboard(context,""+mLogistics.getLogisticsNumOut().getKuaidiNumber()));


		previewModifyHead.setOnClickListener(v -> finish());


	}


	/**
	 * Sends the confirm-receipt request for the current order id. On success it raises the
	 * `REGET_LIST` preference flag and refetches, so the new status comes from the server rather
	 * than being set locally.
	 */
	private void getSureOrder() {
		showLoading();
		try {
			obj = StringTUtils.OuterParametersTokenData(context);
			dataObj = new JSONObject();
			dataObj.put("orderId", orderInfo.getOrderId());
			obj.put("data", dataObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		commonRequest.upLoadData(obj.toString(), lelConsts.SURE_MY_ORDER, "", new lelCommonRequestCallback<String>() {
			@Override
			public void onSuccess(String pT) throws JSONException {
				SharedPrefStuUtils.getInstance(context).putBoolean("REGET_LIST",true);
				// Refetching resets `type` from the server's order and redraws, which hides or
				// relabels the pay button.
				getLogisticsInfor();
			}

			@Override
			public void onError(String message) {
				StringTUtils.requestBackLogShow(context, message);
			}

			@Override
			public void onRequsetResultUI() {
				dismissLoading();
			}

			@Override
			public void onFailures(Exception e) {

			}
		});
	}

	private void goPaypage() {

		// Reads the stored student token and encodes it with `Des3Util`, stripping spaces from the
		// result. If the token is empty, or encoding throws, `token` is null or keeps an earlier
		// value and goes into the URL as it is.
		preferences = context.getSharedPreferences("StudentUser", 0);
		tokenStr = preferences.getString("studentToken_v2", "");
		source = "ANDROID";
		appVersion = APKVersionCodeUtils.getVerName(context);
		String temp = "";
		try {
			if (!TextUtils.isEmpty(tokenStr)) {
				temp = Des3Util.encode(tokenStr);
				token = temp.replaceAll(" ", "");
			} else {
				token = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = ExtKt.getPayDetailIntent(context);
		// Without a coupon id the plain payment URL is used. With one, the coupon variant also
		// carries `myCouponId`. Both versions include the token, the common parameters and the
		// order id.
		intent.putExtra("url", TextUtils.isEmpty(orderInfo.getMyCouponId()) ? lelConsts.HTMLWEB_BUSYINFO + "?token=" + token + "&" + lelConsts.HtmlComParam(context) + "&orderId=" + orderInfo.getOrderId() : lelConsts.HTMLWEB_BUSYINFO_COUPON + "?token=" + token+"&myCouponId=" + orderInfo.getMyCouponId() + "&" + lelConsts.HtmlComParam(context) + "&orderId=" + orderInfo.getOrderId());
		intent.putExtra("FromLibraryFragment", false);
		// Book type 2 orders also tell the payment page which screen launched them.
		if (orderInfo.getBookType()==2){
			intent.putExtra("FROM","MyOrderListActivity");
		}
		startActivity(intent);

		// Sets the `REGET_LIST` flag before closing, because this screen finishes instead of
		// waiting for the payment result.
		SharedPrefStuUtils.getInstance(context).putBoolean("REGET_LIST",true);
		finish();

	}

	private void initData() {
		// The callback's boolean is true for the positive button. The dialog is dismissed either
		// way, and cancelling also requires that an order is loaded.
		dialog = new CommomDialogText(context, com.belvitia.lelstudent.R.style.dialog, false, getString(com.belvitia.lelstudent.R.string.order_list_dialog_content), (dialog, type) -> {
			if (type && orderInfo != null) {
				cancelOrder( orderInfo);
			}
			dialog.dismiss();
		});
		dialog.setNegativeButton(getString(com.belvitia.lelstudent.R.string.order_list_dialog_neg));
		dialog.setPositiveButton(getString(com.belvitia.lelstudent.R.string.order_list_dialog_pos));
		commonRequest = lelCommonRequest.getInstance();
		// The status is read here and again after each fetch; cancelling or the countdown running
		// out also change it.
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
		// `type` is first taken from the Intent's order and then overwritten by every successful
		// fetch.
		type = orderInfo.getOrderStatus();
		logisticsOutsList = new ArrayList<>();
		// The screen stays unpopulated until the fetch succeeds, because `initView` is only called
		// from request callbacks.
		if (orderInfo!=null){
			getLogisticsInfor();

		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes when coming back to the screen, for example from the address picker. It skips
		// the fetch that `onCreate` has already started.
		if (orderInfo!=null&&!hasGetOrder){
			getLogisticsInfor();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the flag here makes the next `onResume` fetch fresh data.
		hasGetOrder=false;
	}

	private void getLogisticsInfor() {
		// Resets the tracking-number row to "-" first, so a response without a tracking number
		// does not leave a stale value shown.
		tvCopyShipNum.setVisibility(View.GONE);
		tvShipNum.setText(getString(com.belvitia.lelstudent.R.string.order_detail_logistic_code)+"-");
		showLoading();
		// Set before sending so that an `onResume` arriving in the meantime does not start a
		// second request.
		hasGetOrder=true;
		try {
			obj = StringTUtils.OuterParametersTokenData(context);
			dataObj = new JSONObject();
			dataObj.put("orderId", orderInfo.getOrderId());
			obj.put("data", dataObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		commonRequest.upLoadData(obj.toString(), lelConsts.GET_LOGISTICSINFOR, "", new lelCommonRequestCallback<Logistics>() {
			@Override
			public void onSuccess(Logistics logistics) throws JSONException {
				if (logistics!=null){
					mLogistics=logistics;
					logisticsOutsList.clear();
					// The server's order replaces the one from the Intent, so every later redraw
					// and action uses the fetched data.
					orderInfo=logistics.getOrderOut();
					type = orderInfo.getOrderStatus();
					// Delivery time, tracking number and tracking entries are filled only when a
					// tracking number exists. `initView` still runs either way.
					if (logistics.getLogisticsNumOut()!=null&& !TextUtils.isEmpty(logistics.getLogisticsNumOut().getKuaidiNumber())){
						if (logistics.getLogisticsNumOut()!=null){
							if (!TextUtils.isEmpty(logistics.getLogisticsNumOut().getKuaidiNumber())){
								tvSendTime.setText(getString(com.belvitia.lelstudent.R.string.order_detail_delivery_time)+logistics.getLogisticsNumOut().getCreateTime());

							}
							else {
								tvSendTime.setText(getString(com.belvitia.lelstudent.R.string.order_detail_delivery_time)+"-");
							}
							if (!TextUtils.isEmpty(logistics.getLogisticsNumOut().getKuaidiNumber())){
								tvCopyShipNum.setVisibility(View.VISIBLE);

								tvShipNum.setText(getString(com.belvitia.lelstudent.R.string.order_detail_logistic_code)+logistics.getLogisticsNumOut().getKuaidiNumber());

							}

						}
						if (logistics.getLogisticsOuts()!=null&&logistics.getLogisticsOuts().size()>0){
							// With more than two entries, only the first two are shown and "show
							// more" appears. For example, five entries show entries 0 and 1 until
							// the button is tapped.
							if (logistics.getLogisticsOuts().size()>2){
								logisticsOutsList.add(logistics.getLogisticsOuts().get(0));
								logisticsOutsList.add(logistics.getLogisticsOuts().get(1));
								tvShowMore.setVisibility(View.VISIBLE);

							}else {
								logisticsOutsList.addAll(logistics.getLogisticsOuts());

							}
							initLogicAdapter();
						}
					}



					// Redraws everything from the fetched order whenever the response is non-null.
					initView();
				}
			}

			@Override
			public void onError(String message) {
				// Clearing the flag lets the next `onResume` retry the fetch.
				hasGetOrder=false;
				StringTUtils.requestBackLogShow(context, message);
			}

			@Override
			public void onRequsetResultUI() {
				dismissLoading();
			}

			@Override
			public void onFailures(Exception e) {
				hasGetOrder=false;
			}
		});


	}

	private void initLogicAdapter() {
		// Builds a new adapter over the current `logisticsOutsList` on each call, so callers fill
		// the list first. Nested scrolling is off so the list scrolls with the page.
		rvLogistics.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		rvLogistics.setFocusable(false);
		rvLogistics.setNestedScrollingEnabled(false);
		rvLogistics.setHasFixedSize(true);
		adapter = new LogisticsInfoAdapter(context, com.belvitia.lelstudent.R.layout.item_logistics, logisticsOutsList);
		rvLogistics.setAdapter(adapter);
	}

	private void cancelOrder( OrderInfo orderInfo) {
		showLoading();
		try {
			obj = StringTUtils.OuterParametersTokenData(context);
			dataObj = new JSONObject();
			dataObj.put("orderId", orderInfo.getOrderId());
			obj.put("data", dataObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		commonRequest.upLoadData(obj.toString(), lelConsts.CANCEL_MY_ORDER, "", new lelCommonRequestCallback<String>() {
			@Override
			public void onSuccess(String pT) {
				SharedPrefStuUtils.getInstance(context).putBoolean("REGET_LIST",true);

				// Marks the order cancelled locally, without refetching. When called from the
				// dialog, this parameter is the same object as the field, so the redraw shows
				// status 2.
				orderInfo.setOrderStatus(2);
				type = 2;
				initView();
			}

			@Override
			public void onError(String message) {
				StringTUtils.requestBackLogShow(context, message);
			}

			@Override
			public void onRequsetResultUI() {
				dismissLoading();
			}

			@Override
			public void onFailures(Exception e) {

			}
		});

	}

	private void initView() {
		tips.clear();
		// Uses the application context, so the image load is not tied to this activity's
		// lifecycle.
		Glide.with(context.getApplicationContext())
				.load(orderInfo.getProductPicture())
				.crossFade()
				.placeholder(com.belvitia.lelstudent.R.mipmap.zhanweitu)
				.fitCenter()
				.into(tvOrderImg);
		// `tips` is rebuilt in the same order as `getLabelsDictList()`, so the adapter's
		// `position` also indexes that list to find each label's colour.
		for (OrderInfo.LabelsDictListBean labelsDictList : orderInfo.getLabelsDictList()) {
			tips.add(labelsDictList.getItemvalue());
		}
		keyWordTips.setAdapter(new TagAdapter<String>(tips) {
			@Override
			public View getView(FlowLayout parent, int position, String o) {
				TextView textView = (TextView) getLayoutInflater().inflate(com.belvitia.lelstudent.R.layout.text_item, keyWordTips, false);
				textView.setText(o);
				textView.setTextColor(context.getResources().getColor(com.belvitia.lelstudent.R.color.white));
				// use the label's own colour only when it is a "#RRGGBB" value; empty or missing gives waveTop
				if (orderInfo.getLabelsDictList().get(position).getColour() != null && orderInfo.getLabelsDictList().get(position).getColour().startsWith("#") && orderInfo.getLabelsDictList().get(position).getColour().length() == 7) {
					setViewBack(textView, Color.parseColor(orderInfo.getLabelsDictList().get(position).getColour()));
				} else {
					setViewBack(textView, getResources().getColor(com.belvitia.lelstudent.R.color.waveTop));
				}
				return textView;
			}

		});


		// Category 1 prefixes the SKU name with a label chosen by book type, and unknown book
		// types show the bare name. Category 10 shows participants and activity dates instead, and
		// any other category shows the trimmed SKU name.
		if (orderInfo.getCategoryId() == 1) {
			if (orderInfo.getBookType() == 2) {
				tvSkuName.setText(getString(com.belvitia.lelstudent.R.string.order_list_book_paper) + "，" + orderInfo.getProductSkuName().trim());
			} else if(orderInfo.getBookType() == 1) {
				tvSkuName.setText(getString(com.belvitia.lelstudent.R.string.order_list_book_electronic)  + "，" + orderInfo.getProductSkuName().trim());
			}else if(orderInfo.getBookType() == 3) {
				tvSkuName.setText(getString(com.belvitia.lelstudent.R.string.order_list_book_cdb)+ "，" + orderInfo.getProductSkuName().toString().trim());

			} else if(orderInfo.getBookType() == 4) {
				tvSkuName.setText(getString(com.belvitia.lelstudent.R.string.order_list_book_jjsp)+ "，" + orderInfo.getProductSkuName().toString().trim());

			} else {
				tvSkuName.setText(orderInfo.getProductSkuName().toString().trim());
			}
		}else if(orderInfo.getCategoryId() == 10){
			List<String> camperNames = orderInfo.getCamperNames();
			String names="";
 			// Joins participant names with "/", with none after the last name: ["A", "B", "C"]
 			// becomes "A/B/C". An empty list gives "".
 			for (int i = 0; i < camperNames.size(); i++) {
				if (i!=camperNames.size()-1){
					names+=camperNames.get(i)+"/";
				}else {
					names+=camperNames.get(i);
				}
			}
			tvSkuName.setText(mContext.getString(com.belvitia.lelstudent.R.string.canyurenyuan)+names);
			String start="";
			String  until="";
			if (!TextUtils.isEmpty(orderInfo.getSkuStartDate())) {
				// Keeps only the text before the first space, so "YYYY-MM-DD hh:mm" becomes
				// "YYYY-MM-DD". A non-empty date must contain a space, or `substring` gets -1 and
				// throws. An empty date leaves that side blank.
				start = orderInfo.getSkuStartDate().substring(0, orderInfo.getSkuStartDate().indexOf(" "));
			}
			if (!TextUtils.isEmpty(orderInfo.getSkuEndDate())){
				until= orderInfo.getSkuEndDate().substring(0, orderInfo.getSkuEndDate().indexOf(" "));
			}
			tvSkuDate.setText(mContext.getString(com.belvitia.lelstudent.R.string.huodongshijian)+start+" ~ "+until);
			tvSkuDate.setVisibility(View.VISIBLE);
			llSkuTip.setVisibility(View.VISIBLE);
			scBg.setVisibility(View.VISIBLE);
		} else {
			tvSkuName.setText(orderInfo.getProductSkuName().trim());
		}


		tvBookName.setText(orderInfo.getProductName());

		tvOrderNum.setText(getString(com.belvitia.lelstudent.R.string.order_list_order_code) + "：" + orderInfo.getOrderId());
		tvCreateT.setText(getString(com.belvitia.lelstudent.R.string.order_detail_create_time) + orderInfo.getCreateDate());

		setOrderDetail();

		setTypeColor();
		// Colours the progress steps cumulatively for category 10 orders with status 5. For
		// example, activity status 3 colours steps 2 and 3 together with their connecting lines,
		// while step 4 keeps its layout colour.
		if (orderInfo.getCategoryId()==10&&orderInfo.getOrderStatus()==5){
			if (orderInfo.getActivityStatus() >= 2) {
				tvTip2.setTextColor(Color.parseColor("#99CA30"));
				flXian1.setBackgroundColor(Color.parseColor("#99CA30"));
				flYuan2.setBackgroundColor(Color.parseColor("#99CA30"));
			}

			if (orderInfo.getActivityStatus() >= 3) {
				tvTip3.setTextColor(Color.parseColor("#99CA30"));
				flXian2.setBackgroundColor(Color.parseColor("#99CA30"));
				flYuan3.setBackgroundColor(Color.parseColor("#99CA30"));
			}
			if (orderInfo.getActivityStatus() >= 4) {
				tvTip4.setTextColor(Color.parseColor("#99CA30"));
				flXian3.setBackgroundColor(Color.parseColor("#99CA30"));
				flYuan4.setBackgroundColor(Color.parseColor("#99CA30"));
			}

		}

		// `initView` runs after every fetch, cancel and countdown end, so the previous timer is
		// stopped before a new one can start.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (type == 1) {//待付款
			tvTimeLess.setVisibility(View.VISIBLE);
			rlUnPay.setVisibility(View.VISIBLE);
			tvPayInto.setVisibility(View.VISIBLE);
			tvCancelOrder.setVisibility(View.VISIBLE);

			// Starts the countdown, which assigns `countDownTimer` itself. The first argument is
			// not read.
			calDealTime(countDownTimer, orderInfo, tvTimeLess);

		}else if (type == 9) {//待发货
			tvTimeLess.setVisibility(View.GONE);
			rlUnPay.setVisibility(View.VISIBLE);
			tvPayInto.setText(getString(com.belvitia.lelstudent.R.string.order_list_notice_deliver));
			tvPayInto.setVisibility(View.GONE);
			tvCancelOrder.setText(getString(com.belvitia.lelstudent.R.string.order_list_cancel_order));

			tvCancelOrder.setVisibility(View.GONE);
		} else if (type == 10) {//已发货
			tvTimeLess.setVisibility(View.GONE);
			rlUnPay.setVisibility(View.VISIBLE);
			tvPayInto.setText(getString(com.belvitia.lelstudent.R.string.order_list_receive_confirm));
			tvCancelOrder.setText(getString(com.belvitia.lelstudent.R.string.order_list_logistic_info));

			tvCancelOrder.setVisibility(View.GONE);
		}else {
			tvTimeLess.setVisibility(View.GONE);
			rlUnPay.setVisibility(View.GONE);
		}

		// The address section is only handled for book type 2 orders.
		if (orderInfo.getBookType() == 2) {//检查书籍是否有名称地址等
			setAddress();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the pending-payment countdown so it cannot call `initView` after the activity has
		// been destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		cancelAllTimers();
	}

	private void cancelAllTimers() {
		if (countDownCounters==null){
			return;
		}
		// Iterates by index with `keyAt`, because `SparseArray` keys can be sparse.
		int count = countDownCounters.size();
		for (int i = 0; i < count; i++) {
			CountDownTimer countDownTimer = countDownCounters.get(countDownCounters.keyAt(i));
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
		}
	}

	private void setTypeColor() {
		// Codes outside 1–11 keep this "-".
		tvOrderStatu.setText("-");
		switch (type) {
			case 1://未付款
				tvOrderStatu.setText(getString(com.belvitia.lelstudent.R.string.order_list_type_unpay));
				break;
			case 2://取消
				tvOrderStatu.setText(getString(com.belvitia.lelstudent.R.string.order_list_type_cancel));
				break;
			case 3://关闭
				tvOrderStatu.setText(getString(com.belvitia.lelstudent.R.string.order_list_type_close));
				break;
			case 4://未生效
				tvOrderStatu.setText(getString(com.belvitia.lelstudent.R.string.order_list_type_uncreate));

				break;
			// Status 5 shows a different label for category 10 orders than for other categories.
			case 5:
				if (orderInfo.getCategoryId()==10){
					tvOrderStatu.setText(getString(com.belvitia.lelstudent.R.string.order_list_type_pay));
				}else {
					tvOrderStatu.setText(getString(com.belvitia.lelstudent.R.string.order_list_type_end));
				}
				break;
			case 6://生效未领取
				tvOrderStatu.setText(getString(com.belvitia.lelstudent.R.string.order_list_type_unconfirm));
				break;
			case 7://过期
				tvOrderStatu.setText(getString(com.belvitia.lelstudent.R.string.order_list_type_expire));
				break;
			case 8://退款
				tvOrderStatu.setText(getString(com.belvitia.lelstudent.R.string.order_list_type_uikuan));
				break;
			case 9:
				tvOrderStatu.setText(getString(com.belvitia.lelstudent.R.string.order_list_type_unreceive));
				break;
			case 10:
				tvOrderStatu.setText(getString(com.belvitia.lelstudent.R.string.order_list_type_deliver));
				break;
			case 11:
				tvOrderStatu.setText(getString(com.belvitia.lelstudent.R.string.order_list_type_receive_confirm));
				break;
			default:
				break;
		}
	}

	private void setOrderDetail() {
		tvPayTime.setText(getString(com.belvitia.lelstudent.R.string.order_detail_pay_time) + (!TextUtils.isEmpty(orderInfo.getPayDate()) ? orderInfo.getPayDate() : "-"));
		// Maps numeric pay-channel codes to localized names. Several codes share a label, for
		// example 19 and 21001, or 28 and 21004.
		if (orderInfo.getPayChannel() == 3) {
			payChannel = getString(com.belvitia.lelstudent.R.string.payment_ali);
		} else if (orderInfo.getPayChannel() == 6) {
			payChannel = getString(com.belvitia.lelstudent.R.string.payment_wechat);
		} else if (orderInfo.getPayChannel() == 13) {
			payChannel = getString(com.belvitia.lelstudent.R.string.payment_alihk);
		} else if (orderInfo.getPayChannel() == 14) {
			payChannel = getString(com.belvitia.lelstudent.R.string.payment_wechathk);
		} else if (orderInfo.getPayChannel() == 15) {
			payChannel = getString(com.belvitia.lelstudent.R.string.payment_upop);
		} else if (orderInfo.getPayChannel() == 16) {
			payChannel = getString(com.belvitia.lelstudent.R.string.payment_fps);
		} else if (orderInfo.getPayChannel() == 17) {
			payChannel = getString(com.belvitia.lelstudent.R.string.payment_octo);
		} else if (orderInfo.getPayChannel() == 18) {
			payChannel = getString(com.belvitia.lelstudent.R.string.payment_master);
		} else if (orderInfo.getPayChannel() == 19||orderInfo.getPayChannel() == 21001) {
			payChannel = getString(com.belvitia.lelstudent.R.string.payment_visa);
		} else if (orderInfo.getPayChannel() == 20) {
			payChannel = getString(com.belvitia.lelstudent.R.string.payment_payme);
		}else if (orderInfo.getPayChannel() == 21) {
			payChannel = getString(com.belvitia.lelstudent.R.string.cybersource);
		}else if (orderInfo.getPayChannel() == 25) {
			payChannel = getString(com.belvitia.lelstudent.R.string.dners);
		}else if (orderInfo.getPayChannel() == 26) {
			payChannel = getString(com.belvitia.lelstudent.R.string.amex);
		}else if (orderInfo.getPayChannel() == 27) {
			payChannel = getString(com.belvitia.lelstudent.R.string.unionpay);
		}else if (orderInfo.getPayChannel() == 28) {
			payChannel = getString(com.belvitia.lelstudent.R.string.discover);
		}else if (orderInfo.getPayChannel() == 21002) {
			payChannel = getString(com.belvitia.lelstudent.R.string.mastercard);
		}else if (orderInfo.getPayChannel() == 21003) {
			payChannel = getString(com.belvitia.lelstudent.R.string.american_express);
		}else if (orderInfo.getPayChannel() == 21004) {
			payChannel = getString(com.belvitia.lelstudent.R.string.discover);
		}else if (orderInfo.getPayChannel() == 21005) {
			payChannel = getString(com.belvitia.lelstudent.R.string.diners_club);
		}else if (orderInfo.getPayChannel() == 21006) {
			payChannel = getString(com.belvitia.lelstudent.R.string.carte_blanche);
		}else if (orderInfo.getPayChannel() == 21007) {
			payChannel = getString(com.belvitia.lelstudent.R.string.jcb);
		}else if (orderInfo.getPayChannel() == 21014) {
			payChannel = getString(com.belvitia.lelstudent.R.string.neroute);
		}else if (orderInfo.getPayChannel() == 21021) {
			payChannel = getString(com.belvitia.lelstudent.R.string.jal);
		}else if (orderInfo.getPayChannel() == 21024) {
			payChannel = getString(com.belvitia.lelstudent.R.string.maestro_uk_domestic);
		}else if (orderInfo.getPayChannel() == 21031) {
			payChannel = getString(com.belvitia.lelstudent.R.string.delta);
		}else if (orderInfo.getPayChannel() == 21033) {
			payChannel = getString(com.belvitia.lelstudent.R.string.visa_electron);
		}else if (orderInfo.getPayChannel() == 21034) {
			payChannel = getString(com.belvitia.lelstudent.R.string.dankort);
		}else if (orderInfo.getPayChannel() == 21036) {
			payChannel = getString(com.belvitia.lelstudent.R.string.cartes_bancaires);
		}else if (orderInfo.getPayChannel() == 21037) {
			payChannel = getString(com.belvitia.lelstudent.R.string.carta_si);
		}else if (orderInfo.getPayChannel() == 21042) {
			payChannel = getString(com.belvitia.lelstudent.R.string.maestro_international);
		}else if (orderInfo.getPayChannel() == 21043) {
			payChannel = getString(com.belvitia.lelstudent.R.string.ge_money_uk_card);
		}else if (orderInfo.getPayChannel() == 21050) {
			payChannel = getString(com.belvitia.lelstudent.R.string.hipercard);
		}else if (orderInfo.getPayChannel() == 21054) {
			payChannel = getString(com.belvitia.lelstudent.R.string.elo);
		}else if (orderInfo.getPayChannel() == 21055) {
			payChannel = getString(com.belvitia.lelstudent.R.string.private_label);
		}
		// Member type 2 shows the membership extras. The total-days label combines
		// `getChangeDays()` and `getValidDays()`.
		if (orderInfo.getMemberType() == 2) {
			scHuiYuan.setVisibility(View.VISIBLE);
			rlDeductionAmount.setVisibility(View.VISIBLE);

			tvPayJiaTingToTAL.setText("+"+orderInfo.getValidDays() +getString(com.belvitia.lelstudent.R.string.days));
			tvPayDanZJiaDay.setText("+"+orderInfo.getChangeDays()+getString(com.belvitia.lelstudent.R.string.days));
			tvHuiYuanAllRect.setText((orderInfo.getChangeDays() + orderInfo.getValidDays())+getString(com.belvitia.lelstudent.R.string.days));
			tvdeductionAmount.setText("- " + orderInfo.getCurrency() + " " + orderInfo.getDeductionAmount());

		}
		tvPayChannel.setText(getString(com.belvitia.lelstudent.R.string.order_detail_pay_channel) + payChannel);

		tvPriceRect.setText(orderInfo.getCurrency() + " " + orderInfo.getOrderPrice());
		// A missing or empty preferential amount is shown as 0. Empty DDT and daily-discount
		// amounts are treated the same way below.
		String price = !TextUtils.isEmpty(orderInfo.getProductPreferentialAmount()) ? orderInfo.getProductPreferentialAmount() : "0";


		if (TextUtils.isEmpty(orderInfo.getDdtAmount())) {
			tvPayPriceCurrency.setText("- " + orderInfo.getCurrency() + " 0");
		} else {
			tvPayPriceCurrency.setText("- " + orderInfo.getCurrency() + " "+orderInfo.getDdtAmount());

		}

		tvPayPriceDiscount.setText("- " + orderInfo.getCurrency() + " " + price);

		if (TextUtils.isEmpty(orderInfo.getDailyDiscount())) {
			tvPayPriceDiscountDay.setText("- " + orderInfo.getCurrency() + " 0");
		} else {
			tvPayPriceDiscountDay.setText("- " + orderInfo.getCurrency() + " " + orderInfo.getDailyDiscount());

		}

		// An original price that is empty or exactly "0.00" is shown as "0". Any other string is
		// shown unchanged.
		if (!TextUtils.isEmpty(orderInfo.getOriginalPrice()) && !orderInfo.getOriginalPrice().equals("0.00")) {
			tvPayPriceToTAL.setText(orderInfo.getCurrency() + " " + orderInfo.getOriginalPrice());

		} else {
			tvPayPriceToTAL.setText(orderInfo.getCurrency() + " " + "0");

		}

	}




	private void setAddress() {



		// A filled-in receiver name shows the full address block. No name on an unpaid order shows
		// the "add address" row instead, and every other case hides the address section.
		if (!TextUtils.isEmpty(orderInfo.getReceiverName())) {
			tvName.setText(orderInfo.getReceiverName());
			// Masks the phone number with two inserted spaces. For "12345678901" the steps are
			// "123 4567 8901", then "123 " + "**** *" + "901" = "123 **** *901". The number needs
			// at least 8 characters, or `insert` and `substring` throw.
			StringBuilder stringBuilder = new StringBuilder(orderInfo.getReceiverPhone());
			stringBuilder.insert(3, " ");
			stringBuilder.insert(8, " ");
			String ss = stringBuilder.toString();
			String temp=ss.substring(0, 4) + "**** *" + ss.substring(10);
			tvTel.setText(temp);
			tvAddress.setText(orderInfo.getProvince() + " " + orderInfo.getCity() + " " + orderInfo.getArea() + " " + orderInfo.getDetailAddress());
			rlUnPayAddress.setVisibility(View.VISIBLE);
			rlAddress.setVisibility(View.VISIBLE);
			addRl.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(orderInfo.getReceiverName()) && orderInfo.getOrderStatus() == 1) {
			rlUnPayAddress.setVisibility(View.VISIBLE);
			rlAddress.setVisibility(View.GONE);
			addRl.setVisibility(View.VISIBLE);
		} else {
			rlUnPayAddress.setVisibility(View.GONE);
		}
		// The address can only be picked or changed while the order is unpaid; otherwise the click
		// listener is removed so a redraw disables it.
		if (orderInfo.getOrderStatus() == 1) {
			rlDetailDefault.setOnClickListener(v -> {
				Intent intent;
				if(MyApplication.instance.isPad()){
					intent = new Intent(context, MyHarvestAddressLanActivity.class);
				}else {
					 intent = new Intent(context, MyHarvestAddressActivity.class);
				}

				intent.putExtra("orderId", "" + orderInfo.getOrderId());
				startActivityForResult(intent, REQ_ORDER_DETAIL);

			});
		} else {
			rlDetailDefault.setOnClickListener(null);
		}
	}



	private void calDealTime(CountDownTimer mMyCountDownTimer, final OrderInfo mBean, final TextView tvTimeLess) {

		try {
			// Deadline is 30 minutes (1800000 ms) after creation, minus the elapsed time from
			// `TimeUtils`. For example, 600000 ms elapsed leaves a 1200000 ms countdown that ticks
			// every second. If no time is left, the order is shown as cancelled straight away.
			long timeDiff = 1800000 - TimeUtils.getTimeDiff(mBean.getCreateDate());
			if (timeDiff > 0) {
				countDownTimer = new CountDownTimer(timeDiff, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						try {
							// Each tick recomputes the remaining time from the creation date
							// rather than using `millisUntilFinished`. A parse error skips that
							// tick's update.
							String gapTime = AppUtils.getGapTime(1800000 - TimeUtils.getTimeDiff(mBean.getCreateDate()));
							tvTimeLess.setText(gapTime + getString(com.belvitia.lelstudent.R.string.order_list_count_down_suffix));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.study_center_count_end));
						// Only `type` changes here, so the redraw shows status 2 while `orderInfo`
						// keeps its original status.
						type = 2;
						initView();
					}
				}.start();
			} else {
				// Redrawing with `type` 2 takes the final branch in `initView`, so the countdown
				// is not started again.
				type = 2;
				initView();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}




	@Override
	public boolean addLottieLoading() {
		return true;
	}


	private void setViewBack(TextView view, int color) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);//矩形
		gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// The corner radius is given in pixels, not dp.
		gradientDrawable.setCornerRadius(2);
		gradientDrawable.setColor(color);
		view.setBackground(gradientDrawable);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only result code 1 with data from the address picker. It copies the chosen
		// address into `orderInfo` and redraws just the address section, without sending a
		// request.
		if (requestCode==REQ_ORDER_DETAIL&&resultCode==1){
			if (data!=null){
				AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
				orderInfo.setReceiverName(addressInfo.getReceiverName());
				orderInfo.setReceiverPhone(addressInfo.getReceiverPhone());
				orderInfo.setProvince(addressInfo.getProvince());
				orderInfo.setCity(addressInfo.getCity());
				orderInfo.setArea(addressInfo.getArea());
				orderInfo.setDetailAddress(addressInfo.getDetailAddress());
				setAddress();

			}
		}
	}
}
