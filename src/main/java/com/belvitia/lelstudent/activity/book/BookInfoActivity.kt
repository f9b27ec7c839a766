/*
 * Shows the details of a book that arrives in the intent as a serialized SnBookInfo, with a back
 * control and a button that posts a MainTabEvent and closes the screen. setActivity reads the
 * extras and fills the cover image and text fields from the embedded ApiBookInfo. onClick then
 * handles the two clicks.
 */
package com.belvitia.lelstudent.activity.book

import android.view.View
import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.book.ApiBookInfo
import com.belvitia.lelstudent.entity.book.SnBookInfo
import com.belvitia.lelstudent.event.MainTabEvent
import com.belvitia.lelstudent.utils.toast
import kotlinx.android.synthetic.main.activity_book_info.*
import org.greenrobot.eventbus.EventBus

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
open class BookInfoActivity : BasisActivity() {

    private lateinit var bookOut:ApiBookInfo//转入的数据

    override fun setlayoutResID(): Int {
        return R.layout.activity_book_info
    }

    override fun setActivity() {
        val dataIntent = intent
        // The nullable cast gives null when the extra is absent, and that case is handled just
        // below.
        val snBookInfo = dataIntent.getSerializableExtra("BookInfoDataTo") as SnBookInfo?
        val isBackHomeData = dataIntent.getBooleanExtra("isBackHomeData", false)
        // A missing extra shows an error toast and returns early, so neither click listener is
        // registered in that case.
        if (snBookInfo == null){
            toast(getString(R.string.msg_data_error))
            return
        }else{
            val apiBookIsbnInfo = snBookInfo.apiBookIsbnInfo
            bookOut = apiBookIsbnInfo
            if (apiBookIsbnInfo != null){
                Glide.with(getMContext()).load(bookOut.bookCoverUrl).into(ivBookInfoImg)
                tvBookInfoSeries.text = bookOut.seriesName
                tvBookInfoLevel.text = bookOut.grade
                tvBookInfoName.text = bookOut.bookName
                tvBookInfoAuthor.text = bookOut.author
                tvBookInfoISBN.text = bookOut.isbn
                tvBookInfoPress.text = bookOut.publish
                tvBookInfoPressDate.text = bookOut.publishingTime
                tvBookInfoEdition.text = bookOut.copyrightTag

                // Only the button label changes here, because onClick treats the button the same
                // whether or not isBackHomeData is set.
                if (isBackHomeData){
                    tvBookInfoUnlockBtn.text = getString(R.string.fanhuishouye)
                }
            }else{
                toast(getString(R.string.msg_data_error))

            }
        }

        tvBookInfoUnlockBtn.setOnClickListener(this)
        llBookInfoBack.setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when(vid){
            com.melvivik.lelstudent.R.id.llBookInfoBack->{finish()}
            com.melvivik.lelstudent.R.id.tvBookInfoUnlockBtn->{
                // Posts the event on the default EventBus before finishing, so subscribers
                // elsewhere receive it as this screen closes.
                EventBus.getDefault().post(MainTabEvent(1, 0, ""))
                finish()
            }
        }
    }

}
