/*
 * Shows one gallery image. newInstance puts the URL into the arguments, onCreate reads it back
 * into url, and setFragment loads it into photoview with Glide through the project's cache
 * extension. A tap on the photo or the view around it finishes the hosting activity.
 */
package com.belvitia.lelstudent.activity.photo

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.utils.cache
import kotlinx.android.synthetic.main.fragment_img.*

class PhotoFragment : BasisFragment() {

    companion object {
        fun newInstance(url: String?): PhotoFragment {
            val sf = PhotoFragment()
            val bundle = Bundle()
            // A null URL is stored as an empty string, so the "url" key is always present.
            if (url != null)
                bundle.putString("url", url)
            else bundle.putString("url", "")
            sf.arguments = bundle
            return sf
        }
    }

    private var url: String? = null

    override fun setFragment() {
        photoview!!.setOnViewTapListener { _, _, _ -> mActivity.finish() }
        photoview!!.setOnLongClickListener {
            // Returning true consumes the long press.
            return@setOnLongClickListener true
        }
        photoview!!.setOnPhotoTapListener { _, _, _ -> mActivity.finish() }
        Glide.with(mContext).load(url)
            .cache()
            .into(photoview!!)
    }

    override fun getParameter(bundle: Bundle) {
    }

    override fun onClick(v: View, vid: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = this.arguments
        url = bundle!!.getString("url")
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_img
    }
}
