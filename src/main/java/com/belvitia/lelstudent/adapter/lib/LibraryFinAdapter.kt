/*
 * Binds one book cell in the library list, splitting on isMyUnLock. Unlocked books show their
 * cover, a localized book name and an expiry or long-term label. Locked books show the product
 * picture and name, plus either a single price or a price range taken from the child SKUs, or a
 * no-price marker. On tablets each cell is also resized to a fifth of the usable screen width and
 * given a shadow. typeStyle only matters when it equals 4, where it controls the unlocked badge.
 */
package com.belvitia.lelstudent.adapter.lib

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ShadowUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import java.util.Collections

/**
 * 图书馆 书籍列表
 */
class LibraryFinAdapter(layoutResId: Int, data: List<MyBook>, val typeStyle: Int = 0) : BaseQuickAdapter<MyBook, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: MyBook?) {
        // Binding is skipped entirely when either the holder or the item is null.
        if (item == null || helper == null) return
        if (MyApplication.instance.isPad) {
            val itemView = helper.getView<ConstraintLayout>(R.id.clItemBg)
            val lp = itemView.layoutParams
            // The width left after 121dp is split five ways. For example, a 1920px screen at
            // density 2 loses 242px, leaving 1678px, so each cell gets 335px. The width is set
            // again on every bind.
            val sum = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(120f + 1)
            lp.width = sum / 5
            itemView.layoutParams = lp

            // 阴影
            ShadowUtils.apply(itemView, ShadowUtils.Config()
                .setShadowColor(0x12_00_00_00, 0x22_00_00_00)
                .setShadowSize(SizeUtils.dp2px(4f))
                .setShadowRadius(SizeUtils.dp2px(10f).toFloat())
            )

        }
        helper.getView<ImageView>(R.id.ivFinLibItemBook).let {
            // The unlocked badge is shown only when typeStyle is 4 and the book's penUnlocked flag
            // is also set.
            helper.setGone(R.id.iv_unlocked, typeStyle == 4 && item.penUnlocked)
            Glide.with(mContext).load(if (item.isMyUnLock) item.bookCoverUrl.toString() else item.productPic.toString()).placeholder(R.mipmap.zhanweitu_book).error(R.mipmap.zhanweitu_book).cache().into(it)
        }
        // For unlocked books, simplified Chinese is checked first, then traditional, and English
        // is used otherwise. Locked books always show productName, whatever the language.
        helper.setText(R.id.tvFinLibItemName, if (item.isMyUnLock) if (mContext.languageZh()) item.bookName.toString() else (if (mContext.languageFt()) item.bookNameFt.toString() else item.bookNameEn.toString()) else item.productName.toString())
        if (item.isMyUnLock) {
            // Keeps only the text before the first space of validDate. The result is empty when
            // validDate is null, empty or contains no space.
            val validEndTime: String = if (item.validDate.isNullOrEmpty() || !item.validDate!!.contains(" ")) "" else item.validDate!!.substring(0, item.validDate!!.indexOf(" "))
            // Unlocked books hide both price views and show only the validity line, which reads
            // long-term for bookVersion 2.
            helper.setGone(R.id.llFinLibItemNumber, false).setGone(R.id.tvFinLibItemNoPrice, false).setGone(R.id.tvFinLibItemValid, true)
                    .setText(R.id.tvFinLibItemValid, if (item.bookVersion == 2) mContext.getString(R.string.changqiyouxiao) else "${mContext.getString(R.string.unlock_book_endtime)}：$validEndTime")
        } else {
            val childSkuList = item.childSkuList
            // A price is shown only for sellType 1 with at least one child SKU. Every other locked
            // book gets the no-price view.
            if (item.sellType == 1 && !childSkuList.isNullOrEmpty()) {
                helper.setGone(R.id.tvFinLibItemNoPrice, false).setGone(R.id.tvFinLibItemValid, false)
                if (childSkuList.size == 1)
                    // String.format uses the default locale, so the decimal separator follows the
                    // device language.
                    helper.setGone(R.id.llFinLibItemNumber, true).setText(R.id.tvFinLibItemNumber, String.format("%.2f", childSkuList[0].currentPrice))
                else {
                    val priceList = ArrayList<Double>()
                    childSkuList.forEach { priceList.add(it.currentPrice) }
                    // For example, prices 12.5, 9.9 and 12.5 give a minimum of 9.9 and a maximum
                    // of 12.5, shown as "9.90 - 12.50".
                    val minue = Collections.min(priceList) //最小值
                    val maxue = Collections.max(priceList) //最大值
                    // When all SKU prices are equal, a single price is shown instead of a range.
                    // indexOf finds the first SKU holding that price.
                    if (minue == maxue)
                        helper.setGone(R.id.llFinLibItemNumber, true).setText(R.id.tvFinLibItemNumber, String.format("%.2f", childSkuList[priceList.indexOf(minue)].currentPrice))
                    else {
                        helper.setGone(R.id.llFinLibItemNumber, true).setText(R.id.tvFinLibItemNumber, "${String.format("%.2f", childSkuList[priceList.indexOf(minue)].currentPrice)} - ${String.format("%.2f", childSkuList[priceList.indexOf(maxue)].currentPrice)}")
                    }
                }
                // An empty currency is replaced with two spaces.
                helper.setText(R.id.tvFinLibItemCurrency, if (item.currency.isEmpty()) "  " else item.currency)
            } else helper.setGone(R.id.llFinLibItemNumber, false).setGone(R.id.tvFinLibItemNoPrice, true).setGone(R.id.tvFinLibItemValid, false)
        }
    }

}
