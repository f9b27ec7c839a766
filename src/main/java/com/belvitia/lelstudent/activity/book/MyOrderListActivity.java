/*
 * Shows the student's orders in four pager tabs, one for all orders and one each for order status
 * 1, 9 and 10, and loads each tab page by page from the GET_MY_ORDER request. The current filter
 * lives in type, and its values -1, 1, 9 and 10 map to pager positions 0 to 3. Tab clicks, page
 * swipes, pull-to-refresh and a resume with the REGET_LIST flag set each cancel the shared
 * adapter's timers and drop the adapter. They then call getOrderList, whose success callback
 * either builds a new OrderInfoAdapter on that tab's RecyclerView or appends to the existing one.
 * Rows with status 1 run a 30-minute payment countdown. Cancel and confirm actions post to their
 * own requests and then reload page 1 of the current tab.
 */
package com.belvitia.lelstudent.activity.book;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.book.OrderBean;
import com.belvitia.lelstudent.entity.book.OrderInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.APKVersionCodeUtils;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.TimeUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 我的订单列表
 */
public class MyOrderListActivity extends BaseActivity {

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    /**
     * Each tab has its own 1-based page counter, reset to 1 on refresh, tab change and reload.
     */
    private int pageNumAll = 1;
    private int pageNumPay = 1;
    private int pageNumClose = 1;
    /**
     * Page counter for the type 10 tab, which sits at pager position 3.
     */
    private int pageHasDone = 1;

    /**
     * The activity itself, set in onCreate before initUrl because the cancel dialog is built with
     * it.
     */
    private Context context;
    private SharedPreferences preferences;
    /**
     * Raw token read from the "StudentUser" preferences; when it is empty, token stays null.
     */
    private String tokenStr;
    private String source;
    private String appVersion;
    /**
     * Token as placed into the payment page URLs: the output of Des3Util.encode with spaces
     * removed, or null when no raw token is stored.
     */
    private String token;
    /**
     * Label texts of the row being bound; convert clears and refills this one list for every row.
     */
    private ArrayList<String> tips = new ArrayList<>();
    /**
     * True while a load-more request is pending, so the failure callbacks know to step the page
     * counter back; success and the rollback both reset it.
     */
    private boolean isAdd;
    /**
     * Adapter position of the row whose cancel button opened the dialog.
     */
    private int index;
    private CommomDialogText dialog; // 取消提示

    /**
     * Request envelope and its "data" object, rebuilt by each request method just before it sends.
     */
    private JSONObject obj;
    private JSONObject dataObj;
    private lelCommonRequest commonRequest;
    /**
     * Single adapter for whichever tab is current; it is nulled whenever the tab or data set
     * changes, so the next successful load builds a new one on the right RecyclerView.
     */
    private OrderInfoAdapter adapter;
    private String urlStr;
    private OrderBean orderBean;
    /**
     * Order of the row whose action button was tapped last; the dialog's confirm and getSureOrder
     * both read it.
     */
    private OrderInfo orderInfo;
    private int type; // 订单状态筛选: -1全部, 1/9/10 对应各标签页
    List<OrderInfo.LabelsDictListBean> labelsDictListBeans = new ArrayList<>();

    /**
     * Copy of the rows loaded for the current tab; countdown onFinish indexes into it by adapter
     * position.
     */
    private List<OrderInfo> orderBeanList = new ArrayList<>();

    /*TV*/
    @BindView(R.id.tvAll)
    TextView tvAll;
    @BindView(com.melvivik.lelstudent.R.id.tvNeedPay)
    TextView tvNeedPay;
    @BindView(R.id.tvHasClose)
    TextView tvHasClose;
    @BindView(R.id.tvHasDone)
    TextView tvHasDone;
    @BindView(R.id.vpContent)
    ViewPager vpContent;

    /*RV*/
    private RecyclerView rvList;
    @BindView(R.id.rvOrderAllList)
    RecyclerView rvOrderAllList;
    @BindView(R.id.rvOrderPayList)
    RecyclerView rvOrderPayList;
    @BindView(R.id.rvOrderCloseList)
    RecyclerView rvOrderCloseList;
    @BindView(R.id.rvOrderDoneList)
    RecyclerView rvOrderDoneList;

    /*空白界面*/
    @BindView(R.id.ivNoContent)
    ImageView ivNoContent;
    @BindView(com.melvivik.lelstudent.R.id.noContentShow)
    RelativeLayout noContentShow;

