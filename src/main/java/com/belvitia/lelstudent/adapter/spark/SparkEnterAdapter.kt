/*
 * Binds each SparkBookPojo to a card in a horizontal list. A card shows the names, a percentage
 * label, a ring progress view, a background image and a circular icon loaded with Glide. convert
 * reads the row's layout position and passes it to one setter per view. Each setter picks its
 * colour or background from a four-entry table by position modulo 4, so the cards repeat a
 * four-step pattern. The card root carries the position and item as tags and forwards clicks to
 * the supplied listener. Its margins are recomputed on every bind from the window width and the
 * current item count.
 */
package com.belvitia.lelstudent.adapter.spark

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.spark.SparkBookPojo
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.roundAsCircle
import com.belvitia.lelstudent.utils.spark.WindowUtil
import com.belvitia.lelstudent.view.spark.SparkEnterRoundPro

class SparkEnterAdapter(val listener: View.OnClickListener,layoutResId:Int):BaseQuickAdapter<SparkBookPojo,BaseViewHolder>(layoutResId){

    /**
     * Indexed by position % 4 in setBgCnName, so this array needs at least four entries or the
     * lookup goes out of bounds.
     */
    private val bgArray= arrayOf(R.mipmap.spark_enter1,R.mipmap.spark_enter2,R.mipmap.spark_enter3,R.mipmap.spark_enter4)

    /**
     * Accent colours shared by the English name, the progress text and the ring, also indexed by
     * position % 4; for example, position 6 uses index 2.
     */
    private val colorArray= arrayOf(R.color.spark_color5,R.color.spark_color6,R.color.spark_color7,R.color.spark_color8)
    override fun convert(helper: BaseViewHolder, item: SparkBookPojo) {
        // The setters look items up by this position through getItem and data, so it is taken to
        // equal the item's index in the data list.
        val position=helper.layoutPosition
        val tvCnName=helper.getView<TextView>(R.id.tv_cnName)
        val tvEnName=helper.getView<TextView>(com.melvivik.lelstudent.R.id.tv_enName)
        val tvProgress=helper.getView<TextView>(R.id.tv_progress)
        val bgCnName=helper.getView<ImageView>(R.id.bg_cnName)
        val ivIcon=helper.getView<ImageView>(R.id.iv_icon)
        val rpProgress=helper.getView<SparkEnterRoundPro>(R.id.rp_progress)
        setTvCnName(tvCnName,position)
        setTvEnName(tvEnName,position)
        setTvProgress(tvProgress,position)
        setBgCnName(bgCnName,position)
        setIvIcon(ivIcon,position)
        setRpProgress(rpProgress,position)
        val parent=helper.getView<ViewGroup>(R.id.v_parent)
        // These tags let the shared listener read back which row and item were tapped from the
        // clicked view.
        parent.setTag(R.id.position,position)
        parent.setTag(R.id.pojo,item)
        parent.setOnClickListener(listener)
        // Spread the items evenly across the window width, with a minimum gap of dp_40
        var realPadding= (WindowUtil.getRealWindowWidth(mContext)-mContext.resources.getDimensionPixelSize(R.dimen.dp_138)*data.size)/(data.size+1)
        // Example: a 1080 px window, a dp_138 of 276 px and three items give (1080 - 828) / 4 = 63
        // px; if dp_40 is 80 px, the gap is raised to 80. Integer division drops the remainder,
        // and with many items the raw value can go negative before this floor applies.
        var padding=mContext.resources.getDimensionPixelSize(R.dimen.dp_40)
        if(realPadding<=padding){
            realPadding=padding
        }
        val params=parent.layoutParams as ViewGroup.MarginLayoutParams
        // Only the first card gets a start margin, so the space between cards comes from each
        // card's end margin.
        if(position==0){
            params.marginStart=realPadding
        }else{
            params.marginStart=0
        }
        if(position==data.size-1){
            params.marginEnd=realPadding
        }else{
            params.marginEnd=realPadding
        }
    }

    fun setTvCnName(tv_cnName: TextView, position: Int) {
        val pojo=getItem(position)
        if(pojo!=null){
            tv_cnName.text = pojo.cnName
        }
    }

    fun setTvEnName(tv_enName: TextView, position: Int) {
        val pojo=getItem(position)
        if(pojo!=null){
            tv_enName.text = pojo.enName
            // Same position % 4 colour as the ring, so a card's name and ring match.
            tv_enName.setTextColor(ContextCompat.getColor(mContext,colorArray[position%4]))
        }
    }

    fun setTvProgress(tv_progress: TextView, position: Int) {
        // percent is a fraction that is scaled to a whole percent and truncated; for example,
        // 0.456 becomes "45%".
        tv_progress.text = (data[position].percent*100).toInt().toString()+"%"
        // A progress of exactly 0.0 uses spark_color2 instead of the position's accent colour.
        tv_progress.setTextColor(ContextCompat.getColor(mContext,if(data[position].percent==0.0) R.color.spark_color2 else colorArray[position%4]))
    }

    fun setBgCnName(bg_cnName: ImageView, position: Int) {
        bg_cnName.setImageResource(bgArray[position%4])
    }

    fun setIvIcon(iv_icon: ImageView, position: Int) {
        val pojo=getItem(position)
        if (pojo!=null){
            // The icon is requested at the dp_72 size in pixels, then passed through the loadFit,
            // cache and roundAsCircle extensions.
            val size=mContext.resources.getDimensionPixelSize(R.dimen.dp_72)
            Glide.with(mContext)
                .loadFit(pojo.icon,size)
                .cache()
                .roundAsCircle(mContext)
                    .into(iv_icon)
        }
    }

    fun setRpProgress(rp_progress: SparkEnterRoundPro, position: Int) {
        rp_progress.setRingColor(ContextCompat.getColor(mContext,colorArray[position%4]))
        // Uses the same scaling and truncation as the label, stored as a Long, so the ring and the
        // text agree for a given percent.
        rp_progress.progress=(data[position].percent*100).toLong()
    }

}
