/*
 * Renders club-plus entries with an icon, a name and, for two tagIds, a Lottie animation. Taps go
 * to the shared listener, with the position and item stored as view tags for it to read.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.singleclick.setOnSingleClickListener

class LepMainLearnClubPlusAdapter (val listener: View.OnClickListener, layoutResId: Int) : BaseQuickAdapter<LepMainLearnClubPlusPojo, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: LepMainLearnClubPlusPojo) {
        val position = helper.layoutPosition

        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
        // Icon URLs ending in ".gif" are loaded as animated GIFs without the cache() extension,
        // while others use it; the !! makes a null icon throw.
        if(item.icon!!.endsWith(".gif")){
            Glide.with(mContext).load(item.icon).asGif().into(ivIcon)
        }else{
            val request = Glide.with(mContext).load(item.icon)
            request.cache().into(ivIcon)
        }

        helper.getView<TextView>(com.melvivik.lelstudent.R.id.tv_name).text = item.name

        helper.getView<View>(R.id.v_club_plus).apply {
            setTag(R.id.position, position)
            setTag(R.id.pojo, item)
            setOnSingleClickListener(listener)
        }

        // Tags 2560 and 2561 load and play the same main_new animation and images from assets.
        // Every other tag hides the view, which also hides an animation a recycled holder showed
        // for an earlier row.
        val lavAnimation = helper.getView<LottieAnimationView>(R.id.lav_animation)
        when (item.tagId) {
            2560 -> {
                lavAnimation.visibility = View.VISIBLE
                lavAnimation.setAnimation("main_new/data.json")
                lavAnimation.setImageAssetsFolder("main_new/images")
                lavAnimation.playAnimation()
            }
            2561 -> {
                lavAnimation.visibility = View.VISIBLE
                lavAnimation.setAnimation("main_new/data.json")
                lavAnimation.setImageAssetsFolder("main_new/images")
                lavAnimation.playAnimation()
            }
            else -> lavAnimation.visibility = View.GONE
        }


    }
}