    /*标题*/
    @BindView(R.id.preview_modify_head)
    ImageView previewModifyHead;
    @BindView(R.id.llChoice)
    LinearLayout llChoice;
    @BindView(R.id.rlHead)
    RelativeLayout rlHead;

    /*别的*/
    @BindView(com.melvivik.lelstudent.R.id.swipeLayoutNotice)
    SwipeRefreshLayout swipeLayoutNotice;
    //提示文字
    @BindView(com.melvivik.lelstudent.R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.template_name)
    TextView templateName;

    /*列表*/
    @BindView(R.id.rlOrderAllList)
    RelativeLayout rlOrderAllList;
    @BindView(R.id.rlOrderPayList)
    RelativeLayout rlOrderPayList;
    @BindView(R.id.rlOrderCloseList)
    RelativeLayout rlOrderCloseList;
    @BindView(R.id.rlOrderDoneList)
    RelativeLayout rlOrderDoneList;

    /**
     * The four list containers in pager order, so that index 0 to 3 matches type -1, 1, 9, 10.
     */
    private List<View> viewList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        context = this;

        // Clears any leftover reload flag so the first onResume after creation does not fetch the
        // list a second time on top of initData's request.
        SharedPrefStuUtils.getInstance(MyOrderListActivity.this).putBoolean("REGET_LIST", false);

