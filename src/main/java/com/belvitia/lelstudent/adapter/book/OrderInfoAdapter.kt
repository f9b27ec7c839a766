/*
 * Fills each order row from an OrderInfo: spec text chosen by category and book type, a Glide
 * image, price or date lines, coloured tag chips, a status label, a four-step progress strip for
 * category 10 orders with status 5, and an action bar for statuses 1, 9 and 10. Unpaid orders
 * (status 1) start a one-second CountDownTimer in calDealTime, stored in countDownCounters under
 * the holder's adapter position. Before rebinding, convert cancels any timer already stored under
 * the row's layout position. A finished timer marks its data item as status 2 and hides the row's
 * action bar. cancelAllTimers and cancelTimersByPosition let callers stop stored timers.
 */
package com.belvitia.lelstudent.adapter.book

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.book.OrderInfo
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.TimeUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.text.ParseException

// 订单列表适配器
class OrderInfoAdapter(val resId: Int) : BaseQuickAdapter<OrderInfo, BaseViewHolder>(resId) {

    // 当前位置上的倒计时器
    private var countDownTimer: CountDownTimer? = null

    // 标签文本集合
    private val tips = mutableListOf<String>()

    /**
     * Timers keyed by the adapter position at the moment they were started; entries are
     * overwritten by put but never removed, so cancelled timers stay in the array.
     */
    private val countDownCounters = SparseArray<CountDownTimer>()

    /**
     * Called for each bound row; item may be null, and then the string templates below print
     * "null" where an order field is read.
     */
    override fun convert(helper: BaseViewHolder, item: OrderInfo?) {
        // 关键：禁用 RecyclerView 的 View 回收机制。
        // 强制每一行都是全新创建的 View，绝对不复用。
        helper.setIsRecyclable(false)

        // 取消“新位置”上可能残留的旧 Timer（防止复用冲突）
        countDownTimer = countDownCounters[helper.layoutPosition]
        // countDownTimer only holds this lookup for the moment; the timer for this row is
        // cancelled before calDealTime may start a new one.
        countDownTimer?.cancel()
        // Every row's TagAdapter is built on this one shared list instance, so it is emptied
        // before being filled for the current row.
        tips.clear()
        // 初始化控件
        val ivOrderImg = helper.getView<ImageView>(R.id.tvOrderImg)
        val tvOrderStatu = helper.getView<TextView>(R.id.tvStatuTip)
        val keyWordTips = helper.getView<TagFlowLayout>(R.id.keyWordTips)
        val tvSkuName = helper.getView<TextView>(R.id.tvSkuName)
        val tvPayInto = helper.getView<TextView>(R.id.tvPayInto)
        val tvCancelOrder = helper.getView<TextView>(R.id.tvCancelOrder)

        // isEmpty is true for both null and "", so a null item also hides the spec line.
        if (TextUtils.isEmpty(item?.productSkuName)) {
            tvSkuName.visibility = View.GONE
        } else {
            tvSkuName.visibility = View.VISIBLE
            // 按 categoryId 区分规格文案
            when (item?.categoryId) {
                // Category 1 puts the paper label in front for bookType 2 and the electronic label
                // for bookType 1; any other bookType leaves the text as it was.
                1 -> {
                    when (item.bookType) {
                        2 -> tvSkuName.text = mContext.getString(R.string.order_list_book_paper)+"，"+item.productSkuName.toString().trim()
                        1 -> tvSkuName.text = mContext.getString(R.string.order_list_book_electronic)+"，"+item.productSkuName.toString().trim()
                    }
                }
                // Joins camperNames with "/", e.g. ["A","B","C"] gives "A/B/C"; an empty list
                // leaves only the label.
                10 -> {
                    val si = StringBuilder()
                    item.camperNames.forEachIndexed { index, s ->
                        if (index != item.camperNames.size - 1) si.append(s).append("/") else si.append(s)
                    }
                    tvSkuName.text = mContext.getString(R.string.canyurenyuan) + si.toString()
                }
                else -> tvSkuName.text = item?.productSkuName.toString().trim()
            }
        }

        // 加载图片
        val picUrl = item?.productPicture
        // Loads the picture as a bitmap scaled with fitCenter, showing the placeholder image until
        // it arrives.
        Glide.with(mContext)
            .load(picUrl)
            .asBitmap()
            .placeholder(R.mipmap.zhanweitu)
            .fitCenter()
            .into(ivOrderImg)

        // 货币文案
        val currency = if (TextUtils.isEmpty(item?.currency)) "   " else item?.currency.toString()

        // 只取日期部分（空格之前）
        val startDate = item?.skuStartDate?.let {
            // Keeps only the text before the first space; a null or empty value gives "".
            if (it.isEmpty()) ""
            else it.substring(0, it.indexOf(" "))
        } ?: ""
        // Same trimming for the end date; both dates are shown only for category 10.
        val endDate = item?.skuEndDate?.let {
            if (it.isEmpty()) ""
            else it.substring(0, it.indexOf(" "))
        } ?: ""

        // 批量设置文本
        helper.setText(R.id.tvOrderNum, mContext.getString(R.string.order_list_order_code) + "：" + item?.orderId)
            .setText(R.id.tvBookName, item?.productName)
            .setText(R.id.tvPrice, "$currency ${item?.orderPrice}")
            .setText(R.id.tvPayPriceCurrent, if (item?.categoryId == 10) {
                "${mContext.getString(R.string.huodongshijian)}$startDate ~ $endDate"
            } else {
                "${mContext.getString(R.string.sahngpindanjia)}$currency ${item?.currentPrice}"
            })
            .setText(R.id.tvPriceInfo, if (item?.categoryId == 10) "" else "x${item?.productNumber}")

        // 提取标签
        item?.labelsDictList?.forEach { tips.add(it.itemvalue ) }

        // 标签 Adapter
        keyWordTips.adapter = object : TagAdapter<String>(tips) {
            // position indexes both tips and labelsDictList, which line up because tips was filled
            // from labelsDictList in the same order.
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val textView = mLayoutInflater.inflate(R.layout.text_item, keyWordTips, false) as TextView
                textView.text = s
                textView.setTextColor(mContext.resources.getColor(R.color.white))

                // 合法的 #RRGGBB 颜色使用标签颜色，否则使用默认颜色
                val bgColor = if (item?.labelsDictList?.get(position)?.colour?.startsWith("#") == true &&
                    item?.labelsDictList?.get(position)?.colour?.length == 7
                ) {
                    // Only a "#" followed by six characters reaches parseColor, e.g. "#FF8800";
                    // values like "#F80" or a colour name use waveTop instead.
                    Color.parseColor(item?.labelsDictList?.get(position)?.colour)
                } else {
                    mContext.resources.getColor(R.color.waveTop)
                }
                // Each chip gets its own rounded background in the chosen colour.
                setViewBack(textView, bgColor)
                return textView
            }
        }

