/*
 * Binds each situational dialogue row: Glide loads its background image with full disk caching,
 * and the dialogue text is shown.
 */
package com.belvitia.lelstudent.adapter.online

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.SitDialogue

class SitDialogueAdapter(resId: Int) : BaseQuickAdapter<SitDialogue, BaseViewHolder>(resId) {

    override fun convert(helper: BaseViewHolder, item: SitDialogue?) {
        item ?: return
        Glide.with(mContext).load(item.bgImg).diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.getView<ImageView>(R.id.vSitDiaItemImg))
        // Registering the bar as a child click view lets the host handle taps through the
        // adapter's child click listener.
        helper.setText(R.id.tvSitDiaItemWord, item.context)
                .addOnClickListener(R.id.nrpSitDiaItemBar)
    }
}