        initUrl();
        initData();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pay button sets this flag before it opens the payment page; on return, the current
        // tab reloads from page 1 and the flag is cleared.
        boolean reGet = SharedPrefStuUtils.getInstance(context).getBoolean("REGET_LIST", false);
        if (reGet) {
            if (adapter != null) {
                adapter.cancelAllTimers();
            }
            adapter = null;
            // Only the counter of the tab being reloaded is reset; the other tabs keep theirs
            // until they are selected again.
            if (type == -1) {
                pageNumAll = 1;
            } else if (type == 1) {
                pageNumPay = 1;
            } else if (type == 9) {
                pageNumClose = 1;
            } else if (type == 10) {
                pageHasDone = 1;
            }

            getOrderList(type, 1);
            SharedPrefStuUtils.getInstance(context).putBoolean("REGET_LIST", false);
        }
    }

    private void initUrl() {
        // Confirm cancels the tapped order; the dialog closes on either button.
        dialog = new CommomDialogText(context, R.style.dialog, false, getString(R.string.order_list_dialog_content), new CommomDialogText.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // orderInfo is null until a row button has been tapped, so confirm does nothing
                // before that.
                if (confirm && orderInfo != null) {
                    // 确定 订单取消
                    cancelOrder(orderInfo, index);
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.order_list_dialog_neg));
        dialog.setPositiveButton(getString(R.string.order_list_dialog_pos));

        preferences = context.getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
        tokenStr = preferences.getString("studentToken_v2", "");
        source = "ANDROID";
        appVersion = APKVersionCodeUtils.getVerName(context);
        try {
            // With no stored token, token stays null. Otherwise it is encoded and its spaces are
            // stripped, because it is concatenated straight into a URL query.
            if (TextUtils.isEmpty(tokenStr)) {
                token = null;
            } else {
                token = Des3Util.encode(tokenStr);
                token = "" + token.replaceAll(" ", "");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Highlights the tab for type, attaches the pager and selects the page. The page-change
     * listener is only added later in setListener, so this selection loads nothing; initData makes
     * the first request itself.
     */
    private void initView(int type) {
        setTextView(type);

        //设置默认加载几个页面
        vpContent.setOffscreenPageLimit(4);
        viewList = new ArrayList<>();
        viewList.add(rlOrderAllList);
        viewList.add(rlOrderPayList);
        viewList.add(rlOrderCloseList);
        viewList.add(rlOrderDoneList);
        MyPager myPager = new MyPager();
        vpContent.setAdapter(myPager);
        //viewPager切换
        if (type == -1) {
            vpContent.setCurrentItem(0);
        } else if (type == 1) {
            vpContent.setCurrentItem(1);
        } else if (type == 9) {
            vpContent.setCurrentItem(2);
        } else if (type == 10) {
            vpContent.setCurrentItem(3);
        }
    }

    /**
     * Serves the four fixed containers from viewList. The view itself is the page key, which
     * isViewFromObject matches by identity.
     */
    class MyPager extends PagerAdapter {
        //viewpager中的组件数量
        @Override
        public int getCount() {
            return viewList.size();
        }

        //滑动切换的时候销毁当前的组件
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        //每次滑动的时候生成的组件
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return viewList.get(position);
        }

        //判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void setListener() {
        // Pull-to-refresh resets only the current tab's counter and drops the adapter, so page 1
        // replaces the list instead of being appended to it.
        swipeLayoutNotice.setOnRefreshListener(() -> {
            if (type == -1) {
                pageNumAll = 1;
            } else if (type == 1) {
                pageNumPay = 1;
            } else if (type == 9) {
                pageNumClose = 1;
            } else if (type == 10) {
                pageHasDone = 1;
            }
            // Timers are cancelled before the adapter is dropped; otherwise old countdowns would
            // keep ticking into rows of a discarded list.
            if (adapter != null) {
                adapter.cancelAllTimers();
            }
            adapter = null;
            //刷新
            getOrderList(type, 1);
        });
        previewModifyHead.setOnClickListener(v -> finish());

        // Tab clicks only switch type and page. The fetch comes from onPageSelected, which
        // ViewPager calls only when the selected page actually changes.
        tvAll.setOnClickListener(v -> {
            type = -1;
            if (adapter != null) {
                adapter.cancelAllTimers();
            }
            adapter = null;
            setTextView(type);
            vpContent.setCurrentItem(0);
        });

        tvNeedPay.setOnClickListener(v -> {
            type = 1;
            if (adapter != null) {
                adapter.cancelAllTimers();
            }
            adapter = null;
            setTextView(type);
            vpContent.setCurrentItem(1);
        });

        tvHasClose.setOnClickListener(v -> {
            type = 9;
            if (adapter != null) {
                adapter.cancelAllTimers();
            }
            adapter = null;
            setTextView(type);
            vpContent.setCurrentItem(2);
        });

        tvHasDone.setOnClickListener(v -> {
            type = 10;
            if (adapter != null) {
                adapter.cancelAllTimers();
            }
            adapter = null;
            setTextView(type);
            vpContent.setCurrentItem(3);
        });

        // Swipes and tab clicks both end here, so this is where each tab loads page 1.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page switch cancels the old adapter's timers first. Each branch then drops
                // the adapter, resets that tab's counter and requests page 1.
                if (adapter != null) {
                    adapter.cancelAllTimers();
                }
                if (position == 0) {
                    type = -1;
                    adapter = null;
                    setTextView(type);
                    pageNumAll = 1;
                    getOrderList(type, pageNumAll);
                } else if (position == 1) {
                    type = 1;
                    adapter = null;
                    setTextView(type);
                    pageNumPay = 1;
                    getOrderList(type, pageNumPay);
                } else if (position == 2) {
                    type = 9;
                    adapter = null;
                    setTextView(type);
                    pageNumClose = 1;
                    getOrderList(type, pageNumClose);
                } else if (position == 3) {
                    type = 10;
                    adapter = null;
                    setTextView(type);
                    pageHasDone = 1;
                    getOrderList(type, pageHasDone);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void initData() {
        // Shows the refresh spinner straight away; onRequsetResultUI of the first request hides
        // it.
        swipeLayoutNotice.setRefreshing(true);
        commonRequest = lelCommonRequest.getInstance();

        // The caller chooses the starting tab through the "type" extra; -1 (all orders) is the
        // default.
        type = getIntent().getIntExtra("type", -1);
        initView(type);
        getOrderList(type, 1);
    }

    /**
     * 获取全部/待支付等订单列表
     *
     * @param type -1全部
     */
    private void getOrderList(int type, int pageNum) {
        showLoading();
        try {
            // Each call starts from a new envelope from OuterParametersTokenData, so data from an
            // earlier request is not sent again.
            obj = StringTUtils.OuterParametersTokenData(context);
            dataObj = new JSONObject();
            dataObj.put("consumerType", "1");
            dataObj.put("pageNum", pageNum);
            if (type != -1) {
                dataObj.put("productOrderStatus", type);
                if (type == 1) {
                    rvList = rvOrderPayList;
                } else if (type == 9) {
                    rvList = rvOrderCloseList;
                } else if (type == 10) {
                    rvList = rvOrderDoneList;
                }
            } else {
                rvList = rvOrderAllList;
            }
            obj.put("data", dataObj);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        commonRequest.upLoadData(obj.toString(), lelConsts.GET_MY_ORDER, "", new lelCommonRequestCallback<OrderBean>() {

            @Override
            public void onRequsetResultUI() {
                dismissLoading();
                swipeLayoutNotice.setRefreshing(false);
            }

            @Override
            public void onSuccess(OrderBean orderBean) throws JSONException {
                // Any completed response ends the load-more state, so a later failure is not
                // rolled back twice.
                isAdd = false;
                if (orderBean != null) {
                    // The empty view appears only for an empty first page; an empty later page
                    // leaves the rows already shown in place.
                    if (pageNum == 1 && orderBean.getPageOutput().getData().size() == 0) {
                        rvList.setVisibility(View.GONE);
                        noContentShow.setVisibility(View.VISIBLE);
                    } else {
                        rvList.setVisibility(View.VISIBLE);
                        noContentShow.setVisibility(View.GONE);
                    }
                    if (rvList != null) {
                        // A first page replaces the stored copy of the rows; later pages are
                        // appended to it in setAdapter.
                        if (pageNum == 1 && orderBeanList.size() != 0) {
                            orderBeanList.clear();
                        }
                        setAdapter(orderBean.getPageOutput().getData(), rvList);
                    }
                    // Fewer than 10 rows marks the last page. For example, 23 orders arrive as 10,
                    // 10 and 3; the third page calls loadMoreEnd, while the first two allow
                    // another load.
                    if (orderBean.getPageOutput().getData().size() < 10) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailures(Exception e) {
                // If load-more had advanced the counter, it is stepped back. For example,
                // pageNumAll 2 becomes 3 for the request; on failure it returns to 2, so the retry
                // asks for page 3 again.
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                if (isAdd) {
                    // 加载更多失败时回退页码
                    if (type == -1) {
                        pageNumAll = pageNumAll - 1;
                    } else if (type == 1) {
                        pageNumPay = pageNumPay - 1;
                    } else if (type == 9) {
                        pageNumClose = pageNumClose - 1;
                    } else if (type == 10) {
                        pageHasDone = pageHasDone - 1;
                    }
                    isAdd = false;
                }
            }

            @Override
            public void onError(String msg) {
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                if (isAdd) {
                    // 加载更多失败时回退页码
                    if (type == -1) {
                        pageNumAll = pageNumAll - 1;
                    } else if (type == 1) {
                        pageNumPay = pageNumPay - 1;
                    } else if (type == 9) {
                        pageNumClose = pageNumClose - 1;
                    } else if (type == 10) {
                        pageHasDone = pageHasDone - 1;
                    }
                    isAdd = false;
                }
                // Same rollback as onFailures; the server message is also shown.
                StringTUtils.requestBackLogShow(context, msg);
            }
        });
    }

    /**
     * 切换显示
     */
    private void setTextView(int type) {
        // Clears the stored rows, resets all four tab colours, then highlights one tab and shows
        // only its list container.
        orderBeanList.clear();
        tvAll.setTextColor(context.getResources().getColor(R.color.textOne));
        tvNeedPay.setTextColor(context.getResources().getColor(R.color.textOne));
        tvHasClose.setTextColor(context.getResources().getColor(R.color.textOne));
        tvHasDone.setTextColor(context.getResources().getColor(R.color.textOne));

        rlOrderAllList.setVisibility(View.GONE);
        rlOrderPayList.setVisibility(View.GONE);
        rlOrderCloseList.setVisibility(View.GONE);
        rlOrderDoneList.setVisibility(View.GONE);
        if (type == -1) {
            tvAll.setTextColor(context.getResources().getColor(R.color.waveTop));
            rlOrderAllList.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            tvNeedPay.setTextColor(context.getResources().getColor(R.color.waveTop));
            rlOrderPayList.setVisibility(View.VISIBLE);
        } else if (type == 9) {
            tvHasClose.setTextColor(context.getResources().getColor(R.color.waveTop));
            rlOrderCloseList.setVisibility(View.VISIBLE);
        } else if (type == 10) {
            tvHasDone.setTextColor(context.getResources().getColor(R.color.waveTop));
            rlOrderDoneList.setVisibility(View.VISIBLE);
        }

    }

    /**
     * adapter赋值
     */
    private void setAdapter(List<OrderInfo> lists, RecyclerView rvList) {
        // The first call after the adapter was dropped creates it on the given RecyclerView; later
        // calls append to it. The listeners are set again on every call, which replaces the
        // earlier ones.
        orderBeanList.addAll(lists);
        if (adapter == null) {
            adapter = new OrderInfoAdapter(R.layout.order_item, lists);
            rvList.setLayoutManager(new LinearLayoutManager(this));
            rvList.setAdapter(adapter);
        } else {
            adapter.addData(lists);
        }

        // Pre-increment makes the request ask for the next page while the counter holds the last
        // page requested. This is what the failure rollback undoes.
        adapter.setOnLoadMoreListener(() -> {
            isAdd = true;
            if (type == -1) {
                getOrderList(type, ++pageNumAll);
            } else if (type == 1) {
                getOrderList(type, ++pageNumPay);
            } else if (type == 9) {
                getOrderList(type, ++pageNumClose);
            } else if (type == 10) {
                getOrderList(type, ++pageHasDone);
            }
        });

        // 子项点击
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Stored in the field so the cancel dialog and getSureOrder can act on this row after
            // the callback returns.
            orderInfo = ((OrderInfo) adapter.getData().get(position));
            // Button meaning depends on status. Status 1 has pay and cancel, status 9 has cancel,
            // and status 10 has confirm receipt (tvPayInto) and order details (tvCancelOrder).
            switch (orderInfo.getOrderStatus()) {
                case 1: {
                    if (view.getId() == R.id.tvPayInto) {
                        Intent payIntent = ExtKt.getPayDetailIntent(context);
                        if (TextUtils.isEmpty(orderInfo.getMyCouponId())) {
                            // Without a coupon, the payment URL carries the token, the common
                            // parameters and orderId. With a coupon, the coupon URL also carries
                            // myCouponId.
                            urlStr = lelConsts.HTMLWEB_BUSYINFO + "?token=" + token + "&" + lelConsts
                                    .HtmlComParam(context) + "&orderId=" + orderInfo
                                    .getOrderId();
                        } else {
                            urlStr = lelConsts.HTMLWEB_BUSYINFO_COUPON + "?token=" + token
                                    + "&myCouponId=" + orderInfo.getMyCouponId() + "&" + lelConsts.HtmlComParam(context) + "&orderId=" + orderInfo.getOrderId();
                        }

                        payIntent.putExtra("url", urlStr);
                        // 支付完成返回刷新
                        if (orderInfo.getBookType() == 2) {
                            payIntent.putExtra("FROM", "MyOrderListActivity");
                        }
                        startActivity(payIntent);
                        // Flags a reload so onResume refreshes the list when the user comes back
                        // from payment.
                        SharedPrefStuUtils.getInstance(context).putBoolean("REGET_LIST", true);
                    } else if (view.getId() == R.id
                            .tvCancelOrder) {
                        // 订单取消
                        index = position;
                        dialog.show();
                    }
                }
                break;
                case 9:
                    if (view.getId() == R.id.tvPayInto) {
                        // 提醒发货 todo
                    } else if (view.getId() == R.id
                            .tvCancelOrder) {
                        // 订单取消
                        index = position;
                        dialog.show();
                    }
                    break;
                case 10:
                    if (view.getId() == R.id.tvPayInto) {
                        // 确认订单
                        getSureOrder();
                    } else if (view.getId() == R.id.tvCancelOrder) {
                        // 物流查看
                        Intent orderDetailIntent = ExtKt.getOrderDetailIntent(mContext);
                        // The cast requires OrderInfo to be Serializable for the detail page
                        // extra.
                        orderDetailIntent.putExtra("orderInfo", (Serializable) adapter.getData().get(position));
                        startActivity(orderDetailIntent);
                    }
                    break;
                default:
            }
        });

        // 条目点击
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap on the row body opens the detail page for an order of any status.
            Intent orderDetailIntent = ExtKt.getOrderDetailIntent(mContext);
            orderDetailIntent.putExtra("orderInfo", (Serializable) adapter.getData().get(position));
            startActivity(orderDetailIntent);
        });
    }

    /**
     * 确定订单
     */
    private void getSureOrder() {
        showLoading();
        try {
            obj = StringTUtils.OuterParametersTokenData(context);
            dataObj = new JSONObject();
            dataObj.put("orderId", orderInfo.getOrderId());
            obj.put("data", dataObj);
        } catch (JSONException e3) {
            e3.printStackTrace();
        }

        commonRequest.upLoadData(obj.toString(), lelConsts.SURE_MY_ORDER, "", new lelCommonRequestCallback<String>() {

            @Override
            public void onRequsetResultUI() {
                dismissLoading();
                swipeLayoutNotice.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s) throws JSONException {
                // Clearing the data and cancelling the timers before dropping the adapter stops
                // the old rows and countdowns from outliving the reload.
                adapter.getData().clear();
                adapter.cancelAllTimers();
                adapter = null;
                getOrderList(type, 1);
            }

            // Exceptions are ignored here; only server errors show a message.
            @Override
            public void onFailures(Exception e) {
            }

            @Override
            public void onError(String msg) {
                StringTUtils.requestBackLogShow(context, msg);
            }
        });
    }

    /**
     * Same flow as getSureOrder, but sent to CANCEL_MY_ORDER for the order the dialog was opened
     * for.
     */
    private void cancelOrder(OrderInfo orderInfo, int itemPosition) {
        showLoading();
        try {
            obj = StringTUtils.OuterParametersTokenData(context);
            dataObj = new JSONObject();
            dataObj.put("orderId", orderInfo.getOrderId());
            obj.put("data", dataObj);
        } catch (JSONException e5) {
            e5.printStackTrace();
        }

        commonRequest.upLoadData(obj.toString(), lelConsts.CANCEL_MY_ORDER, "", new lelCommonRequestCallback<String>() {

            @Override
            public void onRequsetResultUI() {
                dismissLoading();
                swipeLayoutNotice.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s) throws JSONException {
                adapter.getData().clear();
                adapter.cancelAllTimers();
                adapter = null;
                getOrderList(type, 1);
            }

            @Override
            public void onFailures(Exception e) {
            }

            @Override
            public void onError(String msg) {
                StringTUtils.requestBackLogShow(context, msg);
            }
        });

    }

    /**
     * Binds order rows and keeps each row's payment countdown in a SparseArray keyed by adapter
     * position, so cancelAllTimers can stop them all.
     */
    private class OrderInfoAdapter extends BaseQuickAdapter<OrderInfo, BaseViewHolder> {
        private SparseArray<CountDownTimer> countDownCounters;
        private CountDownTimer countDownTimer;

        public OrderInfoAdapter(int layoutResId, List<OrderInfo> orderBeans) {
            super(layoutResId, orderBeans);
            countDownCounters = new SparseArray<>();
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderInfo item) {
            // Holders are not reused, so a row's views and its countdown stay tied to one
            // position.
            helper.setIsRecyclable(false);
            // Stops any countdown already stored for this position before the row is bound again;
            // calDealTime checks the same slot as well.
            countDownTimer = countDownCounters.get(helper.getAdapterPosition());
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            tips.clear();
            ImageView imageView = helper.getView(R.id.tvOrderImg);
            // This TextView shows the status label and hides the activity's type field inside
            // convert.
            TextView type = helper.getView(R.id.tvStatuTip);
            TagFlowLayout keyWordTips = helper.getView(R.id.keyWordTips);
            TextView tvSkuName = helper.getView(R.id.tvSkuName);
            TextView tvPayInto = helper.getView(R.id.tvPayInto);
            TextView tvCancelOrder = helper.getView(R.id.tvCancelOrder);
            // An empty SKU name hides the line. For category 1, a label chosen by bookType 1 to 4
            // is placed before the name; any other bookType or category shows the name alone.
            if (TextUtils.isEmpty(item.getProductSkuName())) {
                tvSkuName.setVisibility(View.GONE);
            } else {
                tvSkuName.setVisibility(View.VISIBLE);
                if (item.getCategoryId() == 1) {
                    if (item.getBookType() == 2) {
                        tvSkuName.setText(getString(R.string.order_list_book_paper) + "，" + item.getProductSkuName().toString().trim());
                    } else if (item.getBookType() == 1) {
                        tvSkuName.setText(getString(R.string.order_list_book_electronic) + "，" + item.getProductSkuName().toString().trim());
                    } else if (item.getBookType() == 3) {
                        tvSkuName.setText(getString(R.string.order_list_book_cdb) + "，" + item.getProductSkuName().toString().trim());
                    } else if (item.getBookType() == 4) {
                        tvSkuName.setText(getString(R.string.order_list_book_jjsp) + "，" + item
                                .getProductSkuName().toString().trim());
                    } else {
                        tvSkuName.setText(item.getProductSkuName().toString().trim());

                    }
                } else {
                    tvSkuName.setText(item.getProductSkuName().toString().trim());

                }
            }

            Glide.with(MyOrderListActivity.this).load(item.getProductPicture()).asBitmap().placeholder(R.mipmap.zhanweitu).fitCenter().into(imageView);

            // With no currency, three spaces keep the price columns aligned.
            String currency = "   ";
            if (TextUtils.isEmpty(item.getCurrency())) {
                currency = "   ";
            } else {
                currency = item.getCurrency();
            }

            // 各类子信息展示
            helper.setText(R.id.tvOrderNum, getString(R.string.order_list_order_code) + "：" + item.getOrderId())
                    .setText(R.id.tvBookName, item.getProductName())
                    .setText(R.id.tvPrice, currency + " " + item.getOrderPrice())
                    .setText(R.id.tvPayPriceCurrent, getString(R.string.sahngpindanjia) + currency + " " + item
                            .getCurrentPrice())
                    .setText(R.id.tvPriceInfo, "x" + item.getProductNumber());

            // Collects the label texts in list order; the colour lookup in getView relies on that
            // order.
            for (OrderInfo.LabelsDictListBean inTips :
                    item.getLabelsDictList()) {
                tips.add(inTips.getItemvalue());
            }
            keyWordTips.setAdapter(new TagAdapter<String>(tips) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.text_item, keyWordTips, false);
                    tv.setText(s);
                    tv.setTextColor(context.getResources().getColor(R.color.white));
                    // Only a colour of the form "#" plus six characters is parsed, e.g. "#FF8800".
                    // Anything else, empty or missing included, falls back to waveTop. The index
                    // works because tips was built from the same label list in the same order.
                    if (item.getLabelsDictList().get(position).getColour() != null && item.getLabelsDictList().get(position).getColour().startsWith("#") && item.getLabelsDictList().get(position).getColour().length() == 7) {
                        setViewBack(tv, Color.parseColor(item.getLabelsDictList().get(position).getColour()));
                    } else {
                        setViewBack(tv, getResources().getColor(R.color.waveTop));
                    }

                    return tv;
                }
            });
            // Text and colour of the status label come from the row's orderStatus through
            // setTypeColor.
            setTypeColor(type, getData().get(helper.getAdapterPosition()).getOrderStatus());
            int orderStatus = getData().get(helper.getAdapterPosition()).getOrderStatus();
            // Only statuses 1, 9 and 10 get the action bar; other statuses hide it.
            if (orderStatus == 1 || orderStatus == 9 || orderStatus == 10) {
                helper.getView(R.id.rlNeedPay).setVisibility(View.VISIBLE);
                TextView time = helper.getView(R.id.tvTimeLess);
                switch (orderStatus) {
                    case 1: {
                        time.setVisibility(View.VISIBLE);
                        // The row position is stored as the view id; onTick compares it with the
                        // holder's current position before it writes text.
                        time.setId(helper.getAdapterPosition());
                        tvPayInto.setVisibility(View.VISIBLE);
                        tvCancelOrder.setVisibility(View.VISIBLE);
                        // Status 1 shows both buttons and starts the payment countdown.
                        calDealTime(countDownTimer, countDownCounters, item, helper, time);
                    }
                    break;
                    // Status 9 sets the button texts but hides both buttons.
                    case 9:
                        time.setVisibility(View.GONE);
                        tvPayInto.setText(getString(R.string.order_list_notice_deliver));
                        tvCancelOrder.setText(getString(R.string.order_list_cancel_order));

                        tvCancelOrder.setVisibility(View.GONE);
                        tvPayInto.setVisibility(View.GONE);
                        break;
                    // Status 10 shows only the confirm button; the logistics button is hidden.
                    case 10:
                        time.setVisibility(View.GONE);
                        tvPayInto.setText(getString(R.string.order_list_receive_confirm));
                        tvCancelOrder.setText(getString(R.string.order_list_logistic_info));

                        tvCancelOrder.setVisibility(View.GONE);
                        tvPayInto.setVisibility(View.VISIBLE);
                        break;
                }
                // Registers both buttons so their taps reach setOnItemChildClickListener in
                // setAdapter.
                helper.addOnClickListener(R.id.tvPayInto).addOnClickListener(R.id.tvCancelOrder);
            } else {
                helper.getView(R.id.rlNeedPay).setVisibility(View.GONE);
            }
        }

        /**
         * Cancels every stored countdown. Entries stay in the array, so calling this again only
         * cancels them again.
         */
        public void cancelAllTimers() {
            if (countDownCounters == null) {
                return;
            }
            int top = countDownCounters.size();
            for (int i = 0; i < top; i++) {
                CountDownTimer countDownTimer = countDownCounters.get(countDownCounters.keyAt(i));
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }
    }

    /**
     * 标签背景色调整
     */
    private void setViewBack(TextView view, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(2);
        gradientDrawable.setColor(color);
        view.setBackground(gradientDrawable);
    }

    /**
     * 文字颜色变化
     */
    private void setTypeColor(TextView view, int statu) {
        // Starts from the hard-coded label and the red colour, then overrides both by status 1 to
        // 11. Statuses 2, 3 and 7 turn grey and 5 uses waveTop; the others keep red, and unknown
        // statuses keep the default text.
        view.setText("待支付");
        view.setTextColor(context.getResources().getColor(R.color.bg_red));
        switch (statu) {
            case 1:
                view.setText(getString(R.string.order_list_type_unpay));
                break;
            case 2:
                view.setText(getString(R.string.order_list_type_cancel));
                view.setTextColor(context.getResources().getColor(R.color.textTwo));
                break;
            case 3:
                view.setText(getString(R.string.order_list_type_close));
                view.setTextColor(context.getResources().getColor(R.color.textTwo));
                break;
            case 4:
                view.setText(getString(R.string.order_list_type_uncreate));
                break;
            case 5:
                view.setText(getString(R.string.order_list_type_end));
                view.setTextColor(context.getResources().getColor(R.color.waveTop));
                break;
            case 6:
                view.setText(getString(R.string.order_list_type_unconfirm));
                break;
            case 7:
                view.setText(getString(R.string.order_list_type_expire));
                view.setTextColor(context.getResources().getColor(R.color.textTwo));
                break;
            case 8:
                view.setText(getString(R.string.order_list_type_uikuan));
                break;
            case 9:
                view.setText(getString(R.string.order_list_type_unsend));
                break;
            case 10:
                view.setText(getString(R.string.order_list_type_deliver));
                break;
            case 11:
                view.setText(getString(R.string.order_list_type_receive_confirm));
                break;
            default:
                break;
        }
    }

    /**
     * 计算条目待支付 提示 30分钟
     */
    private void calDealTime(CountDownTimer countDownTimer, SparseArray<CountDownTimer> countDownCounters, OrderInfo orderInfo, BaseViewHolder holder, TextView time) {
        // 判断内部计时器
        if (countDownCounters.get(holder.getAdapterPosition()) != null) {
            countDownCounters.get(holder.getAdapterPosition()).cancel();
        }
        LogUtil.e("calDealTimePosition", holder.getAdapterPosition());
        CountDownTimer countDownTimerNew;
        try {
            long timeDif = 60 * 30 * 1000 - TimeUtils.getTimeDiff(orderInfo.getCreateDate());
            if (timeDif > 0) {
                countDownTimerNew = new CountDownTimer(timeDif, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String str;
                        try {
                            // Each tick recomputes the remaining time from the creation date
                            // instead of using millisUntilFinished, so the text follows the clock.
                            str = AppUtils.getGapTime((60 * 30 * 1000 - TimeUtils.getTimeDiff(orderInfo.getCreateDate())));
                            // Writes the text only if the holder still shows the position this
                            // view was tagged with.
                            if (holder.getAdapterPosition() == time.getId()) {
                                time.setText(str + getString(R.string.order_list_count_down_suffix));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // 订单支付 超时 关闭
                        if (orderBeanList.size() == 0) return;
                        // Guards against the stored rows having been cleared or shortened, for
                        // example by a tab switch. The order is then marked status 2, labelled
                        // closed, and its action bar is hidden.
                        if (holder.getAdapterPosition() > orderBeanList.size() - 1) return;
                        orderBeanList.get(holder.getAdapterPosition()).setOrderStatus(2);
                        holder.setText(R.id.tvStatuTip, getString(R.string.order_list_count_down_order_close));
                        holder.setTextColor(R.id.tvStatuTip, context.getResources().getColor(R.color.textTwo));
                        holder.getView(R.id.rlNeedPay).setVisibility(View.GONE);
                    }
                }.start();
                // Stored under the row's position so convert, calDealTime and cancelAllTimers can
                // find it and stop it.
                countDownCounters.put(holder.getAdapterPosition(), countDownTimerNew);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the row countdowns so none fire after the activity has been destroyed.
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
    }

}
