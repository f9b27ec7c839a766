/*
 * Binds vocabulary cards, choosing one of four layouts by whether the item's background image and
 * its text are blank. The delegate built in init maps each item to a type tag, and convert checks
 * the same tag to skip the text or image views that the chosen layout lacks. The play-content,
 * play-record and record buttons all report to one shared click listener, which finds the row and
 * item through view tags. Tapping the image passes its URL to startPhotoActivity. Margins are set
 * per position so the first and last cards get wider outer spacing.
 */
package com.belvitia.lelstudent.adapter.online

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.photo.startPhotoActivity
import com.belvitia.lelstudent.entity.spark.SparkModuleTemplateListPojo
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.px

class VocabularyAdapter(val listener: View.OnClickListener, layoutResId: Int) : BaseQuickAdapter<SparkModuleTemplateListPojo, BaseViewHolder>(layoutResId) {
    /**
     * Type tags; each is registered below against its own layout, and convert compares against
     * these same values.
     */
    private var NORMAL_TAG = 0
    private val NO_CONTENT_TAG = 1
    private val NO_IMG_TAG = 2
    private val NO_IMG_AND_CONTENT_TAG = 3

    init {
        multiTypeDelegate = object : MultiTypeDelegate<SparkModuleTemplateListPojo>() {
            override fun getItemType(t: SparkModuleTemplateListPojo): Int {
                // The both-blank check must come first: an item with blank bgImg and blank context
                // would otherwise match the bgImg-only branch and get a layout that still expects
                // text.
                return if (t.bgImg.isBlank() && t.context.isBlank()) NO_IMG_AND_CONTENT_TAG
                else if (t.bgImg.isBlank()) NO_IMG_TAG
                else if (t.context.isBlank()) NO_CONTENT_TAG
                else NORMAL_TAG
            }
        }
        this.multiTypeDelegate
                .registerItemType(NORMAL_TAG, R.layout.item_vpcabulary)
                .registerItemType(NO_CONTENT_TAG, R.layout.item_vpcabulary_no_content)
                .registerItemType(NO_IMG_TAG, R.layout.item_vpcabulary_no_img)
                .registerItemType(NO_IMG_AND_CONTENT_TAG, R.layout.item_vpcabulary_no_img_and_content)
    }

    override fun convert(helper: BaseViewHolder, item: SparkModuleTemplateListPojo) {
        val position=helper.layoutPosition
        val itemViewType=helper.itemViewType
        helper.setText(com.melvivik.lelstudent.R.id.tv_enName,item.enName)
                .setText(R.id.tv_index,"${position + 1}/${data.size}")
        // Only the two layouts with text have tv_context, so the text is set just for NORMAL_TAG
        // and NO_IMG_TAG items.
        if( itemViewType!=NO_CONTENT_TAG && itemViewType!=NO_IMG_AND_CONTENT_TAG) helper.setText(com.melvivik.lelstudent.R.id.tv_context,item.context)
        if (itemViewType != NO_IMG_TAG && itemViewType != NO_IMG_AND_CONTENT_TAG) {
            val img = helper.getView<ImageView>(com.melvivik.lelstudent.R.id.iv_bgImg)
            // The Glide load is posted to the view, so it runs on a later turn of the main thread,
            // after the current bind and layout pass.
            img.post {
                Glide.with(mContext)
                        .loadFit(item.bgImg, img)
                        .cache()
                        .into(img)
            }
            img.setOnClickListener {
                startPhotoActivity(mContext,item.bgImg)
            }
        }
        helper.getView<View>(com.melvivik.lelstudent.R.id.ivPlayContent)
                .apply {
                    // Position and item are stored as tags so the single shared listener can tell
                    // which row's button was pressed; the same is done for the other two buttons.
                    setTag(R.id.position, position)
                    setTag(R.id.pojo, item)
                    setOnClickListener(listener)
                }
        helper.getView<View>(com.melvivik.lelstudent.R.id.ivPlayRecord)
                .apply {
                    setTag(R.id.position, position)
                    setTag(R.id.pojo, item)
                    setOnClickListener(listener)
                }
        helper.getView<View>(com.melvivik.lelstudent.R.id.ivRecord)
                .apply {
                    setTag(R.id.position, position)
                    setTag(R.id.pojo, item)
                    setOnClickListener(listener)
                }
        helper.getView<View>(R.id.v_parent).also {
            val lp=(it.layoutParams as ViewGroup.MarginLayoutParams)
            val start = mContext.px(R.dimen.dp_4)

            // Both margins are assigned on every bind because holders are recycled, and a holder
            // that once showed the first or last card would otherwise keep its wide margin. Only
            // position 0 gets a start margin, of dp_115 minus dp_4. The last card ends with dp_115
            // minus dp_4, and every other card ends with dp_30 minus twice dp_4. With a single
            // item, position 0 is both first and last, so it gets the wide margin on both sides.
            if(position != 0){
                lp.marginStart=0
            }else{
                lp.marginStart=mContext.px(R.dimen.dp_115)-start
            }
            if(position==data.size-1){
                lp.marginEnd=mContext.px(R.dimen.dp_115)-start
            }else{
                lp.marginEnd=mContext.px(R.dimen.dp_30)-start*2
            }
        }
    }
}
