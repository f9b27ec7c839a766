/*
 * Binds each drag-question row to show either the sub-question text or its image prompt, never
 * both. Text takes priority whenever it is not blank. The answer view carries the row's position
 * and item as tags, so the single click listener passed in can tell which row was tapped. An image
 * request is skipped when the recycled view already shows the same url.
 */
package com.belvitia.lelstudent.adapter.online

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.photo.startPhotoActivity
import com.belvitia.lelstudent.entity.lesson.ApiDragChildQuestion
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.loadFit

class Eva2225Adapter(private val listener: View.OnClickListener,
                     layout: Int) : BaseQuickAdapter<ApiDragChildQuestion, BaseViewHolder>(layout) {
    override fun convert(helper: BaseViewHolder, item: ApiDragChildQuestion) {
        val position = helper.layoutPosition
        val tv = helper.getView<TextView>(R.id.tv_text)
        val imageView = helper.getView<ImageView>(R.id.iv_img)

        if (item.subQuestionText.isNotNullOrBlank()) {
            tv.visibility = View.VISIBLE
            imageView.visibility = View.GONE
            tv.text = item.subQuestionText
        } else if (item.subImageUrl.isNotNullOrBlank()) {
            tv.visibility = View.GONE
            imageView.visibility = View.VISIBLE

            // only reload when the bound image url changed
            if (imageView.getTag(R.id.recentImgUrl) as String? != item.subImageUrl) {
                // The load is posted to the view's queue, so the request is built after binding
                // returns rather than inside it.
                imageView.post {
                    Glide.with(mContext)
                            .loadFit(item.subImageUrl, imageView)
                            .cache()
                            .into(imageView)
                }
                // The tag is written at once, before the posted load runs, so a quick rebind with
                // the same url is already skipped.
                imageView.setTag(R.id.recentImgUrl, item.subImageUrl)
            }
            imageView.setOnClickListener {
                mContext.startPhotoActivity(item.subImageUrl)
            }
        } else {
            // With neither text nor image, both views are hidden and only the answer line stays
            // visible.
            tv.visibility = View.GONE
            imageView.visibility = View.GONE
        }

        // The listener reads the position and pojo tags to find the row. The position is the
        // layout position captured at bind time.
        val textView = helper.getView<TextView>(R.id.tv_user_answer)
        textView.setTag(R.id.position, position)
        textView.setTag(R.id.pojo, item)
        textView.setOnClickListener(listener)
        textView.text = item.userAnswer
    }
}