        // 类型颜色设置
        item?.let { setTypeColor(tvOrderStatu, it) }

        // 金额提示部分
        val isShowAmountTip = item?.categoryId == 10 && item.orderStatus == 5
        // setGone shows llAmontTip when the flag is true and hides it otherwise, so only category
        // 10 orders with status 5 show the strip.
        helper.setGone(R.id.llAmontTip, isShowAmountTip)

        if (isShowAmountTip && item != null) {
            // Taps on tvCustomerBtn are passed to the adapter's child click listener.
            helper.addOnClickListener(R.id.tvCustomerBtn)
            val defaultColor = Color.parseColor("#E6E8ED")
            val progressColor = Color.parseColor("#99CA30")

            // Each activityStatus step colours one more segment: for example, activityStatus 3
            // colours flXian1, flYuan2, flXian2, flYuan3, tvTip2 and tvTip3 with progressColor,
            // while the step-4 views keep defaultColor.
            helper.setBackgroundColor(R.id.flXian1, if (item.activityStatus >= 2) progressColor else defaultColor)
            helper.setBackgroundColor(R.id.flYuan2, if (item.activityStatus >= 2) progressColor else defaultColor)
            helper.setBackgroundColor(R.id.flXian2, if (item.activityStatus >= 3) progressColor else defaultColor)
            helper.setBackgroundColor(R.id.flYuan3, if (item.activityStatus >= 3) progressColor else defaultColor)
            helper.setBackgroundColor(R.id.flXian3, if (item.activityStatus >= 4) progressColor else defaultColor)
            helper.setBackgroundColor(R.id.flYuan4, if (item.activityStatus >= 4) progressColor else defaultColor)
            helper.setTextColor(R.id.tvTip2, if (item.activityStatus >= 2) progressColor else defaultColor)
            helper.setTextColor(R.id.tvTip3, if (item.activityStatus >= 3) progressColor else defaultColor)
            helper.setTextColor(R.id.tvTip4, if (item.activityStatus >= 4) progressColor else defaultColor)
        }

