/*
 * Binds one club-plus entry per row. It loads the entry's icon with Glide and shows its name. It
 * tags the clickable v_club_plus view with the row position and the entry, so the shared listener
 * can tell which row was tapped. A Lottie animation plays only for two tag ids and is hidden for
 * all other entries.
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

class LepMainLearnClubPlusLanAdapter(val listener: View.OnClickListener, layoutResId: Int) :
    BaseQuickAdapter<LepMainLearnClubPlusPojo, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: LepMainLearnClubPlusPojo) {
        val position = helper.layoutPosition

        val iv_icon = helper.getView<ImageView>(R.id.iv_icon)
        // The icon must be non-null here, or the !! throws. Names ending in .gif are loaded
        // through asGif() so they animate; any other icon goes through the cache() extension.
        if (item.icon!!.endsWith(".gif")) {
            Glide.with(mContext).load(item.icon).asGif().into(iv_icon)
        } else {
            Glide.with(mContext).load(item.icon).cache().into(iv_icon)
        }
        helper.getView<TextView>(com.melvivik.lelstudent.R.id.tv_name).text = item.name

        val v_club_plus = helper.getView<View>(R.id.v_club_plus)
        // The listener reads both tags back from the clicked view. They are rewritten on every
        // bind because recycled views would otherwise still carry an earlier entry.
        v_club_plus.setTag(R.id.position, position)
        v_club_plus.setTag(R.id.pojo, item)
        v_club_plus.setOnSingleClickListener(listener)

        // Tags 2560 and 2561 play the main_new animation
        val lav_animation: LottieAnimationView = helper.getView(R.id.lav_animation)
        // The else branch hides the view, which matters on a recycled row that showed the
        // animation for a previous entry.
        when (item.tagId) {
            2561 -> {
                lav_animation.visibility = View.VISIBLE
                lav_animation.setAnimation("main_new/data.json")
                lav_animation.setImageAssetsFolder("main_new/images")
                lav_animation.playAnimation()
            }
            2560 -> {
                lav_animation.visibility = View.VISIBLE
                lav_animation.setAnimation("main_new/data.json")
                lav_animation.setImageAssetsFolder("main_new/images")
                lav_animation.playAnimation()
            }
            else -> {
                lav_animation.visibility = View.GONE
            }
        }
    }
}
