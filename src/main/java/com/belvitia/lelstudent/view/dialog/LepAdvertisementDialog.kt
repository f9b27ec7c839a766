/*
 * Shows advertisement images one at a time, loaded with Glide, in a cancelable dialog with a
 * transparent background sized to the real window width and height. position indexes
 * advertisements and only moves forward, through the close button. Tapping the image records the
 * click, opens the banner's target and dismisses. When mainShow is true, a limit toggle is shown.
 * While it is selected, each close tap stores today's date under "AdvertisementLimit" in shared
 * preferences. closeListener fires only when the last image is closed.
 */
package com.belvitia.lelstudent.view.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.main.clickBanner
import com.belvitia.lelstudent.utils.TimeUtils
import com.belvitia.lelstudent.utils.addAdviseData
import com.belvitia.lelstudent.utils.imageUtils.CommSharedUtil
import com.belvitia.lelstudent.utils.spark.WindowUtil
import kotlinx.android.synthetic.main.item_lep_advertisement_dialog.*

class LepAdvertisementDialog(val activity: AppCompatActivity, val mainShow: Boolean,
                             val advertisements: ArrayList<MyBook>, val listener: AdvertisementListener? = null): BasisDialog(activity), View.OnClickListener {

    // Starts at 0, so advertisements must hold at least one entry before onCreate calls showImage.
    var position: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_lep_advertisement_dialog)
        setCancelable(true) //设置是否可取消
        setCanceledOnTouchOutside(true) //点击外部消失
        window?.run {
            //设置dialog背景透明
            setBackgroundDrawableResource(R.color.transparent)
        }
        val params: WindowManager.LayoutParams = window!!.attributes
        params.run {
            width = WindowUtil.getRealWindowWidth(context)
            height = WindowUtil.getRealWindowHeight(context)
        }

        showImage()

        ivAdvertisementImg.setOnClickListener(this)
        ivAdvertisementClose.setOnClickListener(this)
        tvAdvertisementLimit.setOnClickListener(this)
        // The limit row appears only for the main-screen case.
        rlAdvertisementLimit.visibility = if (mainShow) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivAdvertisementImg -> {
                val myBook = advertisements[position]
                addAdviseData(activity, 1)
                clickBanner(activity, myBook)
                dismiss()
            }
            R.id.ivAdvertisementClose -> {
                // With three ads, closing at positions 0 and 1 advances to the next image, and
                // closing at 2 dismisses and notifies the listener.
                if (position == advertisements.size - 1) {
                    dismiss()
                    listener?.closeListener()
                } else {
                    position++
                    showImage()
                }
                // This runs after either branch, so a selected toggle saves the date on every
                // close tap, not only on the last one.
                if (tvAdvertisementLimit.isSelected) {
                    CommSharedUtil.getInstance(activity).putString("AdvertisementLimit", TimeUtils.getYMdTime(System.currentTimeMillis()))
                }
            }
            R.id.tvAdvertisementLimit -> {
                tvAdvertisementLimit.isSelected = !tvAdvertisementLimit.isSelected
            }
            else -> {
            }
        }
    }

    // Loads the image at the current position. It is called from onCreate and again after each
    // advance.
    fun showImage() {
        val myBook = advertisements[position]
        Glide.with(activity).load(myBook.imgUrl).into(ivAdvertisementImg)
    }

    interface AdvertisementListener {
        fun closeListener()
    }
}