        // 订单状态处理
        val orderStatus = item?.orderStatus
        // Statuses 1, 9 and 10 show the rlNeedPay bar; every other status hides it.
        val isPendingStatus = orderStatus == 1 || orderStatus == 9 || orderStatus == 10
        helper.getView<View>(R.id.rlNeedPay).visibility = if (isPendingStatus) View.VISIBLE else View.GONE

        if (isPendingStatus) {
            val tvTimeLess = helper.getView<TextView>(R.id.tvTimeLess)
            when (orderStatus) {
                1 -> {
                    tvTimeLess.visibility = View.VISIBLE
                    // The view id is replaced by the row position; onTick compares it with the
                    // holder's live adapterPosition before writing the countdown text.
                    tvTimeLess.id = helper.layoutPosition
                    tvPayInto.visibility = View.VISIBLE
                    tvCancelOrder.visibility = View.VISIBLE
                    // item is non-null here because orderStatus could only equal 1 through a
                    // non-null item.
                    calDealTime(countDownCounters, item, helper, tvTimeLess)
                }
                // Status 9 sets the button texts but hides both buttons; status 10 shows only
                // tvPayInto.
                9 -> {
                    tvTimeLess.visibility = View.GONE
                    tvPayInto.text = mContext.getString(R.string.order_list_notice_deliver)
                    tvCancelOrder.text = mContext.getString(R.string.order_list_cancel_order)
                    tvCancelOrder.visibility = View.GONE
                    tvPayInto.visibility = View.GONE
                }
                10 -> {
                    tvTimeLess.visibility = View.GONE
                    tvPayInto.text = mContext.getString(R.string.order_list_receive_confirm)
                    tvCancelOrder.text = mContext.getString(R.string.order_list_logistic_info)
                    tvCancelOrder.visibility = View.GONE
                    tvPayInto.visibility = View.VISIBLE
                }
            }
            // 批量设置点击事件
            helper.addOnClickListener(R.id.tvPayInto)
                .addOnClickListener(R.id.tvCancelOrder)
        }
    }


    /**
     * Walks the array by index and reads each key, so every stored timer is cancelled whatever its
     * position key; the entries stay in the array.
     */
    fun cancelAllTimers() {
        for (i in 0 until countDownCounters.size()) {
            val key = countDownCounters.keyAt(i)
            countDownCounters[key]?.cancel() // 取消对应计时器
        }
    }

    /**
     * position is used as an index in key order, not as a key: with keys 3 and 7, position 1
     * cancels the timer stored under key 7.
     */
    fun cancelTimersByPosition(position: Int) {
        if (position < countDownCounters.size()) {
            val key = countDownCounters.keyAt(position)
            countDownCounters[key]?.cancel()
        }
    }

    /**
     * Starts from a literal text and red colour; statuses 2, 3 and 7 switch to textTwo, status 5
     * picks its colour by category, and statuses outside 1 to 11 keep the literal default.
     */
    private fun setTypeColor(tvOrderStatu: TextView, item: OrderInfo) {
        // 初始状态设置
        tvOrderStatu.text = "待支付"
        tvOrderStatu.setTextColor(mContext.resources.getColor(R.color.bg_red))

        when (item.orderStatus) {
            1 -> tvOrderStatu.text =  mContext.getString(R.string.order_list_type_unpay)
            2 -> {
                tvOrderStatu.text =  mContext.getString(R.string.order_list_type_cancel)
                tvOrderStatu.setTextColor(mContext.resources.getColor(R.color.textTwo))
            }
            3 -> {
                tvOrderStatu.text = mContext.getString(R.string.order_list_type_close)
                tvOrderStatu.setTextColor(mContext.resources.getColor(R.color.textTwo))
            }
            4 -> tvOrderStatu.text =  mContext.getString(R.string.order_list_type_uncreate)
            5 -> {
                // Category 10 uses order_list_type_pay with waveTop1; all other categories use
                // order_list_type_end with waveTop.
                val payText = if (item.categoryId == 10) mContext.getString(R.string.order_list_type_pay) else  mContext.getString(R.string.order_list_type_end)
                tvOrderStatu.text = payText
                val colorRes = if (item.categoryId == 10) R.color.waveTop1 else R.color.waveTop
                tvOrderStatu.setTextColor(mContext.resources.getColor(colorRes))
            }
            6 -> tvOrderStatu.text =  mContext.getString(R.string.order_list_type_unconfirm)
            7 -> {
                tvOrderStatu.text =  mContext.getString(R.string.order_list_type_expire)
                tvOrderStatu.setTextColor(mContext.resources.getColor(R.color.textTwo))
            }
            8 -> tvOrderStatu.text =  mContext.getString(R.string.order_list_type_uikuan)
            9 -> tvOrderStatu.text =  mContext.getString(R.string.order_list_type_unsend)
            10 -> tvOrderStatu.text =  mContext.getString(R.string.order_list_type_deliver)
            11 -> tvOrderStatu.text =  mContext.getString(R.string.order_list_type_receive_confirm)
        }
    }

    /**
     * The map parameter shadows the field of the same name; convert passes the field itself.
     */
    private fun calDealTime(
        countDownCounters: SparseArray<CountDownTimer>,
        item: OrderInfo?,
        helper: BaseViewHolder,
        tvTimeLess: TextView,
    ) {
        // 1. 清理当前位置可能存在的旧计时器 (如果有的话)
        if (countDownCounters[helper.adapterPosition] != null) {
            countDownCounters[helper.adapterPosition]?.cancel()
        }

        // 下单后 30 分钟内可支付
        val diffTime = 180 * 10 * 1000
        // diffTime is 180 * 10 * 1000 = 1,800,000, the payment window in the same units as
        // getTimeDiff; if getTimeDiff returns 600,000, leftTime is 1,200,000 and the timer runs
        // for 20 minutes.
        try {
            // getTimeDiff is given createDate and may throw ParseException, which is caught below
            // and starts no timer.
            val leftTime = (diffTime - TimeUtils.getTimeDiff(item?.createDate)).toLong()

            // When the window has already passed, no timer starts and tvTimeLess keeps its current
            // text.
            if (leftTime > 0) {
                // 创建新计时器
                val timer = object : CountDownTimer(leftTime, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        try {
                            // 重新计算最新时间
                            val currentLeftTime=(diffTime - TimeUtils.getTimeDiff(item?.createDate)).toLong()
                            val dealItemTimeLess = AppUtils.getGapTime(currentLeftTime)

                            // === 严格位置校验 ===
                            // 获取当前正在运行的 Holder 所在的实时位置
                            val currentPosition = helper.adapterPosition
                            // 只有当实时位置 == View 的 ID 时 (ID在填数据时已设为位置)，才更新 UI
                            if (currentPosition == tvTimeLess.id) {
                                // The remaining time is formatted by getGapTime, and the countdown
                                // suffix string is appended.
                                tvTimeLess.text = "$dealItemTimeLess"+ mContext.getString(R.string.order_list_count_down_suffix)
                            }

                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFinish() {

                        // 1. 检查列表是否为空，或者越界，防止崩溃
                        if (data.size == 0) return
                        // adapterPosition can be -1 or past the end once rows are removed, so
                        // out-of-range positions end here without changes.
                        val position = helper.adapterPosition
                        if (position < 0 || position > data.size - 1) return

                        // 2. 更新数据源数据
                        val bean = data[position]
                        // Changes the order in the data list itself, so a later rebind shows it
                        // through setTypeColor's status 2 branch; no notify call is made here.
                        bean.orderStatus = 2

                        // 3. 更新 UI
                        helper.setText(R.id.tvStatuTip, mContext.getString(R.string.order_list_count_down_order_close))
                        // Writes through the captured holder, so the change appears only while
                        // that holder still shows this row.
                        helper.setTextColor(R.id.tvStatuTip, mContext.resources.getColor(R.color.textTwo))

                        // 4. 隐藏底部支付栏
                        helper.getView<View?>(R.id.rlNeedPay).visibility = View.GONE
                    }
                }.start()
                // put replaces any earlier timer under this key, and that timer was already
                // cancelled at the start of this method.
                countDownCounters.put(helper.adapterPosition, timer)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    // 设置圆角背景色
    internal fun setViewBack(tv: TextView, color: Int) {
        // A new drawable is made on every call, so chips never share one background; the colour
        // set on it gives a solid fill with 2-pixel corners.
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.LINEAR_GRADIENT
            cornerRadius = 2f
            setColor(color)
            tv.background = this
        }
    }
}
